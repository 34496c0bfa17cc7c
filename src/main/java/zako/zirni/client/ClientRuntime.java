/*
 * Creates the shared notification, module and config managers once, in field order, when the class
 * first loads; the rest of the client reaches them through these constants.
 */
package zako.zirni.client;

/**
 * The client's single instances. NOTIFICATIONS comes first, because every module takes it.
 */
public final class ClientRuntime {
    public static final NotificationManager NOTIFICATIONS = new NotificationManager();
    public static final ModuleManager MODULES = new ModuleManager();
    public static final ConfigManager CONFIG = new ConfigManager();

    private ClientRuntime() {
    }
}
