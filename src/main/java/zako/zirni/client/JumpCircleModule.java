/*
 * While the module is on, onJump records the player's position and the wall-clock time as a
 * Circle. render, called each frame, turns every recorded circle into a ring of quads until the
 * circle has run its course. Progress runs from 0 to 1 at a rate set by speed and drives both the
 * radius, up to size blocks, and the alpha, from opaque down to clear. Expired circles are dropped
 * only inside render, so while the module is off no circles are added and none are removed.
 */
package zako.zirni.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a ring at the player's feet on each jump. It grows to its size (radius in blocks) while
 * it fades, and is gone after 1 / speed seconds. Settings 0 size and 1 speed are both in tenths.
 */
public final class JumpCircleModule {
    public static final int SETTING_SIZE = 0;
    public static final int SETTING_SPEED = 1;
    private static final int MIN_TENTHS = 1;
    private static final int MAX_TENTHS = 50;
    /**
     * The number of corners in each ring polygon that render draws.
     */
    private static final int SEGMENTS = 64;
    private static final float PI2 = (float) (Math.PI * 2.0D);

    private final Module module;
    /**
     * Live rings, oldest first. Only onJump adds and only render removes, and neither locks, so
     * both must run on one thread.
     */
    private final List<Circle> circles = new ArrayList<>();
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

    /**
     * Both values are clamped into range; nothing is marked dirty.
     */
    public void setFromConfig(int sizeTenths, int speedTenths) {
        this.sizeTenths = clamp(sizeTenths);
        this.speedTenths = clamp(speedTenths);
    }

    public void setSizeTenths(int value) {
        int clamped = clamp(value);
        if (sizeTenths != clamped) {
            sizeTenths = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setSpeedTenths(int value) {
        int clamped = clamp(value);
        if (speedTenths != clamped) {
            speedTenths = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getMinSizeTenths() {
        return MIN_TENTHS;
    }

    public int getMaxSizeTenths() {
        return MAX_TENTHS;
    }

    public int getMinSpeedTenths() {
        return MIN_TENTHS;
    }

    public int getMaxSpeedTenths() {
        return MAX_TENTHS;
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_SIZE -> "Size";
            case SETTING_SPEED -> "Speed";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case SETTING_SIZE -> String.format(Locale.US, "%.1f", sizeTenths / 10.0f);
            case SETTING_SPEED -> String.format(Locale.US, "%.1f", speedTenths / 10.0f);
            default -> "Unknown";
        };
    }

    /**
     * Submits every live ring, relative to the camera, and drops the finished ones.
     */
    public void render(PoseStack poseStack, SubmitNodeCollector collector, Vec3 cameraPos) {
        if (!module.isEnabled()) {
            return;
        }

        long now = System.currentTimeMillis();
        int color = ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
        Iterator<Circle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // Elapsed ms times speed in tenths, divided by 10000. At speed 10 (1.0) a ring ends
            // after 1000 ms, and at 20 after 500 ms; 250 ms at speed 10 gives 0.25.
            float progress = (now - circle.start()) * speedTenths / 10000.0f;
            // Removal goes through the iterator, the only way to drop entries from this list while
            // iterating it.
            if (progress >= 1.0f) {
                iterator.remove();
                continue;
            }

            // For example, size 10 tenths at progress 0.25 gives radius 0.25 blocks and alpha 191.
            float radius = sizeTenths / 10.0f * progress;
            int alpha = (int) (255 * (1.0f - progress));
            poseStack.pushPose();
            // Slightly above the ground so the ring does not flicker against it.
            poseStack.translate((float) (circle.pos().x - cameraPos.x), (float) (circle.pos().y - cameraPos.y) + 0.01f, (float) (circle.pos().z - cameraPos.z));
            // Lays the ring's plane on the ground, its front facing up.
            poseStack.rotate(Axis.XP.rotationDegrees(90.0F));
            // Both radii are equal, so the ring stays circular, and its inner edge sits at 80
            // percent. The theme colour's alpha is replaced by the fade value captured for this
            // ring.
            collector.submitCustomGeometry(poseStack, RenderTypes.debugFilledBox(), (pose, consumer) -> addRing(pose, consumer, SEGMENTS, radius, radius, 0.8f, (alpha << 24) | (color & 0xFFFFFF)));
            poseStack.popPose();
        }
    }

    public void onJump(LocalPlayer player) {
        if (module.isEnabled()) {
            // player.position() is an immutable Vec3, so the ring stays where the jump began.
            circles.add(new Circle(player.position(), System.currentTimeMillis()));
        }
    }

    /**
     * Adds a band of quads around the origin in the XY plane, facing -Z: an ellipse of the given
     * radii drawn as a polygon of segments corners, starting at the top, with the inner edge at
     * inner times the radii. Four segments give a rhomb.
     */
    static void addRing(PoseStack.Pose pose, VertexConsumer consumer, int segments, float radiusX, float radiusY, float inner, int color) {
        for (int i = 0; i < segments; i++) {
            // The extra quarter turn puts the first corner at the top, at 90 degrees. With 4
            // segments the corners fall at 90, 180, 270 and 360 degrees.
            float a0 = PI2 * (0.25f + (float) i / segments);
            float a1 = PI2 * (0.25f + (float) (i + 1) / segments);
            float x0 = Mth.cos(a0) * radiusX;
            float y0 = Mth.sin(a0) * radiusY;
            float x1 = Mth.cos(a1) * radiusX;
            float y1 = Mth.sin(a1) * radiusY;
            // Each segment adds one quad in the order outer i, inner i, inner i+1, outer i+1.
            consumer.addVertex(pose, x0, y0, 0.0f).setColor(color);
            consumer.addVertex(pose, x0 * inner, y0 * inner, 0.0f).setColor(color);
            consumer.addVertex(pose, x1 * inner, y1 * inner, 0.0f).setColor(color);
            consumer.addVertex(pose, x1, y1, 0.0f).setColor(color);
        }
    }

    private static int clamp(int value) {
        // Used for both settings, giving 0.1..5.0.
        return Math.max(MIN_TENTHS, Math.min(MAX_TENTHS, value));
    }

    /**
     * pos is in world coordinates; render subtracts the camera position from it each frame.
     */
    private record Circle(Vec3 pos, long start) {
    }
}
