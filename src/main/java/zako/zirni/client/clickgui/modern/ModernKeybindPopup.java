/*
 * Manages a bind editor for one module at a time: open places it beside a card and clamps it
 * inside the window body, mouseClicked and keyPressed change the module's bind key and bind mode,
 * and render draws it. Its state is the selected module, null when closed, a listening flag set by
 * left-clicking the top row, and a position fixed at open. Choosing toggle or hold is also passed
 * to the freelook module when the selected module is the freelook one.
 */
package zako.zirni.client.clickgui.modern;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.FreelookModule;
import zako.zirni.client.Module;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.state.ClickGuiState;

public final class ModernKeybindPopup {

    /**
     * Null means closed; isMouseOver, mouseClicked, keyPressed and render all do nothing when it
     * is null.
     */
    private Module bindMenuModule;
    private boolean listening = false;

    /**
     * Only set by open, so the popup stays where it was placed until the next open.
     */
    private int popupX;
    private int popupY;

    public Module getBindMenuModule() {
        return bindMenuModule;
    }

    public boolean isListening() {
        return listening;
    }

    public void close() {
        bindMenuModule = null;
        listening = false;
    }

    public void open(Module module, int cardX, int cardY, int cardWidth, int cardHeight,
                     int guiX, int guiY) {
        bindMenuModule = module;
        listening = false;
        // Aims 1 px right of the card and 20 px above its vertical middle, then clamps x between
        // the window's left edge and 4 px short of the right edge, and y between 4 px below the
        // top bar and 4 px above the bottom bar.
        int targetX = cardX + cardWidth + 1;
        int targetY = cardY + cardHeight / 2 - 20;
        popupX = GuiRenderUtils.clamp(targetX, guiX, guiX + ClickGuiState.MODERN_GUI_WIDTH - ClickGuiState.MODERN_BIND_POPUP_WIDTH - 4);
        popupY = GuiRenderUtils.clamp(targetY, guiY + ClickGuiState.MODERN_TOPBAR_HEIGHT + 4, guiY + ClickGuiState.MODERN_GUI_HEIGHT - ClickGuiState.MODERN_BOTTOMBAR_HEIGHT - ClickGuiState.MODERN_BIND_POPUP_HEIGHT - 4);
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return bindMenuModule != null
                && mouseX >= popupX && mouseX <= popupX + ClickGuiState.MODERN_BIND_POPUP_WIDTH
                && mouseY >= popupY && mouseY <= popupY + ClickGuiState.MODERN_BIND_POPUP_HEIGHT;
    }

    public boolean mouseClicked(double mouseX, double mouseY, boolean leftClick, boolean rightClick) {
        if (bindMenuModule == null) {
            return false;
        }

        int x = popupX;
        int y = popupY;
        // The top 18 px are the bind row: a right-click clears the bind to -1 and a left-click
        // starts listening for a key; clicks that are neither fall through.
        if (mouseX >= x && mouseX <= x + ClickGuiState.MODERN_BIND_POPUP_WIDTH && mouseY >= y && mouseY <= y + 18) {
            if (rightClick) {
                bindMenuModule.setBindKey(-1);
                listening = false;
                return true;
            }
            if (leftClick) {
                listening = true;
                return true;
            }
        }

        // The mode buttons react only to left clicks; a click that misses both returns false even
        // if it lies inside the popup.
        if (!leftClick) {
            return false;
        }

        // Hit boxes match the buttons drawn in render: toggle at x + 8, 50 px wide, sets mode 0,
        // and hold at x + 68, 42 px wide, sets mode 1.
        int buttonY = y + 24;
        if (mouseX >= x + 8 && mouseX <= x + 58 && mouseY >= buttonY && mouseY <= buttonY + 12) {
            bindMenuModule.setBindMode(0);
            syncFreelookBindMode(bindMenuModule, true);
            return true;
        }
        if (mouseX >= x + 68 && mouseX <= x + 110 && mouseY >= buttonY && mouseY <= buttonY + 12) {
            bindMenuModule.setBindMode(1);
            syncFreelookBindMode(bindMenuModule, false);
            return true;
        }
        return false;
    }

