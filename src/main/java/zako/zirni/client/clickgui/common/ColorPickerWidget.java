/*
 * Draws and drives an HSV colour picker for the shared theme colour held by the notifications
 * module: a saturation/value square, a hue bar, a hex entry box and a rainbow checkbox, either
 * inside its own movable panel or at a position the caller gives. Clicks set one of three drag
 * flags. While a flag is set, renderPaletteAndControls reads the mouse position each frame and
 * writes the colour, and mouseReleased clears all three flags. Panel drags instead move the stored
 * picker position in mouseDraggedClassic. A click on the hex box fills it from the current colour,
 * keyPressed edits it, and the value is applied on a confirming key or when a later click misses
 * the square, hue bar and box.
 */
package zako.zirni.client.clickgui.common;

import java.awt.Color;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.ColorSetting;
import zako.zirni.client.clickgui.state.ClickGuiState;

public final class ColorPickerWidget {
    private boolean draggingSV = false;
    private boolean draggingHue = false;
    /**
     * Set by a header click; dragOffsetX and dragOffsetY hold where inside the panel the grab
     * happened, so the panel keeps that point under the cursor instead of jumping.
     */
    private boolean draggingPanel = false;
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    private boolean editingHex = false;
    /**
     * Digits typed so far without the '#', at most 6 uppercase hex characters.
     */
    private String hexInput = "";

    public boolean isDragging() {
        return draggingSV || draggingHue || draggingPanel;
    }

    public boolean isEditingHex() {
        return editingHex;
    }

    /**
     * Discards the typed value without applying it.
     */
    public void cancelEditingHex() {
        editingHex = false;
        hexInput = "";
    }

    public void renderClassicPanel(GuiGraphicsExtractor guiGraphics, Font font, int screenWidth, int screenHeight, int mouseX, int mouseY) {
        // Runs before the position is read on every frame, so the getters below see any default it
        // sets up.
        ClickGuiState.ensureThemePickerDefaultPosition(screenWidth, screenHeight);
        int panelX = ClickGuiState.getThemePickerX(screenWidth, screenHeight);
        int panelY = ClickGuiState.getThemePickerY(screenWidth, screenHeight);
        // The body starts 16 px below the panel top and is drawn first; the header and title are
        // drawn over it afterwards.
        int bodyY = panelY + 16;
        int bodyHeight = 152;
        
        ColorSetting colorSetting = ClientRuntime.NOTIFICATIONS != null ? ClientRuntime.NOTIFICATIONS.getColorSetting() : null;
        int themeColor = colorSetting != null ? colorSetting.getColor() : 0xFF3B82F6;

        GuiRenderUtils.drawBodyBottomRounded(guiGraphics, panelX, bodyY, ClickGuiState.THEME_PICKER_PANEL_WIDTH, bodyHeight, 0xAA000000);
        GuiRenderUtils.drawHeaderTopRounded(guiGraphics, panelX, panelY, ClickGuiState.THEME_PICKER_PANEL_WIDTH, ClickGuiState.HEADER_HEIGHT, themeColor);
        guiGraphics.text(font, "theme picker", panelX + 4, panelY + 4, 0xFFFFFFFF, false);
        int pickerX = panelX + 6;
        int pickerY = bodyY + 4;
        renderPaletteAndControls(guiGraphics, font, pickerX, pickerY, mouseX, mouseY);
        // The outline is drawn last so it sits over the whole panel, header included.
        GuiRenderUtils.drawSoftOutline(guiGraphics, panelX, panelY, panelX + ClickGuiState.THEME_PICKER_PANEL_WIDTH, panelY + ClickGuiState.THEME_PICKER_PANEL_HEIGHT, themeColor);
    }

