/*
 * Exposes the module's on state and a packed RGB sky colour, taken fresh from the shared theme
 * colour on each call, so rainbow mode moves the sky along with it.
 */
package zako.zirni.client;

/**
 * Tints the sky and fog with the theme colour. It has no settings.
 */
public final class CustomSkyModule {
    private final Module module;

    public CustomSkyModule(NotificationManager notifications) {
        this.module = new Module("customsky", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public boolean isEnabled() {
        return module.isEnabled();
    }

    public int getSkyColorPacked() {
        // Masking drops the alpha byte and leaves 0xRRGGBB.
        return ClientRuntime.NOTIFICATIONS.getColorSetting().getColor() & 0xFFFFFF;
    }
}
