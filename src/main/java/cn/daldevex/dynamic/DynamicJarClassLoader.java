package cn.daldevex.dynamic;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 加载Jar
 */
public class DynamicJarClassLoader extends URLClassLoader
{

    public DynamicJarClassLoader(URL[] urls, ClassLoader parents)
    {
        // Standard delegation: the parent loader is asked before these URLs.
        super(urls, parents);
    }

    /**
     * 从Jar包加载资源文件
     */
    @Override
    public InputStream getResourceAsStream(String name)
    {
        // Each URL is opened as a jar and searched for an exact entry name; a match in a later jar
        // replaces an earlier one. A match is read into memory so that each jar is closed after
        // its search. With no match, or on an I/O error, the normal lookup is used.
        InputStream input = null;
        try
        {
            URL[] urls = super.getURLs();
            for (URL url : urls)
            {
                JarFile jarFile = new JarFile(new File(url.getPath()));
                Enumeration<JarEntry> enumEntries = jarFile.entries();
                while (enumEntries.hasMoreElements())
                {
                    JarEntry entry = enumEntries.nextElement();
                    if (entry.getName().equals(name))
                    {
                        input = new ByteArrayInputStream(jarFile.getInputStream(entry).readAllBytes());
                        break;
                    }
                }
                jarFile.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return input == null ? super.getResourceAsStream(name) : input;
    }

    @Override
    public URL getResource(String name)
    {
        URL[] urls = super.getURLs();
        for (URL url : urls)
        {
            StringBuilder sb = new StringBuilder(url.toString());
            sb.insert(5, "/");
            sb.append("!" + name);
            sb.insert(0, "jar:");
            System.out.println(sb.toString());
        }
        return super.getResource(name);
    }

}