    /**
     * Consumes keys only while listening: code 41 stops listening and keeps the bind, codes 76 and
     * 42 clear it to -1, and any other code becomes the new bind; every path ends listening and
     * returns true.
     */
    public boolean keyPressed(int keyCode) {
        if (!listening || bindMenuModule == null) {
            return false;
        }
        if (keyCode == 41) {
            listening = false;
            return true;
        }
        if (keyCode == 76 || keyCode == 42) {
            bindMenuModule.setBindKey(-1);
            listening = false;
            return true;
        }
        bindMenuModule.setBindKey(keyCode);
        listening = false;
        return true;
    }

    public void render(GuiGraphicsExtractor guiGraphics, Font font, int mouseX, int mouseY) {
        if (bindMenuModule == null) {
            return;
        }

        int x = popupX;
        int y = popupY;
        int x2 = x + ClickGuiState.MODERN_BIND_POPUP_WIDTH;
        int y2 = y + ClickGuiState.MODERN_BIND_POPUP_HEIGHT;

        guiGraphics.fill(x, y, x2, y2, 0xFF17181C);
        int themeColor = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        GuiRenderUtils.drawSoftOutline(guiGraphics, x, y, x2, y2, themeColor);

        String bindText = listening ? "bind: ..." : "bind: " + getBindPopupDisplayName(bindMenuModule);
        guiGraphics.text(font, bindText, x + 8, y + 7, 0xFFE5E8EC, false);
        int buttonY = y + 24;
        renderBindModeButton(guiGraphics, font, x + 8, buttonY, 50, "toggle", bindMenuModule.getBindMode() == 0, mouseX, mouseY);
        renderBindModeButton(guiGraphics, font, x + 68, buttonY, 42, "hold", bindMenuModule.getBindMode() == 1, mouseX, mouseY);
    }

    private void renderBindModeButton(GuiGraphicsExtractor guiGraphics, Font font, int x, int y, int width,
                                      String label, boolean active, int mouseX, int mouseY) {
        boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + 12;
        guiGraphics.fill(x, y, x + width, y + 12, active ? 0xFF252A33 : (hovered ? 0xFF1F2229 : 0xFF15171C));
        int themeColor = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        GuiRenderUtils.drawSoftOutline(guiGraphics, x, y, x + width, y + 12, active ? themeColor : 0xFF2D313A);
        guiGraphics.centeredText(font, label, x + width / 2, y + 2, 0xFFE4E7EB);
    }

    /**
     * Returns an empty string for a null module or a negative key, the key's display name
     * upper-cased with Locale.ROOT otherwise, and the numeric code when that name is blank.
     */
    public static String getBindDisplayName(Module module) {
        if (module == null) {
            return "";
        }
        int key = module.getBindKey();
        if (key < 0) {
            return "";
        }
        String keyName = InputConstants.Type.KEYBOARD.getOrCreate(key).getDisplayName().getString();
        if (keyName == null || keyName.isBlank()) {
            return Integer.toString(key);
        }
        return keyName.toUpperCase(Locale.ROOT);
    }

    public static String getBindPopupDisplayName(Module module) {
        String bind = getBindDisplayName(module);
        return bind.isEmpty() ? "none" : bind;
    }

    /**
     * toggleMode is true for mode 0 and false for mode 1; nothing happens when MODULES is null or
     * the module is not the freelook module's own.
     */
    private void syncFreelookBindMode(Module module, boolean toggleMode) {
        FreelookModule freelookModule = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getFreelookModule()
                : null;
        if (freelookModule != null && module == freelookModule.getModule()) {
            freelookModule.setToggleMode(toggleMode);
        }
    }
}
