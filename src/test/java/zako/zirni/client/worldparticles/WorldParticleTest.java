/*
 * Drives a star particle through explicit update times and reads its opacity from the colour
 * printed when it renders, covering the fade in, the fade out and removal.
 */
package zako.zirni.client.worldparticles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WorldParticleTest {
    private static WorldParticle star(long lifeTimeMs) {
        return new WorldParticle(Vec3.ZERO, Vec3.ZERO, 0.0D, lifeTimeMs, WorldParticle.ParticleType.STAR);
    }

    /** The alpha byte of the shape quad's colour. */
    private static String alpha(WorldParticle particle) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        particle.render(new PoseStack(), new SubmitNodeCollector(), new Vec3(0, 0, -5), new Camera(), 0xFF3B82F6, 0.0F, 0.0F, false, false, false, 1.0F);
        System.setOut(out);
        // Takes the two hex digits after the first '#', which are the alpha byte of an #AARRGGBB
        // colour.
        return printed.toString().substring(printed.toString().indexOf('#') + 1, printed.toString().indexOf('#') + 3);
    }

    @Test
    void fadesInThenOutAndIsRemovedAfterItsLifetime() {
        WorldParticle particle = star(2000L);
        // Read right after construction, so it is within a few ms of the particle's own start
        // time.
        long spawn = System.currentTimeMillis();
        assertEquals("00", alpha(particle));
        particle.update(spawn + 1000L);
        // Fully opaque one second in.
        assertEquals("FF", alpha(particle));
        particle.update(spawn + 1750L);
        assertFalse(particle.shouldRemove());
        // At 1750 ms the particle is fading. Uppercase two-digit hex compares like its value, so
        // anything below FF sorts before it.
        assertTrue(alpha(particle).compareTo("FF") < 0);
        particle.update(spawn + 2100L);
        // Past the 2000 ms lifetime it is due for removal.
        assertTrue(particle.shouldRemove());
    }

    @Test
    void startFadeOutRemovesItBeforeItsLifetime() {
        WorldParticle particle = star(60000L);
        particle.startFadeOut();
        long start = System.currentTimeMillis();
        assertTrue(particle.isFadingOut());
        particle.update(start + 100L);
        assertFalse(particle.shouldRemove());
        // startFadeOut ends the particle within a second, even though its lifetime is 60 s.
        particle.update(start + 1000L);
        assertTrue(particle.shouldRemove());
    }
}
