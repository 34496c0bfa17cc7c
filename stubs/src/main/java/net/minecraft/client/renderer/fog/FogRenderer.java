// Stand-in for Minecraft's fog renderer: a daylight sky colour, darkened by the darken amount.
package net.minecraft.client.renderer.fog;

import org.joml.Vector4f;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public class FogRenderer {
	public void computeFogColor(Camera camera, float partialTicks, ClientLevel level, int renderDistance, float darkenWorldAmount, Vector4f output) {
		// Camera, level, tick and render distance are ignored here, unlike Minecraft's fog colour.
		float brightness = 1.0F - darkenWorldAmount;
		output.set(0.62F * brightness, 0.75F * brightness, brightness, 1.0F);
	}
}
