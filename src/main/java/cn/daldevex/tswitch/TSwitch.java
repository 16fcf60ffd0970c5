/*
 * Maps keys to annotated methods of a target object and calls them by key through reflection.
 * initSwitch walks the class and its superclasses, registering one TSwitchInvoke per String key
 * from TSwitchString and per boxed Integer key from TSwitchInt. The dispatcher methods look a key
 * up and return the call's result or a fallback value. Keys must be registered before they are
 * dispatched.
 */
package cn.daldevex.tswitch;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class TSwitch {
	private ConcurrentHashMap<Object, TSwitchInvoke> m_methods;

	public TSwitch() {
		m_methods = new ConcurrentHashMap<>();
	}

	/**
	 * 调用者
	 * 
	 * @param key
	 * @param objects
	 * @return
	 */
	public Object dispatcher(Object key, Object[] objects) {
		TSwitchInvoke tSwitchInvoke = m_methods.get(key);
		if (tSwitchInvoke != null) {
			return tSwitchInvoke.invoke(objects);
		}
		// null comes back both for an unknown key and for a call that threw inside the registered
		// lambda.
		return null;
	}
	/**
	 * 调用者
	 * 
	 * @param key
	 * @return
	 */
	public int dispatcherInt(Object key, Object... objects) {
		int value = 0;
		try {
			// A null result fails to unbox and a non-Integer result fails the cast; either way the
			// error is printed and 0 is returned.
			value = (int) dispatcher(key, objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 调用者
	 * 
	 * @param key
	 * @return
	 */
	public boolean dispatcherBoolean(Object key, Object... objects) {
		boolean value = false;
		try {
			// As in dispatcherInt, a null or non-Boolean result is printed and false returned.
			value = (boolean) dispatcher(key, objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 调用者
	 * 
	 * @param key
	 * @return
	 */
	public void dispatcherVoid(Object key, Object... objects) {
		dispatcher(key, objects);
	}

	/**
	 * 调用者
	 * 
	 * @param key
	 * @param objects
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <R> R dispatcherObject(Object key, Object... objects) {
		Object value = null;
		try {
			value = dispatcher(key, objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast is unchecked, so a wrong R shows up as ClassCastException where the caller
		// assigns the result, not here.
		return (R) value;
	}

	/**
	 * @param target 这个暂未做缓存,暂不适合大量运算
	 * 
	 */
	public void initSwitch(Object target) {
		initSwitch(target.getClass(), target);
	}

	/**
	 * @param target 这个暂未做缓存,暂不适合大量运算
	 * 
	 */
	public void initSwitch(Class<?> clazz, Object target) {
		dispatcherMethods(clazz, target);
		// Subclass methods are registered first, so a superclass method with the same key replaces
		// them; Object's own methods are skipped.
		Class<?> superClazz = clazz.getSuperclass();
		if (superClazz != null && superClazz != Object.class) {
			initSwitch(superClazz, target);
		}
	}

	private void dispatcherMethods(Class<?> clazz, Object target) {
		Method[] methods = clazz.getDeclaredMethods();
		for (Method method : methods) {
			TSwitchString tswitch = method.getAnnotation(TSwitchString.class);
			if (tswitch != null) {
				method.setAccessible(true);
				addActionDispatcher(tswitch.value(), method, target);
			}
			TSwitchInt tswitchInt = method.getAnnotation(TSwitchInt.class);
			if (tswitchInt != null) {
				method.setAccessible(true);
				int[] datas = tswitchInt.value();
				// int keys are boxed to Integer so that an int passed to dispatcher, autoboxed,
				// finds them; the String "1" is a different key.
				Integer[] datas2 = new Integer[datas.length];
				for (int i = 0; i < datas.length; i++) {
					datas2[i] = datas[i];
				}
				addActionDispatcher(datas2, method, target);
			}
		}
	}

	private void addActionDispatcher(Object[] values, Method method, Object target) {
		for (Object key : values) {
			if (key != null) {
				// A later put for the same key replaces the earlier one; invoke errors, such as a
				// wrong argument count, are printed and become null.
				m_methods.put(key, (objects) -> {
					try {
						return method.invoke(target, objects);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				});
			}
		}
	}

}