    /**
     * Also the place where active square and hue drags are applied, so a drag only changes the
     * colour while this method is being called each frame.
     */
    public void renderPaletteAndControls(GuiGraphicsExtractor guiGraphics, Font font, int pickerX, int pickerY, int mouseX, int mouseY) {
        ColorSetting colorSetting = ClientRuntime.NOTIFICATIONS != null ? ClientRuntime.NOTIFICATIONS.getColorSetting() : null;
        if (colorSetting == null) return;

        int pickerSize = ClickGuiState.PICKER_SIZE;
        int hueBarWidth = ClickGuiState.HUE_BAR_WIDTH;
        int pickerGap = ClickGuiState.PICKER_GAP;
        int hueX = pickerX + pickerSize + pickerGap;
        int hueY = pickerY;

        float hue = colorSetting.getHue();
        float saturation = colorSetting.getSaturation();
        float value = colorSetting.getValue();

        // Full-saturation, full-brightness colour of the current hue, forced opaque; it is the
        // top-right corner of the square.
        int hueColor = Color.getHSBColor(hue, 1.0f, 1.0f).getRGB() | 0xFF000000;

        // Render Saturation-Value picker
        for (int x = 0; x < pickerSize; x++) {
            // Each 1 px column blends from white to the hue colour left to right and fades to
            // black downward, giving saturation along x and value along y. Dividing by pickerSize
            // - 1 makes the last column reach t = 1 exactly.
            float t = (float) x / (pickerSize - 1);
            int topColor = GuiRenderUtils.lerpRgb(0xFFFFFFFF, hueColor, t);
            guiGraphics.fillGradient(pickerX + x, pickerY, pickerX + x + 1, pickerY + pickerSize, topColor, 0xFF000000);
        }

        // Render Hue bar
        int[] hueColors = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
        // Six gradient segments between seven stops that start and end on the same colour, so hue
        // 0 and hue 1 look the same. Boundaries use integer division, e.g. for a 100 px bar
        // segment 1 runs from 16 to 33.
        for (int i = 0; i < hueColors.length - 1; i++) {
            int segmentY1 = hueY + i * pickerSize / (hueColors.length - 1);
            int segmentY2 = hueY + (i + 1) * pickerSize / (hueColors.length - 1);
            guiGraphics.fillGradient(hueX, segmentY1, hueX + hueBarWidth, segmentY2, hueColors[i], hueColors[i + 1]);
        }

        // Borders
        guiGraphics.fill(pickerX - 1, pickerY - 1, pickerX + pickerSize + 1, pickerY, 0xFF000000);
        guiGraphics.fill(pickerX - 1, pickerY + pickerSize, pickerX + pickerSize + 1, pickerY + pickerSize + 1, 0xFF000000);
        guiGraphics.fill(pickerX - 1, pickerY, pickerX, pickerY + pickerSize, 0xFF000000);
        guiGraphics.fill(pickerX + pickerSize, pickerY, pickerX + pickerSize + 1, pickerY + pickerSize, 0xFF000000);

        guiGraphics.fill(hueX - 1, hueY - 1, hueX + hueBarWidth + 1, hueY, 0xFF000000);
        guiGraphics.fill(hueX - 1, hueY + pickerSize, hueX + hueBarWidth + 1, hueY + pickerSize + 1, 0xFF000000);
        guiGraphics.fill(hueX - 1, hueY, hueX, hueY + pickerSize, 0xFF000000);
        guiGraphics.fill(hueX + hueBarWidth, hueY, hueX + hueBarWidth + 1, hueY + pickerSize, 0xFF000000);

        // SV Marker
        int svMarkerX = pickerX + Math.round(saturation * (pickerSize - 1));
        int svMarkerY = pickerY + Math.round((1.0f - value) * (pickerSize - 1));
        guiGraphics.fill(svMarkerX - 2, svMarkerY - 2, svMarkerX + 3, svMarkerY + 3, 0xFFFFFFFF);
        guiGraphics.fill(svMarkerX - 1, svMarkerY - 1, svMarkerX + 2, svMarkerY + 2, 0xFF000000);

        // Hue Marker
        int hueMarkerY = hueY + Math.round(hue * (pickerSize - 1));
        guiGraphics.fill(hueX - 2, hueMarkerY - 2, hueX + hueBarWidth + 2, hueMarkerY + 3, 0xFFFFFFFF);
        guiGraphics.fill(hueX - 1, hueMarkerY - 1, hueX + hueBarWidth + 1, hueMarkerY + 2, 0xFF000000);

        // Hex input box
        int hexBoxX1 = pickerX;
        // The box is 6 px below the square and spans from its left edge to the hue bar's right
        // edge; handleControlsClick repeats this geometry for its hit test, so both must change
        // together.
        int hexBoxY1 = pickerY + pickerSize + 6;
        int hexBoxX2 = hueX + hueBarWidth;
        int hexBoxY2 = hexBoxY1 + 12;
        guiGraphics.fill(hexBoxX1, hexBoxY1, hexBoxX2, hexBoxY2, editingHex ? 0xFF2D2D2D : 0xFF1A1A1A);
        String displayHex = editingHex ? hexInput + "_" : formatHex(colorSetting.getColor());
        guiGraphics.centeredText(font, displayHex, (hexBoxX1 + hexBoxX2) / 2, hexBoxY1 + 2, 0xFFE0E0E0);

        // Rainbow toggle
        int checkboxX1 = pickerX;
        int checkboxY1 = hexBoxY2 + 4;
        int checkboxX2 = checkboxX1 + 10;
        int checkboxY2 = checkboxY1 + 10;
        guiGraphics.fill(checkboxX1, checkboxY1, checkboxX2, checkboxY2, 0xFF151515);
        if (colorSetting.isRainbow()) {
            // A checked box is filled with the current colour.
            guiGraphics.fill(checkboxX1 + 2, checkboxY1 + 2, checkboxX2 - 2, checkboxY2 - 2, colorSetting.getColor());
        }
        guiGraphics.text(font, "rainbow", checkboxX2 + 4, checkboxY1 + 1, 0xFFE0E0E0, false);

        // Handle dragging
        if (draggingSV) {
            float newSat = GuiRenderUtils.clamp01((float) (mouseX - pickerX) / (pickerSize - 1));
            float newVal = GuiRenderUtils.clamp01(1.0f - (float) (mouseY - pickerY) / (pickerSize - 1));
            colorSetting.setSaturationValue(newSat, newVal);
        }
        if (draggingHue) {
            float newHue = GuiRenderUtils.clamp01((float) (mouseY - hueY) / (pickerSize - 1));
            colorSetting.setHue(newHue);
        }
    }

