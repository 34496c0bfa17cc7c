// Stand-in for Minecraft's block outline render state: the looked-at block and its shape.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockOutlineRenderState(int x, int y, int z, VoxelShape shape) {
}
