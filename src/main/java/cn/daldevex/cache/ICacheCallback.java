/*
 * Produces the value for a key when Cache lacks a fresh one.
 */
package cn.daldevex.cache;

@FunctionalInterface
public interface ICacheCallback<K,V>
{
    V get(K key);
}
