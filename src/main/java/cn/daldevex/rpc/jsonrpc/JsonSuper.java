/*
 * Marks a field with one optional string, empty by default, kept at runtime so reflection can read
 * it.
 */
package cn.daldevex.rpc.jsonrpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON数据超级字段<br>
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonSuper {
    String value() default "";
}
