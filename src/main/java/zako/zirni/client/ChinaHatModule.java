/*
 * Wraps a plain visual module named chinahat that has no settings of its own, so only its on state
 * matters.
 */
package zako.zirni.client;

/**
 * The hat itself is drawn by render.ChinaHatRenderLayer while this module is on.
 */
public final class ChinaHatModule {
    private final Module module;

    public ChinaHatModule(NotificationManager notifications) {
        this.module = new Module("chinahat", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }
}