    /**
     * A click anywhere in the header band starts a panel drag; other clicks go to the controls,
     * placed from panelY + HEADER_HEIGHT + 4.
     */
    public boolean mouseClickedClassic(double mouseX, double mouseY, int screenWidth, int screenHeight) {
        int panelX = ClickGuiState.getThemePickerX(screenWidth, screenHeight);
        int panelY = ClickGuiState.getThemePickerY(screenWidth, screenHeight);
        int width = ClickGuiState.THEME_PICKER_PANEL_WIDTH;
        int headerH = ClickGuiState.HEADER_HEIGHT;

        if (mouseX >= panelX && mouseX <= panelX + width && mouseY >= panelY && mouseY <= panelY + headerH) {
            draggingPanel = true;
            dragOffsetX = (int) mouseX - panelX;
            dragOffsetY = (int) mouseY - panelY;
            return true;
        }

        int pickerX = panelX + 6;
        int pickerY = panelY + headerH + 4;
        return handleControlsClick(mouseX, mouseY, pickerX, pickerY);
    }

    /**
     * Tests the square, hue bar, hex box, then checkbox, returning true only on a hit. Clicks on
     * the square or hue bar return before the pending hex edit is committed, so editing stays
     * open; any other click commits it.
     */
    public boolean handleControlsClick(double mouseX, double mouseY, int pickerX, int pickerY) {
        ColorSetting colorSetting = ClientRuntime.NOTIFICATIONS != null ? ClientRuntime.NOTIFICATIONS.getColorSetting() : null;
        if (colorSetting == null) return false;

        int pickerSize = ClickGuiState.PICKER_SIZE;
        int hueBarWidth = ClickGuiState.HUE_BAR_WIDTH;
        int pickerGap = ClickGuiState.PICKER_GAP;
        int hueX = pickerX + pickerSize + pickerGap;

        if (mouseX >= pickerX && mouseX <= pickerX + pickerSize && mouseY >= pickerY && mouseY <= pickerY + pickerSize) {
            draggingSV = true;
            // E.g. with a 101 px square, a click 50 px right and 25 px down gives saturation 0.5
            // and value 0.75.
            float sat = GuiRenderUtils.clamp01((float) (mouseX - pickerX) / (pickerSize - 1));
            float val = GuiRenderUtils.clamp01(1.0f - (float) (mouseY - pickerY) / (pickerSize - 1));
            colorSetting.setSaturationValue(sat, val);
            return true;
        }

        if (mouseX >= hueX && mouseX <= hueX + hueBarWidth && mouseY >= pickerY && mouseY <= pickerY + pickerSize) {
            draggingHue = true;
            float h = GuiRenderUtils.clamp01((float) (mouseY - pickerY) / (pickerSize - 1));
            colorSetting.setHue(h);
            return true;
        }

        int hexBoxX1 = pickerX;
        int hexBoxY1 = pickerY + pickerSize + 6;
        int hexBoxX2 = hueX + hueBarWidth;
        int hexBoxY2 = hexBoxY1 + 12;
        if (mouseX >= hexBoxX1 && mouseX <= hexBoxX2 && mouseY >= hexBoxY1 && mouseY <= hexBoxY2) {
            editingHex = true;
            // Editing starts from the current colour without the '#', so all 6 digits are already
            // present and must be deleted before new ones fit under keyPressed's 6-character cap.
            hexInput = formatHex(colorSetting.getColor()).replace("#", "");
            return true;
        }
        
        if (editingHex) {
            applyHexInput();
            editingHex = false;
        }

        int checkboxX1 = pickerX;
        int checkboxY1 = hexBoxY2 + 4;
        int checkboxX2 = checkboxX1 + 10;
        int checkboxY2 = checkboxY1 + 10;
        if (mouseX >= checkboxX1 && mouseX <= checkboxX2 && mouseY >= checkboxY1 && mouseY <= checkboxY2) {
            colorSetting.setRainbow(!colorSetting.isRainbow());
            return true;
        }

        return false;
    }

