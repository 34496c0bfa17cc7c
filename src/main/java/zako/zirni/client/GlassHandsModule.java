package zako.zirni.client;

/**
 * Compile skeleton: holds its settings (0 blur radius in tenths, 1 blur iterations, 2 saturation
 * in tenths, 3 colour sync).
 */
public final class GlassHandsModule {
    private final Module module;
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

    public int getBlurRadiusTenths() {
        return blurRadiusTenths;
    }

    public int getBlurIterations() {
        return blurIterations;
    }

    public int getSaturationTenths() {
        return saturationTenths;
    }

    public boolean getSettingValue(int index) {
        return index == 3 && colorSync;
    }

    public void setFromConfig(int blurRadiusTenths, int blurIterations, int saturationTenths, boolean colorSync) {
        this.blurRadiusTenths = blurRadiusTenths;
        this.blurIterations = blurIterations;
        this.saturationTenths = saturationTenths;
        this.colorSync = colorSync;
    }

    public void setBlurRadiusTenths(int value) {
        blurRadiusTenths = value;
    }

    public void setBlurIterations(int value) {
        blurIterations = value;
    }

    public void setSaturationTenths(int value) {
        saturationTenths = value;
    }

    public String getSettingLabel(int index) {
        return "Unknown";
    }

    public String getSettingDisplayValue(int index) {
        return "";
    }

    public void toggleSetting(int index) {
    }
}
