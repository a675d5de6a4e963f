package kd.sdk.kingscript.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Stand-in for the hosting platform's script engine, which can't be had here: it only holds the
 * script class declared per use-case number and makes new instances of it.
 *
 */
public class KingScriptEngine {

    /** key-客开用例编号，value-声明的脚本类 */
    private final Map<String, Supplier<?>> declared = new ConcurrentHashMap<>();

    public void declare(String useCaseNumber, Supplier<?> scriptClass) {
        declared.put(useCaseNumber, scriptClass);
    }

    /**
     * @return 声明的脚本类的新实例，未声明时为 null
     */
    public Object newInstance(String useCaseNumber) {
        Supplier<?> scriptClass = declared.get(useCaseNumber);
        return scriptClass == null ? null : scriptClass.get();
    }
}
