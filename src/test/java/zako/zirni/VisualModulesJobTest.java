/*
 * End-to-end checks of the visual modules. Each test starts a fresh client process with config
 * lines, drives it with text commands and checks the draw lines it prints. Colours in those lines
 * read as #AARRGGBB, so the theme shows as 3B82F6 after an alpha byte.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Issue 5's jobs through the stand-in client: hitboxes, block overlay, sky, jump circle, target
 * ESP, name protect and the hat. The theme colour is the default #3B82F6.
 */
class VisualModulesJobTest {
    /**
     * Shared path: enter singleplayer, tick twice, then send camera and look 0 300 before a single
     * frame, which is all that is returned.
     */
    private static String frame(String... commands) throws Exception {
        return StandInClient.lastFrame(new StandInClient().withConfig(commands).run("singleplayer", "tick 2", "camera", "look 0 300", "frame"));
    }

    @Test
    void hitboxesTakeThemeAndWidthAndTurnRedAfterAttack() throws Exception {
        StandInClient c = new StandInClient().withConfig("module.visual_customhitboxes.enabled=true", "customhitboxes.red_when_hit=true",
                "customhitboxes.fill=true", "customhitboxes.direction_of_eyes=false", "customhitboxes.outline_width_tenths=25");
        String out = c.run("singleplayer", "hitboxes", "frame", "attack", "frame");
        // Cuts the output at the attack echo, so the theme check only sees the frame drawn before
        // the hit.
        String before = out.substring(0, out.indexOf("attack Alex"));
        // The stroke is the theme at alpha FF and the fill is the same colour at alpha 44;
        // outline_width_tenths=25 prints as width 2.5.
        assertTrue(before.contains("gizmo cuboid 0.20 64.00 2.70 0.80 65.80 3.30 stroke=#FF3B82F6 width=2.5 fill=#443B82F6"), out);
        assertFalse(out.contains("gizmo arrow"), out);
        // After the hit the same cuboid turns pure red and keeps both alpha bytes.
        assertTrue(StandInClient.lastFrame(out).contains("gizmo cuboid 0.20 64.00 2.70 0.80 65.80 3.30 stroke=#FFFF0000 width=2.5 fill=#44FF0000"), out);
    }

    @Test
    void blockOutlineAndFillInTheme() throws Exception {
        String frame = frame("module.visual_customblockoverlay.enabled=true", "customblockoverlay.fill=true", "customblockoverlay.outline_width_tenths=30");
        assertTrue(frame.contains("outline #FF3B82F6 width=3.0\n"), frame);
        assertTrue(frame.contains("geometry debug_filled_box 48 #443B82F6 "), frame);
    }

    @Test
    void fogTakesThemeColour() throws Exception {
        String frame = frame("module.visual_customsky.enabled=true", "color.hue=0.25", "color.saturation=1", "color.value=1");
        // Hue 0.25 at full saturation and value gives red 0.5. The printed 0.502 is 128/255, so
        // the colour passes through 8-bit channels on its way to the fog.
        assertTrue(frame.contains("fog 0.502 1.000 0.000 1.000"), frame);
    }

    @Test
    void jumpCircleGrowsThenGoes() throws Exception {
        String out = new StandInClient().withConfig("module.visual_jumpcircle.enabled=true", "jumpcircle.speed_tenths=20")
                .run("singleplayer", "jump", "tick 4", "frame", "tick 8", "frame");
        String first = out.substring(0, out.lastIndexOf("\nframe "));
        // (?s) lets the pattern span lines. The alpha byte is left open because the circle fades;
        // only the theme's RGB is fixed.
        assertTrue(first.matches("(?s).*geometry debug_filled_box 256 #[0-9A-F]{2}3B82F6 .*"), out);
        assertFalse(StandInClient.lastFrame(out).contains("geometry"), out);
    }

    @Test
    void targetEspMarksThePlayerInFront() throws Exception {
        String out = new StandInClient().withConfig("module.visual_targetesp.enabled=true", "targetesp.red_when_hit=true")
                .run("singleplayer", "frame", "attack", "frame");
        // out holds both frames, but only the first can be theme-coloured because the second is
        // red; the alpha is CC in both.
        assertTrue(out.contains("geometry debug_filled_box 16 #CC3B82F6 at -0.00 0.48 2.50"), out);
        assertTrue(StandInClient.lastFrame(out).contains("geometry debug_filled_box 16 #CCFF0000 at -0.00 0.48 2.50"), out);
    }

    @Test
    void nameProtectShowsAlias() throws Exception {
        String frame = frame("module.misc_nameprotect.enabled=true", "nameprotect.alias=Ghost");
        assertTrue(frame.contains("avatar Ghost\n") && frame.contains("avatar Alex\n"), frame);
    }

    @Test
    void hatOverLocalPlayerInThirdPerson() throws Exception {
        String frame = frame("module.visual_chinahat.enabled=true");
        // Only prefixes are checked: the body is drawn at alpha B9 and the outline is opaque.
        assertTrue(frame.contains("geometry china_hat 182 #B9"), frame);
        assertTrue(frame.contains("geometry china_hat_outline 91 #FF"), frame);
    }
}
