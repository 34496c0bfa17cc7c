// Stand-in for Minecraft's entity renderer provider: only the context the game hands to each renderer it builds.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
	final class Context {
	}
}
