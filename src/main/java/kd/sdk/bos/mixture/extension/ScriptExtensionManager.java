/*
 * Caches script extension objects by use-case number. The first request for a number builds the
 * object through PluginProxy with the stored engine supplier, and later requests return that same
 * instance.
 */
package kd.sdk.bos.mixture.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import kd.bos.extplugin.PluginProxy;
import kd.sdk.kingscript.engine.KingScriptEngine;

/**
 * 脚本扩展管理器，是代码编辑模式插件的扩展能力的管理执行类。
 *
 */
public final class ScriptExtensionManager {

    /** 脚本引擎提供者 */
    private final Supplier<KingScriptEngine> engineSupplier;
    /** 扩展映射表 key-客开用例编号，value-拓展类对象 */
    private final Map<String, Object> extensionMap = new ConcurrentHashMap<>();


    /**
     * The supplier is only stored here and handed to PluginProxy when an extension is created.
     */
    public ScriptExtensionManager(Supplier<KingScriptEngine> engineSupplier) {
        this.engineSupplier = engineSupplier;
    }

    /**
     * 获取自定义脚本类对象，同一用例编号的对象会被缓存复用。
     *
     * @param useCaseNumber 客开用例编号
     * @return 拓展类实例，使用者自行调用里边的方法，而不在接口里提供方法包装。
     */
    @SuppressWarnings({"unchecked", "java:S112"})
    public <T> T loadExtension(String useCaseNumber) {
        // A plain get serves cache hits without entering computeIfAbsent. computeIfAbsent keeps
        // concurrent first requests from storing two instances, and a null number throws because
        // ConcurrentHashMap rejects null keys.
        Object extension = extensionMap.get(useCaseNumber);
        if (null == extension) {
            extension = extensionMap.computeIfAbsent(useCaseNumber, k -> PluginProxy.createByKingScriptDeclared(k, engineSupplier));
        }
        // The cast is unchecked, so a wrong type argument fails with ClassCastException at the
        // caller's assignment.
        return (T)extension;
    }
}
