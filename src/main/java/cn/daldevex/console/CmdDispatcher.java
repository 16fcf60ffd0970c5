/*
 * Runs one console command, given the text after the command word.
 */
package cn.daldevex.console;

@FunctionalInterface
public interface CmdDispatcher
{
    void dispatch(String para);
}
