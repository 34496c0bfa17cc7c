/*
 * Holds the click GUI's layout constants and the static, mutable positions, scroll offsets and
 * selected tab that the panels, the theme picker and the modern GUI read and write. Because
 * everything is static, this state outlives any single screen. Integer.MIN_VALUE marks an unset
 * position; the ensure methods replace it with defaults computed from the screen size, while the
 * Stored getters return the raw value, marker included. Scroll setters clamp to zero or more, and
 * the String overloads resolve tab names through ModernTab.parse.
 */
package zako.zirni.client.clickgui.state;

import java.util.EnumMap;
import java.util.Map;

import zako.zirni.client.Category;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.modern.ModernTab;

public final class ClickGuiState {

    public static final int PANEL_WIDTH = 140;
    public static final int HEADER_HEIGHT = 16;
    public static final int ENTRY_HEIGHT = 14;
    public static final int SETTING_ENTRY_HEIGHT = 12;
    public static final int PANEL_GAP = 6;
    public static final int PADDING = 4;
    public static final int PICKER_SIZE = 110;
    public static final int HUE_BAR_WIDTH = 14;
    public static final int PICKER_MARGIN = 12;
    public static final int PICKER_GAP = 8;
    public static final int THEME_PICKER_PANEL_WIDTH = 144;
    public static final int THEME_PICKER_PANEL_HEIGHT = 168;
    public static final int RESET_BUTTON_WIDTH = 100;
    public static final int RESET_BUTTON_HEIGHT = 12;
    public static final int RESET_BUTTON_TOP = 8;
    public static final int SCROLL_STEP = 12;
    public static final int SEARCH_BOX_WIDTH = 160;
    public static final int SEARCH_BOX_HEIGHT = 14;
    public static final int SEARCH_BOX_MARGIN_BOTTOM = 10;
    public static final int SLIDER_WIDTH = 58;
    public static final int SLIDER_HEIGHT = 6;
    public static final int VALUE_BOX_WIDTH = 30;
    public static final int VALUE_BOX_HEIGHT = 10;

    /**
     * Outer size of the modern GUI; the content area, card layout and position clamping all derive
     * from these.
     */
    public static final int MODERN_GUI_WIDTH = 628;
    public static final int MODERN_GUI_HEIGHT = 348;

    public static final int MODERN_TOPBAR_HEIGHT = 24;
    public static final int MODERN_BOTTOMBAR_HEIGHT = 22;
    public static final int MODERN_CONTENT_PADDING = 10;
    public static final int MODERN_CARD_GAP = 8;
    public static final int MODERN_CARD_HEIGHT = 26;
    public static final int MODERN_SETTING_ROW_HEIGHT = 15;
    public static final int MODERN_BIND_POPUP_WIDTH = 120;
    public static final int MODERN_BIND_POPUP_HEIGHT = 40;
    public static final int MODERN_SEARCH_BOX_HEIGHT = 16;
    public static final int MODERN_SEARCH_BOX_MARGIN = 6;

    private ClickGuiState() {
    }

    /**
     * Per-category panel state for the classic layout; the getters fall back to x 0, y 30 and
     * scroll 0 for missing entries.
     */
    private static final Map<Category, Integer> PANEL_X = new EnumMap<>(Category.class);
    private static final Map<Category, Integer> PANEL_Y = new EnumMap<>(Category.class);
    private static final Map<Category, Integer> PANEL_SCROLL = new EnumMap<>(Category.class);
    private static final Map<ModernTab, Integer> MODERN_TAB_SCROLL = new EnumMap<>(ModernTab.class);

    /**
     * Integer.MIN_VALUE means the picker was never placed; ensureThemePickerDefaultPosition
     * replaces it.
     */
    private static int THEME_PICKER_X = Integer.MIN_VALUE;
    private static int THEME_PICKER_Y = Integer.MIN_VALUE;

    /**
     * Integer.MIN_VALUE means unset; getModernGuiX and getModernGuiY report it as 0, while the
     * Stored getters return it unchanged.
     */
    private static int MODERN_GUI_X = Integer.MIN_VALUE;
    private static int MODERN_GUI_Y = Integer.MIN_VALUE;
    private static ModernTab STORED_MODERN_TAB = ModernTab.VISUALS;

