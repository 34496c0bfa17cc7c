/*
 * Counts particle quads with a regex over geometry lines. A quad counts only if its texture path
 * names the same shape, so a quad with another texture is not counted. Tests compare counts
 * between frames and between configs.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Issue 6's jobs through the stand-in client: world particles around the player, and the hit
 * particles of each trigger. Each quad samples its shape's texture, each glow quad the glow's.
 */
class ParticlesJobTest {
    private static final String WORLD_ON = "module.visual_worldparticles.enabled=true";

    private static int quads(String text, String shape) {
        // The shape goes into the pattern unquoted, so it must contain no regex characters.
        return (int) Pattern.compile("geometry prizrak_particle " + shape + " [^\n]* texture prizrak:textures/particle/" + shape + "\\.png\n")
                .matcher(text).results().count();
    }

    private static int quads(String text) {
        return quads(text, "star");
    }

    @Test
    void worldParticlesSpawnMoreWhileWalkingUpToCount() throws Exception {
        String out = new StandInClient().withConfig(WORLD_ON).run("singleplayer", "tick 40", "frame", "walk 40", "frame");
        // The frame before the last follows 40 standing ticks, and the last follows 40 walking
        // ticks. Walking must draw more stars, and glow quads must appear somewhere in the output.
        int standing = quads(out.substring(0, out.lastIndexOf("\nframe ")));
        int walking = quads(StandInClient.lastFrame(out));
        assertTrue(standing > 0 && walking > standing && quads(out, "glow") > 0, out);
        String capped = new StandInClient().withConfig(WORLD_ON, "worldparticles.count=10", "worldparticles.mode=heart").run("singleplayer", "tick 40", "walk 40", "frame");
        // With count=10, exactly ten heart quads are drawn even after 40 ticks of walking.
        assertEquals(10, quads(StandInClient.lastFrame(capped), "heart"), capped);
    }

    @Test
    void eachTriggerGivesHitParticlesOnlyWhileOn() throws Exception {
        String[] commands = {"singleplayer", "tick 2", "attack", "frame", "tick 15", "totem", "frame", "tick 15", "walk 20", "frame", "tick 15", "shoot", "tick 3", "frame"};
        String on = new StandInClient().withConfig("module.visual_particles.enabled=true", "particles.lifetime_tenths=5",
                "particles.trigger_walk=true", "particles.trigger_projectile=true").run(commands);
        // Splitting on "\nend frame" leaves each frame at the end of its chunk, after that chunk's
        // last "\nframe ". The four frames follow attack, totem, walk and shoot.
        String[] frames = on.split("\nend frame");
        for (int i = 0; i < 4; i++) {
            String frame = frames[i].substring(frames[i].lastIndexOf("\nframe "));
            assertTrue(quads(frame) > 0 && quads(frame, "glow") > 0, "frame " + (i + 1) + " of " + on);
        }
        // Hit and totem are off and walk and projectile are not set, so the run must draw no
        // particle geometry at all.
        String off = new StandInClient().withConfig("module.visual_particles.enabled=true", "particles.trigger_hit=false",
                "particles.trigger_totem=false").run(commands);
        assertFalse(off.contains("geometry prizrak_particle"), off);
    }
}
