/*
 * Drives PluginMixtureInterceptor directly. Each test instance builds a fresh interceptor around
 * an Adapter whose plugin is a lambda returning that interceptor. Each call passes intercept a
 * method of the Plugin interface and a callback that logs the plugin call and returns "result".
 * The shared LOG records which of plugin and adapter ran, and in what order. The tests fix event
 * order, how failures propagate, how the plugin name is handled and the caching of extensions per
 * use-case number.
 */
package kd.sdk.bos.mixture.plugin.intercept;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.sdk.bos.mixture.plugin.PluginMX;
import kd.sdk.kingscript.engine.KingScriptEngine;

public class PluginMixtureInterceptorTest {

    public interface Plugin extends PluginMX {
        void onEvent(String arg);
        void onOther();
        String query();
        void setPluginName(String name);
        String getPluginName();
    }

    /**
     * Static and shared by every test instance, so the instance initializer that clears it keeps
     * one test's entries out of the next.
     */
    static final List<String> LOG = new ArrayList<>();

    public static class Adapter extends AbstractPluginMXAdapter {
        public Adapter(PluginMX plugin) {
            super(plugin);
        }

        public void onEvent(String arg) {
            if ("adapter fails".equals(arg)) {
                throw new IllegalStateException();
            }
            LOG.add("adapter onEvent");
        }

        // Same id as the plugin's query(), which returns a value and so must not reach here.
        public void query() {
            LOG.add("adapter query");
        }
    }

    private final KingScriptEngine engine = new KingScriptEngine();
    /**
     * The lambda reads this.interceptor when called, not when built, so it yields the interceptor
     * even though the field is still null while the Adapter is constructed.
     */
    private PluginMixtureInterceptor interceptor = new PluginMixtureInterceptor(new Adapter(() -> this.interceptor));

    {
        LOG.clear();
    }

    /** Calls the plugin method through the interceptor; the plugin's own code logs its call. */
    private Object call(String name, Object... args) throws Exception {
        // Supports only methods with no arguments or a single String argument: onOther, query and
        // getPluginName take none, while onEvent and setPluginName take a String.
        Class<?>[] types = args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class};
        // The callback logs before checking for failure, so a failing plugin call still appears in
        // LOG.
        return interceptor.intercept(Plugin.class.getMethod(name, types), args, () -> {
            LOG.add("plugin " + name);
            if (args.length == 1 && "plugin fails".equals(args[0])) {
                throw new IllegalStateException();
            }
            return "result";
        });
    }

    @Test
    public void voidEventRunsPluginThenAdapter() throws Exception {
        // The test expects null for a void event even though the callback returns "result", and
        // expects the plugin to be logged before the adapter.
        assertNull(call("onEvent", "a"));
        assertEquals(Arrays.asList("plugin onEvent", "adapter onEvent"), LOG);
    }

    @Test
    public void eventsTheAdapterDoesNotHandleRunThePluginAlone() throws Exception {
        call("onOther");
        // query shares an id with the adapter's void query() but returns String, so the test
        // expects the plugin's result and no adapter entry.
        assertEquals("result", call("query"));
        assertEquals(Arrays.asList("plugin onOther", "plugin query"), LOG);
    }

    @Test
    public void pluginFailureSkipsAdapterAndAdapterFailureIsWrapped() throws Exception {
        try {
            // A plugin failure must arrive as the plugin's own exception with no adapter entry,
            // while an adapter failure must arrive wrapped in InvocationTargetException.
            call("onEvent", "plugin fails");
            fail();
        } catch (IllegalStateException e) {
            assertEquals(Arrays.asList("plugin onEvent"), LOG);
        }
        try {
            call("onEvent", "adapter fails");
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
    }

    @Test
    public void pluginNameIsKeptByTheInterceptor() throws Exception {
        // An empty LOG shows that neither setPluginName nor getPluginName reached the plugin
        // callback.
        call("setPluginName", "demo");
        assertEquals("demo", call("getPluginName"));
        assertTrue(LOG.isEmpty());
    }

    @Test
    public void extensionIsCreatedOncePerUseCaseNumber() {
        engine.declare("uc1", Object::new);
        interceptor.setEngine(engine);
        Object extension = interceptor.loadExtension("uc1");
        assertNotNull(extension);
        assertSame(extension, interceptor.loadExtension("uc1"));
    }

    @Test
    public void engineIsReadAtCreationAndUndeclaredIsNotCached() {
        // The empty engine yields null for uc1, and the test expects that null not to be kept:
        // once a declaring engine is set, the same number loads an instance.
        interceptor.setEngine(new KingScriptEngine());
        assertNull(interceptor.loadExtension("uc1"));
        // The manager exists now; the engine set later is the one used.
        engine.declare("uc1", Object::new);
        interceptor.setEngine(engine);
        assertNotNull(interceptor.loadExtension("uc1"));
    }
}
