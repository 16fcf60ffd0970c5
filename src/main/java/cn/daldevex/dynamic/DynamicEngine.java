/*
 * Compiles Java source at run time or loads classes from jar files, and can instantiate the result
 * through its no-argument constructor. Source, from a file or a string, is compiled by the system
 * compiler into memory through ClassFileManager. The class files are then defined by a
 * DynamicClassLoader whose parent is the engine's parent loader. Jars are opened with a
 * DynamicJarClassLoader that tries to load every class entry before the named class is looked up.
 * Exceptions are printed rather than thrown, and the class- and object-returning methods then give
 * null.
 */
package cn.daldevex.dynamic;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class DynamicEngine
{
    /**
     * Parent of every loader the engine creates, and source of the compile classpath when it is a
     * URLClassLoader.
     */
    private ClassLoader m_parentClassLoader=null;

    private DynamicEngine()
    {
        m_parentClassLoader=this.getClass().getClassLoader();
    }

    public void setParentClassLoader(ClassLoader parent)
    {
        m_parentClassLoader=parent;
    }
    public ClassLoader jarFileToLoader(String jarFile)
    {
        URLClassLoader loader=null;
        try
        {
            URL url=new URL(String.format("file:%s",jarFile));
            loader=new DynamicJarClassLoader(new URL[]{url},this.m_parentClassLoader);
            JarFile jar=new JarFile(new File(jarFile));
            try
            {
                // Every class entry is loaded eagerly; an exception or linkage error on one entry
                // (a module descriptor, a missing dependency) stops the scan, but the jar is still
                // closed afterwards.
                Enumeration<JarEntry> entryList=jar.entries();
                while (entryList.hasMoreElements())
                {
                    JarEntry entry=entryList.nextElement();
                    String className=entry.getName();
                    if (className!=null && className.endsWith(".class"))
                    {
                        // A jar entry such as com/x/Foo.class becomes the binary name com.x.Foo:
                        // slashes turn into dots and the six characters of .class are cut off.
                        className=className.replace("/", ".");
                        className=className.substring(0,className.length()-6);
                        loader.loadClass(className);
                    }
                }
            }
            catch (Exception | LinkageError ex)
            {
                ex.printStackTrace();
            }
            jar.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The loader is closed even when the scan failed; null is returned only when creating the
        // URL or the loader failed.
        if (loader!=null)
        {
            try
            {
                // After close, a URLClassLoader can no longer load new classes or resources, but
                // classes it already loaded, such as those from the scan above, remain reachable
                // through it.
                loader.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return loader;
    }
    public Class<?> jarFileToClass(String className,String jarFile)
    {
        Class<?> clazz=null;
        try
        {
            ClassLoader loader=jarFileToLoader(jarFile);
            // The lookup goes through the closed loader, so it finds the named class only if the
            // scan loaded it or the parent supplies it. A null loader ends here in an exception
            // that is caught and turned into null.
            clazz=loader.loadClass(className);
        }
        catch (Exception | LinkageError ex)
        {
            ex.printStackTrace();
            clazz=null;
        }
        return clazz;
    }
    public Object jarFileToObject(String className,String jarFile)
    {
        Object result=null;
        try
        {
            Class<?> clazz=jarFileToClass(className,jarFile);
            if (clazz!=null)
            {
                // The class needs a no-argument constructor callable from here. If it is missing
                // or inaccessible, or it throws, the error is printed and null returned.
                Constructor<?> cons=clazz.getDeclaredConstructor();
                result=cons.newInstance();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * 动态编译Java文件
     *
     * @param className  Java文件类名
     * @param sourcePath Java文件路径
     * @return
     */
    public Class<?> javaFileToClass(String className, String sourcePath)
    {
        return javaFileObjectToClass(className, sourcePath, true);
    }

    /**
     * 动态编译，加载Java代码
     *
     * @param className
     * @param javaCode
     * @return
     */
    public Class<?> javaCodeToClass(String className, String javaCode)
    {
        // className is passed both to the in-memory source object and to the loader together with
        // the compiled bytes.
        return javaFileObjectToClass(className, javaCode, false);
    }

    public Object javaFileToObject(String className, String sourcePath)
    {
        return javaFileObjectToObject(className, sourcePath, true);
    }

    public Object javaCodeToObject(String className, String javaCode)
    {
        return javaFileObjectToObject(className, javaCode, false);
    }

    /**
     * isFile selects whether javaSource is a path to read or the source text itself. Returns null
     * when no system compiler exists, compilation fails or any step throws.
     */
    private Class<?> javaFileObjectToClass(String className, String javaSource, boolean isFile)
    {
        Class<?> clazz = null;
        try
        {
            // 获取系统编译器
            JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
            // 如果得到的compiler为null，则说明当前使用的是JRE而不是JDK
            if (compiler == null)
            {
                // On a runtime without a compiler the call returns null after printing the
                // java.home directory.
                String curJavaHome = System.getProperty("java.home");
                System.out.println("找不到JAVA编辑器，请将jdk/lib目录下的 tools.jar复制到："+curJavaHome);
            }
            else
            {
                DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
                // Source files are read as UTF-8, and the -encoding option below tells javac the
                // same.
                StandardJavaFileManager fileManager = compiler.getStandardFileManager(diagnostics, null, Charset.forName("UTF-8"));
                // 得到Java文件对象
                Iterable<? extends JavaFileObject> javaFileObject = null;
                if (isFile)
                {
                    javaFileObject = fileManager.getJavaFileObjects(new File(javaSource));
                }
                else
                {
                    List<CharSequenceJavaFileObject> jfiles = new ArrayList<>();
                    CharSequenceJavaFileObject jfile = new CharSequenceJavaFileObject(className, javaSource);
                    jfiles.add(jfile);
                    javaFileObject = jfiles;
                }
                List<String> options=new ArrayList<>();
                // Wrapping the standard manager sends class output to memory instead of disk,
                // while every other file request goes on to the standard manager.
                ClassFileManager jfileManager = new ClassFileManager(fileManager);
                options.add("-encoding");options.add("UTF-8");
                // The classpath is built from the parent loader's URLs only when it is a
                // URLClassLoader, e.g. /lib/a.jar:/lib/b.jar: on Unix; otherwise javac's own
                // class path is used.
                if (this.m_parentClassLoader instanceof URLClassLoader)
                {
                    options.add("-classpath");
                    StringBuilder sb=new StringBuilder();
                    URL[] urls=((URLClassLoader) this.m_parentClassLoader).getURLs();
                    for (URL url:urls)
                    {
                        sb.append(url.getFile());
                        sb.append(File.pathSeparator);
                    }
                    options.add(sb.toString());
                }
                // A null writer sends extra compiler output to System.err; errors and warnings
                // collect in diagnostics for onCompilerError.
                boolean success = compiler.getTask(null, jfileManager, diagnostics, options, null, javaFileObject).call();
                // The compiled classes stay in memory; closing releases the archives javac opened.
                jfileManager.close();
                // 若编译失败，控制台打印出编译错误信息
                if (!success)
                {
                    this.onCompilerError(diagnostics);
                }
                else
                {
                    // 若编译成功，用ClassLoader加载该类
                    DynamicClassLoader dynamicLoader = new DynamicClassLoader(this.m_parentClassLoader);
                    // Every output file except the last counts as a nested class. Each is handed
                    // to the loader first, then the last file is loaded under className.
                    List<JavaClassObject> classObjects=jfileManager.getInnerClassJavaClassObject();
                    if (classObjects!=null)
                    {
                        if (classObjects.isEmpty()==false)
                        {
                            for (JavaClassObject jco:classObjects)
                            {
                                String classFullName=jco.getName();
                                // A name such as /cn/x/A$B.class loses its first character and its
                                // six-character suffix, then has slashes turned into dots, giving
                                // cn.x.A$B.
                                classFullName=classFullName.substring(1,classFullName.length()-6);//.class
                                classFullName=classFullName.replace('/','.');
                                System.out.println("内部类："+classFullName);
                                dynamicLoader.loadClass(classFullName,jco);
                            }
                        }
                    }
                    clazz = dynamicLoader.loadClass(className, jfileManager.getJavaClassObject());
                    dynamicLoader.close();
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("类动态加载出错！");
            ex.printStackTrace();
        }
        return clazz;
    }

    /**
     * Compiles through javaFileObjectToClass, then needs an accessible no-argument constructor;
     * any exception is printed and yields null.
     */
    private Object javaFileObjectToObject(String className, String javaSource, boolean isFile)
    {
        Object instance = null;
        try
        {
            Class<?> clazz = javaFileObjectToClass(className, javaSource, isFile);
            if (clazz != null)
            {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                instance = constructor.newInstance();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return instance;
    }

    /**
     * Prints all collected diagnostics, warnings as well as errors, as one block, with each entry
     * formatted by compilePrint.
     */
    protected void onCompilerError(DiagnosticCollector<JavaFileObject> diagnostics)
    {
        StringBuffer compilerMsg = new StringBuffer();
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics())
        {
            String compilePrint = compilePrint(diagnostic);
            compilerMsg.append(compilePrint);
        }
        String errMsg=compilerMsg.toString();
        System.out.println(errMsg);
    }

    /**
     * Formats one diagnostic as labelled lines. Positions and line or column numbers are
     * Diagnostic.NOPOS (-1) when the compiler has none, and getMessage(null) uses the default
     * locale.
     */
    protected String compilePrint(Diagnostic<?> diagnostic)
    {
        StringBuffer res = new StringBuffer();
        res.append("Code:[" + diagnostic.getCode() + "]\n");//代码
        res.append("Kind:[" + diagnostic.getKind() + "]\n");//类型
        res.append("Position:[" + diagnostic.getPosition() + "]\n");
        res.append("Start Position:[" + diagnostic.getStartPosition() + "]\n");
        res.append("End Position:[" + diagnostic.getEndPosition() + "]\n");
        res.append("Source:[" + diagnostic.getSource() + "]\n");//源
        res.append("Message:[" + diagnostic.getMessage(null) + "]\n");//信息
        res.append("LineNumber:[" + diagnostic.getLineNumber() + "]\n");//行号
        res.append("ColumnNumber:[" + diagnostic.getColumnNumber() + "]\n");//列号
        return res.toString();
    }

    /**
     * The constructor is private, so this is the only way to get an engine. Each call returns a
     * new one whose parent is this class's loader.
     */
    public static DynamicEngine createInstance()
    {
        return new DynamicEngine();
    }
}
