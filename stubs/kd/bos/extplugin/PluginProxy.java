package kd.bos.extplugin;

import java.util.function.Supplier;

import kd.sdk.kingscript.engine.KingScriptEngine;

/**
 * Stand-in for the hosting platform's plugin proxy, which can't be had here: it creates a script
 * extension through the engine that the supplier gives at the time of the call.
 *
 */
public final class PluginProxy {

    private PluginProxy() {
    }

    public static Object createByKingScriptDeclared(String useCaseNumber, Supplier<KingScriptEngine> engineSupplier) {
        return engineSupplier.get().newInstance(useCaseNumber);
    }
}
