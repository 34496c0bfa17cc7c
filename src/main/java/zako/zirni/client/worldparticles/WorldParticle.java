package zako.zirni.client.worldparticles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.phys.Vec3;

/**
 * Compile skeleton: a particle that stays where it spawned and expires after its lifetime;
 * motion, fading and drawing come later.
 */
public final class WorldParticle {
    public enum ParticleType {
        CUBE_3D, CROWN, CUBE_BLAST, DOLLAR, HEART, LIGHTNING, LINE, RHOMBUS, SNOWFLAKE, STAR, STAR_ALT, TRIANGLE, GLOW, RANDOM
    }

    private final Vec3 position;
    private final long spawnMs;
    private final long lifeTimeMs;
    private long nowMs;
    private boolean fadingOut;

    public WorldParticle(Vec3 position, long lifeTimeMs) {
        this.position = position;
        this.spawnMs = System.currentTimeMillis();
        this.nowMs = spawnMs;
        this.lifeTimeMs = lifeTimeMs;
    }

    public boolean isFadingOut() {
        return fadingOut;
    }

    public void startFadeOut() {
        fadingOut = true;
    }

    public double getHorizontalDistanceSquaredTo(Vec3 pos) {
        double dx = position.x - pos.x;
        double dz = position.z - pos.z;
        return dx * dx + dz * dz;
    }

    public double getDistanceSquaredTo(Vec3 pos) {
        double dy = position.y - pos.y;
        return getHorizontalDistanceSquaredTo(pos) + dy * dy;
    }

    public void setPhysics(boolean physics) {
    }

    public void setSize(float size) {
    }

    public void update(long nowMs) {
        this.nowMs = nowMs;
    }

    public boolean shouldRemove() {
        return fadingOut || nowMs - spawnMs >= lifeTimeMs;
    }

    public void render(PoseStack poseStack, SubmitNodeCollector collector, Vec3 cameraPos, Camera camera, int baseColor, float rotationDeg, float glow, boolean randomColor, boolean whiteOnSpawn, boolean whiteCenter, float partialTicks) {
    }
}
