/*
 * Two module groups, each carrying the lower-case name the GUI shows. The classic GUI draws its
 * panels in values() order.
 */
package zako.zirni.client;

public enum Category {
    VISUAL("visuals"),
    MISC("misc");

    private final String displayName;

    Category(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
