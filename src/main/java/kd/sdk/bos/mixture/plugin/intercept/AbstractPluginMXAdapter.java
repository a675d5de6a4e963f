/*
 * Base adapter that keeps the plugin and a new EventManager, and creates its
 * ScriptExtensionManager on first request. That manager's engine supplier reaches back into the
 * plugin's interceptor, so extensions run on whatever engine the interceptor holds when they are
 * built.
 */
package kd.sdk.bos.mixture.plugin.intercept;

import kd.sdk.bos.mixture.event.EventManager;
import kd.sdk.bos.mixture.extension.ScriptExtensionManager;
import kd.sdk.bos.mixture.plugin.PluginMX;

/**
 * 抽象插件混合拦截适配器，封装了事件管理
 *
 */
public abstract class AbstractPluginMXAdapter implements PluginMXAdapter {

    /**
     * 插件实例
     */
    protected final PluginMX plugin;
    /**
     * 事件管理器
     */
    protected final EventManager em;
    /** 脚本执行管理器 */
    private ScriptExtensionManager scriptExtensionManager;

    public AbstractPluginMXAdapter(PluginMX plugin) {
        this.plugin = plugin;
        this.em = EventManager.create();
    }

    @Override
    public final ScriptExtensionManager getExtensionManager() {
        if (null == scriptExtensionManager) {
            // The lambda reads the engine each time it runs rather than capturing it now, so an
            // engine set on the interceptor after this point is still used.
            scriptExtensionManager = new ScriptExtensionManager(() -> this.plugin.__getPluginMixtureInterceptor().getEngine());
        }
        return scriptExtensionManager;
    }
}
