/*
 * Holds six hand offsets, stored as integer tenths clamped to -30..30, plus a change-hands flag,
 * and exposes them through an index-based settings interface. Indices 0 to 7 select a setting for
 * its label, display text, toggle or offset edit. Getters such as getLeftX divide tenths by 10, so
 * the floats range from -3.0 to 3.0. The interactive setters, toggleSetting and resetAllPositions
 * call ClientRuntime.CONFIG.markDirty when a value changes, while setFromConfig loads values
 * without marking.
 */
package zako.zirni.client;

import java.util.Locale;

public final class ViewModelModule {
    /**
     * Setting indices shared by every index-based method; SETTINGS_COUNT is one past the last, so
     * a settings list can iterate 0 to SETTINGS_COUNT - 1.
     */
    public static final int SETTING_LEFT_X = 0;
    public static final int SETTING_LEFT_Y = 1;
    public static final int SETTING_LEFT_Z = 2;
    public static final int SETTING_RIGHT_X = 3;
    public static final int SETTING_RIGHT_Y = 4;
    public static final int SETTING_RIGHT_Z = 5;
    public static final int SETTING_CHANGE_HANDS = 6;
    public static final int SETTING_RESET_ALL_POSITIONS = 7;
    public static final int SETTINGS_COUNT = 8;

    /**
     * Offset bounds in tenths of a unit: -30 and 30 become -3.0 and 3.0 once divided by 10.
     */
    private static final int MIN_OFFSET_TENTHS = -30;
    private static final int MAX_OFFSET_TENTHS = 30;

    private final Module module;

    /**
     * Offsets are kept as tenths so that each step is an exact integer; 15 reads back as 1.5.
     */
    private int leftXTenths = 0;
    private int leftYTenths = 0;
    private int leftZTenths = 0;
    private int rightXTenths = 0;
    private int rightYTenths = 0;
    private int rightZTenths = 0;
    private boolean changeHands = false;

    public ViewModelModule(NotificationManager notifications) {
        this.module = new Module("viewmodel", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_LEFT_X -> "Left X";
            case SETTING_LEFT_Y -> "Left Y";
            case SETTING_LEFT_Z -> "Left Z";
            case SETTING_RIGHT_X -> "Right X";
            case SETTING_RIGHT_Y -> "Right Y";
            case SETTING_RIGHT_Z -> "Right Z";
            case SETTING_CHANGE_HANDS -> "Change hands";
            case SETTING_RESET_ALL_POSITIONS -> "Reset all positions";
            default -> "Unknown";
        };
    }

    /**
     * Offset indices format with one decimal under Locale.US, so the decimal separator is always a
     * dot; -25 tenths shows "-2.5". An unknown index falls through to the default of
     * getOffsetTenths and shows "0.0".
     */
    public String getSettingDisplayValue(int index) {
        if (index == SETTING_CHANGE_HANDS) {
            return changeHands ? "ON" : "OFF";
        }
        if (index == SETTING_RESET_ALL_POSITIONS) {
            return "";
        }
        return String.format(Locale.US, "%.1f", getOffset(index));
    }

    /**
     * Only the change-hands setting has a boolean value; every other index reports false.
     */
    public boolean getSettingValue(int index) {
        return index == SETTING_CHANGE_HANDS && changeHands;
    }

    /**
     * Offset indices are ignored here; they change only through setOffsetTenths.
     */
    public void toggleSetting(int index) {
        if (index == SETTING_CHANGE_HANDS) {
            changeHands = !changeHands;
            ClientRuntime.CONFIG.markDirty();
            return;
        }

        if (index == SETTING_RESET_ALL_POSITIONS) {
            resetAllPositions();
        }
    }

    /**
     * Clamps each loaded offset into range but does not mark the config dirty, unlike the
     * interactive setters.
     */
    public void setFromConfig(int leftX, int leftY, int leftZ, int rightX, int rightY, int rightZ, boolean shouldChangeHands) {
        this.leftXTenths = clamp(leftX);
        this.leftYTenths = clamp(leftY);
        this.leftZTenths = clamp(leftZ);
        this.rightXTenths = clamp(rightX);
        this.rightYTenths = clamp(rightY);
        this.rightZTenths = clamp(rightZ);
        this.changeHands = shouldChangeHands;
    }

