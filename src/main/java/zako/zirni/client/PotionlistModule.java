/*
 * Draws the local player's active effects as a text block on the HUD and exposes the block's X/Y
 * position as three menu settings. render asks buildLines for the current lines and measures the
 * block with getBlockHeight and getMaxX. It then clamps the stored position so the block stays on
 * screen and draws each line below the one before. positionX and positionY are shared by
 * rendering, the settings rows and config loading. Every change made from the menu marks the
 * config dirty, while setFromConfig does not.
 */
package zako.zirni.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Lists the player's active effects as "Name Level m:ss" lines in the theme colour. A negative Y
 * places the list at its default spot, centred vertically.
 */
public final class PotionlistModule {
    /**
     * Row indices read by getSettingLabel, getSettingDisplayValue and toggleSetting;
     * SETTINGS_COUNT is the number of rows.
     */
    public static final int SETTING_POS_X = 0;
    public static final int SETTING_POS_Y = 1;
    public static final int SETTING_RESET_POSITION = 2;
    public static final int SETTINGS_COUNT = 3;

    private static final String[] LEVELS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    private final Module module;
    private final NotificationManager notifications;
    private int positionX = 4;
    /**
     * -1 selects the default, vertically centred spot; only setFromConfig and resetPosition can
     * make it negative again, since setPositionY clamps to 0.
     */
    private int positionY = -1;

    public PotionlistModule(NotificationManager notifications) {
        this.notifications = notifications;
        this.module = new Module("potionlist", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void render(GuiGraphicsExtractor guiGraphics) {
        if (!module.isEnabled()) return;

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        List<String> lines = buildLines();
        // Nothing is drawn when there is no player or no effect.
        if (lines.isEmpty()) return;

        int blockHeight = getBlockHeight(font, lines.size());
        int height = mc.getWindow().getGuiScaledHeight();
        int x = clamp(positionX, 0, getMaxX(mc, font, lines));
        // With the default Y, a window 240 high and three lines of height 9 (block 29) give y =
        // (240 - 29) / 2 = 105; any Y is then held between 0 and 240 - 29 - 1 = 210.
        int y = clamp(positionY < 0 ? (height - blockHeight) / 2 : positionY, 0, Math.max(0, height - blockHeight - 1));
        int color = notifications.getColorSetting().getColor();
        for (String line : lines) {
            guiGraphics.text(font, line, x, y, color, true);
            // One pixel of gap between lines, the same spacing getBlockHeight counts.
            y += font.lineHeight + 1;
        }
    }

    private List<String> buildLines() {
        List<String> lines = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return lines;

        for (MobEffectInstance effect : mc.player.getActiveEffects()) {
            // Amplifier 0 is level I; levels 1 to 10 use the Roman table, anything else prints as
            // a number, so amplifier 11 shows "12".
            int level = effect.getAmplifier() + 1;
            String levelText = level >= 1 && level <= LEVELS.length ? LEVELS[level - 1] : Integer.toString(level);
            // Duration is in ticks, 20 per second: 1250 ticks give 62 seconds, shown as "1:02".
            int seconds = effect.getDuration() / 20;
            lines.add(effect.getEffect().getDisplayName().getString() + " " + levelText + String.format(Locale.ROOT, " %d:%02d", seconds / 60, seconds % 60));
        }
        return lines;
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
            case SETTING_POS_X -> Integer.toString(positionX);
            // The default spot's negative Y is shown as 0.
            case SETTING_POS_Y -> Integer.toString(Math.max(0, positionY));
            case SETTING_RESET_POSITION -> "";
            default -> "Unknown";
        };
    }

    public void toggleSetting(int index) {
        if (index == SETTING_POS_X) {
            setPositionX(positionX + 5);
        } else if (index == SETTING_POS_Y) {
            // From the default -1 one step gives 5, which leaves the centred spot.
            setPositionY(Math.max(0, positionY) + 5);
        } else if (index == SETTING_RESET_POSITION) {
            resetPosition();
        }
    }

    public void setFromConfig(int posX, int posY) {
        // X is clamped but Y is kept as given, so a negative Y from config brings back the default
        // spot.
        this.positionX = Math.max(0, posX);
        this.positionY = posY;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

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
        // The config is marked dirty only when the position actually changes.
        if (positionX != 4 || positionY != -1) {
            positionX = 4;
            positionY = -1;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    /**
     * Uses the same bound as render, from the lines and window size at the time of the call.
     */
    public int getMaxPositionX() {
        Minecraft mc = Minecraft.getInstance();
        return getMaxX(mc, mc.font, buildLines());
    }

    public int getMaxPositionY() {
        Minecraft mc = Minecraft.getInstance();
        int blockHeight = getBlockHeight(mc.font, buildLines().size());
        return Math.max(0, mc.getWindow().getGuiScaledHeight() - blockHeight - 1);
    }

    private int getMaxX(Minecraft mc, Font font, List<String> lines) {
        int maxLineWidth = 0;
        for (String line : lines) {
            maxLineWidth = Math.max(maxLineWidth, font.width(line));
        }
        return Math.max(0, mc.getWindow().getGuiScaledWidth() - maxLineWidth - 1);
    }

    private int getBlockHeight(Font font, int size) {
        if (size <= 0) return 0;
        // Each line's height plus a one-pixel gap between lines: 3 lines at 9 give 27 + 2 = 29.
        return size * font.lineHeight + size - 1;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
