/*
 * Keeps the theme colour as three clamped floats plus a rainbow flag, and turns them into an
 * opaque ARGB int when asked. Each setter marks the config dirty only when a value really changes.
 * setFromConfig loads values without marking anything.
 */
package zako.zirni.client;

import java.awt.Color;

/**
 * The theme colour as hue, saturation and value in 0..1. With rainbow on, the hue turns once
 * every RAINBOW_PERIOD_MS.
 */
public final class ColorSetting {
    private static final long RAINBOW_PERIOD_MS = 5000L;

    private float hue;
    private float saturation;
    private float value;
    private boolean rainbow;

    public ColorSetting() {
        // The default is the HSB form of the RGB triple 0x3B, 0x82, 0xF6.
        float[] hsv = Color.RGBtoHSB(0x3B, 0x82, 0xF6, null);
        hue = hsv[0];
        saturation = hsv[1];
        value = hsv[2];
    }

    public float getHue() {
        return hue;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getValue() {
        return value;
    }

    public boolean isRainbow() {
        return rainbow;
    }

    public int getColor() {
        // Adds the elapsed fraction of the period to the hue, so 2500 ms into a period adds 0.5.
        // HSBtoRGB uses only the fractional part of the hue, so a sum above 1 wraps around.
        float h = rainbow ? hue + (System.currentTimeMillis() % RAINBOW_PERIOD_MS) / (float) RAINBOW_PERIOD_MS : hue;
        // Setting the top byte makes alpha 255, so the result is never transparent.
        return Color.HSBtoRGB(h, saturation, value) | 0xFF000000;
    }

    public void setHue(float hue) {
        float clamped = clamp01(hue);
        if (this.hue != clamped) {
            this.hue = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setSaturationValue(float saturation, float value) {
        float s = clamp01(saturation);
        float v = clamp01(value);
        if (this.saturation != s || this.value != v) {
            this.saturation = s;
            this.value = v;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setRainbow(boolean rainbow) {
        if (this.rainbow != rainbow) {
            this.rainbow = rainbow;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setFromConfig(float hue, float saturation, float value, boolean rainbow) {
        this.hue = clamp01(hue);
        this.saturation = clamp01(saturation);
        this.value = clamp01(value);
        this.rainbow = rainbow;
    }

    /**
     * NaN fails the first test and becomes 0.
     */
    private static float clamp01(float v) {
        return v >= 0.0f ? Math.min(v, 1.0f) : 0.0f;
    }
}
