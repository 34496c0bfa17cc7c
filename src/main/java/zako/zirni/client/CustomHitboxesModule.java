/*
 * Stores six hitbox flags and an outline width for the hitbox renderer, shown in the GUI as seven
 * indexed rows. It also remembers the last hit entity so that entity can be tinted for a short
 * time. The flags array index equals the row index, so LABELS, getSettingValue and toggleSetting
 * share one numbering. recordHit keeps a single entity and time, and each new hit replaces the
 * last, so at most one entity shows red at a time.
 */
package zako.zirni.client;

import java.util.Locale;

import net.minecraft.world.entity.Entity;

/**
 * Restyles the debug hitboxes. Settings 0..5 are the flags (direction of eyes, eye height line,
 * center point, fill, red when hit, only corners) and 6 is the outline width in tenths.
 */
public final class CustomHitboxesModule {
    public static final int SETTING_OUTLINE_WIDTH = 6;
    /**
     * How long a hit entity stays red, in wall-clock milliseconds.
     */
    static final long HIT_HOLD_MS = 500L;
    private static final int MIN_OUTLINE_WIDTH_TENTHS = 1;
    private static final int MAX_OUTLINE_WIDTH_TENTHS = 50;
    /**
     * Index 6 is the width row, so this array is one longer than flags.
     */
    private static final String[] LABELS = {"Direction of eyes", "Eye height line", "Center point", "Fill", "Red when hit", "Only corners", "Outline width"};

    private final Module module;
    /**
     * By default the first three flags are on and the rest off, in row order.
     */
    private final boolean[] flags = {true, true, true, false, false, false};
    private int outlineWidthTenths = 10;
    /**
     * Held by reference and compared by identity; it stays referenced until the next hit replaces
     * it.
     */
    private Entity lastHit;
    private long lastHitTime;

    public CustomHitboxesModule(NotificationManager notifications) {
        this.module = new Module("customhitboxes", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    /**
     * The width is clamped into range; nothing is marked dirty.
     */
    public void setFromConfig(boolean directionOfEyes, boolean eyeHeightLine, boolean centerPoint, boolean fill, boolean redWhenHit, boolean onlyCorners, int outlineWidthTenths) {
        flags[0] = directionOfEyes;
        flags[1] = eyeHeightLine;
        flags[2] = centerPoint;
        flags[3] = fill;
        flags[4] = redWhenHit;
        flags[5] = onlyCorners;
        this.outlineWidthTenths = clamp(outlineWidthTenths);
    }

    /**
     * Only indices 0..5 are booleans; any other index reports false.
     */
    public boolean getSettingValue(int index) {
        return index >= 0 && index < flags.length && flags[index];
    }

    public String getSettingLabel(int index) {
        return index >= 0 && index < LABELS.length ? LABELS[index] : "Unknown";
    }

    public String getSettingDisplayValue(int index) {
        // The width row shows one decimal, so 25 tenths shows as 2.5. Other rows show ON or OFF,
        // and unknown ones show OFF.
        if (index == SETTING_OUTLINE_WIDTH) {
            return String.format(Locale.US, "%.1f", getOutlineWidth());
        }
        return getSettingValue(index) ? "ON" : "OFF";
    }

    /**
     * Flips a flag; the width row and unknown indices are left alone.
     */
    public void toggleSetting(int index) {
        if (index >= 0 && index < flags.length) {
            flags[index] = !flags[index];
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

    public int getMinOutlineWidthTenths() {
        return MIN_OUTLINE_WIDTH_TENTHS;
    }

    public int getMaxOutlineWidthTenths() {
        return MAX_OUTLINE_WIDTH_TENTHS;
    }

    public float getOutlineWidth() {
        return outlineWidthTenths / 10.0f;
    }

    /**
     * True while the last recorded hit is this very entity and younger than HIT_HOLD_MS.
     */
    public boolean shouldHighlightHit(Entity entity) {
        // Uses wall-clock time, so a hit at t is still red when checked at t+499 ms but not at
        // t+500. A null entity never matches, even while lastHit is null.
        return entity != null && entity == lastHit && System.currentTimeMillis() - lastHitTime < HIT_HOLD_MS;
    }

    public boolean shouldShowDirectionOfEyes() {
        return flags[0];
    }

    public boolean shouldShowEyeHeightLine() {
        return flags[1];
    }

    public boolean shouldShowCenterPoint() {
        return flags[2];
    }

    public boolean shouldFill() {
        return flags[3];
    }

    public boolean shouldRedWhenHit() {
        return flags[4];
    }

    public boolean shouldOnlyCorners() {
        return flags[5];
    }

    public void recordHit(Entity target) {
        lastHit = target;
        // Each call replaces the previous entity and restarts the 500 ms hold.
        lastHitTime = System.currentTimeMillis();
    }

    private static int clamp(int value) {
        // Keeps 1..50 tenths, so 0 becomes 1 and 70 becomes 50.
        return Math.max(MIN_OUTLINE_WIDTH_TENTHS, Math.min(MAX_OUTLINE_WIDTH_TENTHS, value));
    }
}
