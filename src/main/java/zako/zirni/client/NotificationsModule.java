/*
 * Holds the notifications module and the settings that NotificationManager reads when drawing:
 * colour sync and the stack's position. Settings are addressed by the row constants.
 * getSettingLabel, getSettingDisplayValue and toggleSetting switch on them for the settings UI.
 * The position setters clamp to the current GUI-scaled window and mark the config dirty only on
 * change. setFromConfig applies only lower bounds and never marks the config. X may be -1 for the
 * right-edge default, but Y always holds a real pixel value, 8 by default.
 */
package zako.zirni.client;

import net.minecraft.client.Minecraft;

/**
 * Settings of the toggle notifications: theme colour sync and position. X -1 means the right
 * edge.
 */
public final class NotificationsModule {
    public static final int SETTING_SYNC_COLOR = 0;
    public static final int SETTING_POS_X = 1;
    public static final int SETTING_POS_Y = 2;
    public static final int SETTING_RESET_POSITION = 3;
    public static final int SETTINGS_COUNT = 4;

    /**
     * Public because NotificationManager draws each entry at this size; the limits here use the
     * same numbers.
     */
    public static final int WIDTH = 170;
    public static final int HEIGHT = 16;

    private final Module module;
    private boolean syncColor = true;
    private int positionX = -1;
    private int positionY = 8;

    public NotificationsModule(NotificationManager notifications) {
        this.module = new Module("notifications", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_SYNC_COLOR -> "Sync color";
            case SETTING_POS_X -> "X";
            case SETTING_POS_Y -> "Y";
            case SETTING_RESET_POSITION -> "Reset position";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case SETTING_SYNC_COLOR -> syncColor ? "ON" : "OFF";
            case SETTING_POS_X -> Integer.toString(Math.max(0, positionX));
            // Y is shown as stored, since it is never negative.
            case SETTING_POS_Y -> Integer.toString(positionY);
            case SETTING_RESET_POSITION -> "";
            default -> "Unknown";
        };
    }

    public boolean getSettingValue(int index) {
        // Only the sync row is a boolean; every other index gives false.
        return index == SETTING_SYNC_COLOR && syncColor;
    }

    public void toggleSetting(int index) {
        switch (index) {
            case SETTING_SYNC_COLOR -> {
                syncColor = !syncColor;
                ClientRuntime.CONFIG.markDirty();
            }
            // X steps 5 px from 0 when it is at the default, then is clamped to the screen.
            case SETTING_POS_X -> setPositionX(Math.max(0, positionX) + 5);
            case SETTING_POS_Y -> setPositionY(positionY + 5);
            case SETTING_RESET_POSITION -> resetPosition();
            default -> {
            }
        }
    }

    public void setFromConfig(boolean syncColor, int posX, int posY) {
        this.syncColor = syncColor;
        // Any negative X becomes -1, the default, and Y is floored at 0. There is no upper clamp
        // when loading; render still clamps X to the screen.
        this.positionX = Math.max(-1, posX);
        this.positionY = Math.max(0, posY);
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionX(int value) {
        // With no window, the maximum is 0, so the position becomes 0.
        int clamped = clamp(value, 0, getMaxPositionX());
        if (positionX != clamped) {
            positionX = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setPositionY(int value) {
        int clamped = clamp(value, 0, getMaxPositionY());
        if (positionY != clamped) {
            positionY = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void resetPosition() {
        if (positionX != -1 || positionY != 8) {
            positionX = -1;
            positionY = 8;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getMaxPositionX() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) return 0;
        // Example: a scaled width of 480 gives a maximum X of 310.
        return Math.max(0, mc.getWindow().getGuiScaledWidth() - WIDTH);
    }

    public int getMaxPositionY() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) return 0;
        return Math.max(0, mc.getWindow().getGuiScaledHeight() - HEIGHT);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
