/*
 * Holds the fill flag and outline width for the block outline and exposes them to the GUI as two
 * indexed rows with labels and display text. The width is an int in tenths, so the GUI steps by
 * 0.1 while the renderer reads a float. The user setters mark the config dirty only on a real
 * change.
 */
package zako.zirni.client;

import java.util.Locale;

/**
 * Restyles the looked-at block's outline. Setting 0 is the fill flag and 1 the outline width in
 * tenths, 1..50.
 */
public final class CustomBlockOverlayModule {
    public static final int SETTING_FILL = 0;
    public static final int SETTING_OUTLINE_WIDTH = 1;
    private static final int MIN_OUTLINE_WIDTH_TENTHS = 1;
    private static final int MAX_OUTLINE_WIDTH_TENTHS = 50;

    private final Module module;
    private boolean fill;
    private int outlineWidthTenths = 10;

    public CustomBlockOverlayModule(NotificationManager notifications) {
        this.module = new Module("customblockoverlay", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    /**
     * The width is clamped into range; nothing is marked dirty.
     */
    public void setFromConfig(boolean fill, int outlineWidthTenths) {
        this.fill = fill;
        this.outlineWidthTenths = clamp(outlineWidthTenths);
    }

    /**
     * Only the fill row is a boolean; the width row and any other index report false.
     */
    public boolean getSettingValue(int index) {
        return index == SETTING_FILL && fill;
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_FILL -> "Fill";
            case SETTING_OUTLINE_WIDTH -> "Outline width";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        if (index == SETTING_OUTLINE_WIDTH) {
            // Locale.US keeps a dot as the decimal separator, so 15 tenths shows as 1.5.
            return String.format(Locale.US, "%.1f", getOutlineWidth());
        }
        // Unknown indices fall through to here and show OFF.
        return getSettingValue(index) ? "ON" : "OFF";
    }

    /**
     * Only the fill row toggles; the width changes through setOutlineWidthTenths.
     */
    public void toggleSetting(int index) {
        if (index == SETTING_FILL) {
            fill = !fill;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getOutlineWidthTenths() {
        return outlineWidthTenths;
    }

    public void setOutlineWidthTenths(int value) {
        int clamped = clamp(value);
        if (outlineWidthTenths != clamped) {
            outlineWidthTenths = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public float getOutlineWidth() {
        return outlineWidthTenths / 10.0f;
    }

    public boolean shouldFill() {
        return fill;
    }

    private static int clamp(int value) {
        // Bounds the width to 1..50 tenths, so 0 or a negative becomes 0.1 and 80 becomes 5.0.
        return Math.max(MIN_OUTLINE_WIDTH_TENTHS, Math.min(MAX_OUTLINE_WIDTH_TENTHS, value));
    }
}
