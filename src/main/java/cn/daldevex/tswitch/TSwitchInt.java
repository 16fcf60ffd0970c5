/*
 * Runtime-retained method annotation listing int keys under which TSwitch registers the annotated
 * method.
 */
package cn.daldevex.tswitch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**调用调度器
 * 
 * 整形调度
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TSwitchInt {
    int[] value();
}
