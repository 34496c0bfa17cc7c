// Stand-in for Minecraft's level render state.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
	public final CameraRenderState cameraRenderState = new CameraRenderState();
	public BlockOutlineRenderState blockOutlineRenderState;
}
