package cn.daldevex.dynamic;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * One class file written by the compiler to memory; getName() is its path, e.g. /a/b/Outer$In.class.
 */
public class JavaClassObject extends SimpleJavaFileObject
{
    private ByteArrayOutputStream m_bytes=new ByteArrayOutputStream();

    public JavaClassObject(String className,Kind kind)
    {
        super(URI.create("string:///"+className.replace('.','/')+kind.extension),kind);
    }

    public byte[] getBytes()
    {
        return m_bytes.toByteArray();
    }

    @Override
    public OutputStream openOutputStream()
    {
        return m_bytes;
    }
}