    public static int getPanelX(Category category) {
        Integer x = PANEL_X.get(category);
        return x != null ? x : 0;
    }

    public static int getPanelY(Category category) {
        Integer y = PANEL_Y.get(category);
        return y != null ? y : 30;
    }

    public static void setPanelPosition(Category category, int x, int y) {
        PANEL_X.put(category, x);
        PANEL_Y.put(category, y);
    }

    public static int getPanelScroll(Category category) {
        Integer scroll = PANEL_SCROLL.get(category);
        return scroll != null ? scroll : 0;
    }

    public static void setPanelScroll(Category category, int scroll) {
        // A negative scroll is stored as 0; there is no upper bound here.
        PANEL_SCROLL.put(category, Math.max(0, scroll));
    }

    /**
     * Centers all category panels side by side. Total width is n panels of 140 plus n - 1 gaps of
     * 6, and panel index i starts 146 * i past the left edge. If the screen is narrower than the
     * row, startX is negative.
     */
    public static int getDefaultPanelX(int screenWidth, int index) {
        int totalWidth = PANEL_WIDTH * Category.values().length + PANEL_GAP * (Category.values().length - 1);
        int startX = (screenWidth - totalWidth) / 2;
        return startX + index * (PANEL_WIDTH + PANEL_GAP);
    }

    /**
     * Fills in only missing positions, indexed by category ordinal, so panels already moved keep
     * their place; if either x or y is missing, both are reset.
     */
    public static void ensureDefaultPanelPositions(int screenWidth) {
        for (Category category : Category.values()) {
            if (!PANEL_X.containsKey(category) || !PANEL_Y.containsKey(category)) {
                int index = category.ordinal();
                PANEL_X.put(category, getDefaultPanelX(screenWidth, index));
                PANEL_Y.put(category, 30);
            }
            if (!PANEL_SCROLL.containsKey(category)) {
                PANEL_SCROLL.put(category, 0);
            }
        }
    }

    /**
     * Unlike ensureDefaultPanelPositions, this overwrites every category's position and scroll.
     */
    public static void resetPanelPositions(int screenWidth) {
        for (Category category : Category.values()) {
            int index = category.ordinal();
            PANEL_X.put(category, getDefaultPanelX(screenWidth, index));
            PANEL_Y.put(category, 30);
            PANEL_SCROLL.put(category, 0);
        }
    }

    public static void setThemePickerPosition(int x, int y) {
        THEME_PICKER_X = x;
        THEME_PICKER_Y = y;
    }

    /**
     * Also clamps an already stored position to the current screen, so resizing the screen can
     * move the picker.
     */
    public static int getThemePickerX(int screenWidth, int screenHeight) {
        ensureThemePickerDefaultPosition(screenWidth, screenHeight);
        return THEME_PICKER_X;
    }

    public static int getThemePickerY(int screenWidth, int screenHeight) {
        ensureThemePickerDefaultPosition(screenWidth, screenHeight);
        return THEME_PICKER_Y;
    }

    /**
     * Raw value, possibly Integer.MIN_VALUE, with no defaulting or clamping.
     */
    public static int getThemePickerXStored() {
        return THEME_PICKER_X;
    }

    public static int getThemePickerYStored() {
        return THEME_PICKER_Y;
    }

    /**
     * Places the picker in the bottom-right corner with a margin of 12; for example, a screen 1000
     * wide gives x = 1000 - 144 - 12 = 844, and small screens give 0.
     */
    public static void resetThemePickerPosition(int screenWidth, int screenHeight) {
        THEME_PICKER_X = Math.max(0, screenWidth - THEME_PICKER_PANEL_WIDTH - PICKER_MARGIN);
        THEME_PICKER_Y = Math.max(0, screenHeight - THEME_PICKER_PANEL_HEIGHT - PICKER_MARGIN);
    }

