/*
 * Starts DiscordStandIn as a separate JVM on the same class path, and records all it prints into
 * discord.txt. It and StandInClient share one temporary XDG_RUNTIME_DIR, so the client finds the
 * discord-ipc-0 socket there.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Issue 10's job: the presence the stand-in Discord is given follows the menu, a local world and a
 * server, and quit closes the socket.
 */
class DiscordPresenceJobTest {
    @Test
    void presenceFollowsMenuSingleplayerAndServer() throws Exception {
        Path dir = Files.createTempDirectory("prizrak-discord");
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.discord.DiscordStandIn");
        builder.redirectErrorStream(true).redirectOutput(dir.resolve("discord.txt").toFile());
        builder.environment().put("XDG_RUNTIME_DIR", dir.toString());
        Process discord = builder.start();
        try {
            // Polls every 100 ms, at most 100 times (about ten seconds), for the socket file. The
            // run goes ahead even if the file never appears.
            for (int i = 0; i < 100 && !Files.exists(dir.resolve("discord-ipc-0")); i++) {
                Thread.sleep(100);
            }
            StandInClient c = new StandInClient();
            c.env.put("XDG_RUNTIME_DIR", dir.toString());
            c.run("tick 2", "singleplayer", "tick 2", "leave", "tick 2", "join play.example.net:25565", "tick 2", "leave", "tick 2");
        } finally {
            // This sits in finally so the process ends even if the run throws. waitFor runs before
            // discord.txt is read.
            discord.destroy();
            discord.waitFor();
        }
        String seen = Files.readString(dir.resolve("discord.txt"));
        assertTrue(seen.contains("\"details\":\"v1.0.0\"") && seen.contains("\"large_image\":\"prizrak_logo\"")
                && seen.contains("\"timestamps\":{\"start\":") && seen.contains("\"label\":\"Download\""), seen);
        // (?s) lets .* cross lines, so the pattern checks order: menu, local world, menu, server
        // host without its port, menu, then frame 2 with an empty body.
        assertTrue(seen.matches("(?s).*\"In Menu\".*\"Playing singleplayer\".*\"In Menu\".*\"Playing on play.example.net\".*\"In Menu\".*frame 2 \\{}.*"), seen);
    }
}
