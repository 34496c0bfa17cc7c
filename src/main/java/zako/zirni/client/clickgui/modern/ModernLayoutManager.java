/*
 * Filters a tab's modules by search text and places them as cards in a three-column grid inside
 * the modern GUI's content area. It caches both steps. getModernModules builds the filtered list,
 * and getModernModuleLayout turns that list into rectangles. The layout cache is keyed on the
 * identity of the list, so passing the cached list back on each frame reuses the result. A change
 * of search text or of the filtered list clears the layout cache, and getContentMaxScroll reads
 * the maximum scroll that the layout pass stores.
 */
package zako.zirni.client.clickgui.modern;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.Module;
import zako.zirni.client.clickgui.state.ClickGuiState;

public final class ModernLayoutManager {
    /**
     * Tab and filtered list from the last getModernModules call; both are cleared when the raw
     * search text changes.
     */
    private ModernTab cachedModulesTab;
    /**
     * Raw search text last seen; it is compared with equals to decide whether to normalize again
     * and clear the caches.
     */
    private String cachedSearchText = "";
    private String cachedNormalizedSearchText = "";
    private List<Module> cachedModules = List.of();
    
    /**
     * Entries from the last layout pass, each holding {module index, x, y, width, height}.
     */
    private List<int[]> cachedLayout = List.of();
    private List<Module> cachedLayoutModules = List.of();
    /**
     * Integer.MIN_VALUE means not computed yet; getModernGuiX never returns it, so the first
     * layout call cannot match these keys.
     */
    private int cachedLayoutGuiX = Integer.MIN_VALUE;
    private int cachedLayoutGuiY = Integer.MIN_VALUE;
    private int cachedLayoutScroll = Integer.MIN_VALUE;
    private int cachedLayoutContentWidth = Integer.MIN_VALUE;
    private int cachedLayoutContentHeight = Integer.MIN_VALUE;
    /**
     * Set by each layout pass; it stays 0 until one has run since the last invalidation.
     */
    private int cachedMaxScroll = 0;

    /**
     * Resets only the layout keys so the next getModernModuleLayout call recomputes; the filtered
     * module list is kept.
     */
    public void invalidateCache() {
        cachedLayoutModules = List.of();
        cachedLayout = List.of();
        cachedLayoutGuiX = Integer.MIN_VALUE;
        cachedLayoutGuiY = Integer.MIN_VALUE;
        cachedLayoutScroll = Integer.MIN_VALUE;
        cachedLayoutContentWidth = Integer.MIN_VALUE;
        cachedLayoutContentHeight = Integer.MIN_VALUE;
        cachedMaxScroll = 0;
    }

    /**
     * Null counts as empty. Normalizing trims and lowercases with Locale.ROOT, so "  Speed "
     * becomes "speed". A changed raw string also drops the filtered list and the layout.
     */
    public String getNormalizedSearchText(String searchText) {
        if (searchText == null) {
            searchText = "";
        }

        if (!searchText.equals(cachedSearchText)) {
            cachedSearchText = searchText;
            cachedNormalizedSearchText = searchText.trim().toLowerCase(Locale.ROOT);
            cachedModulesTab = null;
            cachedModules = List.of();
            invalidateCache();
        }

        return cachedNormalizedSearchText;
    }

    /**
     * Case-insensitive substring match on the module name, assuming the filter is already
     * lowercased; a null or empty filter accepts every module.
     */
    public boolean passesSearchFilter(Module module, String filter) {
        if (filter != null && !filter.isEmpty()) {
            return module.getName().toLowerCase(Locale.ROOT).contains(filter);
        }
        return true;
    }

    /**
     * Returns an empty list for a null tab or for a tab without a category, such as THEME_PICKER.
     */
    public List<Module> getModernModules(ModernTab tab, String searchText) {
        if (tab == null || tab.getCategory() == null) {
            return List.of();
        }

        String normalized = getNormalizedSearchText(searchText);
        // A hit returns the same list instance, which keeps the identity-based layout cache valid.
        if (tab == cachedModulesTab && normalized.equals(cachedNormalizedSearchText)) {
            return cachedModules;
        }

        List<Module> filtered = new ArrayList<>();
        // With no module registry the result is an empty list, and that empty list is still
        // cached.
        if (ClientRuntime.MODULES != null) {
            for (Module module : ClientRuntime.MODULES.getModules(tab.getCategory())) {
                if (passesSearchFilter(module, normalized)) {
                    filtered.add(module);
                }
            }
        }

        cachedModulesTab = tab;
        cachedNormalizedSearchText = normalized;
        cachedModules = filtered;
        
        // Clearing also resets the stored max scroll to 0 until the next layout pass.
        invalidateCache();
        return filtered;
    }

