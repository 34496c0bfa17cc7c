// Stand-in for Minecraft's player avatar render state.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState {
	public int id;
	public boolean isSpectator;
	public String name;
}
