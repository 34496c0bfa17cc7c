package zako.zirni.client;

/**
 * Compile skeleton: holds its settings (0 fill, 1 outline width in tenths).
 */
public final class CustomBlockOverlayModule {
    private final Module module;
    private boolean fill;
    private int outlineWidthTenths = 10;

    public CustomBlockOverlayModule(NotificationManager notifications) {
        this.module = new Module("customblockoverlay", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void setFromConfig(boolean fill, int outlineWidthTenths) {
        this.fill = fill;
        this.outlineWidthTenths = outlineWidthTenths;
    }

    public boolean getSettingValue(int index) {
        return index == 0 && fill;
    }

    public String getSettingLabel(int index) {
        return "Unknown";
    }

    public String getSettingDisplayValue(int index) {
        return index == 1 ? Integer.toString(outlineWidthTenths) : fill ? "ON" : "OFF";
    }

    public void toggleSetting(int index) {
    }

    public int getOutlineWidthTenths() {
        return outlineWidthTenths;
    }

    public void setOutlineWidthTenths(int value) {
        outlineWidthTenths = value;
    }

    public float getOutlineWidth() {
        return outlineWidthTenths / 10.0f;
    }

    public boolean shouldFill() {
        return fill;
    }
}
