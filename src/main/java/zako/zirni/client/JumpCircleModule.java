package zako.zirni.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.phys.Vec3;

/**
 * Compile skeleton: holds size and speed in tenths; drawing comes later.
 */
public final class JumpCircleModule {
    private final Module module;
    private int sizeTenths = 10;
    private int speedTenths = 10;

    public JumpCircleModule(NotificationManager notifications) {
        this.module = new Module("jumpcircle", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public int getSizeTenths() {
        return sizeTenths;
    }

    public int getSpeedTenths() {
        return speedTenths;
    }

    public void setFromConfig(int sizeTenths, int speedTenths) {
        this.sizeTenths = sizeTenths;
        this.speedTenths = speedTenths;
    }

    public void setSizeTenths(int value) {
        sizeTenths = value;
    }

    public void setSpeedTenths(int value) {
        speedTenths = value;
    }

    public int getMinSizeTenths() {
        return 1;
    }

    public int getMaxSizeTenths() {
        return 50;
    }

    public int getMinSpeedTenths() {
        return 1;
    }

    public int getMaxSpeedTenths() {
        return 50;
    }

    public String getSettingLabel(int index) {
        return "Unknown";
    }

    public String getSettingDisplayValue(int index) {
        return Integer.toString(index == 0 ? sizeTenths : speedTenths);
    }

    public void render(PoseStack poseStack, SubmitNodeCollector collector, Vec3 cameraPos) {
    }

    public void onJump(LocalPlayer player) {
    }
}
