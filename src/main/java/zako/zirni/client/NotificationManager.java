/*
 * Queues short timed messages and draws them as a stack of bars each frame. post only appends a
 * timestamped entry. render first drops expired entries, then reads the notifications module for
 * the on/off state, accent colour and position. The theme ColorSetting also lives here and is read
 * by other HUD parts.
 */
package zako.zirni.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Holds the theme colour and the recent notifications. Each notification shows for DURATION_MS,
 * stacked downwards from the notifications module's position.
 */
public final class NotificationManager {
    private static final long DURATION_MS = 2000L;
    private static final int FIXED_ACCENT = 0xFFFFFFFF;

    private final ColorSetting colorSetting = new ColorSetting();
    private final List<Notification> notifications = new ArrayList<>();

    public ColorSetting getColorSetting() {
        return colorSetting;
    }

    public void post(String text) {
        notifications.add(new Notification(text, System.currentTimeMillis()));
    }

    public void render(GuiGraphicsExtractor guiGraphics) {
        long now = System.currentTimeMillis();
        // Pruning happens before the enabled check, so messages posted while the module is off
        // still expire instead of piling up. An entry posted at time t is removed on the first
        // frame at or after t + 2000.
        notifications.removeIf(n -> now - n.timeMs() >= DURATION_MS);
        NotificationsModule settings = ClientRuntime.MODULES.getNotificationsModule();
        if (settings == null || !settings.getModule().isEnabled() || notifications.isEmpty()) return;

        Font font = Minecraft.getInstance().font;
        // The accent is either the shared theme colour or plain white.
        int accent = settings.getSettingValue(NotificationsModule.SETTING_SYNC_COLOR) ? colorSetting.getColor() : FIXED_ACCENT;
        int maxX = Math.max(0, guiGraphics.guiWidth() - NotificationsModule.WIDTH);
        // The default -1 puts the stack 4 px from the right edge: a guiWidth of 480 gives maxX 310
        // and x 306.
        int x = settings.getPositionX() < 0 ? maxX - 4 : Math.min(settings.getPositionX(), maxX);
        int y = settings.getPositionY();
        for (Notification n : notifications) {
            guiGraphics.fill(x, y, x + NotificationsModule.WIDTH, y + NotificationsModule.HEIGHT, 0xAA000000);
            guiGraphics.fill(x, y, x + 2, y + NotificationsModule.HEIGHT, accent);
            guiGraphics.text(font, n.text(), x + 6, y + (NotificationsModule.HEIGHT - font.lineHeight) / 2, accent, true);
            // Each entry takes 18 px: its 16 px height plus a 2 px gap.
            y += NotificationsModule.HEIGHT + 2;
        }
    }

    private record Notification(String text, long timeMs) {
    }
}
