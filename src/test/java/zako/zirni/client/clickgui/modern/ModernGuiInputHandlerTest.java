/*
 * Clicks the modern window at (100, 50) and checks that tab and slider hit boxes match the drawn
 * bounds. The fields are built fresh for each test and share one layout and bridge with the
 * handler, so card positions computed in a test are the ones the handler uses. setUp resets the
 * modules and the window position first.
 */
package zako.zirni.client.clickgui.modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.Module;
import zako.zirni.client.ViewModelModule;
import zako.zirni.client.clickgui.common.ColorPickerWidget;
import zako.zirni.client.clickgui.state.ClickGuiState;

/** The window at (100, 50): hit boxes must match what ModernGuiRenderer draws. */
class ModernGuiInputHandlerTest {
    private final ModernLayoutManager layout = new ModernLayoutManager();
    private final ModernSettingsBridge bridge = new ModernSettingsBridge();
    private final ModernGuiInputHandler input = new ModernGuiInputHandler(layout, bridge, new ModernKeybindPopup(), new ColorPickerWidget());

    @BeforeEach
    void setUp(@TempDir Path dir) {
        new Minecraft(dir);
        ClientRuntime.MODULES.initDefaults();
        ClickGuiState.setModernGuiPosition(100, 50);
    }

    /** Drawn tabs: visuals 204..272, misc 282..340, theme picker 350..448, y 54..68. */
    @Test
    void leftEdgeOfADrawnTabSelectsIt() {
        List<ModernTab> picked = new ArrayList<>();
        for (int x : new int[] {205, 283, 351}) {
            // Each x is one pixel inside a tab's left edge and y 55 is one pixel under the top, so
            // an off-by-one shift would miss.
            input.mouseClicked(new MouseButtonEvent(x, 55, 1), 854, 480, ModernTab.VISUALS, 0, picked::add);
        }
        assertEquals(List.of(ModernTab.VISUALS, ModernTab.MISC, ModernTab.THEME_PICKER), picked);
    }

    /** The drawn track of a card at x runs from x+99 to x+width-59. */
    @Test
    void sliderFollowsTheDrawnTrack() {
        ViewModelModule viewModel = ClientRuntime.MODULES.getViewModelModule();
        List<Module> modules = layout.getModernModules(ModernTab.VISUALS, "");
        // card[1] is x, card[2] is y and card[3] is width, as the arithmetic below uses them.
        int[] card = layout.getModernModuleLayout(modules, 0, bridge).get(modules.indexOf(viewModel.getModule()));
        int start = card[1] + 99;
        int y = card[2] + 27 + 5;

        input.mouseClicked(new MouseButtonEvent(start, y, 1), 854, 480, ModernTab.VISUALS, 0, tab -> { });
        assertEquals(-30, viewModel.getOffsetTenths(0));
        // Clicking the right end sets 30. Dragging back to the left end must then return to -30,
        // so the drag is also mapped along the drawn track.
        input.mouseClicked(new MouseButtonEvent(card[1] + card[3] - 59, y, 1), 854, 480, ModernTab.VISUALS, 0, tab -> { });
        input.mouseDragged(new MouseButtonEvent(start, y, 1), 854, 480, ModernTab.VISUALS, 0);
        assertEquals(-30, viewModel.getOffsetTenths(0));
    }
}
