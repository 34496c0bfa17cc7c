// Stand-in for Minecraft's window: a fixed 854x480 gui-scaled size.
package com.mojang.blaze3d.platform;

public final class Window {
	public int getGuiScaledWidth() {
		return 854;
	}

	public int getGuiScaledHeight() {
		return 480;
	}
}
