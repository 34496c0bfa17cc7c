/*
 * Holds four frosted-glass settings as indexed GUI rows: three ints kept in fixed ranges and one
 * boolean. Radius and saturation are stored in tenths and shown with one decimal, while iterations
 * are shown as a whole number. Each setter clamps first and then marks the config dirty only when
 * the stored value changes. setFromConfig loads values without marking anything.
 */
package zako.zirni.client;

import java.util.Locale;

/**
 * Settings of the frosted-glass hands: blur radius and saturation in tenths, blur iterations, and
 * whether the tint follows the theme colour.
 */
public final class GlassHandsModule {
    public static final int SETTING_BLUR_RADIUS = 0;
    public static final int SETTING_BLUR_ITERATIONS = 1;
    public static final int SETTING_SATURATION = 2;
    public static final int SETTING_COLOR_SYNC = 3;

    /**
     * A shared lower bound for all three ints, so none of them can reach zero.
     */
    private static final int MIN_VALUE = 1;
    /**
     * The upper bounds are radius 20.0, 10 iterations and saturation 10.0.
     */
    private static final int MAX_BLUR_RADIUS_TENTHS = 200;
    private static final int MAX_BLUR_ITERATIONS = 10;
    private static final int MAX_SATURATION_TENTHS = 100;

    private final Module module;

    /**
     * Defaults are radius 5.0, 3 iterations, saturation 1.0, and a tint that follows the theme.
     */
    private int blurRadiusTenths = 50;
    private int blurIterations = 3;
    private int saturationTenths = 10;
    private boolean colorSync = true;

    public GlassHandsModule(NotificationManager notifications) {
        this.module = new Module("glasshands", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_BLUR_RADIUS -> "Blur radius";
            case SETTING_BLUR_ITERATIONS -> "Blur iterations";
            case SETTING_SATURATION -> "Saturation";
            case SETTING_COLOR_SYNC -> "Color sync";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            // For example, 55 tenths shows as 5.5, and Locale.US keeps the dot.
            case SETTING_BLUR_RADIUS -> String.format(Locale.US, "%.1f", blurRadiusTenths / 10.0f);
            case SETTING_BLUR_ITERATIONS -> Integer.toString(blurIterations);
            case SETTING_SATURATION -> String.format(Locale.US, "%.1f", saturationTenths / 10.0f);
            case SETTING_COLOR_SYNC -> colorSync ? "ON" : "OFF";
            default -> "Unknown";
        };
    }

    /**
     * Only color sync is boolean; every other index reports false.
     */
    public boolean getSettingValue(int index) {
        return index == SETTING_COLOR_SYNC && colorSync;
    }

    public void toggleSetting(int index) {
        // Toggling the numeric rows does nothing; they change only through their setters.
        if (index == SETTING_COLOR_SYNC) {
            colorSync = !colorSync;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    /**
     * Loaded values are clamped into range but do not call markDirty.
     */
    public void setFromConfig(int blurRadiusTenths, int blurIterations, int saturationTenths, boolean colorSync) {
        this.blurRadiusTenths = clamp(blurRadiusTenths, MAX_BLUR_RADIUS_TENTHS);
        this.blurIterations = clamp(blurIterations, MAX_BLUR_ITERATIONS);
        this.saturationTenths = clamp(saturationTenths, MAX_SATURATION_TENTHS);
        this.colorSync = colorSync;
    }

    public int getBlurRadiusTenths() {
        return blurRadiusTenths;
    }

    public void setBlurRadiusTenths(int value) {
        int clamped = clamp(value, MAX_BLUR_RADIUS_TENTHS);
        // The clamped value is what gets compared, so an out-of-range request that lands on the
        // current bound marks nothing; an example is 300 while the radius is already 200.
        if (blurRadiusTenths != clamped) {
            blurRadiusTenths = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getBlurIterations() {
        return blurIterations;
    }

    public void setBlurIterations(int value) {
        int clamped = clamp(value, MAX_BLUR_ITERATIONS);
        if (blurIterations != clamped) {
            blurIterations = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getSaturationTenths() {
        return saturationTenths;
    }

    public void setSaturationTenths(int value) {
        int clamped = clamp(value, MAX_SATURATION_TENTHS);
        if (saturationTenths != clamped) {
            saturationTenths = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    private static int clamp(int value, int max) {
        // Bounds to MIN_VALUE..max, so clamp(0, 10) gives 1 and clamp(12, 10) gives 10.
        return Math.max(MIN_VALUE, Math.min(max, value));
    }
}
