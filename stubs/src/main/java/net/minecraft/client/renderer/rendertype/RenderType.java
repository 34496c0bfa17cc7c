// Stand-in for Minecraft's render type: a name and its render setup (pipeline and sampled textures).
package net.minecraft.client.renderer.rendertype;

import java.util.Collection;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class RenderType {
	private final String name;
	private final RenderSetup setup;

	private RenderType(String name, RenderSetup setup) {
		this.name = name;
		this.setup = setup;
	}

	public static RenderType create(String name, RenderSetup setup) {
		return new RenderType(name, setup);
	}

	public RenderPipeline pipeline() {
		return setup.pipeline;
	}

	/** The textures the type's draws sample. */
	public Collection<Identifier> textures() {
		return setup.textures.values();
	}

	@Override
	public String toString() {
		return name;
	}
}
