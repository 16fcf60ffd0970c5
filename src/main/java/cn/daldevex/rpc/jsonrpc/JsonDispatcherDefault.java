/*
 * Routes a JsonRequest by looking up its currentKey in m_methods; the key is the client's server
 * key, a ':' and the current Url segment. Routes come from register, from initService, or from
 * initAction, which scans JsonAction fields and methods up the class chain. A JsonSuper field
 * becomes the fallback when no key matches. Method routes advance the Url and call the method.
 * Field routes advance the Url and forward to the field's dispatcher, or to the Map entry named by
 * the next segment. A miss is answered NOTFIND and an exception SERVER_ERROR.
 */
package cn.daldevex.rpc.jsonrpc;

import cn.daldevex.rpc.base.StatusCodes;
import cn.daldevex.rpc.base.Url;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * 消息路由
 */
public class JsonDispatcherDefault implements JsonDispatcher {
	// 超级路由信息
	private String m_svrName = "";
	private JsonDispatcherGeter m_superDispatcher = null;
	/**
	 * A name matches only if it equals currentKey exactly: with server key "" and segment "login",
	 * the lookup key is ":login".
	 */
	private ConcurrentHashMap<String, JsonDispatcher> m_methods = new ConcurrentHashMap<>();

	/**
	 * 初始化
	 * 
	 * @param obj
	 */
	public void initAction(Object obj) {
		Class<?> clazz = obj.getClass();
		initAction(clazz, obj);
	}

