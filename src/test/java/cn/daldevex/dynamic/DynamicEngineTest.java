/*
 * Exercises compiling Java source held as text or in a file, loading classes and resources from
 * jar files, and the sample entry point that compiles a source file. OUTER declares a static
 * nested class, so compiling it yields two class files, and its toString works only if Outer$In
 * can be loaded as well. The jar helper builds real jars with the system compiler, so these tests
 * need a JDK, not just a runtime.
 */
package cn.daldevex.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.daldevex.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

public class DynamicEngineTest {
    private static final String OUTER = "package dyn; public class Outer {"
            + " public static class In { public String hi() { return \"inner\"; } }"
            + " public String toString() { return new In().hi(); } }";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void compilesSourceTextWithInnerClassesAndLoadsIt() throws Exception {
        Class<?> clazz = DynamicEngine.createInstance().javaCodeToClass("dyn.Outer", OUTER);
        assertEquals("dyn.Outer", clazz.getName());
        // toString creates an In, so this passes only if the engine also defined the nested class
        // from the compiler's output.
        assertEquals("inner", clazz.getDeclaredConstructor().newInstance().toString());
        assertEquals("inner", DynamicEngine.createInstance().javaCodeToObject("dyn.Outer", OUTER).toString());
    }

    @Test
    public void compilesASourceFile() throws Exception {
        File source = new File(temp.getRoot(), "Outer.java");
        Files.write(source.toPath(), OUTER.getBytes(StandardCharsets.UTF_8));
        assertEquals("inner", DynamicEngine.createInstance().javaFileToObject("dyn.Outer", source.getPath()).toString());
        assertEquals("dyn.Outer", DynamicEngine.createInstance().javaFileToClass("dyn.Outer", source.getPath()).getName());
    }

    @Test
    public void sourceThatDoesNotCompileGivesNull() {
        // A compile error gives null rather than an exception.
        assertNull(DynamicEngine.createInstance().javaCodeToClass("dyn.Bad", "package dyn; public class Bad { int x = ; }"));
    }

    /**
     * Writes the source into the temp folder, compiles it with the system compiler into a fresh
     * folder (0 is success), and packs only the listed class files plus a text resource
     * conf/app.txt into file + ".jar".
     */
    private File jar(String file, String source, String... entries) throws Exception {
        File src = new File(temp.getRoot(), file);
        Files.write(src.toPath(), source.getBytes(StandardCharsets.UTF_8));
        File classes = temp.newFolder();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
        File jar = new File(temp.getRoot(), file + ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // Only the named class files go in, which lets a test leave a class out of the jar.
            for (String name : entries) {
                out.putNextEntry(new JarEntry(name));
                out.write(Files.readAllBytes(new File(classes, name).toPath()));
            }
            out.putNextEntry(new JarEntry("conf/app.txt"));
            out.write("from jar".getBytes(StandardCharsets.UTF_8));
        }
        return jar;
    }

    @Test
    public void loadsClassesInstancesAndResourcesFromAJarFile() throws Exception {
        String jar = jar("Outer.java", OUTER, "dyn/Outer.class", "dyn/Outer$In.class").getPath();
        DynamicEngine engine = DynamicEngine.createInstance();
        assertEquals("dyn.Outer", engine.jarFileToClass("dyn.Outer", jar).getName());
        assertEquals("inner", engine.jarFileToObject("dyn.Outer", jar).toString());
        // A class absent from the jar gives null.
        assertNull(engine.jarFileToClass("dyn.Missing", jar));

        ClassLoaderJar loaderJar = new ClassLoaderJar();
        assertEquals("dyn.Outer", loaderJar.loadJar(false, "dyn.Outer", jar).getName());
        // With false and a jar path that does not exist, the result is null.
        assertNull(loaderJar.loadJar(false, "dyn.Outer", jar + ".missing"));
        // With true and the same missing jar, the test expects FileUtil.class itself, a class the
        // test's own loader already has.
        assertSame(FileUtil.class, loaderJar.loadJar(true, FileUtil.class.getName(), jar + ".missing"));

        // The jar loader finds conf/app.txt inside the jar and also resources of its parent
        // loader, such as FileUtil's class file.
        DynamicJarClassLoader loader = new DynamicJarClassLoader(
                new java.net.URL[] {new File(jar).toURI().toURL()}, getClass().getClassLoader());
        try (InputStream in = loader.getResourceAsStream("conf/app.txt")) {
            assertEquals("from jar", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertNotNull(loader.getResourceAsStream("cn/daldevex/util/FileUtil.class"));
    }

    @Test
    public void aJarClassWhoseDependencyIsMissingGivesNullAndAnEarlierClassStillLoads() throws Exception {
        // dep.A is left out of the jar
        String jar = jar("Dep.java", "package dep; class A {} class B extends A {} public class Dep {}",
                "dep/Dep.class", "dep/B.class").getPath();
        // Dep does not need A, so it loads; B extends A, which cannot be found, so loading B gives
        // null instead of throwing.
        assertEquals("dep.Dep", DynamicEngine.createInstance().jarFileToClass("dep.Dep", jar).getName());
        assertNull(DynamicEngine.createInstance().jarFileToClass("dep.B", jar));
    }

    @Test
    public void dynaCompTestCompilesItsSourceFileAndMakesAnInstance() throws Exception {
        // main reads this path; a relative one, here under the tests' working folder
        File source = new File("C://Users/Administrator/Desktop/dynamic/DynaClass.java");
        // The constructor sets a system property, which is how the test sees that main created an
        // instance.
        FileUtil.writeFile(source.getPath(), "package cn.daldevex.dynamic; public class DynaClass {"
                + " public DynaClass() { System.setProperty(\"dyna.made\", \"yes\"); } }");
        try {
            DynaCompTest.main(new String[0]);
            assertEquals("yes", System.getProperty("dyna.made"));
        } finally {
            // Cleanup runs even when main or the assertion fails.
            FileUtil.deleteFile("C:");
        }
    }
}
