/*
 * Keeps three on/off flags for vanilla HUD elements, indexed 0 to 2 in the order setFromConfig
 * takes them. The menu reads and flips them by index, and each flip marks the config dirty.
 */
package zako.zirni.client;

/**
 * Leaves vanilla HUD parts out while the module is on: 0 the status-effect icons, 1 the scoreboard
 * sidebar, 2 the boss bar, each while its setting is on.
 */
public final class RemovalsModule {
    private final Module module;
    /**
     * All three elements start removed.
     */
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
        // An index outside 0 to 2 reads as off instead of throwing.
        return index >= 0 && index < flags.length && flags[index];
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case 0 -> "Potion icons";
            case 1 -> "Scoreboard";
            case 2 -> "Boss bar";
            default -> "Unknown";
        };
    }

    public void toggleSetting(int index) {
        // Out-of-range rows change nothing and leave the config clean.
        if (index < 0 || index >= flags.length) return;
        flags[index] = !flags[index];
        ClientRuntime.CONFIG.markDirty();
    }
}
