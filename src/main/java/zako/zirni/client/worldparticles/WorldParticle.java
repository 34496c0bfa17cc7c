/*
 * Simulates and draws a single particle. The owner calls update with the current time, checks
 * shouldRemove and calls render each frame. nowMs, set only by update, is the clock that
 * shouldRemove and render use, so a particle that is never updated never ages. The constructor
 * fixes the shape, position, velocity and floor, and size, physics and fade-out can be set later.
 * render draws up to three quads in one camera-facing pose: glow, shape and white centre.
 */
package zako.zirni.client.worldparticles;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.awt.Color;
import java.util.Locale;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * One particle in world space, aged on the wall clock. Velocity is in blocks per second and slows
 * by drag; with physics on it also falls and bounces on the floor it was given. It fades in after
 * spawning and out at the end of its life, or early once startFadeOut is called.
 */
public final class WorldParticle {
    /**
     * Each shape draws with its own texture, prizrak:textures/particle/NAME.png. RANDOM is never
     * drawn: a particle made with it takes a concrete shape.
     */
    public enum ParticleType {
        CUBE_3D, CROWN, CUBE_BLAST, DOLLAR, HEART, LIGHTNING, LINE, RHOMBUS, SNOWFLAKE, STAR, STAR_ALT, TRIANGLE, GLOW, RANDOM;

        /**
         * Each constant builds its render type once, from the shared PIPELINE and its lowercase
         * name.
         */
        private final RenderType renderType = RenderType.create("prizrak_particle " + name().toLowerCase(Locale.ROOT), RenderSetup.builder(PIPELINE)
                .withTexture("Sampler0", Identifier.fromNamespaceAndPath("prizrak", "textures/particle/" + name().toLowerCase(Locale.ROOT) + ".png"))
                .createRenderSetup());
    }

    private static final RenderPipeline PIPELINE = new RenderPipeline("prizrak:pipeline/particle", "quads", true, false);
    /**
     * Shared source for the shape, colour and spin of every particle.
     */
    private static final Random RANDOM = new Random();
    private static final float FADE_IN_MS = 250.0F;
    private static final float FADE_OUT_MS = 500.0F;
    /**
     * Time over which whiteOnSpawn eases from white to the particle's colour.
     */
    private static final float WHITE_MS = 1000.0F;
    private static final float HALF_SIZE = 0.25F;
    private static final float GLOW_ALPHA = 0.35F;
    /**
     * Factor per second: horizontal speed, and vertical speed without physics, halves every
     * second.
     */
    private static final double DRAG_PER_SECOND = 0.5D;
    /**
     * Blocks per second squared, applied only with physics on.
     */
    private static final double GRAVITY = 6.0D;
    /**
     * Fraction of vertical speed kept, reversed, after touching the floor.
     */
    private static final double BOUNCE = 0.6D;

    private final ParticleType type;
    private final double floorY;
    private final long spawnMs;
    private final long lifeTimeMs;
    /**
     * Random hue at saturation 0.8 and full brightness, used when render is asked for random
     * colour.
     */
    private final int ownColor = Color.HSBtoRGB(RANDOM.nextFloat(), 0.8F, 1.0F);
    /**
     * Random starting angle added to rotationDeg so particles don't all line up.
     */
    private final float spin = RANDOM.nextFloat() * 360.0F;
    private double x;
    private double y;
    private double z;
    private double vx;
    private double vy;
    private double vz;
    /**
     * Time of the last update; starts at spawn, so the first update moves by the time since
     * construction.
     */
    private long nowMs;
    private boolean fadingOut;
    private long fadeOutStartMs;
    private boolean physics;
    private float size = 1.0F;

    public WorldParticle(Vec3 position, Vec3 velocity, double floorY, long lifeTimeMs, ParticleType type) {
        ParticleType[] shapes = ParticleType.values();
        // nextInt(length - 1) never reaches the last constant, RANDOM itself.
        this.type = type == ParticleType.RANDOM ? shapes[RANDOM.nextInt(shapes.length - 1)] : type;
        this.x = position.x;
        this.y = position.y;
        this.z = position.z;
        this.vx = velocity.x;
        this.vy = velocity.y;
        this.vz = velocity.z;
        this.floorY = floorY;
        this.lifeTimeMs = lifeTimeMs;
        this.spawnMs = System.currentTimeMillis();
        this.nowMs = spawnMs;
    }

    public boolean isFadingOut() {
        return fadingOut;
    }

    public void startFadeOut() {
        fadingOut = true;
        fadeOutStartMs = System.currentTimeMillis();
    }

    /**
     * Squared so callers can compare against squared limits such as
     * WorldParticleSpawner.getDespawnDistanceSquared without a root.
     */
    public double getHorizontalDistanceSquaredTo(Vec3 pos) {
        double dx = x - pos.x;
        double dz = z - pos.z;
        return dx * dx + dz * dz;
    }

    public double getDistanceSquaredTo(Vec3 pos) {
        double dy = y - pos.y;
        return getHorizontalDistanceSquaredTo(pos) + dy * dy;
    }

