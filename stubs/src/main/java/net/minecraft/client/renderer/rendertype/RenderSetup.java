// Stand-in for Minecraft's render setup: a render type's pipeline and the textures it samples by sampler name.
package net.minecraft.client.renderer.rendertype;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderSetup {
	final RenderPipeline pipeline;
	final Map<String, Identifier> textures;

	private RenderSetup(RenderPipeline pipeline, Map<String, Identifier> textures) {
		this.pipeline = pipeline;
		this.textures = textures;
	}

	public static RenderSetupBuilder builder(RenderPipeline pipeline) {
		return new RenderSetupBuilder(pipeline);
	}

	public static final class RenderSetupBuilder {
		private final RenderPipeline pipeline;
		private final Map<String, Identifier> textures = new LinkedHashMap<>();

		private RenderSetupBuilder(RenderPipeline pipeline) {
			this.pipeline = pipeline;
		}

		public RenderSetupBuilder withTexture(String samplerName, Identifier texture) {
			textures.put(samplerName, texture);
			return this;
		}

		public RenderSetup createRenderSetup() {
			return new RenderSetup(pipeline, new LinkedHashMap<>(textures));
		}
	}
}
