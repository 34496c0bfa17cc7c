/*
 * Polls the desktop's media player on a background thread and draws the latest result as a HUD
 * panel on the render thread. The constructor starts one scheduler that runs poll every second for
 * the life of the object, whether or not the module is on. poll publishes a Track, or null,
 * through the volatile track field, and render reads that field into a local once per frame. The
 * panel position lives in positionX and positionY, where -1 means the default corner. The setters
 * clamp to zero and mark the shared config dirty, while setFromConfig stores raw values without
 * marking it.
 */
package zako.zirni.client;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Shows the desktop's now-playing track (title, artist and a progress bar) in a fixed-size panel.
 * The track is read through "playerctl metadata" (MPRIS) once a second on a daemon thread. A
 * negative X or Y places the panel at its default spot in the bottom right corner.
 */
public final class MediaPlayerHudModule {
    public static final int SETTING_POS_X = 0;
    public static final int SETTING_POS_Y = 1;
    public static final int SETTING_RESET_POSITION = 2;
    public static final int SETTINGS_COUNT = 3;

    /**
     * The panel size is used both for drawing and by getMaxPositionX/Y, so changing it also moves
     * the clamp limits.
     */
    private static final int PANEL_WIDTH = 160;
    private static final int PANEL_HEIGHT = 34;
    private static final int MARGIN = 4;
    /** Title, artist, position and length (microseconds), separated by tabs. */
    private static final String FORMAT = "{{title}}\t{{artist}}\t{{position}}\t{{mpris:length}}";

    private final Module module;
    private final NotificationManager notifications;
    private int positionX = -1;
    private int positionY = -1;
    /**
     * Volatile because the poller thread writes it and the render thread reads it; null means
     * there is nothing to draw.
     */
    private volatile Track track;

