/*
 * Runtime-retained method annotation listing String keys; TSwitch registers the method under each
 * non-null one.
 */
package cn.daldevex.tswitch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 调用调度器
 *
 * 字符串便于管理
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TSwitchString {
	String[] value();
}
