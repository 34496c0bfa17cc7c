package zako.zirni.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.Entity;

/**
 * Compile skeleton: holds its settings; spawning and drawing come later. Indices 6..11 are the
 * integer settings amount, walk amount, spread, speed, lifetime and size (the last four in
 * tenths).
 */
public final class ParticlesModule {
    private final Module module;
    private String mode = "star";
    private String glowMode = "normal";
    private boolean triggerHit = true;
    private boolean triggerTotem;
    private boolean triggerWalk;
    private boolean triggerProjectile;
    private final int[] ints = {10, 2, 10, 10, 20, 10};
    private boolean randomColor;

    public ParticlesModule(NotificationManager notifications) {
        this.module = new Module("particles", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void setFromConfig(String mode, String glowMode, boolean triggerHit, boolean triggerTotem, boolean triggerWalk, boolean triggerProjectile, int amount, int walkAmount, int spreadTenths, int speedTenths, int lifeTimeTenths, int sizeTenths, boolean randomColor) {
        this.mode = mode;
        this.glowMode = glowMode;
        this.triggerHit = triggerHit;
        this.triggerTotem = triggerTotem;
        this.triggerWalk = triggerWalk;
        this.triggerProjectile = triggerProjectile;
        int[] values = {amount, walkAmount, spreadTenths, speedTenths, lifeTimeTenths, sizeTenths};
        System.arraycopy(values, 0, ints, 0, ints.length);
        this.randomColor = randomColor;
    }

    public String getModeConfigValue() {
        return mode;
    }

    public String getGlowModeConfigValue() {
        return glowMode;
    }

    public boolean isTriggerHit() {
        return triggerHit;
    }

    public boolean isTriggerTotem() {
        return triggerTotem;
    }

    public boolean isTriggerWalk() {
        return triggerWalk;
    }

    public boolean isTriggerProjectile() {
        return triggerProjectile;
    }

    public int getAmount() {
        return ints[0];
    }

    public int getWalkAmount() {
        return ints[1];
    }

    public int getSpreadTenths() {
        return ints[2];
    }

    public int getSpeedTenths() {
        return ints[3];
    }

    public int getLifeTimeTenths() {
        return ints[4];
    }

    public int getSizeTenths() {
        return ints[5];
    }

    public boolean isRandomColor() {
        return randomColor;
    }

    public int getMinIntSetting(int index) {
        return 1;
    }

    public int getMaxIntSetting(int index) {
        return 100;
    }

    public int getIntSettingValue(int index) {
        return index >= 6 && index <= 11 ? ints[index - 6] : 0;
    }

    public void setIntSettingValue(int index, int value) {
        if (index >= 6 && index <= 11) {
            ints[index - 6] = value;
        }
    }

    public String getSettingLabel(int index) {
        return "Unknown";
    }

    public String getSettingDisplayValue(int index) {
        return Integer.toString(getIntSettingValue(index));
    }

    public void toggleSetting(int index) {
    }

    public void render(PoseStack poseStack, SubmitNodeCollector collector, float partialTick) {
    }

    public void onAttack(Entity target) {
    }
}
