package zako.zirni.client;

/**
 * Compile skeleton: holds its flags (0 potion icons, 1 scoreboard, 2 boss bar).
 */
public final class RemovalsModule {
    private final Module module;
    private final boolean[] flags = {true, true, true};

    public RemovalsModule(NotificationManager notifications) {
        this.module = new Module("removals", Category.MISC, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void setFromConfig(boolean potionsIcons, boolean scoreboard, boolean bossbar) {
        flags[0] = potionsIcons;
        flags[1] = scoreboard;
        flags[2] = bossbar;
    }

    public boolean getSettingValue(int index) {
        return index >= 0 && index < flags.length && flags[index];
    }

    public String getSettingLabel(int index) {
        return "Unknown";
    }

    public void toggleSetting(int index) {
    }
}
