// Stand-in for Minecraft's built-in render types.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderTypes {
	private static final RenderType LINES = RenderType.create("lines", RenderSetup.builder(new RenderPipeline("minecraft:pipeline/lines", "lines", true, false)).createRenderSetup());
	private static final RenderType DEBUG_FILLED_BOX = RenderType.create("debug_filled_box", RenderSetup.builder(new RenderPipeline("minecraft:pipeline/debug_filled_box", "quads", true, true)).createRenderSetup());

	public static RenderType lines() {
		return LINES;
	}

	public static RenderType debugFilledBox() {
		return DEBUG_FILLED_BOX;
	}
}
