package kd.sdk.bos.mixture.plugin;

import kd.sdk.bos.mixture.plugin.intercept.PluginMixtureInterceptor;

/**
 * 被混合拦截的插件
 *
 */
public interface PluginMX {

    /**
     * 获得插件混合拦截器
     *
     * @return 插件混合拦截器
     */
    PluginMixtureInterceptor __getPluginMixtureInterceptor();
}
