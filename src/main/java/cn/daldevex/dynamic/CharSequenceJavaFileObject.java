/*
 * Gives the compiler API Java source text from memory; the URI is the class name with dots as
 * slashes plus .java, and getCharContent returns the stored text, ignoring its flag.
 */
package cn.daldevex.dynamic;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * Java source text held in memory as one compilation unit.
 */
public class CharSequenceJavaFileObject extends SimpleJavaFileObject
{
    private CharSequence m_content;

    public CharSequenceJavaFileObject(String className,String javaSource)
    {
        super(URI.create("string:///"+className.replace('.','/')+Kind.SOURCE.extension),Kind.SOURCE);
        m_content=javaSource;
    }

    @Override
    public CharSequence getCharContent(boolean ignoreEncodingErrors)
    {
        return m_content;
    }
}
