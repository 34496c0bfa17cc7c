/*
 * Times real gaps between calls on the shared singleton and checks the averaged estimate.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A gap shorter than a second clamps to 20 TPS; the estimate is the average of the samples.
 */
class TpsTrackerTest {
    @Test
    void shortGapClampsToTwentyAndSamplesAverage() throws InterruptedException {
        TpsTracker tracker = TpsTracker.getInstance();
        tracker.onTimeUpdatePacket();
        tracker.onTimeUpdatePacket();
        assertEquals(20.0F, tracker.getTps());
        Thread.sleep(2000);
        tracker.onTimeUpdatePacket();
        // Samples 20 and at most 10 (a gap of 2 s or a little more) average to about 15.
        float tps = tracker.getTps();
        // A 2.2 s gap would give about 9.1 and an average near 14.55, so the bound tolerates
        // roughly 0.2 s of sleep overshoot.
        assertTrue(tps > 14.5F && tps <= 15.0F, "tps " + tps);
    }
}
