// Stand-in for Minecraft's render type: a name and its pipeline.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderType {
	private final String name;
	private final RenderPipeline pipeline;

	private RenderType(String name, RenderPipeline pipeline) {
		this.name = name;
		this.pipeline = pipeline;
	}

	public static RenderType create(String name, RenderPipeline pipeline) {
		return new RenderType(name, pipeline);
	}

	public RenderPipeline pipeline() {
		return pipeline;
	}

	@Override
	public String toString() {
		return name;
	}
}