	public <T extends JsonDispatcher> void initService(final String url, final Class<T> clazz, final Consumer<T> consumer) {
		// Each request builds a fresh instance with the no-argument constructor and lets consumer
		// set it up; the Url is not advanced.
		register(url, sub -> {
			try {
				T t = clazz.getDeclaredConstructor().newInstance();
				consumer.accept(t);
				t.dispatcher(sub);
			} catch (Exception e) {
				e.printStackTrace();
				sub.responseCode(StatusCodes.SERVER_ERROR);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public <T extends JsonDispatcher> void initService(final String url, final String clazzName, final Consumer<T> consumer) {
		try {
			Class<T> baseClass = (Class<T>) JsonDispatcher.class;
			Class<?> clazzt = Class.forName(clazzName);
			// The class is loaded once here; a class that is not a dispatcher, or a failed load,
			// registers nothing.
			if (baseClass.isAssignableFrom(clazzt)) {
				Class<T> clazz = (Class<T>) clazzt;

				register(url, sub -> {
					try {
						T t = clazz.getDeclaredConstructor().newInstance();
						consumer.accept(t);
						t.dispatcher(sub);
					} catch (Exception e) {
						e.printStackTrace();
						sub.responseCode(StatusCodes.SERVER_ERROR);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化
	 * 
	 * @param clazz
	 * @param obj
	 */
	public void initAction(Class<?> clazz, Object obj) {
		dispatcherFields(clazz, obj);
		dispatcherMethods(clazz, obj);

		// Subclass members are registered first, so a superclass member with the same action name
		// replaces them.
		Class<?> superClass = clazz.getSuperclass();
		if (superClass != null && superClass != Object.class && superClass != JsonDispatcherDefault.class) {
			initAction(superClass, obj);
		}
	}

	/**
	 * 注册JSON消息
	 * 
	 * @param url
	 * @param dispatcher
	 */
	public void register(String url, JsonDispatcher dispatcher) {
		m_methods.put(url, dispatcher);
	}

	@Override
	public void dispatcher(JsonRequest request) {
		boolean hasRequest = true;
		try {
			JsonDispatcher dispatcher = m_methods.get(request.currentKey());
			// The fallback is fetched for each request and receives it without the Url being
			// advanced.
			if (dispatcher == null && m_superDispatcher != null) {
				dispatcher = m_superDispatcher.get();
			}

			if (dispatcher != null) {
				dispatcher.dispatcher(request);
			} else {
				hasRequest = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// hasRequest stays true here, so a failed handler gets only SERVER_ERROR and not a
			// second NOTFIND.
			request.responseCode(StatusCodes.SERVER_ERROR);
		}

		if (!hasRequest) {
			request.responseCode(StatusCodes.NOTFIND);
		}
	}

	/**
	 * 获取字段对应的消息路由器
	 * 
	 * @param obj
	 * @param field
	 * @return
	 */
	private JsonDispatcher getFieldDispatcher(Object obj, Field field) {
		return request -> {
			try {
				// The field is read on every request, so a later assignment to it takes effect.
				Object dispatcherObj = field.get(obj);
				boolean hasRequest = true;
				if (dispatcherObj != null) {
					if (dispatcherObj instanceof JsonDispatcher) {
						JsonDispatcher dispatcher = (JsonDispatcher) dispatcherObj;
						dispatcher.dispatcherNext(request);
					} else if (dispatcherObj instanceof Map) {
						Map<?, ?> map = (Map<?, ?>) dispatcherObj;
						// The key type comes from the map's class declaration. A class written as
						// extends HashMap<Integer, X> gives Integer. A plain HashMap reports a
						// type variable, so id stays null and the request gets NOTFIND.
						Type type = dispatcherObj.getClass().getGenericSuperclass();
						if (type instanceof ParameterizedType) {
							Type[] types = ((ParameterizedType) type).getActualTypeArguments();
							type = types[0];
						} else {
							type = null;
						}

						if (type != null) {
							Object id = null;
							Url path = request.getUrl();
							// The key is the segment after the field's own name.
							path.moveNext();
							if (type == Integer.class) {
								// A non-numeric segment reads as 0, so "abc" looks up key 0.
								id = path.currentInt();
							} else if (type == String.class) {
								id = path.current();
							} else if (type == Long.class) {
								id = path.currentLong();
							}

							if (id != null) {
								Object dispatcher = map.get(id);
								if (dispatcher instanceof JsonDispatcher) {
									// The matched entry dispatches on the segment after the key.
									((JsonDispatcher) dispatcher).dispatcherNext(request);
								} else {
									hasRequest = false;
								}
							} else {
								hasRequest = false;
							}
						} else {
							hasRequest = false;
						}
					} else {
						hasRequest = false;
					}
				} else {
					hasRequest = false;
				}

				if (!hasRequest) {
					// The name printed next is this dispatcher's class, since getClass inside the
					// lambda belongs to the enclosing object.
					request.responseCode(StatusCodes.NOTFIND);
					// 调用失败
					System.err.println("调用类名：" + getClass().getName());
				}
			} catch (Exception e) {
				e.printStackTrace();
				request.responseCode(StatusCodes.SERVER_ERROR);
			}
		};
	}

	/**
	 * 收集字段Action
	 * 
	 * @param clazz
	 * @param obj
	 */
	private void dispatcherFields(Class<?> clazz, Object obj) {
		for (Field field : clazz.getDeclaredFields()) {
			JsonAction action = field.getAnnotation(JsonAction.class);
			if (action != null) {
				field.setAccessible(true);
				// 获取动作分发器
				JsonDispatcher dispatcher = getFieldDispatcher(obj, field);
				if (dispatcher != null) {
					addActionDispatcher(action.value(), dispatcher);
				}
			} else {
				// Only fields without JsonAction are checked for JsonSuper; each one found
				// replaces the previous fallback.
				JsonSuper superObj = field.getAnnotation(JsonSuper.class);
				if (superObj != null) {
					m_svrName = superObj.value();
					field.setAccessible(true);

					// Returns null when the field holds no JsonDispatcher, which dispatcher then
					// answers with NOTFIND.
					m_superDispatcher = () -> {
						JsonDispatcher dispatcher = null;
						try {
							Object obj2 = field.get(obj);
							if (obj2 instanceof JsonDispatcher) {
								m_svrName = superObj.value();
								dispatcher = (JsonDispatcher) obj2;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return dispatcher;
					};
				}
			}
		}
	}

	/**
	 * 获取方法对应的消息路由器
	 * 
	 * @param obj
	 * @param method
	 * @return
	 */
	private JsonDispatcher getMethodDispatcher(Object obj, Method method) {
		JsonDispatcher dispatcher = null;
		Class<?>[] types = method.getParameterTypes();
		// Only methods taking exactly one JsonRequest get a route; any other annotated method is
		// skipped without notice.
		if (types.length == 1 && types[0].equals(JsonRequest.class)) {
			method.setAccessible(true);
			dispatcher = request -> {
				try {
					Url path = request.getUrl();
					// Advancing first lets the method read the segment after its action name as
					// current.
					path.moveNext();
					// The return value is ignored, so the method must reply through the request;
					// an exception it throws arrives wrapped and is answered SERVER_ERROR.
					method.invoke(obj, request);
				} catch (Exception e) {
					e.printStackTrace();
					request.responseCode(StatusCodes.SERVER_ERROR);
				}
			};
		}
		return dispatcher;
	}

	/**
	 * 收集方法Action
	 * 
	 * @param clazz
	 * @param obj
	 */
	private void dispatcherMethods(Class<?> clazz, Object obj) {
		for (Method method : clazz.getDeclaredMethods()) {
			JsonAction action = method.getAnnotation(JsonAction.class);
			if (action != null) {
				method.setAccessible(true);
				// 获取动作分发器
				JsonDispatcher dispatcher = getMethodDispatcher(obj, method);
				if (dispatcher != null) {
					addActionDispatcher(action.value(), dispatcher);
				}
			}
		}
	}

	/**
	 * 添加action行为对应的处理器
	 * 
	 * @param actions
	 * @param handle
	 */
	private void addActionDispatcher(String[] actions, JsonDispatcher handle) {
		for (String action : actions) {
			if (action != null && !action.isEmpty()) {
				// Each non-empty name maps to the same handler and replaces any earlier handler
				// under that name.
				m_methods.put(action, handle);
			}
		}
	}
}
