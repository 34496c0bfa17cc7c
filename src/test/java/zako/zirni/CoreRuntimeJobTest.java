/*
 * Each test seeds the config with withConfig lines, then runs a command script through
 * StandInClient. It checks either the last frame drawn or the config written back. ARRAYLIST_ON
 * lists enabled modules, so a line ending in " autosprint" shows that module is on. SPRINT_ON_F
 * binds it to key 9.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Issue 3's jobs through the stand-in client: modules, binds, notifications, theme colour,
 * persistence, the HUD, auto sprint and the click GUI key. Key 9 is F; 229 is Right Shift.
 */
class CoreRuntimeJobTest {
    private static final String ARRAYLIST_ON = "module.visual_arraylist.enabled=true";
    private static final String SPRINT_ON_F = "module.misc_autosprint.bind=9";

    @Test
    void boundKeyTogglesModuleAndNotifies() throws Exception {
        StandInClient c = new StandInClient().withConfig(ARRAYLIST_ON, SPRINT_ON_F, "module.visual_notifications.enabled=true");
        String frame = StandInClient.lastFrame(c.run("singleplayer", "tick 2", "key 9", "frame"));
        // The notification and the list line both use #3B82F6, the theme colour when no colour
        // lines are seeded.
        assertTrue(frame.contains("#FF3B82F6 autosprint enabled"), frame);
        assertTrue(frame.contains("#FF3B82F6 autosprint\n"), frame);
    }

    @Test
    void holdModeModuleIsOnOnlyWhileKeyIsDown() throws Exception {
        StandInClient c = new StandInClient().withConfig(ARRAYLIST_ON, SPRINT_ON_F, "module.misc_autosprint.bind_mode=1");
        String out = c.run("singleplayer", "tick 2", "keydown 9", "tick 2", "frame", "keyup 9", "tick 2", "frame");
        // The frame drawn while key 9 is held lies before the last frame. After keyup and two
        // ticks, the last frame no longer lists the module.
        assertTrue(out.substring(0, out.lastIndexOf("\nframe ")).contains(" autosprint\n"), out);
        assertFalse(StandInClient.lastFrame(out).contains("autosprint"), out);
    }

    @Test
    void themeColourAndRainbowColourTheHud() throws Exception {
        StandInClient c = new StandInClient().withConfig("module.visual_watermark.enabled=true", "color.hue=0.25", "color.saturation=1", "color.value=1");
        // Hue 0.25 at full saturation and value is 80FF00 in HSV. The watermark draws it opaque at
        // 4,4.
        assertTrue(StandInClient.lastFrame(c.run("singleplayer", "frame")).contains("text 4 4 #FF80FF00 "));
        c.withConfig("module.visual_watermark.enabled=true", "color.rainbow=true");
        String out = c.run("singleplayer", "frame", "tick 20", "frame");
        // Rainbow changes the colour over time, so frames 20 ticks apart must differ.
        assertNotEquals(watermarkColour(out), watermarkColour(StandInClient.lastFrame(out)), out);
    }

    private static String watermarkColour(String out) {
        int i = out.indexOf("text 4 4 #");
        // "text 4 4 #" is ten characters long, so i + 9 is the '#'. The nine characters taken are
        // the whole colour, for example "#FF80FF00".
        return out.substring(i + 9, i + 18);
    }

    @Test
    void settingsPersistAcrossRestarts() throws Exception {
        StandInClient c = new StandInClient().withConfig(ARRAYLIST_ON, SPRINT_ON_F, "module.visual_binds.bind=10", "module.visual_binds.bind_mode=1", "color.hue=0.25", "color.saturation=1", "color.value=1");
        // Key 9 toggles autosprint on, and the run saves it. The second run starts from that saved
        // file and shows the module in the seeded colour.
        c.run("singleplayer", "key 9");
        String saved = Files.readString(c.config());
        for (String line : new String[] {"module.misc_autosprint.enabled=true", SPRINT_ON_F, "module.visual_binds.bind=10", "module.visual_binds.bind_mode=1", "color.hue=0.25", "module.misc_freelook.enabled=false"}) {
            // The trailing "\n" makes each match a whole value, so "bind=10" cannot pass on a
            // longer number.
            assertTrue(saved.contains(line + "\n"), line + " in " + saved);
        }
        assertTrue(StandInClient.lastFrame(c.run("singleplayer", "frame")).contains("#FF80FF00 autosprint"));
    }

    @Test
    void hudPartsAreDrawn() throws Exception {
        StandInClient c = new StandInClient().withConfig(ARRAYLIST_ON, SPRINT_ON_F, "module.visual_watermark.enabled=true", "module.visual_armorhud.enabled=true", "module.visual_binds.enabled=true");
        String frame = StandInClient.lastFrame(c.run("singleplayer", "equip head diamond_helmet 100", "frame"));
        // The binds list shows keys 9 and 229 by name, as [F] and [RIGHT SHIFT].
        for (String part : new String[] {"text 4 4 #FF3B82F6 ", " watermark\n", "item diamond_helmet", "#FFFFFFFF 100\n", "text 4 40 #FFFFFFFF binds", "autosprint [F]", "ui [RIGHT SHIFT]"}) {
            assertTrue(frame.contains(part), part + " in " + frame);
        }
    }

    @Test
    void autoSprintSprints() throws Exception {
        StandInClient c = new StandInClient().withConfig("module.misc_autosprint.enabled=true");
        assertTrue(StandInClient.lastFrame(c.run("singleplayer", "walk 5", "frame")).contains("sprinting=true"));
    }

    @Test
    void uiKeyOpensGuiWithoutBlurAndWalkInGuiMoves() throws Exception {
        StandInClient c = new StandInClient().withConfig("ui.walk_in_gui=true", "ui.remove_blur=true");
        // Key 26 is held for five ticks with the GUI open. The last frame must not show the player
        // still at 0.50 64.00 0.50, so walking in the GUI moved it.
        String out = c.run("join example.org:25565", "key 229", "frame", "keydown 26", "tick 5", "keyup 26", "key 229", "frame");
        assertTrue(out.contains("blur 0\n") && out.contains("screen ClickGuiScreen"), out);
        assertTrue(StandInClient.lastFrame(out).contains("screen none"), out);
        assertFalse(StandInClient.lastFrame(out).contains("player 0.50 64.00 0.50 "), out);
    }
}
