/*
 * Keyed cache: get(K) inherited from ICacheCallback, plus removal, clearing and callback
 * replacement.
 */
package cn.daldevex.cache;

public interface ICache<K, V> extends ICacheCallback<K,V>
{
	void remove(K key);
	void clearAll();
	void setCallback(ICacheCallback<K, V> callback);
}
