package zako.zirni.client;

import net.minecraft.client.gui.screens.Screen;

import zako.zirni.client.clickgui.state.ClickGuiState;

/**
 * Compile skeleton of the click GUI screen. The static members hand the stored GUI layout to
 * ClickGuiState for ConfigManager.
 */
public class ClickGuiScreen extends Screen {
    private final Screen parent;

    public ClickGuiScreen(Screen parent) {
        super();
        this.parent = parent;
    }

    public Screen getParentScreen() {
        return parent;
    }

    public static void setPanelPosition(Category category, int x, int y) {
        ClickGuiState.setPanelPosition(category, x, y);
    }

    public static void setThemePickerPosition(int x, int y) {
        ClickGuiState.setThemePickerPosition(x, y);
    }

    public static void setModernGuiPosition(int x, int y) {
        ClickGuiState.setModernGuiPosition(x, y);
    }

    public static void setStoredModernTab(String tabName) {
        ClickGuiState.setStoredModernTab(tabName);
    }

    public static void setStoredModernScroll(String tabName, int scroll) {
        ClickGuiState.setStoredModernScroll(tabName, scroll);
    }

    public static int getPanelX(Category category) {
        return ClickGuiState.getPanelX(category);
    }

    public static int getPanelY(Category category) {
        return ClickGuiState.getPanelY(category);
    }

    public static int getThemePickerXStored() {
        return ClickGuiState.getThemePickerXStored();
    }

    public static int getThemePickerYStored() {
        return ClickGuiState.getThemePickerYStored();
    }

    public static int getModernGuiXStored() {
        return ClickGuiState.getModernGuiXStored();
    }

    public static int getModernGuiYStored() {
        return ClickGuiState.getModernGuiYStored();
    }

    public static String getStoredModernTabName() {
        return ClickGuiState.getStoredModernTabName();
    }

    public static int getStoredModernScroll(String tabName) {
        return ClickGuiState.getStoredModernScroll(tabName);
    }
}
