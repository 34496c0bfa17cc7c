/*
 * Stateless helpers for placing ambient particles around a moving player. calculateSpawnDelay and
 * calculateSpawnCount say how often and how many to create, and createParticle builds each one.
 * The squared despawn distance pairs with WorldParticle's squared distance methods.
 */
package zako.zirni.client.worldparticles;

import java.util.Random;

import net.minecraft.world.phys.Vec3;

/**
 * Spawn rules for ambient particles. Speed is the player's horizontal blocks per tick: the faster
 * the player moves, the shorter the delay between spawns and the larger each batch.
 */
public final class WorldParticleSpawner {
    private static final Random RANDOM = new Random();
    private static final double SPAWN_RADIUS = 12.0D;
    private static final double DESPAWN_DISTANCE = 32.0D;
    /**
     * Player velocity is per tick, so this places the centre 30 ticks of travel ahead.
     */
    private static final double AHEAD_TICKS = 30.0D;
    private static final int BASE_DELAY_MS = 250;
    private static final int MIN_DELAY_MS = 25;
    private static final double DRIFT = 0.3D;

    private WorldParticleSpawner() {
    }

    public static double getDespawnDistanceSquared() {
        return DESPAWN_DISTANCE * DESPAWN_DISTANCE;
    }

    /**
     * 250 ms standing still, 125 ms walking (0.1), never below 25 ms.
     */
    public static int calculateSpawnDelay(double playerSpeed) {
        // At 0.5 the delay is 250 / 6 = 41 ms; at 1.0 it would be 22 and is raised to 25.
        return Math.max(MIN_DELAY_MS, (int) (BASE_DELAY_MS / (1.0D + playerSpeed * 10.0D)));
    }

    /**
     * 1 standing still, 3 walking (0.1), capped so the list never passes maxCount.
     */
    public static int calculateSpawnCount(double playerSpeed, int currentCount, int maxCount) {
        // At 0.5 the batch is 1 + 10 = 11; with 95 of 100 already alive only 5 spawn, and a list
        // already at the cap gets 0.
        return Math.max(0, Math.min(maxCount - currentCount, 1 + (int) (playerSpeed * 20.0D)));
    }

    /**
     * Somewhere within 12 blocks around the point the player will reach in 30 ticks, 0.5 to 4
     * blocks above the feet, drifting slowly; the player's feet are its floor.
     */
    public static WorldParticle createParticle(Vec3 playerPos, Vec3 playerVelocity, double playerSpeed, long lifeTimeMs, WorldParticle.ParticleType mode) {
        double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
        double distance = RANDOM.nextDouble() * SPAWN_RADIUS;
        // Angle and distance are drawn uniformly, so points crowd toward the centre of the circle.
        Vec3 position = playerPos.add(
            playerVelocity.x * AHEAD_TICKS + Math.cos(angle) * distance,
            0.5D + RANDOM.nextDouble() * 3.5D,
            playerVelocity.z * AHEAD_TICKS + Math.sin(angle) * distance
        );
        Vec3 velocity = new Vec3(drift(), drift(), drift());
        return new WorldParticle(position, velocity, playerPos.y, lifeTimeMs, mode);
    }

    private static double drift() {
        // Each axis lies in [-0.3, 0.3) blocks per second.
        return (RANDOM.nextDouble() - 0.5D) * 2.0D * DRIFT;
    }
}
