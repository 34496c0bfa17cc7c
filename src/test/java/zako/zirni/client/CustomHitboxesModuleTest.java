/*
 * recordHit marks one entity, and shouldHighlightHit reads that mark back until it lapses with
 * wall-clock time.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/**
 * A hit keeps only its own entity red, and only for HIT_HOLD_MS.
 */
class CustomHitboxesModuleTest {
    @Test
    void hitIsHeldBriefly() throws InterruptedException {
        CustomHitboxesModule hitboxes = new CustomHitboxesModule(null);
        Entity hit = new Entity("a", UUID.randomUUID()) {};
        assertFalse(hitboxes.shouldHighlightHit(hit));
        hitboxes.recordHit(hit);
        assertTrue(hitboxes.shouldHighlightHit(hit));
        assertFalse(hitboxes.shouldHighlightHit(new Entity("b", UUID.randomUUID()) {}));
        // Sleeps 50 ms past the hold time, because expiry is measured on the clock.
        Thread.sleep(CustomHitboxesModule.HIT_HOLD_MS + 50);
        assertFalse(hitboxes.shouldHighlightHit(hit));
    }
}
