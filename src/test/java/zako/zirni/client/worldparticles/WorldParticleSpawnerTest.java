/*
 * Checks how the player's speed changes the spawn delay and the spawn count.
 */
package zako.zirni.client.worldparticles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WorldParticleSpawnerTest {
    @Test
    void movingShortensTheDelayDownToAFloor() {
        assertTrue(WorldParticleSpawner.calculateSpawnDelay(0.1D) < WorldParticleSpawner.calculateSpawnDelay(0.0D));
        // Speeds 5 and 50 give the same delay, so the floor is already reached by 5, and it stays
        // above zero.
        assertEquals(WorldParticleSpawner.calculateSpawnDelay(5.0D), WorldParticleSpawner.calculateSpawnDelay(50.0D));
        assertTrue(WorldParticleSpawner.calculateSpawnDelay(50.0D) > 0);
    }

    @Test
    void movingSpawnsMoreButNeverPastTheCount() {
        assertEquals(1, WorldParticleSpawner.calculateSpawnCount(0.0D, 0, 100));
        assertTrue(WorldParticleSpawner.calculateSpawnCount(0.1D, 0, 100) > 1);
        // With 99 of 100 already present only one more fits; at 100 none do.
        assertEquals(1, WorldParticleSpawner.calculateSpawnCount(0.1D, 99, 100));
        assertEquals(0, WorldParticleSpawner.calculateSpawnCount(0.1D, 100, 100));
    }
}
