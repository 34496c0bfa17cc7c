/*
 * Drives ClickGuiScreen through both GUI styles on shared module state. Render output is captured
 * from System.out and searched for text each style draws. A click is sent to the modern window,
 * and a key press closes the screen.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zako.zirni.client.clickgui.modern.ModernTab;
import zako.zirni.client.clickgui.state.ClickGuiState;

/** Gui style 1 routes to the classic panels, 2 to the modern window; Esc returns to the parent. */
class ClickGuiScreenTest {
    @Test
    void routesByGuiStyle(@TempDir Path dir) {
        Minecraft client = new Minecraft(dir);
        ClientRuntime.MODULES.initDefaults();
        UiModule ui = ClientRuntime.MODULES.getUiModule();
        TitleScreen parent = new TitleScreen();
        ClickGuiScreen screen = new ClickGuiScreen(parent);
        client.gui.setScreen(screen);

        ui.setGuiStyle(1);
        assertTrue(render(screen).contains("reset ui position"));
        ui.setGuiStyle(2);
        assertTrue(render(screen).contains("gui 2/2"));
        ClickGuiState.setStoredModernTab(ModernTab.VISUALS);
        // The offset 211,10 from the window corner falls inside the MISC tab (182..240 across,
        // 4..18 down, as ModernGuiInputHandlerTest measures), so the stored tab moves from VISUALS
        // to MISC.
        screen.mouseClicked(new MouseButtonEvent(ClickGuiState.getModernGuiX() + 211, ClickGuiState.getModernGuiY() + 10, 1), false);
        assertEquals(ModernTab.MISC, ClickGuiState.getStoredModernTab());
        // ClientRuntime.MODULES is static, so the classic style is put back.
        ui.setGuiStyle(1);

        assertFalse(screen.isPauseScreen());
        // 41 is the code this test sends as Esc; closing hands the screen slot back to the parent.
        screen.keyPressed(new KeyEvent(41));
        assertSame(parent, client.gui.screen());
    }

    /**
     * Swaps System.out for a buffer during one 854x480 render and restores it even if render
     * throws.
     */
    private static String render(ClickGuiScreen screen) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            screen.render(new GuiGraphicsExtractor(854, 480), 0, 0, 0.0F);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
