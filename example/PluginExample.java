/*
 * Builds the plugin as a JDK dynamic proxy over DemoPluginImpl. The proxy's handler answers
 * __getPluginMixtureInterceptor with the interceptor in mx[0] and sends every other call to that
 * interceptor's intercept, along with a callback that invokes the same method on the target. The
 * interceptor wraps a DemoAdapter bound to the proxy, so it can only be created after the proxy
 * exists. main then sets and reads a plugin name, fires afterCreateNewData, gives the interceptor
 * a script engine and loads extensions by use-case number.
 */
import java.lang.reflect.Proxy;

import kd.sdk.bos.mixture.plugin.PluginMX;
import kd.sdk.bos.mixture.plugin.intercept.AbstractPluginMXAdapter;
import kd.sdk.bos.mixture.plugin.intercept.PluginMixtureInterceptor;
import kd.sdk.kingscript.engine.KingScriptEngine;

/**
 * 示例：宿主以动态代理拦截插件，事件交给适配器，并按用例编号加载脚本扩展。
 *
 */
public class PluginExample {

    public interface DemoPlugin extends PluginMX {
        void setPluginName(String name);
        String getPluginName();
        void afterCreateNewData(String billNo);
    }

    /** 插件本身；名称由拦截器应答，拦截器由代理应答，都不到这里 */
    public static class DemoPluginImpl implements DemoPlugin {
        public void setPluginName(String name) {
        }
        public String getPluginName() {
            return null;
        }
        public PluginMixtureInterceptor __getPluginMixtureInterceptor() {
            return null;
        }
        public void afterCreateNewData(String billNo) {
            System.out.println("plugin: afterCreateNewData " + billNo);
        }
    }

    public static class DemoAdapter extends AbstractPluginMXAdapter {
        public DemoAdapter(PluginMX plugin) {
            super(plugin);
        }
        public void afterCreateNewData(String billNo) {
            System.out.println("adapter: afterCreateNewData " + billNo);
        }
    }

    public static class DemoScript {
    }

    public static void main(String[] args) {
        DemoPluginImpl target = new DemoPluginImpl();
        // A one-element array lets the handler lambda read the interceptor at call time, because
        // the interceptor is assigned after the proxy that the adapter needs.
        PluginMixtureInterceptor[] mx = new PluginMixtureInterceptor[1];
        // Until mx[0] is assigned below, any plugin call other than the interceptor getter would
        // throw NullPointerException.
        DemoPlugin plugin = (DemoPlugin) Proxy.newProxyInstance(DemoPlugin.class.getClassLoader(),
            new Class<?>[] {DemoPlugin.class}, (proxy, method, a) -> "__getPluginMixtureInterceptor".equals(method.getName())
                ? mx[0] : mx[0].intercept(method, a, () -> method.invoke(target, a)));
        mx[0] = new PluginMixtureInterceptor(new DemoAdapter(plugin));

        plugin.setPluginName("demoPlugin");
        System.out.println("plugin name: " + plugin.getPluginName());
        plugin.afterCreateNewData("BILL-001");

        KingScriptEngine engine = new KingScriptEngine();
        // Only UC001 is declared, so the UC999 load below has no script class behind it.
        engine.declare("UC001", DemoScript::new);
        mx[0].setEngine(engine);
        Object first = mx[0].loadExtension("UC001");
        System.out.println("UC001: " + first.getClass().getSimpleName() + ", same on reload: " + (first == mx[0].loadExtension("UC001")));
        System.out.println("UC999: " + mx[0].loadExtension("UC999"));
    }
}
