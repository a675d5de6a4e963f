/*
 * Routes intercepted plugin calls. setPluginName and getPluginName are answered from a field here.
 * Methods with a return value go straight to the original. Void event methods run the original and
 * then the adapter method whose id matches, looked up in a map EventMethodCache builds from the
 * adapter class. The engine is stored for the adapter's extension manager to fetch through
 * getEngine.
 */
package kd.sdk.bos.mixture.plugin.intercept;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

import kd.sdk.annotation.SdkScriptBound;
import kd.sdk.kingscript.engine.KingScriptEngine;

/**
 * 插件混合拦截器：拦截插件方法，执行插件事件方法后再调用适配器中对应的事件方法。
 *
 */
public final class PluginMixtureInterceptor {

    /** 适配器 */
    private final PluginMXAdapter adapter;
    /** 适配器的所有事件方法 */
    private final Map<String, Method> adapterEventMethodMap;
    /** 插件名 */
    private String pluginName;
    private KingScriptEngine engine;

    /**
     * 创建一个插件混合拦截器。
     *
     * @param adapter 插件事件适配器
     */
    public PluginMixtureInterceptor(PluginMXAdapter adapter) {
        this.adapter = adapter;
        // The lookup is by the adapter's runtime class, so subclass event methods are included in
        // the map.
        adapterEventMethodMap = EventMethodCache.get(adapter.getClass());
    }

    /**
     * 拦截插件方法，执行原生插件方法，并在有对应适配器事件方法时调用之。
     *
     * @param pluginMethod 拦截的插件方法
     * @param args 方法参数
     * @param callable 执行的插件方法
     * @return 返回值
     * @throws Exception 抛出可能的异常
     */
    public Object intercept(Method pluginMethod, Object[] args, Callable<Object> callable) throws Exception {
        String methodName = pluginMethod.getName();
        // The name never reaches the original plugin method. For example, after
        // setPluginName("a"), getPluginName() returns "a", and it returns null before any set.
        if ("setPluginName".equals(methodName) && args != null && args.length == 1) {
            this.pluginName = (String)args[0];
            return null;
        }
        if ("getPluginName".equals(methodName) && (args == null || args.length == 0)) {
            return this.pluginName;
        }
        // 有返回值的接口直接调原始方法
        if (pluginMethod.getReturnType() != void.class) {
            // Non-void methods never reach the adapter, even when it declares a matching method.
            return callable.call();
        }

        // 找到适配器中该事件对应的方法
        Method adapterMethod = adapterEventMethodMap.get(EventMethodCache.getMethodId(pluginMethod));
        // 适配器没有此事件方法
        if (adapterMethod == null) {
            // Otherwise the original runs first and the adapter method gets the same args. If the
            // original throws, the adapter is skipped, and an adapter exception arrives wrapped in
            // InvocationTargetException.
            return callable.call();
        }

        // 插件事件方法
        callable.call();
        // 适配器事件方法
        adapterMethod.invoke(adapter, args);
        // 无返回值
        return null;
    }

    /**
     * 动态加载拓展类，实例化的拓展对象由扩展管理器缓存
     *
     * @param useCaseNumber 客开用例编号
     * @param <T> 拓展类型
     * @return 拓展实例
     */
    @SdkScriptBound("@cosmic/bos-framework/plugin/AbstractPlugin#loadExtension")
    public <T> T loadExtension(String useCaseNumber) {
        // Each adapter has its own manager, so instances are shared only within one adapter.
        return adapter.getExtensionManager().loadExtension(useCaseNumber);
    }

    /**
     * 获取脚本引擎
     * @return 脚本引擎
     */
    public KingScriptEngine getEngine() {
        // Returns null until setEngine is called.
        return engine;
    }

    /**
     * 设置脚本引擎
     * @param engine 脚本引擎
     */
    public void setEngine(KingScriptEngine engine) {
        this.engine = engine;
    }
}
