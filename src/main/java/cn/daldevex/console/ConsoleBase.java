/*
 * Reads text commands line by line from standard input and runs the methods registered for them.
 * initAction scans an object's declared methods for CmdAction and registers those that take one
 * String parameter, keyed by the lowercased command name. runConsole then splits each line into a
 * command word and the rest, and looks the word up case-insensitively. Unknown words are ignored.
 */
package cn.daldevex.console;

import java.lang.reflect.Method;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class ConsoleBase
{
    private boolean m_isRuning=true;
    private ConcurrentHashMap<String,CmdDispatcher> m_methods=new ConcurrentHashMap<>();
    public void initAction(Object target)
    {
        dispatcherMethods(target);
    }
    public void setIsRuning(boolean val)
    {
        m_isRuning=val;
    }

    private void dispatcherMethods(Object target)
    {
        Class<?> clazz=target.getClass();
        // getDeclaredMethods covers only the target's runtime class, not inherited methods. When
        // two methods share a command name, the one registered later replaces the other.
        Method[] methods=clazz.getDeclaredMethods();
        for (Method method:methods)
        {
            CmdAction action=method.getAnnotation(CmdAction.class);
            if (action!=null)
            {
                // Lets private annotated methods be invoked.
                method.setAccessible(true);
                CmdDispatcher dispatcher=getMethodDispatcher(target, method);
                if (dispatcher!=null)
                    m_methods.put(action.value().toLowerCase(),dispatcher);
            }
        }
    }
    private CmdDispatcher getMethodDispatcher(Object target,Method method)
    {
        Class<?>[] paras=method.getParameterTypes();
        CmdDispatcher dispatcher=null;
        // Methods with any other parameter list are skipped without notice.
        if (paras.length==1 && paras[0].equals(String.class))
        {
            method.setAccessible(true);
            dispatcher=para->{
                try
                {
                    method.invoke(target,para);
                }
                catch (Exception ex)
                {
                    // Exceptions thrown by the command method arrive wrapped by reflection and are
                    // printed, so the console loop keeps running.
                    ex.printStackTrace();
                }
            };
        }
        return dispatcher;
    }

    private void runCommandPara(String cmd,String para)
    {
        CmdDispatcher dispatcher=m_methods.get(cmd.toLowerCase());
        if (dispatcher!=null)
        {
            try
            {
                dispatcher.dispatch(para);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    private void runCommandLine(String cmdLine)
    {
        if (cmdLine!=null)
        {
            cmdLine=cmdLine.trim();
            String cmd=cmdLine;
            String para="";
            // Splits at the first space: "say hello world" gives command "say" and parameter
            // "hello world". A line with no space is all command with an empty parameter.
            int index=cmdLine.indexOf(' ');
            if (index>=1)
            {
                para=cmdLine.substring(index+1);
                cmd=cmdLine.substring(0,index);
            }
            runCommandPara(cmd,para);
        }
    }
    protected void runConsole()
    {
        Scanner scanner=new Scanner(System.in);
        // The flag is checked only after a line is read, so stopping takes effect after the next
        // input line; the loop also ends when the input ends.
        while (m_isRuning && scanner.hasNextLine())
        {
            String cmd=scanner.nextLine();
            runCommandLine(cmd);
        }
        scanner.close();
    }
}
