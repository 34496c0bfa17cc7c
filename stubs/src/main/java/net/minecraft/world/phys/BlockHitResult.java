// Stand-in for Minecraft's block hit result: the looked-at block's corner.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
	public final int x;
	public final int y;
	public final int z;

	public BlockHitResult(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
