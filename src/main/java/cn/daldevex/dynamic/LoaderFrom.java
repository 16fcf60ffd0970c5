/*
 * Integer tags for where a class comes from: a jar file or in-memory compilation.
 */
package cn.daldevex.dynamic;

public class LoaderFrom
{
    public static int FROM_JARFILE=1;//Jar文件
    public static int FROM_MEMORY=0;//内存编译
}
