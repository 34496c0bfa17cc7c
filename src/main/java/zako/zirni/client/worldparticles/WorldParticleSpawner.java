package zako.zirni.client.worldparticles;

import net.minecraft.world.phys.Vec3;

/**
 * Compile skeleton: one particle at the player every 100 ms.
 */
public final class WorldParticleSpawner {
    private WorldParticleSpawner() {
    }

    public static double getDespawnDistanceSquared() {
        return 48.0D * 48.0D;
    }

    public static int calculateSpawnDelay(double playerSpeed) {
        return 100;
    }

    public static int calculateSpawnCount(double playerSpeed, int currentCount, int maxCount) {
        return currentCount < maxCount ? 1 : 0;
    }

    public static WorldParticle createParticle(Vec3 playerPos, Vec3 playerVelocity, double playerSpeed, long lifeTimeMs, WorldParticle.ParticleType mode) {
        return new WorldParticle(playerPos, lifeTimeMs);
    }
}
