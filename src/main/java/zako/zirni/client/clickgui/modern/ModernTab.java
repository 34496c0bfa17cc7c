/*
 * Tabs of the modern GUI, each pairing a display title with the module category it lists;
 * THEME_PICKER carries no category.
 */
package zako.zirni.client.clickgui.modern;

import zako.zirni.client.Category;

public enum ModernTab {
    VISUALS("visuals", Category.VISUAL),
    MISC("misc", Category.MISC),
    THEME_PICKER("theme picker", null);

    private final String title;
    private final Category category;

    ModernTab(String title, Category category) {
        this.title = title;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Matches constant names ignoring case, not titles; null or unknown input gives VISUALS.
     */
    public static ModernTab parse(String value) {
        if (value == null) {
            return VISUALS;
        }
        for (ModernTab tab : values()) {
            if (tab.name().equalsIgnoreCase(value)) {
                return tab;
            }
        }
        return VISUALS;
    }
}
