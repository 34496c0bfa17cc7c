/*
 * Draws and handles input for the expanded setting rows of modules in the classic click GUI,
 * mostly by delegating to a ModernSettingsBridge for setting kinds, values and inline edits.
 * Freelook modules are special-cased: their two rows come from the runtime FreelookModule instead
 * of the bridge. Expansion state lives in a set of modules. A single slider drag is tracked by
 * module plus setting index: handleSettingClick starts it, mouseDragged keeps updating the value
 * through updateSliderFromMouse, and mouseReleased ends it. Slider and value-box geometry is
 * recomputed from the row's right edge sX2 in every method, so callers must pass the same sX2 to
 * render, click and drag.
 */
package zako.zirni.client.clickgui.classic;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.FreelookModule;
import zako.zirni.client.Module;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.common.ModuleTypeHelper;
import zako.zirni.client.clickgui.modern.ModernSettingsBridge;
import zako.zirni.client.clickgui.state.ClickGuiState;

public final class ClassicSettingsHandler {
    private final ModernSettingsBridge settingsBridge;
    /**
     * Modules whose settings are currently shown; membership relies on Module's equals and
     * hashCode, and entries stay until toggled off again.
     */
    private final Set<Module> expandedModules = new HashSet<>();
    /**
     * Module of the slider being dragged; this and draggingSliderSetting must both be set for a
     * drag to count, and -1 in the index marks no drag.
     */
    private Module draggingSliderModule = null;
    private int draggingSliderSetting = -1;

    public ClassicSettingsHandler(ModernSettingsBridge settingsBridge) {
        this.settingsBridge = settingsBridge;
    }

    public boolean isExpanded(Module module) {
        return module != null && expandedModules.contains(module);
    }

    /**
     * Flips membership, so two calls for the same module restore the original state; null is
     * ignored.
     */
    public void toggleExpanded(Module module) {
        if (module == null) return;
        if (expandedModules.contains(module)) {
            expandedModules.remove(module);
        } else {
            expandedModules.add(module);
        }
    }

    public boolean isExpandable(Module module) {
        if (module == null) return false;
        // Freelook always counts as expandable because it supplies its own rows, even if the
        // bridge reports none for it.
        if (ModuleTypeHelper.isFreelook(module)) return true;
        return settingsBridge.getSettingsCount(module) > 0;
    }

    public int getSettingsCount(Module module) {
        if (module == null) return 0;
        // Matches the two rows freelook renders: index 0 is the bind row routed to the click
        // callback, and the other index toggles on the freelook module.
        if (ModuleTypeHelper.isFreelook(module)) return 2;
        return settingsBridge.getSettingsCount(module);
    }

    public void cancelInlineEdits() {
        settingsBridge.cancelEdit();
    }

    public boolean isDraggingSlider() {
        return draggingSliderModule != null && draggingSliderSetting != -1;
    }

    public void mouseReleased() {
        draggingSliderModule = null;
        draggingSliderSetting = -1;
    }

    /**
     * sX2 must be the right edge of the column the drag started in, since the track position is
     * derived from it; with no active drag this does nothing.
     */
    public void mouseDragged(double mouseX, int sX2, int screenWidth, int screenHeight) {
        if (draggingSliderModule != null && draggingSliderSetting != -1) {
            updateSliderFromMouse(draggingSliderModule, draggingSliderSetting, mouseX, sX2, screenWidth, screenHeight);
        }
    }

    public boolean keyPressed(KeyEvent event) {
        return settingsBridge.handleKeyInput(event);
    }

