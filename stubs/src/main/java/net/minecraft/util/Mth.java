// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public final class Mth {
	public static float sin(float value) {
		// Exact sine; Minecraft's uses a lookup table.
		return (float) Math.sin(value);
	}

	public static float cos(float value) {
		return (float) Math.cos(value);
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}
}
