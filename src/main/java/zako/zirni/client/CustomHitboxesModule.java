package zako.zirni.client;

import net.minecraft.world.entity.Entity;

/**
 * Compile skeleton: holds its settings (0 direction of eyes, 1 eye height line, 2 center point,
 * 3 fill, 4 red when hit, 5 only corners, 6 outline width in tenths).
 */
public final class CustomHitboxesModule {
    private final Module module;
    private final boolean[] flags = {true, true, true, false, false, false};
    private int outlineWidthTenths = 10;

    public CustomHitboxesModule(NotificationManager notifications) {
        this.module = new Module("customhitboxes", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void setFromConfig(boolean directionOfEyes, boolean eyeHeightLine, boolean centerPoint, boolean fill, boolean redWhenHit, boolean onlyCorners, int outlineWidthTenths) {
        flags[0] = directionOfEyes;
        flags[1] = eyeHeightLine;
        flags[2] = centerPoint;
        flags[3] = fill;
        flags[4] = redWhenHit;
        flags[5] = onlyCorners;
        this.outlineWidthTenths = outlineWidthTenths;
    }

    public boolean getSettingValue(int index) {
        return index >= 0 && index < flags.length && flags[index];
    }

    public String getSettingLabel(int index) {
        return "Unknown";
    }

    public String getSettingDisplayValue(int index) {
        return index == 6 ? Integer.toString(outlineWidthTenths) : getSettingValue(index) ? "ON" : "OFF";
    }

    public void toggleSetting(int index) {
    }

    public int getOutlineWidthTenths() {
        return outlineWidthTenths;
    }

    public void setOutlineWidthTenths(int value) {
        outlineWidthTenths = value;
    }

    public int getMinOutlineWidthTenths() {
        return 1;
    }

    public int getMaxOutlineWidthTenths() {
        return 50;
    }

    public float getOutlineWidth() {
        return outlineWidthTenths / 10.0f;
    }

    public boolean shouldHighlightHit(Entity entity) {
        return false;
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
    }
}