    /**
     * Stored positions are clamped so the whole 144 by 168 panel stays on screen; unset positions
     * get the bottom-right default.
     */
    public static void ensureThemePickerDefaultPosition(int screenWidth, int screenHeight) {
        if (THEME_PICKER_X != Integer.MIN_VALUE && THEME_PICKER_Y != Integer.MIN_VALUE) {
            THEME_PICKER_X = GuiRenderUtils.clamp(THEME_PICKER_X, 0, Math.max(0, screenWidth - THEME_PICKER_PANEL_WIDTH));
            THEME_PICKER_Y = GuiRenderUtils.clamp(THEME_PICKER_Y, 0, Math.max(0, screenHeight - THEME_PICKER_PANEL_HEIGHT));
            return;
        }
        THEME_PICKER_X = Math.max(0, screenWidth - THEME_PICKER_PANEL_WIDTH - PICKER_MARGIN);
        THEME_PICKER_Y = Math.max(0, screenHeight - THEME_PICKER_PANEL_HEIGHT - PICKER_MARGIN);
    }

    public static void setModernGuiPosition(int x, int y) {
        MODERN_GUI_X = x;
        MODERN_GUI_Y = y;
    }

    public static int getModernGuiX() {
        return MODERN_GUI_X == Integer.MIN_VALUE ? 0 : MODERN_GUI_X;
    }

    public static int getModernGuiY() {
        return MODERN_GUI_Y == Integer.MIN_VALUE ? 0 : MODERN_GUI_Y;
    }

    public static int getModernGuiXStored() {
        return MODERN_GUI_X;
    }

    public static int getModernGuiYStored() {
        return MODERN_GUI_Y;
    }

    /**
     * When the search box is shown, 16 + 6 + 2 = 24 extra pixels are reserved below the GUI, so
     * the largest allowed y shrinks by 24. An unset position is centered with y at least 12; a
     * 1280 by 720 screen gives x = (1280 - 628) / 2 = 326 and y = (720 - 348) / 2 = 186.
     */
    public static void ensureModernGuiDefaultPosition(int screenWidth, int screenHeight, boolean searchVisible) {
        if (MODERN_GUI_X != Integer.MIN_VALUE && MODERN_GUI_Y != Integer.MIN_VALUE) {
            MODERN_GUI_X = GuiRenderUtils.clamp(MODERN_GUI_X, 0, Math.max(0, screenWidth - MODERN_GUI_WIDTH));
            int extraSearchH = searchVisible ? (MODERN_SEARCH_BOX_HEIGHT + MODERN_SEARCH_BOX_MARGIN + 2) : 0;
            MODERN_GUI_Y = GuiRenderUtils.clamp(MODERN_GUI_Y, 0, Math.max(0, screenHeight - MODERN_GUI_HEIGHT - extraSearchH));
            return;
        }
        MODERN_GUI_X = Math.max(0, (screenWidth - MODERN_GUI_WIDTH) / 2);
        MODERN_GUI_Y = Math.max(12, (screenHeight - MODERN_GUI_HEIGHT) / 2);
    }

    public static ModernTab getStoredModernTab() {
        return STORED_MODERN_TAB;
    }

    /**
     * A null tab is ignored and the previous tab is kept.
     */
    public static void setStoredModernTab(ModernTab tab) {
        if (tab != null) {
            STORED_MODERN_TAB = tab;
        }
    }

    /**
     * A null or unknown name becomes VISUALS through ModernTab.parse.
     */
    public static void setStoredModernTab(String value) {
        STORED_MODERN_TAB = ModernTab.parse(value);
    }

    public static String getStoredModernTabName() {
        return STORED_MODERN_TAB.name();
    }

    public static int getStoredModernScroll(ModernTab tab) {
        Integer stored = MODERN_TAB_SCROLL.get(tab);
        // Clamps again on read and returns 0 for a tab that was never stored.
        return stored != null ? Math.max(0, stored) : 0;
    }

    public static void setStoredModernScroll(ModernTab tab, int scroll) {
        MODERN_TAB_SCROLL.put(tab, Math.max(0, scroll));
    }

    /**
     * A name that parse does not recognize stores the scroll under VISUALS.
     */
    public static void setStoredModernScroll(String tabName, int scroll) {
        setStoredModernScroll(ModernTab.parse(tabName), scroll);
    }

    public static int getStoredModernScroll(String tabName) {
        return getStoredModernScroll(ModernTab.parse(tabName));
    }
}
