/*
 * Colour math and pixel-level drawing for the click GUI panels, each taking ARGB ints and drawing
 * through the GuiGraphicsExtractor fill, text, scissor and blit calls. The rounded and outlined
 * shapes fake curved corners by insetting single-pixel rows or dimming corner pixels.
 * drawScrollingText derives its marquee position from the wall clock, so repeated frames animate
 * without stored state.
 */
package zako.zirni.client.clickgui.common;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Small render helpers for the ClickGui. All methods are stateless.
 */
public final class GuiRenderUtils {
    private GuiRenderUtils() {}

    /**
     * Negative values become 0, and values above 1 become 1.
     */
    public static float clamp01(float value) {
        if (value < 0) return 0;
        return Math.min(value, 1.0f);
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Wraps by a single jump rather than by modulo: with range 0..4, both 5 and 9 give 0, and -3
     * gives 4.
     */
    public static int wrap(int value, int min, int max) {
        if (value > max) return min;
        if (value < min) return max;
        return value;
    }

    public static int withAlpha(int color, int alpha) {
        // Alpha is masked to 8 bits, so 300 becomes 44. The colour's own alpha is discarded.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * Interpolates alpha as well as red, green and blue. t is not clamped, so each channel stays
     * within 0..255 only for t between 0 and 1. The int cast truncates: channels 0 and 255 at t =
     * 0.5 give 127.
     */
    public static int lerpRgb(int colorA, int colorB, float t) {
        int aA = (colorA >>> 24) & 0xFF;
        int rA = (colorA >>> 16) & 0xFF;
        int gA = (colorA >>> 8) & 0xFF;
        int bA = (colorA) & 0xFF;

        int aB = (colorB >>> 24) & 0xFF;
        int rB = (colorB >>> 16) & 0xFF;
        int gB = (colorB >>> 8) & 0xFF;
        int bB = (colorB) & 0xFF;

        int a = (int) (aA + (aB - aA) * t);
        int r = (int) (rA + (rB - rA) * t);
        int g = (int) (gA + (gB - gA) * t);
        int b = (int) (bA + (bB - bA) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static void drawSoftOutline(GuiGraphicsExtractor guiGraphics, int x1, int y1, int x2, int y2, int baseColor) {
        // Boxes narrower or shorter than 4 pixels draw nothing.
        if (x2 - x1 < 4 || y2 - y1 < 4) return;

        int lineColor = withAlpha(baseColor, 176);
        int cornerColor = withAlpha(baseColor, 112);

        // Each edge stops one pixel short of both ends, leaving the outer corner pixels empty so
        // the frame reads as rounded.
        guiGraphics.fill(x1 + 1, y1, x2 - 1, y1 + 1, lineColor);
        guiGraphics.fill(x1 + 1, y2 - 1, x2 - 1, y2, lineColor);
        guiGraphics.fill(x1, y1 + 1, x1 + 1, y2 - 1, lineColor);
        guiGraphics.fill(x2 - 1, y1 + 1, x2, y2 - 1, lineColor);

        // Dimmer dots just inside each corner fill the step where two edges meet.
        guiGraphics.fill(x1 + 1, y1 + 1, x1 + 2, y1 + 2, cornerColor);
        guiGraphics.fill(x2 - 2, y1 + 1, x2 - 1, y1 + 2, cornerColor);
        guiGraphics.fill(x1 + 1, y2 - 2, x1 + 2, y2 - 1, cornerColor);
        guiGraphics.fill(x2 - 2, y2 - 2, x2 - 1, y2 - 1, cornerColor);
    }

    public static void drawHeaderTopRounded(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
        // Too small to inset, so a plain rectangle is drawn instead.
        if (width < 3 || height < 2) {
            guiGraphics.fill(x, y, x + width, y + height, color);
            return;
        }
        // The top row is inset one pixel on each side; everything below it spans the full width.
        guiGraphics.fill(x + 1, y, x + width - 1, y + 1, color);
        guiGraphics.fill(x, y + 1, x + width, y + height, color);
    }

    public static void drawBodyBottomRounded(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
        if (width < 3 || height < 2) {
            guiGraphics.fill(x, y, x + width, y + height, color);
            return;
        }
        // Mirror of drawHeaderTopRounded: full width except the last row, which is inset one pixel
        // per side.
        guiGraphics.fill(x, y, x + width, y + height - 1, color);
        guiGraphics.fill(x + 1, y + height - 1, x + width - 1, y + height, color);
    }

    public static void drawScrollingText(GuiGraphicsExtractor guiGraphics, Font font, String text,
                                          int x1, int x2, int y, int color, boolean hover) {
        int width = x2 - x1;
        if (width <= 0) return;
        int textWidth = font.width(text);

        // Text that fits, or any text while not hovered, is drawn once from x1 with no clipping.
        if (textWidth <= width) {
            guiGraphics.text(font, text, x1, y, color, false);
            return;
        }

        if (!hover) {
            guiGraphics.text(font, text, x1, y, color, false);
            return;
        }

        long now = System.currentTimeMillis();
        int gap = 12;
        int cycle = textWidth + gap;
        // The offset advances one pixel every 30 ms and repeats every cycle. With textWidth 100,
        // cycle is 112, and at 3390 ms the offset is 113 % 112 = 1.
        int offset = (int) ((now / 30L) % cycle);

        guiGraphics.enableScissor(x1, y - 2, x2, y + font.lineHeight + 2);
        guiGraphics.text(font, text, x1 - offset, y, color, false);
        // A second copy trails the first by the text width plus the 12-pixel gap, so the strip
        // never runs empty. The scissor, padded 2 pixels vertically, hides anything outside
        // x1..x2.
        guiGraphics.text(font, text, x1 - offset + cycle, y, color, false);
        guiGraphics.disableScissor();
    }

    public static void drawModernIcon(GuiGraphicsExtractor guiGraphics, Identifier icon, int x, int y, int width, int height, int color) {
        // Passing width and height as both region and texture size stretches the whole texture
        // over the rectangle, tinted by color.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, icon, x, y, 0.0f, 0.0f, width, height, width, height, color);
    }
}
