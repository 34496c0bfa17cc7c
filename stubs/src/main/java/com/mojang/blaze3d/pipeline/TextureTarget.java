// Stand-in for Minecraft's off-screen render target; the stand-in keeps no pixels, so the size and depth go unused.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
	public TextureTarget(String name, int width, int height, boolean useDepth) {
		super(name);
	}
}
