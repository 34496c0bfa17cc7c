/*
 * The first test draws an effect, a scoreboard and a boss bar, then checks which ones are left out
 * as Removals settings change. The second sets freelook's bind mode through the classic GUI, then
 * checks the camera line against the player line.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Issue 9's jobs through the stand-in client: Removals leaves vanilla HUD parts out, freelook turns
 * the camera instead of the player. Key 9 is F; freelook's rows open at (450, 111) in the classic
 * misc panel, its Mode row at (450, 136).
 */
class RemovalsFreelookJobTest {
    private static final String REMOVALS_ON = "module.misc_removals.enabled=true";
    private static final String FREELOOK_ON_F = "module.misc_freelook.bind=9";

    @Test
    void removalsLeaveOutEachHudPartWhileItsSettingIsOn() throws Exception {
        String[] commands = {"singleplayer", "effect speed 1 60", "scoreboard Title", "bossbar Boss", "frame"};
        StandInClient c = new StandInClient().withConfig(REMOVALS_ON);
        String frame = StandInClient.lastFrame(c.run(commands));
        // With only the module enabled, all three parts are gone, so each part's setting is on by
        // default.
        assertFalse(frame.contains("mob_effect/speed") || frame.contains(" Title") || frame.contains(" Boss"), frame);

        c.withConfig(REMOVALS_ON, "removals.bossbar=false");
        frame = StandInClient.lastFrame(c.run(commands));
        // Turning off the boss-bar setting brings back only the boss bar.
        assertTrue(frame.contains("text 415 3 #FFFFFFFF Boss"), frame);
        assertFalse(frame.contains("mob_effect/speed") || frame.contains(" Title"), frame);
    }

    @Test
    void freelookTurnsTheCameraAndFollowsItsModeRow() throws Exception {
        StandInClient c = new StandInClient().withConfig(FREELOOK_ON_F);
        String out = c.run("singleplayer", "key 229", "click 450 111 3", "frame", "key 41", "keydown 9", "tick", "frame", "keyup 9", "tick 11", "frame");
        // Holding key 9 for one tick puts the camera in third person, and after release and ticks
        // it leaves third person.
        assertTrue(out.contains("Mode: Hold\n") && out.substring(0, out.lastIndexOf("\nframe ")).contains("third_person=true"), out);
        assertTrue(StandInClient.lastFrame(out).contains("third_person=false"), out);

        c.run("key 229", "click 450 111 3", "click 450 136", "tick 11");
        // Clicking the Mode row saves bind_mode as 0. From then on, a single press of key 9
        // switches freelook on and the next press switches it off.
        assertTrue(Files.readString(c.config()).contains("module.misc_freelook.bind_mode=0\n"), Files.readString(c.config()));
        out = c.run("singleplayer", "key 9", "look 200 0", "frame", "key 9", "frame");
        String first = out.substring(0, out.lastIndexOf("\nframe "));
        // While freelook is on, "look 200 0" turns the camera to yaw 30.0 and the player keeps yaw
        // 0.0, because the turn goes to freelook.
        assertTrue(first.contains("yaw=30.0 pitch=0.0 third_person=true\nplayer 0.50 64.00 0.50 yaw=0.0 "), out);
        // The second key 9 ends freelook, and the camera is back at yaw 0.0 in first person.
        assertTrue(StandInClient.lastFrame(out).contains("camera 0.50 65.62 0.50 yaw=0.0 pitch=0.0 third_person=false"), out);
    }
}
