/*
 * Keeps compiler output in memory. Every class file javac asks to write becomes a new
 * JavaClassObject, appended to a list in the order requested. DynamicEngine then treats the last
 * entry as the class it named and every earlier entry as a nested class.
 */
package cn.daldevex.dynamic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;

public class ClassFileManager extends ForwardingJavaFileManager<StandardJavaFileManager>
{
    private List<JavaClassObject> m_jclassObjectList=new ArrayList<JavaClassObject>();
    public ClassFileManager(StandardJavaFileManager sfm)
    {
        super(sfm);
    }

    public JavaClassObject getJavaClassObject()
    {
        JavaClassObject result=null;
        if (m_jclassObjectList!=null && m_jclassObjectList.size()>0)
        {
            int size=m_jclassObjectList.size();
            result=m_jclassObjectList.get(size-1);
        }
        return result;
    }
    public List<JavaClassObject> getInnerClassJavaClassObject()
    {
        List<JavaClassObject> result=null;
        if (m_jclassObjectList!=null && m_jclassObjectList.size()>0)
        {
            int size=m_jclassObjectList.size();
            if (size==1)
                return null;
            // The result is a view backed by the list. With a single entry there are no nested
            // classes and null is returned, as it is when nothing was compiled.
            result=m_jclassObjectList.subList(0,size-1);
        }
        return result;
    }
    @Override
    public JavaFileObject getJavaFileForOutput(JavaFileManager.Location location,String className,JavaFileObject.Kind kind,FileObject sibling) throws IOException
    {
        JavaClassObject jclassObject=new JavaClassObject(className,kind);
        m_jclassObjectList.add(jclassObject);
        return jclassObject;
    }
}
