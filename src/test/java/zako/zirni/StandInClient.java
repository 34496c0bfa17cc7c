/*
 * Test helper for end-to-end runs. The constructor makes a temporary game directory, withConfig
 * can write settings.txt into it, and run starts the client there with the commands on its
 * standard input. lastFrame then cuts the final frame out of run's output. One instance keeps its
 * directory and env across runs.
 */
package zako.zirni;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in client with the mod in a child JVM (mixins allow one transformer per JVM), in
 * a fresh game directory, feeds it commands and returns what it printed.
 */
public final class StandInClient {
    public final Path gameDir;
    public final Map<String, String> env = new HashMap<>();

    public StandInClient() throws IOException {
        this.gameDir = Files.createTempDirectory("prizrak-game");
    }

    public Path config() {
        return gameDir.resolve("Prizrak").resolve("Config").resolve("settings.txt");
    }

    /** Writes settings.txt before the client starts. */
    public StandInClient withConfig(String... lines) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), String.join("\n", lines) + "\n");
        return this;
    }

    public String run(String... commands) throws IOException, InterruptedException {
        // Uses the same java binary and class path as this JVM, so the child loads the same
        // classes.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launch"));
        ProcessBuilder builder = new ProcessBuilder(command).directory(gameDir.toFile()).redirectErrorStream(true);
        builder.environment().putAll(env);
        Process process = builder.start();
        // Closing stdin gives the child end of input; the quit appended to the commands asks it to
        // stop before that.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reads to the end before waiting, so the child never stalls on a full pipe; stderr is
        // merged in, so errors show up in the returned text.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        return output;
    }

    /** The lines of the last frame the output holds, from "frame N" to "end frame". */
    public static String lastFrame(String output) {
        int start = output.lastIndexOf("\nframe ");
        int end = output.indexOf("\nend frame", start);
        // For "x\nframe 1\na\nend frame" this gives "frame 1\na". A missing frame or end marker
        // gives "", and a frame on the very first line is missed because no newline precedes it.
        return start < 0 || end < 0 ? "" : output.substring(start + 1, end);
    }
}
