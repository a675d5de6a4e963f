/*
 * Holds no state; instances come only from the create factory, since the constructor is private.
 */
package kd.sdk.bos.mixture.event;

/**
 * 事件管理器
 *
 */
public final class EventManager {

    private EventManager() {
    }

    /**
     * 创建一个事件管理器
     *
     * @return 事件管理器
     */
    public static EventManager create() {
        return new EventManager();
    }
}
