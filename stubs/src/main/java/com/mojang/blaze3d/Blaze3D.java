// Stand-in for Minecraft's Blaze3D platform helper: opening a path is printed, not handed to the desktop.
package com.mojang.blaze3d;

import java.nio.file.Path;

public final class Blaze3D {
	public static void openPath(Path path) {
		System.out.println("open " + path.toAbsolutePath());
	}
}