    public MediaPlayerHudModule(NotificationManager notifications) {
        this.notifications = notifications;
        this.module = new Module("mediaplayer", Category.VISUAL, notifications);
        // A single thread, marked as a daemon so it does not keep the JVM running at exit.
        ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Prizrak media player");
            thread.setDaemon(true);
            return thread;
        });
        // Fixed delay rather than fixed rate, so the next poll starts one second after the
        // previous one finishes and a slow playerctl call cannot make runs pile up; the first poll
        // runs at once.
        poller.scheduleWithFixedDelay(this::poll, 0L, 1L, TimeUnit.SECONDS);
    }

    public Module getModule() {
        return module;
    }

    record Track(String title, String artist, long positionUs, long lengthUs) {
    }

    private void poll() {
        Track current = null;
        // While the module is off, current stays null, so a stale track is cleared within about a
        // second.
        if (module.isEnabled()) {
            try {
                // Discarding stderr keeps the child from blocking on a full error pipe, and stdout
                // is read to the end before waitFor, so it cannot block on a full output pipe
                // either.
                Process process = new ProcessBuilder("playerctl", "metadata", "--format", FORMAT).redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                // A non-zero exit, such as when no player is running, leaves current null.
                if (process.waitFor() == 0) {
                    current = parse(output);
                }
            } catch (Exception e) {
                // No playerctl or no session: nothing is shown.
            }
        }
        // Assigned once at the end, so render sees either the whole previous track or the whole
        // new one.
        track = current;
    }

    /**
     * Parses one line of the FORMAT output. Returns null when there is no title; unreadable
     * numbers count as 0.
     */
    static Track parse(String output) {
        // Only the first line is used. The -1 limit keeps trailing empty fields:
        // "Song\tBand\t30000000\t180000000" becomes Track("Song", "Band", 30000000, 180000000).
        // Empty output becomes [""], which is blank and gives null.
        String[] parts = output.lines().findFirst().orElse("").split("\t", -1);
        if (parts[0].isBlank()) return null;
        return new Track(parts[0], parts.length > 1 ? parts[1] : "", parseLong(parts, 2), parseLong(parts, 3));
    }

    private static long parseLong(String[] parts, int index) {
        try {
            // Catching RuntimeException covers both unreadable text and a missing field (index out
            // of range), so a line holding only a title yields 0 for position and length.
            return Long.parseLong(parts[index].trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public void render(GuiGraphicsExtractor guiGraphics) {
        Track current = track;
        if (!module.isEnabled() || current == null) return;

        Font font = Minecraft.getInstance().font;
        int maxX = getMaxPositionX(guiGraphics.guiWidth());
        int maxY = getMaxPositionY(guiGraphics.guiHeight());
        // With the default -1, the panel sits 4 px in from the right edge: a guiWidth of 480 gives
        // maxX 320 and x 316. A saved position is clamped to maxX, so a panel placed on a larger
        // screen stays visible.
        int x = positionX < 0 ? Math.max(0, maxX - MARGIN) : Math.min(positionX, maxX);
        int y = positionY < 0 ? Math.max(0, maxY - MARGIN) : Math.min(positionY, maxY);

        guiGraphics.fill(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0x90000000);
        // The scissor cuts the title and artist 5 px before the panel's right edge, so long text
        // does not spill past the background.
        guiGraphics.enableScissor(x, y, x + PANEL_WIDTH - 5, y + PANEL_HEIGHT);
        guiGraphics.text(font, current.title(), x + 5, y + 5, 0xFFFFFFFF, true);
        guiGraphics.text(font, current.artist(), x + 5, y + 15, 0xFFAAAAAA, true);
        guiGraphics.disableScissor();

        int barWidth = PANEL_WIDTH - 10;
        // Example: barWidth 150, position 90 s, length 180 s gives 75 px. Math.min keeps a
        // position past the end inside the bar. A length of 0 (unknown) gives an empty bar and
        // avoids dividing by zero.
        int filled = current.lengthUs() > 0 ? (int) (barWidth * Math.min(1.0, (double) current.positionUs() / current.lengthUs())) : 0;
        guiGraphics.fill(x + 5, y + 27, x + 5 + barWidth, y + 29, 0xFF404040);
        guiGraphics.fill(x + 5, y + 27, x + 5 + filled, y + 29, notifications.getColorSetting().getColor());
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_POS_X -> "X";
            case SETTING_POS_Y -> "Y";
            case SETTING_RESET_POSITION -> "Reset position";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            // The default -1 is shown as 0.
            case SETTING_POS_X -> Integer.toString(Math.max(0, positionX));
            case SETTING_POS_Y -> Integer.toString(Math.max(0, positionY));
            case SETTING_RESET_POSITION -> "";
            default -> "Unknown";
        };
    }

    public void toggleSetting(int index) {
        if (index == SETTING_POS_X) {
            // Each X or Y click moves 5 px from the current value, starting from 0 when the
            // position is the default. There is no upper bound here; render clamps at draw time.
            setPositionX(Math.max(0, positionX) + 5);
        } else if (index == SETTING_POS_Y) {
            setPositionY(Math.max(0, positionY) + 5);
        } else if (index == SETTING_RESET_POSITION) {
            resetPosition();
        }
    }

    /**
     * Stores the loaded values as they are, including -1, and does not mark the config dirty.
     */
    public void setFromConfig(int posX, int posY) {
        this.positionX = posX;
        this.positionY = posY;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionX(int value) {
        // Because values are clamped to at least 0, no setter can bring back the default corner;
        // only resetPosition does.
        int clamped = Math.max(0, value);
        if (positionX != clamped) {
            positionX = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setPositionY(int value) {
        int clamped = Math.max(0, value);
        if (positionY != clamped) {
            positionY = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void resetPosition() {
        if (positionX != -1 || positionY != -1) {
            positionX = -1;
            positionY = -1;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getMaxPositionX(int screenWidth) {
        // Math.max keeps a screen narrower than the panel from giving a negative limit; the same
        // holds for the height below.
        return Math.max(0, screenWidth - PANEL_WIDTH);
    }

    public int getMaxPositionY(int screenHeight) {
        return Math.max(0, screenHeight - PANEL_HEIGHT);
    }
}