    /**
     * Picks one rendering per row in a fixed order: freelook, button, numeric slider, text field,
     * then a generic "label: value" line. If the bridge reports a setting as more than one kind,
     * the first match in this order wins.
     */
    public void renderSettingRow(GuiGraphicsExtractor guiGraphics, Font font, Module module, int settingIndex,
                                  int sX1, int sX2, int settingY,
                                  int mouseX, int mouseY, int screenWidth, int screenHeight) {
        if (ModuleTypeHelper.isFreelook(module)) {
            FreelookModule freelook = ClientRuntime.MODULES != null ? ClientRuntime.MODULES.getFreelookModule() : null;
            if (freelook != null) {
                String text = freelook.getSettingLabel(settingIndex) + ": " + freelook.getSettingDisplayValue(settingIndex);
                guiGraphics.text(font, text, sX1 + 3, settingY + 2, 0xFFD0D0D0, false);
            }
            return;
        }

        if (settingsBridge.isButtonSetting(module, settingIndex)) {
            guiGraphics.text(font, settingsBridge.getSettingLabel(module, settingIndex), sX1 + 3, settingY + 2,
                    0xFFD0D0D0, false);
            return;
        }

        if (settingsBridge.isNumericSetting(module, settingIndex)) {
            renderSlider(guiGraphics, font, module, settingIndex, sX1, sX2, settingY, screenWidth, screenHeight);
            return;
        }

        if (settingsBridge.isTextSetting(module, settingIndex)) {
            // Text settings show the typed input with a trailing underscore as a cursor while
            // being edited, otherwise the stored value, always under the fixed "Name" prefix
            // rather than the setting's label.
            String text = "Name: " + (settingsBridge.isEditing(module, settingIndex)
                    ? settingsBridge.getEditingInput() + "_"
                    : settingsBridge.getSettingDisplayValue(module, settingIndex));
            guiGraphics.text(font, text, sX1 + 3, settingY + 2, 0xFFD0D0D0, false);
            return;
        }

        String text = settingsBridge.getSettingLabel(module, settingIndex) + ": "
                + settingsBridge.getSettingDisplayValue(module, settingIndex);
        // Passed to drawScrollingText as its hovered flag; the bounds include the row's right and
        // bottom edges.
        boolean textHovered = mouseX >= sX1 && mouseX <= sX2 && mouseY >= settingY && mouseY <= settingY + ClickGuiState.SETTING_ENTRY_HEIGHT;
        // Usable width is the row minus 3 px of padding on each side; text wider than that goes to
        // the scrolling renderer instead of being drawn directly.
        if (font.width(text) > (sX2 - sX1 - 6)) {
            GuiRenderUtils.drawScrollingText(guiGraphics, font, text, sX1 + 3, sX2 - 3, settingY + 2,
                    0xFFD0D0D0, textHovered);
        } else {
            guiGraphics.text(font, text, sX1 + 3, settingY + 2, 0xFFD0D0D0, false);
        }
    }

    /**
     * Lays out from the right: the slider takes the last SLIDER_WIDTH pixels before sX2, the value
     * box ends 4 px left of it, and both are centred vertically in the row.
     */
    public void renderSlider(GuiGraphicsExtractor guiGraphics, Font font, Module module, int settingIndex, int sX1, int sX2, int y,
                                     int screenWidth, int screenHeight) {
        String label = settingsBridge.getSettingLabel(module, settingIndex);
        int sliderW = ClickGuiState.SLIDER_WIDTH;
        int sliderH = ClickGuiState.SLIDER_HEIGHT;
        int valBoxW = ClickGuiState.VALUE_BOX_WIDTH;
        int valBoxH = ClickGuiState.VALUE_BOX_HEIGHT;
        int sliderX1 = sX2 - sliderW;
        int sliderY1 = y + (ClickGuiState.SETTING_ENTRY_HEIGHT - sliderH) / 2;
        int sliderX2 = sliderX1 + sliderW;
        int sliderY2 = sliderY1 + sliderH;
        int valueBoxX2 = sliderX1 - 4;
        int valueBoxX1 = valueBoxX2 - valBoxW;
        int valueBoxY1 = y + (ClickGuiState.SETTING_ENTRY_HEIGHT - valBoxH) / 2;
        int valueBoxY2 = valueBoxY1 + valBoxH;

        guiGraphics.text(font, label, sX1 + 3, y + 2, 0xFFD0D0D0, false);
        boolean editing = settingsBridge.isEditing(module, settingIndex);
        // A lighter fill marks the value box currently being edited.
        guiGraphics.fill(valueBoxX1, valueBoxY1, valueBoxX2, valueBoxY2, editing ? 0xFF2D2D2D : 0xFF1A1A1A);
        String valueText = editing
                ? settingsBridge.getEditingInput() + "_"
                : settingsBridge.getSettingDisplayValue(module, settingIndex);
        guiGraphics.centeredText(font, valueText, (valueBoxX1 + valueBoxX2) / 2, valueBoxY1 + 1, 0xFFE0E0E0);

        guiGraphics.fill(sliderX1, sliderY1, sliderX2, sliderY2, 0xFF151515);

        int min = settingsBridge.getNumericMin(module, settingIndex);
        int max = settingsBridge.getNumericMax(module, settingIndex, screenWidth, screenHeight);
        int value = settingsBridge.getNumericValue(module, settingIndex);
        // The knob travels the track inside a 2 px inset on each side; the floor of 1 keeps the
        // range positive for very narrow sliders.
        int knobRange = Math.max(1, sliderW - 4);
        // Fraction of the range, with an empty or inverted range pinning the knob at the left.
        // E.g. min 0, max 100 and value 25 give t 0.25, and with a knobRange of 56 the knob lands
        // 14 px right of sliderX1 + 2.
        float t = max <= min ? 0.0f : (float) (value - min) / (max - min);
        int knobX = sliderX1 + 2 + Math.round(t * knobRange);
        // The fill follows the shared theme colour, with a fixed fallback when notifications are
        // unavailable.
        int accent = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        // The filled part runs from the inner left edge up to the knob; the 2 px white knob is
        // then drawn 1 px taller than the track at both ends.
        guiGraphics.fill(sliderX1 + 1, sliderY1 + 1, knobX, sliderY2 - 1, accent);
        guiGraphics.fill(knobX - 1, sliderY1 - 1, knobX + 1, sliderY2 + 1, 0xFFFFFFFF);
    }

