package zako.zirni.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Compile skeleton: holds its position; drawing comes later.
 */
public final class MediaPlayerHudModule {
    private final Module module;
    private int positionX = -1;
    private int positionY = -1;

    public MediaPlayerHudModule(NotificationManager notifications) {
        this.module = new Module("mediaplayer", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void render(GuiGraphicsExtractor guiGraphics) {
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case 0 -> "X";
            case 1 -> "Y";
            case 2 -> "Reset position";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case 0 -> Integer.toString(positionX);
            case 1 -> Integer.toString(positionY);
            default -> "";
        };
    }

    public void toggleSetting(int index) {
    }

    public void setFromConfig(int posX, int posY) {
        this.positionX = posX;
        this.positionY = posY;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionX(int value) {
        positionX = value;
    }

    public void setPositionY(int value) {
        positionY = value;
    }

    public int getMaxPositionX(int screenWidth) {
        return 0;
    }

    public int getMaxPositionY(int screenHeight) {
        return 0;
    }
}