    public void setPhysics(boolean physics) {
        this.physics = physics;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /**
     * Moves by the time passed since the previous update.
     */
    public void update(long nowMs) {
        double dt = (nowMs - this.nowMs) / 1000.0D;
        this.nowMs = nowMs;
        // Position moves with the old velocity first, then the velocity is slowed.
        x += vx * dt;
        y += vy * dt;
        z += vz * dt;
        // A 50 ms frame gives dt 0.05 and a factor of 0.5^0.05 ≈ 0.966.
        double drag = Math.pow(DRAG_PER_SECOND, dt);
        vx *= drag;
        vz *= drag;
        if (!physics) {
            vy *= drag;
        } else {
            vy -= GRAVITY * dt;
            // Landing at vy -3 sends it back up at 1.8, and y is put back on the floor.
            if (y < floorY) {
                y = floorY;
                vy = -vy * BOUNCE;
            }
        }
    }

    public boolean shouldRemove() {
        // Removal comes at the end of the lifetime or 500 ms after startFadeOut, whichever is
        // first.
        return nowMs - spawnMs >= lifeTimeMs || fadingOut && nowMs - fadeOutStartMs >= FADE_OUT_MS;
    }

    /**
     * Draws the shape as a quad facing the camera, turned by rotationDeg, behind it a soft glow
     * quad (1 + glow) times as large when glow is above 0, and in front a half-size white centre
     * when asked.
     */
    public void render(PoseStack poseStack, SubmitNodeCollector collector, Vec3 cameraPos, Camera camera, int baseColor, float rotationDeg, float glow, boolean randomColor, boolean whiteOnSpawn, boolean whiteCenter, float partialTicks) {
        long age = nowMs - spawnMs;
        // With a 3000 ms life alpha is 0.4 at 100 ms, 1 in mid-life and 0.5 at 2750 ms; past the
        // life it goes negative and is clamped below.
        float alpha = Math.min(1.0F, Math.min(age / FADE_IN_MS, (lifeTimeMs - age) / FADE_OUT_MS));
        if (fadingOut) {
            // 250 ms into a fade-out this caps alpha at 0.5.
            alpha = Math.min(alpha, 1.0F - (nowMs - fadeOutStartMs) / FADE_OUT_MS);
        }
        alpha = Math.max(0.0F, alpha);
        int color = randomColor ? ownColor : baseColor;
        if (whiteOnSpawn) {
            // At 500 ms t is 0.5, halfway from white to the colour.
            color = lerpColor(0xFFFFFFFF, color, Math.min(1.0F, age / WHITE_MS));
        }
        float half = HALF_SIZE * size;

        poseStack.pushPose();
        poseStack.translate((float) (x - cameraPos.x), (float) (y - cameraPos.y), (float) (z - cameraPos.z));
        // Yaw then pitch turn the quad toward the camera, and the Z turn spins it within that
        // plane.
        poseStack.rotate(Axis.YP.rotationDegrees(180.0F - camera.getYRot()));
        poseStack.rotate(Axis.XP.rotationDegrees(-camera.getXRot()));
        poseStack.rotate(Axis.ZP.rotationDegrees(rotationDeg + spin));
        if (glow > 0.0F) {
            quad(poseStack, collector, ParticleType.GLOW.renderType, half * (1.0F + glow), withAlpha(color, alpha * GLOW_ALPHA));
        }
        quad(poseStack, collector, type.renderType, half, withAlpha(color, alpha));
        if (whiteCenter) {
            quad(poseStack, collector, type.renderType, half * 0.5F, withAlpha(0xFFFFFFFF, alpha));
        }
        poseStack.popPose();
    }

    private static void quad(PoseStack poseStack, SubmitNodeCollector collector, RenderType renderType, float half, int color) {
        collector.submitCustomGeometry(poseStack, renderType, (pose, consumer) -> {
            // Corners run counter-clockwise from bottom-left; the bottom edge takes V 1, so the
            // texture stands upright.
            consumer.addVertex(pose, -half, -half, 0.0F).setUv(0.0F, 1.0F).setColor(color);
            consumer.addVertex(pose, half, -half, 0.0F).setUv(1.0F, 1.0F).setColor(color);
            consumer.addVertex(pose, half, half, 0.0F).setUv(1.0F, 0.0F).setColor(color);
            consumer.addVertex(pose, -half, half, 0.0F).setUv(0.0F, 0.0F).setColor(color);
        });
    }

    /**
     * Scales the colour's own alpha by the given factor.
     */
    private static int withAlpha(int color, float alpha) {
        // An alpha byte of 0xFF at 0.5 gives 127; 0x80 at 0.35 gives 44.
        return ((int) ((color >>> 24) * alpha) << 24) | (color & 0x00FFFFFF);
    }

    private static int lerpColor(int from, int to, float t) {
        int result = 0;
        // Each of the four bytes is blended separately; halfway from 255 to 51 gives 153.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            result |= (int) (a + (b - a) * t) << shift;
        }
        return result;
    }
}
