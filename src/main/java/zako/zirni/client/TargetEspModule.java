package zako.zirni.client;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Compile skeleton: holds its mode and hit flags; drawing comes later.
 */
public final class TargetEspModule {
    private final Module module;
    private String mode = "rhomb";
    private boolean redWhenHit;
    private boolean animationOnHit;

    public TargetEspModule(NotificationManager notifications) {
        this.module = new Module("targetesp", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void setModeFromConfig(String mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public void setRedWhenHitFromConfig(boolean redWhenHit) {
        this.redWhenHit = redWhenHit;
    }

    public void setAnimationOnHitFromConfig(boolean animationOnHit) {
        this.animationOnHit = animationOnHit;
    }

    public String getModeConfigValue() {
        return mode;
    }

    public boolean isRedWhenHitEnabled() {
        return redWhenHit;
    }

    public boolean isAnimationOnHitEnabled() {
        return animationOnHit;
    }

    public void recordHit(Entity target) {
    }

    public void render(LivingEntity target, Camera camera, float partialTick, SubmitNodeCollector collector) {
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