    public float getLeftX() {
        return leftXTenths / 10.0f;
    }

    public float getLeftY() {
        return leftYTenths / 10.0f;
    }

    public float getLeftZ() {
        return leftZTenths / 10.0f;
    }

    public float getRightX() {
        return rightXTenths / 10.0f;
    }

    public float getRightY() {
        return rightYTenths / 10.0f;
    }

    public float getRightZ() {
        return rightZTenths / 10.0f;
    }

    public boolean shouldChangeHands() {
        return changeHands;
    }

    public int getMinOffsetTenths() {
        return MIN_OFFSET_TENTHS;
    }

    public int getMaxOffsetTenths() {
        return MAX_OFFSET_TENTHS;
    }

    /**
     * Returns the raw tenths for an offset index, and 0 for change-hands, reset or any unknown
     * index.
     */
    public int getOffsetTenths(int index) {
        return switch (index) {
            case SETTING_LEFT_X -> leftXTenths;
            case SETTING_LEFT_Y -> leftYTenths;
            case SETTING_LEFT_Z -> leftZTenths;
            case SETTING_RIGHT_X -> rightXTenths;
            case SETTING_RIGHT_Y -> rightYTenths;
            case SETTING_RIGHT_Z -> rightZTenths;
            default -> 0;
        };
    }

    /**
     * Clamps first, so 45 stores 30 and -45 stores -30. The config is marked dirty only if the
     * stored field differs. An index that is not an offset returns before any marking.
     */
    public void setOffsetTenths(int index, int valueTenths) {
        int clamped = clamp(valueTenths);

        boolean changed = false;
        switch (index) {
            case SETTING_LEFT_X -> {
                if (leftXTenths != clamped) {
                    leftXTenths = clamped;
                    changed = true;
                }
            }
            case SETTING_LEFT_Y -> {
                if (leftYTenths != clamped) {
                    leftYTenths = clamped;
                    changed = true;
                }
            }
            case SETTING_LEFT_Z -> {
                if (leftZTenths != clamped) {
                    leftZTenths = clamped;
                    changed = true;
                }
            }
            case SETTING_RIGHT_X -> {
                if (rightXTenths != clamped) {
                    rightXTenths = clamped;
                    changed = true;
                }
            }
            case SETTING_RIGHT_Y -> {
                if (rightYTenths != clamped) {
                    rightYTenths = clamped;
                    changed = true;
                }
            }
            case SETTING_RIGHT_Z -> {
                if (rightZTenths != clamped) {
                    rightZTenths = clamped;
                    changed = true;
                }
            }
            default -> {
                return;
            }
        }

        if (changed) {
            ClientRuntime.CONFIG.markDirty();
        }
    }

    /**
     * Checks whether any offset was nonzero before zeroing them, so resetting offsets that are
     * already zero does not mark the config. The change-hands flag is left unchanged.
     */
    public void resetAllPositions() {
        boolean changed = leftXTenths != 0
            || leftYTenths != 0
            || leftZTenths != 0
            || rightXTenths != 0
            || rightYTenths != 0
            || rightZTenths != 0;

        leftXTenths = 0;
        leftYTenths = 0;
        leftZTenths = 0;
        rightXTenths = 0;
        rightYTenths = 0;
        rightZTenths = 0;

        if (changed) {
            ClientRuntime.CONFIG.markDirty();
        }
    }

    private float getOffset(int index) {
        return getOffsetTenths(index) / 10.0f;
    }

    /**
     * Bounds a tenths value to MIN_OFFSET_TENTHS..MAX_OFFSET_TENTHS: clamp(12) is 12 and clamp(31)
     * is 30.
     */
    private static int clamp(int valueTenths) {
        return Math.max(MIN_OFFSET_TENTHS, Math.min(MAX_OFFSET_TENTHS, valueTenths));
    }
}
