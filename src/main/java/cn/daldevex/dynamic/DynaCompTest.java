/*
 * Manual entry point that compiles a Java source file from a fixed local path with DynamicEngine
 * and creates an instance of the class it names.
 */
package cn.daldevex.dynamic;

public class DynaCompTest
{
    public static void main(String[] args) throws Exception
    {
        StringBuilder sb=new StringBuilder();
        sb.append("public class DynaClass {\n");
        sb.append("    public String toString() {\n");
        sb.append("        return \"Hello, I am \" + ");
        sb.append("this.getClass().getSimpleName();\n");
        sb.append("    }\n");
        sb.append("}\n");

        DynamicEngine de=DynamicEngine.createInstance();
        de.javaFileToObject("cn.daldevex.dynamic.DynaClass","C://Users/Administrator/Desktop/dynamic/DynaClass.java");
    }
}
