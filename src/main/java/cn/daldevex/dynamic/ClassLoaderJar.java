/*
 * Loads a class by name from its own class loader or, when the class is not already referenced,
 * from a jar file through DynamicEngine with that loader as parent. Failures print a stack trace
 * and give null.
 */
package cn.daldevex.dynamic;

import java.io.File;

public class ClassLoaderJar
{
    private ClassLoader m_loader=null;

    public ClassLoaderJar()
    {
        m_loader=this.getClass().getClassLoader();
    }

    public Class<?> loadClass(String className)
    {
        Class<?> clazz=null;
        try
        {
            // Initialization is requested, so static initializers run during this call.
            clazz=Class.forName(className,true,m_loader);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            clazz=null;
        }
        return clazz;
    }
    public Class<?> loadJar(boolean hasReferenced,String className,String jarFile)
    {
        Class<?> result=null;
        if (hasReferenced)
        {
            result=loadClass(className);
        }
        else
        {
            // A jar path that does not exist gives null without any message.
            if (checkFileExists(jarFile))
            {
                DynamicEngine de=DynamicEngine.createInstance();
                de.setParentClassLoader(m_loader);
                result=de.jarFileToClass(className, jarFile);
            }
        }
        return result;
    }

    private boolean checkFileExists(String fileName)
    {
        File file=new File(fileName);
        return file.exists();
    }
    public ClassLoader getLoader()
    {
        return m_loader;
    }
    public void setLoader(ClassLoader loader)
    {
        m_loader=loader;
    }
}
