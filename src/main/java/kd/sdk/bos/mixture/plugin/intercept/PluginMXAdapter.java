package kd.sdk.bos.mixture.plugin.intercept;

import kd.sdk.bos.mixture.extension.ScriptExtensionManager;

/**
 * 插件混合拦截适配器
 *
 */
public interface PluginMXAdapter {

    /**
     * 获得脚本执行管理器
     *
     * @return 脚本执行管理器
     */
    ScriptExtensionManager getExtensionManager();
}