    public void mouseDraggedClassic(double mouseX, double mouseY, int screenWidth, int screenHeight) {
        if (draggingPanel) {
            int width = ClickGuiState.THEME_PICKER_PANEL_WIDTH;
            int height = ClickGuiState.THEME_PICKER_PANEL_HEIGHT;
            // Bounds keep the whole panel on screen, and Math.max stops the upper bound going
            // negative on a screen smaller than the panel. E.g. a 300 px wide screen and a 120 px
            // panel allow x from 0 to 180.
            int maxW = Math.max(0, screenWidth - width);
            int maxH = Math.max(0, screenHeight - height);
            int newX = GuiRenderUtils.clamp((int) mouseX - dragOffsetX, 0, maxW);
            int newY = GuiRenderUtils.clamp((int) mouseY - dragOffsetY, 0, maxH);
            ClickGuiState.setThemePickerPosition(newX, newY);
        }
    }

    public void mouseReleased() {
        draggingSV = false;
        draggingHue = false;
        draggingPanel = false;
    }

    /**
     * Returns false only when no hex edit is open; otherwise every key is consumed. Codes 40 and
     * 88 apply and close, 41 closes without applying, and 42 removes the last character.
     */
    public boolean keyPressed(KeyEvent event) {
        if (!editingHex) return false;
        int keyCode = event.key();
        if (keyCode == 40 || keyCode == 88) {
            applyHexInput();
            editingHex = false;
            return true;
        }
        if (keyCode == 41) {
            editingHex = false;
            hexInput = "";
            return true;
        }
        if (keyCode == 42) {
            if (!hexInput.isEmpty()) hexInput = hexInput.substring(0, hexInput.length() - 1);
            return true;
        }
        char c = GuiInputUtils.keyCodeToChar(keyCode, GuiInputUtils.isShiftDown());
        // Zero means the key has no character mapping; non-hex characters and input past 6
        // characters are swallowed as well.
        if (c == 0) return true;
        if (hexInput.length() >= 6 || !isHexChar(c)) return true;
        hexInput += Character.toUpperCase(c);
        return true;
    }

    private boolean isHexChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * Applies only a full six-digit value; shorter input is dropped silently while the callers
     * still clear editingHex. The RGB is converted to HSB so hue, saturation and value are stored
     * separately, which gives any grey a hue of 0.
     */
    private void applyHexInput() {
        String raw = hexInput.trim();
        if (raw.startsWith("#")) raw = raw.substring(1);
        if (raw.length() != 6) return;
        try {
            int rgb = Integer.parseInt(raw, 16);
            float[] hsv = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
            ColorSetting colorSetting = ClientRuntime.NOTIFICATIONS != null ? ClientRuntime.NOTIFICATIONS.getColorSetting() : null;
            if (colorSetting != null) {
                colorSetting.setHue(hsv[0]);
                colorSetting.setSaturationValue(hsv[1], hsv[2]);
            }
        } catch (NumberFormatException e) {
            // ignored
        }
    }

    /**
     * Drops the alpha byte and pads to six uppercase digits, e.g. 0xFF00000A becomes "#00000A".
     */
    public static String formatHex(int color) {
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }
}
