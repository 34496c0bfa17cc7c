/*
 * One script runs hitboxes, camera, jump and attack so that each injected path executes. The test
 * then checks the entrypoint greeting, the stopped line and a drawn frame.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The stand-in client loads the mod: both entrypoints run, and every mixin target class loads with
 * its injections applied (a failed one stops the client, since each is required).
 */
class ModLoadJobTest {
    @Test
    void modStartsWithItsMixinsApplied() throws Exception {
        String out = new StandInClient().run("singleplayer", "hitboxes", "camera", "jump", "attack", "tick 5", "frame");
        assertTrue(out.contains("Hello Fabric world!"), out);
        assertTrue(out.contains("stopped"), out);
        assertTrue(StandInClient.lastFrame(out).contains("avatar Alex"), out);
    }
}