    /**
     * Returns true when the click was consumed; only a freelook row without a runtime
     * FreelookModule returns false.
     */
    public boolean handleSettingClick(Module module, int settingIndex, double mouseX, double mouseY,
                                       int sX1, int sX2, int settingY, int screenWidth, int screenHeight,
                                       Consumer<Module> onFreelookBind) {
        // Any open edit is ended before dispatching, so a click never leaves an earlier edit open
        // on another row.
        cancelInlineEdits();
        if (ModuleTypeHelper.isFreelook(module)) {
            FreelookModule freelook = ClientRuntime.MODULES != null ? ClientRuntime.MODULES.getFreelookModule() : null;
            if (freelook != null) {
                // Row 0 hands the wrapped module to the caller's callback for binding; any other
                // index toggles on the freelook module itself.
                if (settingIndex == 0) {
                    onFreelookBind.accept(freelook.getModule());
                    return true;
                }
                freelook.toggleSetting(settingIndex);
                return true;
            }
            return false;
        }

        if (settingsBridge.isButtonSetting(module, settingIndex)) {
            settingsBridge.toggleSetting(module, settingIndex);
            return true;
        }

        if (settingsBridge.isTextSetting(module, settingIndex)) {
            settingsBridge.beginEdit(module, settingIndex);
            return true;
        }

        if (settingsBridge.isNumericSetting(module, settingIndex)) {
            int sliderW = ClickGuiState.SLIDER_WIDTH;
            int valBoxW = ClickGuiState.VALUE_BOX_WIDTH;
            int valBoxH = ClickGuiState.VALUE_BOX_HEIGHT;
            int sliderX1 = sX2 - sliderW;
            int valueBoxX2 = sliderX1 - 4;
            int valueBoxX1 = valueBoxX2 - valBoxW;
            int valueBoxY1 = settingY + (ClickGuiState.SETTING_ENTRY_HEIGHT - valBoxH) / 2;
            int valueBoxY2 = valueBoxY1 + valBoxH;
            // A hit on the value box starts typed entry instead of a drag.
            if (mouseX >= valueBoxX1 && mouseX <= valueBoxX2 && mouseY >= valueBoxY1 && mouseY <= valueBoxY2) {
                settingsBridge.beginEdit(module, settingIndex);
                return true;
            }

            int sliderY1 = settingY + 3;
            int sliderY2 = sliderY1 + ClickGuiState.SLIDER_HEIGHT;
            // Starting a drag also sets the value at once, so a click without movement already
            // jumps to that position.
            if (mouseX >= sliderX1 && mouseX <= sX2 && mouseY >= sliderY1 && mouseY <= sliderY2) {
                draggingSliderModule = module;
                draggingSliderSetting = settingIndex;
                updateSliderFromMouse(module, settingIndex, mouseX, sX2, screenWidth, screenHeight);
                return true;
            }
        }

        // Reached by every other setting kind and by numeric clicks outside both the value box and
        // the slider, which are passed to toggleSetting as well.
        settingsBridge.toggleSetting(module, settingIndex);
        return true;
    }

    /**
     * Maps mouseX linearly across the same inset track the knob uses and clamps to 0..1, so
     * dragging past either end holds at min or max. E.g. with min 10, max 20 and the mouse 28 px
     * into a 56 px track, t is 0.5 and the value set is 15.
     */
    public void updateSliderFromMouse(Module module, int settingIndex, double mouseX, int sX2, int screenWidth, int screenHeight) {
        int sliderW = ClickGuiState.SLIDER_WIDTH;
        int sliderX1 = sX2 - sliderW;
        int trackStart = sliderX1 + 2;
        int trackEnd = sliderX1 + sliderW - 2;
        float t = GuiRenderUtils.clamp01((float) (mouseX - trackStart) / Math.max(1, trackEnd - trackStart));
        int min = settingsBridge.getNumericMin(module, settingIndex);
        int max = settingsBridge.getNumericMax(module, settingIndex, screenWidth, screenHeight);
        int value = min + Math.round((max - min) * t);
        settingsBridge.setNumericValue(module, settingIndex, value);
    }
}
