/*
 * Round-trips the config. Values are set, saved through markDirty and flushIfDirty, overwritten
 * with different ones, then loaded back and compared with the first set.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * A save followed by a load gives back module states, binds, bind modes, the theme colour and a
 * wrapper's settings.
 */
class ConfigManagerTest {
    @Test
    void savedSettingsLoadBack() throws IOException {
        ClientRuntime.MODULES.initDefaults();
        Module module = ClientRuntime.MODULES.getFreelookModule().getModule();
        ColorSetting colour = ClientRuntime.NOTIFICATIONS.getColorSetting();
        NotificationsModule notifications = ClientRuntime.MODULES.getNotificationsModule();
        module.setEnabledFromConfig(true);
        module.setBindFromConfig(12, 1);
        colour.setFromConfig(0.25f, 0.5f, 0.75f, true);
        notifications.setFromConfig(false, 30, 40);
        ClientRuntime.CONFIG.markDirty();
        ClientRuntime.CONFIG.flushIfDirty();
        // Every value is changed after the save, so the assertions pass only if load restores them
        // from the file.
        module.setEnabledFromConfig(false);
        module.setBindFromConfig(-1, 0);
        colour.setFromConfig(0, 0, 0, false);
        notifications.setFromConfig(true, -1, 8);

        ClientRuntime.CONFIG.load(ClientRuntime.MODULES, colour);
        assertEquals("true 12 1", module.isEnabled() + " " + module.getBindKey() + " " + module.getBindMode());
        assertEquals("0.25 0.5 0.75 true", colour.getHue() + " " + colour.getSaturation() + " " + colour.getValue() + " " + colour.isRainbow());
        // The first argument of setFromConfig comes back as setting 0, and the other two come back
        // as the position.
        assertEquals("false 30 40", notifications.getSettingValue(0) + " " + notifications.getPositionX() + " " + notifications.getPositionY());
    }
}
