// Stand-in for Minecraft's window: a fixed 854x480 size at gui scale 1.
package com.mojang.blaze3d.platform;

public final class Window {
	public int getWidth() {
		return 854;
	}

	public int getHeight() {
		return 480;
	}

	public int getGuiScaledWidth() {
		return 854;
	}

	public int getGuiScaledHeight() {
		return 480;
	}
}
