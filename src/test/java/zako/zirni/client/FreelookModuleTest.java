/*
 * Ticks the shared module manager with a stubbed key held or released and reads the camera type
 * after each tick. The first run uses toggle mode; the second runs after the Mode row switches to
 * hold.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Freelook follows its key: in toggle mode each press switches it, in hold mode it is on while the
 * key is down. The Mode row switches the module's bind mode with it.
 */
class FreelookModuleTest {
    private static final int KEY = 21;

    @Test
    void toggleAndHoldActivation(@TempDir Path dir) {
        Minecraft client = new Minecraft(dir);
        client.player = new LocalPlayer("Player", client.options);
        ClientRuntime.MODULES.initDefaults();
        FreelookModule freelook = ClientRuntime.MODULES.getFreelookModule();
        freelook.getModule().setEnabledFromConfig(false);
        // Bind mode 0 is toggle, so the first run below tests toggle behaviour.
        freelook.getModule().setBindFromConfig(KEY, 0);
        freelook.setFromConfig(true);
        // Toggle: the press goes to third person, holding and releasing change nothing, and the
        // next press returns to first person.
        assertEquals("THIRD_PERSON_BACK THIRD_PERSON_BACK FIRST_PERSON FIRST_PERSON", states(client, true, false, true, false));

        freelook.toggleSetting(1);
        // Row 1 is Mode; toggling it shows Hold and sets the bind mode to 1.
        assertEquals("Mode: Hold 1", freelook.getSettingLabel(1) + ": " + freelook.getSettingDisplayValue(1) + " " + freelook.getModule().getBindMode());
        // Hold: third person for both ticks the key is down, first person on release.
        assertEquals("THIRD_PERSON_BACK THIRD_PERSON_BACK FIRST_PERSON", states(client, true, true, false));
    }

    /** Sets the key down or up and ticks once per entry; returns the camera type after each. */
    private static String states(Minecraft client, boolean... keyDown) {
        StringBuilder result = new StringBuilder();
        for (boolean down : keyDown) {
            InputConstants.setKeyDown(KEY, down);
            ClientRuntime.MODULES.tick(client);
            result.append(result.isEmpty() ? "" : " ").append(client.options.getCameraType());
        }
        return result.toString();
    }
}
