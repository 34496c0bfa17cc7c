/*
 * Draws a camera-facing polygon marker around a living target and holds that marker's three
 * settings. recordHit stores the last hit entity and a wall-clock time. render compares the target
 * with that entity to decide whether a hit is still showing, which picks the red colour and a size
 * pulse when those settings are on. The mode sets the corner count passed to
 * JumpCircleModule.addRing. Settings come from config through the setters and change from the menu
 * through toggleSetting, which marks the config dirty.
 */
package zako.zirni.client;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Marks the targeted player with a shape facing the camera around its body. Settings: 0 mode
 * (cycles the shapes), 1 red when hit, 2 animation on hit (a short pulse).
 */
public final class TargetEspModule {
    public static final int SETTING_MODE = 0;
    public static final int SETTING_RED_WHEN_HIT = 1;
    public static final int SETTING_ANIMATION_ON_HIT = 2;
    /**
     * How long a hit shows, in wall-clock milliseconds.
     */
    private static final long HIT_HOLD_MS = 500L;
    /**
     * Blocks added to the half width and half height of the target's bounding box.
     */
    private static final float MARGIN = 0.3f;

    private final Module module;
    private Mode mode = Mode.RHOMB;
    private boolean redWhenHit;
    private boolean animationOnHit;
    /**
     * Compared by identity in render; only the latest hit is kept, so hitting another entity ends
     * the display on the previous one.
     */
    private Entity lastHit;
    private long lastHitTime;

    public TargetEspModule(NotificationManager notifications) {
        this.module = new Module("targetesp", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    /**
     * A name that matches no mode keeps the current one.
     */
    public void setModeFromConfig(String value) {
        // Matches the lowercase enum names ignoring case, so "Circle" selects CIRCLE.
        for (Mode candidate : Mode.values()) {
            if (candidate.getConfigValue().equalsIgnoreCase(value)) {
                mode = candidate;
            }
        }
    }

    public void setRedWhenHitFromConfig(boolean redWhenHit) {
        this.redWhenHit = redWhenHit;
    }

    public void setAnimationOnHitFromConfig(boolean animationOnHit) {
        this.animationOnHit = animationOnHit;
    }

    public String getModeConfigValue() {
        return mode.getConfigValue();
    }

    public boolean isRedWhenHitEnabled() {
        return redWhenHit;
    }

    public boolean isAnimationOnHitEnabled() {
        return animationOnHit;
    }

    public void recordHit(Entity target) {
        lastHit = target;
        // Wall-clock milliseconds, measured against HIT_HOLD_MS in render.
        lastHitTime = System.currentTimeMillis();
    }

    /**
     * Submits the marker around the target, positioned from the camera. A null target draws
     * nothing.
     */
    public void render(LivingEntity target, Camera camera, float partialTick, SubmitNodeCollector collector) {
        if (target == null) {
            return;
        }

        // 0 at the hit, rising to 1 when the hit is over; 1 when there was no hit on this target.
        float hitProgress = target == lastHit ? Math.min(1.0f, (System.currentTimeMillis() - lastHitTime) / (float) HIT_HOLD_MS) : 1.0f;
        // 250 ms after a hit progress is 0.5, so the scale peaks at 1 + 0.25 × sin(π/2) = 1.25; it
        // is 1 at both ends of the hold.
        boolean hit = hitProgress < 1.0f;
        int color = hit && redWhenHit ? 0xFFFF0000 : ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
        float scale = hit && animationOnHit ? 1.0f + 0.25f * Mth.sin(hitProgress * (float) Math.PI) : 1.0f;

        AABB box = target.getBoundingBox();
        Vec3 cameraPos = camera.position();
        PoseStack poseStack = new PoseStack();
        // The pose is relative to the camera, at the target's X and Z and the middle height of its
        // box.
        poseStack.translate((float) (target.getX() - cameraPos.x), (float) ((box.minY + box.maxY) / 2 - cameraPos.y), (float) (target.getZ() - cameraPos.z));
        // Turns the marker's plane to face the camera.
        poseStack.rotate(Axis.YP.rotationDegrees(-camera.getYRot()));
        // Yaw is applied before pitch so the plane tilts about its own horizontal axis.
        poseStack.rotate(Axis.XP.rotationDegrees(camera.getXRot()));
        poseStack.scale(scale, scale, scale);
        // A box 0.6 wide and 1.8 high gives radii 0.3 + 0.3 = 0.6 and 0.9 + 0.3 = 1.2.
        float radiusX = (float) (box.maxX - box.minX) / 2 + MARGIN;
        float radiusY = (float) (box.maxY - box.minY) / 2 + MARGIN;
        // The colour's own alpha is replaced by 0xCC and its RGB is kept.
        collector.submitCustomGeometry(poseStack, RenderTypes.debugFilledBox(), (pose, consumer) -> JumpCircleModule.addRing(pose, consumer, mode.segments, radiusX, radiusY, 0.9f, (0xCC << 24) | (color & 0xFFFFFF)));
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_MODE -> "Mode";
            case SETTING_RED_WHEN_HIT -> "Red when hit";
            case SETTING_ANIMATION_ON_HIT -> "Animation on hit";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case SETTING_MODE -> mode.label;
            case SETTING_RED_WHEN_HIT -> redWhenHit ? "ON" : "OFF";
            case SETTING_ANIMATION_ON_HIT -> animationOnHit ? "ON" : "OFF";
            default -> "Unknown";
        };
    }

    /**
     * Row 0 moves to the next mode, wrapping around; rows 1 and 2 flip their flag.
     */
    public void toggleSetting(int index) {
        switch (index) {
            // With two modes, CIRCLE wraps back to RHOMB.
            case SETTING_MODE -> mode = Mode.values()[(mode.ordinal() + 1) % Mode.values().length];
            case SETTING_RED_WHEN_HIT -> redWhenHit = !redWhenHit;
            case SETTING_ANIMATION_ON_HIT -> animationOnHit = !animationOnHit;
            default -> {
                // Returning here skips markDirty for unknown rows.
                return;
            }
        }
        ClientRuntime.CONFIG.markDirty();
    }

    /**
     * Each shape is a polygon of this many corners, starting at the top; four make the rhomb.
     */
    private enum Mode {
        RHOMB("Rhomb", 4),
        CIRCLE("Circle", 32);

        private final String label;
        private final int segments;

        Mode(String label, int segments) {
            this.label = label;
            this.segments = segments;
        }

        private String getConfigValue() {
            // Config strings are "rhomb" and "circle".
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
