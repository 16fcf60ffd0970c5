/*
 * Supplies one value; CacheSingle both implements it and calls it to reload.
 */
package cn.daldevex.cache;

@FunctionalInterface
public interface ICacheSingle<T>
{
    T get();
}
