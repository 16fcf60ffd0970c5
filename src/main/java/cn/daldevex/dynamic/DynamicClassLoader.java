package cn.daldevex.dynamic;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Defines classes from the bytes that the compiler wrote to memory, under the given parent.
 */
public class DynamicClassLoader extends URLClassLoader
{
    public DynamicClassLoader(ClassLoader parent)
    {
        super(new URL[0],parent);
    }

    public Class<?> loadClass(String fullName,JavaClassObject jco)
    {
        byte[] classData=jco.getBytes();
        return this.defineClass(fullName,classData,0,classData.length);
    }
}
