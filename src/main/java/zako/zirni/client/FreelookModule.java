package zako.zirni.client;

/**
 * Compile skeleton: holds the toggle/hold choice; the camera hook comes later.
 */
public final class FreelookModule {
    private final Module module;
    private boolean toggleMode;

    public FreelookModule(NotificationManager notifications) {
        this.module = new Module("freelook", Category.MISC, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void setFromConfig(boolean toggleMode) {
        this.toggleMode = toggleMode;
    }

    public boolean isToggleMode() {
        return toggleMode;
    }

    public void setToggleMode(boolean toggleMode) {
        this.toggleMode = toggleMode;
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
