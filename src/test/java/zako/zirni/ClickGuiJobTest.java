/*
 * Drives StandInClient with scripted input, then checks both the rendered frames and the saved
 * config file. Each test opens the click GUI with key 229 and works it through clicks, drags and
 * keys. It ends with ticks before reading c.config(). Text lines in the output carry a position,
 * an ARGB colour and a label.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Issue 4's jobs through the stand-in client on 854x480: the classic panels (visuals at x 284,
 * misc at 430, rows 14 high from y 50), the modern window (at 113,66) and the theme picker (at
 * 698,300). Keys: 229 Right Shift, 41 Esc, 40 Enter, 42 Backspace.
 */
class ClickGuiJobTest {
    /**
     * Each fragment is checked on its own, so a failure names the first missing one together with
     * the whole text.
     */
    private static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), part + " in " + text);
        }
    }

    @Test
    void classicPanels() throws Exception {
        StandInClient c = new StandInClient();
        String out = c.run("key 229", "frame", "click 450 71", "click 300 183 3",
                "click 340 195", "key 42", "key 42", "key 42", "key 31", "key 55", "key 34", "key 40",
                "click 400 210", "drag 418 210", "release 418 210",
                "click 450 87 2", "frame", "key 9",
                "click 300 38", "drag 100 40", "release 100 40",
                "click 400 463", "key 25", "key 12", "key 8", "key 26", "frame",
                "key 41", "key 41", "tick 11", "frame");
        // Text sits 6 right of its panel and 3 below its row top. Visuals at 284 gives 290, misc
        // at 430 gives 436, and the first row at 50 gives 53.
        assertHas(out, "text 290 53 #FFB0B0B0 watermark [+]", "text 436 53 #FFB0B0B0 ui [+]", "press a key to bind removals");
        // Cutting at the last "\nframe " and taking the final frame of what remains gives the
        // frame before the last one. Here that frame was drawn after the typed keys, and the
        // assertions show it filtered to viewmodel.
        String searched = StandInClient.lastFrame(out.substring(0, out.lastIndexOf("\nframe ")));
        // Dragging from 300,38 to 100,40 moved visuals by -200 and +2, so its panel sits at 84 and
        // the first row text at 90,55. The config saves that x as ui.category.visual.x=84.
        assertHas(searched, "text 90 55 #FFB0B0B0 viewmodel [-]", "Left X", "#FFE0E0E0 2.5\n", "#FFE0E0E0 3.0\n", "view_");
        assertFalse(searched.contains("watermark"), searched);
        assertHas(StandInClient.lastFrame(out), "screen TitleScreen");
        // Saved values are in tenths: 25 and 30 match the 2.5 and 3.0 shown in the frame. The
        // click on misc row 87 followed by key 9 saved removals' bind as 9.
        assertHas(Files.readString(c.config()), "module.misc_autosprint.enabled=true", "viewmodel.left_x_tenths=25",
                "viewmodel.left_y_tenths=30", "module.misc_removals.bind=9", "ui.category.visual.x=84");
    }

    @Test
    void watermarkPositionIsTypedLikeOtherPositions() throws Exception {
        StandInClient c = new StandInClient();
        c.run("key 229", "click 300 53 3", "click 340 140", "key 42", "key 31", "key 39", "key 39", "key 40", "key 41", "tick 11");
        assertHas(Files.readString(c.config()), "watermark.pos_x=200");
    }

    @Test
    void modernWindow() throws Exception {
        StandInClient c = new StandInClient();
        String out = c.run("singleplayer", "key 229", "click 450 57 3", "click 450 94", "frame",
                "scroll 400 200 -1", "click 297 75", "click 510 110",
                "click 400 110 2", "click 560 100", "key 10", "click 615 124", "frame",
                "click 128 401", "click 400 428", "key 9", "key 21", "key 8", "key 8", "key 40", "click 150 401", "frame",
                "click 400 75", "click 600 80", "drag 500 80", "release 500 80", "frame", "key 229", "tick 11", "frame");
        assertHas(out, "gui 2/2", "text 318 73 #FFFFFFFF misc", "bind: G", "text 132 107 #FFE9ECF2 freelook", "open ");
        String theme = StandInClient.lastFrame(out.substring(0, out.lastIndexOf("\nframe ")));
        assertHas(theme, "text 32 107 #FFE9ECF2 theme picker", "#3B82F6");
        assertHas(StandInClient.lastFrame(out), "screen none");
        // The window starts at x 113, and the drag from 600 to 500 moves it by -100, which is
        // saved as ui.modern.x=13.
        assertHas(Files.readString(c.config()), "ui.gui_style=2", "ui.modern.tab=THEME_PICKER", "ui.modern.scroll.visuals=12",
                "module.misc_autosprint.enabled=true", "module.misc_autosprint.bind=10", "module.misc_autosprint.bind_mode=1", "ui.modern.x=13");
    }

    @Test
    void themePicker() throws Exception {
        StandInClient c = new StandInClient();
        String out = c.run("key 229", "click 750 440", "key 42", "key 42", "key 42", "key 42", "key 42", "key 42",
                "key 9", "key 9", "key 39", "key 39", "key 39", "key 98", "key 40", "frame",
                "click 813 320", "release 813 320", "click 829 375", "release 829 375", "click 709 457",
                "click 750 305", "drag 100 305", "release 100 305", "tick 11", "frame");
        assertHas(out, "text 749 438 #FFE0E0E0 #FF0000", "text 52 304 #FFFFFFFF theme picker");
        // The picker starts at x 698, and the drag from 750 to 100 moves it by -650, which is
        // saved as ui.theme_picker.x=48. Its title text is drawn 4 further right, at 52.
        assertHas(Files.readString(c.config()), "color.hue=0.5045872", "color.saturation=1.0", "color.value=1.0",
                "color.rainbow=true", "ui.theme_picker.x=48");
    }
}
