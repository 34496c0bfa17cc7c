/*
 * Ticks the shared manager with a stubbed key held or released and reads a module's enabled state
 * after each tick. It covers both bind modes and the case where a screen is open.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bind modes: 0 toggles on each press, 1 follows the key; binds act only while no screen is open.
 */
class ModuleManagerTest {
    private static final int KEY = 20;

    @Test
    void bindModes(@TempDir Path dir) {
        Minecraft client = new Minecraft(dir);
        ClientRuntime.MODULES.initDefaults();
        Module module = ClientRuntime.MODULES.getChinaHatModule().getModule();
        module.setEnabledFromConfig(false);
        module.setBindFromConfig(KEY, 0);
        // Mode 0: only the first press and the later fresh press flip the state; holding or
        // releasing does not.
        assertEquals("true true true false false", states(client, module, true, true, false, true, false));

        module.setBindFromConfig(KEY, 1);
        assertEquals("true true false", states(client, module, true, true, false));

        client.gui.setScreen(new ClickGuiScreen(null));
        // With a screen open, the held key leaves the module off.
        assertEquals("false", states(client, module, true));
        client.gui.setScreen(null);
        // After the screen closes, the key still held from before does nothing; a release followed
        // by a new press enables the module.
        assertEquals("false false true", states(client, module, true, false, true));
        // Releases the key so the static key state does not leak into other tests.
        states(client, module, false);
    }

    /** Sets the key down or up and ticks once per entry; returns the enabled state after each. */
    private static String states(Minecraft client, Module module, boolean... keyDown) {
        StringBuilder result = new StringBuilder();
        for (boolean down : keyDown) {
            InputConstants.setKeyDown(KEY, down);
            ClientRuntime.MODULES.tick(client);
            result.append(result.isEmpty() ? "" : " ").append(module.isEnabled());
        }
        return result.toString();
    }
}
