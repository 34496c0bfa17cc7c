/*
 * Checks three HUD readouts in the last frame. These are the potion list for an applied effect,
 * the media panel built from a track file named through PRIZRAK_PLAYERCTL_TRACK, and the
 * watermark's TPS after joining a server.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Issue 7's jobs through the stand-in client: the potion list, the media player panel fed by the
 * stand-in playerctl, and the watermark's TPS from the server's time packets.
 */
class HudInfoJobTest {
    @Test
    void potionListShowsEffectLevelAndTimeLeft() throws Exception {
        StandInClient c = new StandInClient().withConfig("module.visual_potionlist.enabled=true");
        String frame = StandInClient.lastFrame(c.run("singleplayer", "effect speed 2 90", "tick 20", "frame"));
        // 90 seconds less 20 ticks (one second) leaves 89 seconds, shown as 1:29, and level 2
        // appears as II.
        assertTrue(frame.contains("text 4 235 #FF3B82F6 Speed II 1:29\n"), frame);
    }

    @Test
    void mediaPanelShowsTheTrackAndIsGoneWithoutOne() throws Exception {
        StandInClient c = new StandInClient().withConfig("module.visual_mediaplayer.enabled=true");
        Path track = c.gameDir.resolve("track.txt");
        // Prepending stubs/bin makes the playerctl found there come ahead of any other on PATH.
        c.env.put("PATH", Path.of(System.getProperty("basedir"), "stubs", "bin") + ":" + System.getenv("PATH"));
        c.env.put("PRIZRAK_PLAYERCTL_TRACK", track.toString());
        Files.writeString(track, "title=Night Drive\nartist=Neon Band\nposition=30000000\nmpris:length=120000000\n");
        String frame = StandInClient.lastFrame(c.run("singleplayer", "tick 40", "frame"));
        assertTrue(frame.contains("text 695 447 #FFFFFFFF Night Drive\n") && frame.contains(" Neon Band\n"), frame);
        Files.delete(track);
        // Once the file is deleted, the next run must draw no track, so the panel does not keep
        // the old title.
        assertFalse(StandInClient.lastFrame(c.run("singleplayer", "tick 40", "frame")).contains("Night Drive"));
    }

    @Test
    void watermarkShowsTpsWhileJoined() throws Exception {
        StandInClient c = new StandInClient().withConfig("module.visual_watermark.enabled=true");
        String frame = StandInClient.lastFrame(c.run("join example.org:25565", "tick 50", "frame"));
        // Fifty ticks on a joined server must give a TPS line that is not zero.
        assertTrue(frame.contains("| TPS: ") && !frame.contains("TPS: 0.00"), frame);
    }
}
