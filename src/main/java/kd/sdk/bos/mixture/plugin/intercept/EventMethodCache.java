/*
 * For each adapter class, finds its public void methods not declared by Object, once only, and
 * keeps them in a shared concurrent map. Each method is keyed by an id built from its name and
 * parameter types, so a plugin method and an adapter method with the same signature share an id.
 */
package kd.sdk.bos.mixture.plugin.intercept;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 适配器事件方法缓存：每个适配器类只查找一次其事件方法。
 *
 */
final class EventMethodCache {

    /** key-适配器类，value-该类的事件方法（key-方法标识） */
    private static final Map<Class<?>, Map<String, Method>> CACHE = new ConcurrentHashMap<>();

    private EventMethodCache() {
    }

    /**
     * 获取适配器的事件方法，即 Object 以外的公共无返回值方法。
     *
     * @param adapterClass 适配器类
     * @return 事件方法映射表，key-方法标识
     */
    static Map<String, Method> get(Class<?> adapterClass) {
        return CACHE.computeIfAbsent(adapterClass, c -> {
            Map<String, Method> methods = new HashMap<>();
            for (Method method : c.getMethods()) {
                if (method.getReturnType() == void.class && method.getDeclaringClass() != Object.class) {
                    methods.put(getMethodId(method), method);
                }
            }
            return methods;
        });
    }

    /**
     * 获取方法标识：方法名与参数类型相同的插件方法和适配器方法标识相同。
     *
     * @param method 方法
     * @return 方法标识
     */
    static String getMethodId(Method method) {
        // For example, onEvent(String) gives "onEvent[class java.lang.String]". The return type is
        // not part of the id.
        return method.getName() + Arrays.toString(method.getParameterTypes());
    }
}