    /**
     * Masonry placement: each module, in list order, goes to the currently shortest column, and
     * ties go to the leftmost because the comparison is strict. Content width is 628 - 2*10 = 608,
     * so each card is (608 - 2*8) / 3 = 197 wide, and a module with two settings is 26 + 2*15 = 56
     * tall. Scroll is subtracted from y, so cards scrolled past the top get y above the content
     * top.
     */
    public List<int[]> getModernModuleLayout(List<Module> modules, int scroll, ModernSettingsBridge bridge) {
        int guiX = ClickGuiState.getModernGuiX();
        int guiY = ClickGuiState.getModernGuiY();
        int contentWidth = getContentWidth();
        int contentHeight = getContentHeight();

        // The module list is compared by reference, not by contents.
        if (modules == cachedLayoutModules &&
            guiX == cachedLayoutGuiX &&
            guiY == cachedLayoutGuiY &&
            scroll == cachedLayoutScroll &&
            contentWidth == cachedLayoutContentWidth &&
            contentHeight == cachedLayoutContentHeight) {
            return cachedLayout;
        }

        int columns = 3;
        int contentX = getContentX();
        int contentY = getContentY();
        int cardWidth = (contentWidth - ClickGuiState.MODERN_CARD_GAP * (columns - 1)) / columns;
        int[] columnHeights = new int[columns];
        List<int[]> layout = new ArrayList<>();

        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            int cardHeight = getCardHeight(module, bridge);
            
            int column = 0;
            for (int j = 1; j < columns; j++) {
                if (columnHeights[j] < columnHeights[column]) {
                    column = j;
                }
            }

            int x = contentX + column * (cardWidth + ClickGuiState.MODERN_CARD_GAP);
            int y = contentY + columnHeights[column] - scroll;
            
            // The first element is the position in modules rather than a module reference, so
            // callers index back into the same list.
            layout.add(new int[] { i, x, y, cardWidth, cardHeight });
            columnHeights[column] += cardHeight + ClickGuiState.MODERN_CARD_GAP;
        }

        int contentMaxHeight = 0;
        for (int val : columnHeights) {
            contentMaxHeight = Math.max(contentMaxHeight, val);
        }
        // Each column adds a gap after every card, so the trailing gap is removed; an empty list
        // leaves 0.
        if (contentMaxHeight > 0) {
            contentMaxHeight -= ClickGuiState.MODERN_CARD_GAP;
        }

        cachedLayout = layout;
        cachedLayoutModules = modules;
        cachedLayoutGuiX = guiX;
        cachedLayoutGuiY = guiY;
        cachedLayoutScroll = scroll;
        cachedLayoutContentWidth = contentWidth;
        cachedLayoutContentHeight = contentHeight;
        // Example: a tallest column of 400 against a content height of 282 gives a max scroll of
        // 118, and shorter content gives 0.
        cachedMaxScroll = Math.max(0, contentMaxHeight - contentHeight);

        return layout;
    }

    public int getContentMaxScroll(List<Module> modules, int scroll, ModernSettingsBridge bridge) {
        getModernModuleLayout(modules, scroll, bridge); // Computes the layout so cachedMaxScroll is up to date
        return cachedMaxScroll;
    }

    /**
     * Base card height plus one row for each setting the bridge reports.
     */
    public int getCardHeight(Module module, ModernSettingsBridge bridge) {
        int settingsCount = bridge.getSettingsCount(module);
        return ClickGuiState.MODERN_CARD_HEIGHT + settingsCount * ClickGuiState.MODERN_SETTING_ROW_HEIGHT;
    }

    public int getContentX() {
        return ClickGuiState.getModernGuiX() + ClickGuiState.MODERN_CONTENT_PADDING;
    }

    public int getContentY() {
        return ClickGuiState.getModernGuiY() + ClickGuiState.MODERN_TOPBAR_HEIGHT + ClickGuiState.MODERN_CONTENT_PADDING;
    }

    /**
     * The right edge is inset by the same padding as the left, so content width is the GUI width
     * minus twice the padding.
     */
    public int getContentX2() {
        return ClickGuiState.getModernGuiX() + ClickGuiState.MODERN_GUI_WIDTH - ClickGuiState.MODERN_CONTENT_PADDING;
    }

    /**
     * The bottom edge sits above the bottom bar and the padding; with the top edge below the top
     * bar, content height is 348 - 24 - 10 - 22 - 10 = 282.
     */
    public int getContentY2() {
        return ClickGuiState.getModernGuiY() + ClickGuiState.MODERN_GUI_HEIGHT - ClickGuiState.MODERN_BOTTOMBAR_HEIGHT - ClickGuiState.MODERN_CONTENT_PADDING;
    }

    public int getContentWidth() {
        return getContentX2() - getContentX();
    }

    public int getContentHeight() {
        return getContentY2() - getContentY();
    }
}
