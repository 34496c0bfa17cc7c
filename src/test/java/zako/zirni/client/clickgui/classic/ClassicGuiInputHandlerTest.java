/*
 * Places the visuals and misc panels apart and expands the view model module. It then clicks and
 * drags on the module's first slider and expects the value to follow the visuals panel's slider
 * span.
 */
package zako.zirni.client.clickgui.classic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zako.zirni.client.Category;
import zako.zirni.client.ClientRuntime;
import zako.zirni.client.Module;
import zako.zirni.client.ViewModelModule;
import zako.zirni.client.clickgui.common.ColorPickerWidget;
import zako.zirni.client.clickgui.modern.ModernSettingsBridge;
import zako.zirni.client.clickgui.state.ClickGuiState;

class ClassicGuiInputHandlerTest {
    /** The visuals panel at x 0 draws its sliders over 76..134 (knob 78..132); misc sits at x 300. */
    @Test
    void sliderDragFollowsItsOwnPanel(@TempDir Path dir) {
        new Minecraft(dir);
        ClientRuntime.MODULES.initDefaults();
        ClickGuiState.setPanelPosition(Category.VISUAL, 0, 30);
        ClickGuiState.setPanelPosition(Category.MISC, 300, 30);
        ClassicSettingsHandler settings = new ClassicSettingsHandler(new ModernSettingsBridge());
        ClassicGuiInputHandler input = new ClassicGuiInputHandler(new ClassicGuiRenderer(settings), settings, new ColorPickerWidget());
        ViewModelModule viewModel = ClientRuntime.MODULES.getViewModelModule();
        Module module = viewModel.getModule();
        settings.toggleExpanded(module);
        // Panel top 30, then 16 and 4 more, then 14 per row, counting one row for the module
        // itself, then 5 into the next row. At index 2 this is 97.
        int y = 30 + 16 + 4 + 14 * (ClientRuntime.MODULES.getModules(Category.VISUAL).indexOf(module) + 1) + 5;

        // x 78 is the knob's left end, so the first offset takes its minimum of -30.
        input.mouseClicked(new MouseButtonEvent(78, y, 1), 854, 480);
        assertEquals(-30, viewModel.getOffsetTenths(0));
        input.mouseDragged(new MouseButtonEvent(132, y, 1), 854, 480);
        // 132 is the knob's right end, giving 30; the drag keeps using the visuals panel even
        // though the misc panel sits elsewhere.
        assertEquals(30, viewModel.getOffsetTenths(0));
    }
}
