/*
 * Runtime-retained marker that gives a command name. ConsoleBase finds it on methods by reflection
 * and registers the method under the lowercased name.
 */
package cn.daldevex.console;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface CmdAction
{
    String value();
}
