/*
 * Draws a two-line HUD text block in the notification color setting, and exposes its content
 * toggles and screen position through an index-based settings interface. render rebuilds both
 * lines on every call: the first joins the logo, FPS, ping and TPS, and the second joins
 * coordinates and blocks per second, with " | " between the parts present. Before drawing, it
 * clamps the stored position so the widest line and the block height fit inside the GUI-scaled
 * window, and writes the clamped position back. Setters, toggles and that clamping mark
 * ClientRuntime.CONFIG dirty when a value changes; setFromConfig loads without marking.
 */
package zako.zirni.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class WatermarkModule {
    public static final int SETTING_LOGO = 0;
    public static final int SETTING_FPS = 1;
    public static final int SETTING_PING = 2;
    public static final int SETTING_TPS = 3;
    public static final int SETTING_COORDS = 4;
    public static final int SETTING_BPS = 5;
    public static final int SETTING_ALIGN_X = 6;
    public static final int SETTING_ALIGN_Y = 7;
    public static final int SETTING_RESET_POSITION = 8;
    public static final int SETTINGS_COUNT = 9;

    private final Module module;
    /**
     * Kept so the shared color setting can be read at draw time, besides being passed to the
     * Module.
     */
    private final NotificationManager notifications;

    private boolean showLogo = true;
    private boolean showFps = true;
    private boolean showPing = true;
    private boolean showTps = true;
    private boolean showCoords = true;
    private boolean showBps = true;
    /**
     * Top-left corner of the text block in GUI-scaled pixels; 4,4 is also the target of
     * resetPosition.
     */
    private int positionX = 4;
    private int positionY = 4;

    public WatermarkModule(NotificationManager notifications) {
        this.notifications = notifications;
        this.module = new Module("watermark", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    /**
     * Returns early when the module is off or both lines are empty, so position clamping runs only
     * when something is shown.
     */
    public void render(GuiGraphicsExtractor guiGraphics) {
        if (!module.isEnabled()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        String line1 = buildLine1();
        String line2 = buildLine2();
        if (line1.isEmpty() && line2.isEmpty()) {
            return;
        }

        // Clamping uses the lines just built, so enabling parts or resizing the window pulls the
        // block back on screen. The config is marked dirty if the position moves.
        clampPositions(mc, font, line1, line2);
        int color = notifications.getColorSetting().getColor();
        if (!line1.isEmpty()) {
            guiGraphics.text(font, line1, positionX, positionY, color, true);
        }
        if (!line2.isEmpty()) {
            // The second line sits at positionY when the first line is empty. Otherwise it sits
            // one line height plus 2 pixels below, matching getBlockHeight.
            int secondLineY = positionY + (line1.isEmpty() ? 0 : font.lineHeight + 2);
            guiGraphics.text(font, line2, positionX, secondLineY, color, true);
        }
    }

    /**
     * Each metric getter returns a fixed zero string on any exception, so a failed lookup still
     * yields a usable line.
     */
    private String getFPS() {
        try {
            return String.valueOf(Minecraft.getInstance().getFps());
        } catch (Exception e) {
            return "0";
        }
    }

    private String getPing() {
        try {
            Minecraft mc = Minecraft.getInstance();
            // Ping shows 0 when there is no connection, no local player, or no player-info entry
            // for that player's UUID.
            if (mc.getConnection() == null || mc.player == null || mc.getConnection().getPlayerInfo(mc.player.getUUID()) == null) {
                return "0";
            }
            return String.valueOf(mc.getConnection().getPlayerInfo(mc.player.getUUID()).getLatency());
        } catch (Exception e) {
            return "0";
        }
    }

    private String getTPS() {
        try {
            TpsTracker tracker = TpsTracker.getInstance();
            // Until the tracker has data, 0.00 is shown instead of a rate.
            if (!tracker.hasData()) {
                return "0.00";
            }
            return String.format(Locale.US, "%.2f", tracker.getTps());
        } catch (Exception e) {
            return "0.00";
        }
    }

    private String getCoordinates() {
        try {
            if (Minecraft.getInstance().player == null) { return "0 0 0"; }

            double x = Minecraft.getInstance().player.getX();
            double y = Minecraft.getInstance().player.getY();
            double z = Minecraft.getInstance().player.getZ();
            return String.format(Locale.US, "%.1f %.1f %.1f", x, y, z);
        } catch (Exception e) {
            return "0 0 0";
        }
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_LOGO -> "Logo";
            case SETTING_FPS -> "FPS";
            case SETTING_PING -> "Ping";
            case SETTING_TPS -> "TPS";
            case SETTING_COORDS -> "Coordinates";
            case SETTING_BPS -> "BPS";
            case SETTING_ALIGN_X -> "X";
            case SETTING_ALIGN_Y -> "Y";
            case SETTING_RESET_POSITION -> "Reset position";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            // Boolean settings show ON or OFF; X and Y show the raw pixel position.
            case SETTING_LOGO, SETTING_FPS, SETTING_PING, SETTING_TPS, SETTING_COORDS, SETTING_BPS -> getSettingValue(index) ? "ON" : "OFF";
            case SETTING_ALIGN_X -> Integer.toString(positionX);
            case SETTING_ALIGN_Y -> Integer.toString(positionY);
            case SETTING_RESET_POSITION -> "";
            default -> "Unknown";
        };
    }

    public boolean getSettingValue(int index) {
        return switch (index) {
            case SETTING_LOGO -> showLogo;
            case SETTING_FPS -> showFps;
            case SETTING_PING -> showPing;
            case SETTING_TPS -> showTps;
            case SETTING_COORDS -> showCoords;
            case SETTING_BPS -> showBps;
            default -> false;
        };
    }

    /**
     * X and Y move the position by 5 pixels per toggle with no upper bound here; render later
     * clamps it to the window. Any other index is flipped through getSettingValue and
     * setSettingValue. setSettingValue ignores indices without a boolean, so those indices neither
     * change anything nor mark the config.
     */
    public void toggleSetting(int index) {
        if (index == SETTING_ALIGN_X) {
            setPositionX(positionX + 5);
            return;
        }
        if (index == SETTING_ALIGN_Y) {
            setPositionY(positionY + 5);
            return;
        }
        if (index == SETTING_RESET_POSITION) {
            resetPosition();
            return;
        }

        setSettingValue(index, !getSettingValue(index));
    }

    public void setSettingValue(int index, boolean value) {
        switch (index) {
            case SETTING_LOGO -> showLogo = value;
            case SETTING_FPS -> showFps = value;
            case SETTING_PING -> showPing = value;
            case SETTING_TPS -> showTps = value;
            case SETTING_COORDS -> showCoords = value;
            case SETTING_BPS -> showBps = value;
            default -> {
                return;
            }
        }
        ClientRuntime.CONFIG.markDirty();
    }

    /**
     * Loaded positions are only floored at 0; the on-screen maximum is applied on the next render.
     */
    public void setFromConfig(boolean logo, boolean fps, boolean ping, boolean tps, boolean coords, boolean bps, int alignX, int alignY) {
        showLogo = logo;
        showFps = fps;
        showPing = ping;
        showTps = tps;
        showCoords = coords;
        showBps = bps;
        positionX = Math.max(0, alignX);
        positionY = Math.max(0, alignY);
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    /**
     * Negative values become 0, and the config is marked dirty only when the stored value changes.
     */
    public void setPositionX(int value) {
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
        if (positionX != 4 || positionY != 4) {
            positionX = 4;
            positionY = 4;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    /**
     * Builds the current lines in order to measure them, so the limit depends on which parts are
     * enabled and on their live values. For example, a width of 427 and a widest line of 120 give
     * 306. Returns 0 when there is no window.
     */
    public int getMaxPositionX() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) {
            return 0;
        }

        Font font = mc.font;
        int width = mc.getWindow().getGuiScaledWidth();
        int maxLineWidth = getMaxLineWidth(font, buildLine1(), buildLine2());
        return Math.max(0, width - maxLineWidth - 1);
    }

    /**
     * Works the same way vertically: with a height of 240, both lines shown and a lineHeight of 9,
     * blockHeight is 20 and the maximum is 219.
     */
    public int getMaxPositionY() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) {
            return 0;
        }

        Font font = mc.font;
        int height = mc.getWindow().getGuiScaledHeight();
        int blockHeight = getBlockHeight(font, !buildLine1().isEmpty(), !buildLine2().isEmpty());
        return Math.max(0, height - blockHeight - 1);
    }

    /**
     * Two lines take two line heights plus the 2-pixel gap used in render, one line takes one line
     * height, and no lines take 0.
     */
    private int getBlockHeight(Font font, boolean hasLine1, boolean hasLine2) {
        if (!hasLine1 && !hasLine2) {
            return 0;
        }
        if (hasLine1 && hasLine2) {
            return font.lineHeight * 2 + 2;
        }
        return font.lineHeight;
    }

    /**
     * Empty lines count as zero width without being measured.
     */
    private int getMaxLineWidth(Font font, String line1, String line2) {
        int w1 = line1.isEmpty() ? 0 : font.width(line1);
        int w2 = line2.isEmpty() ? 0 : font.width(line2);
        return Math.max(w1, w2);
    }

    /**
     * Both maxima are floored at 0, so a block wider or taller than the window pins to 0 instead
     * of producing an inverted range.
     */
    private void clampPositions(Minecraft mc, Font font, String line1, String line2) {
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        int maxX = Math.max(0, width - getMaxLineWidth(font, line1, line2) - 1);
        int maxY = Math.max(0, height - getBlockHeight(font, !line1.isEmpty(), !line2.isEmpty()) - 1);

        int clampedX = clamp(positionX, 0, maxX);
        int clampedY = clamp(positionY, 0, maxY);
        if (clampedX != positionX || clampedY != positionY) {
            positionX = clampedX;
            positionY = clampedY;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    private String buildLine1() {
        StringBuilder line1Builder = new StringBuilder();

        // The logo glyph opens the first line; each later part gets a separator only if something
        // comes before it.
        if (showLogo) { line1Builder.append("\uD83D\uDC7B"); }

        if (showFps) {
            appendSeparator(line1Builder);
            line1Builder.append("FPS: ").append(getFPS());
        }

        if (showPing) {
            appendSeparator(line1Builder);
            line1Builder.append("Ping: ").append(getPing());
        }

        if (showTps) {
            appendSeparator(line1Builder);
            line1Builder.append("TPS: ").append(getTPS());
        }

        return line1Builder.toString();
    }

    private String buildLine2() {
        StringBuilder line2Builder = new StringBuilder();

        // Coordinates come first on the second line, so BPS gets a separator only when coordinates
        // are shown.
        if (showCoords) { line2Builder.append("XYZ: ").append(getCoordinates()); }

        if (showBps) {
            appendSeparator(line2Builder);
            line2Builder.append("BPS: ").append(getBps());
        }

        return line2Builder.toString();
    }

    private String getBps() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) { return "0.00"; }

            // Horizontal blocks per tick times 20 ticks per second
            double bps = mc.player.getDeltaMovement().horizontalDistance() * 20.0;
            return String.format(Locale.US, "%.2f", bps);
        } catch (Exception e) {
            return "0.00";
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Adds " | " only after existing content, so the first part present has no leading separator.
     */
    private static void appendSeparator(StringBuilder builder) {
        if (!builder.isEmpty()) { builder.append(" | "); }
    }
}
