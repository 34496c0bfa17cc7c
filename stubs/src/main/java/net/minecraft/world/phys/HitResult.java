// Stand-in for Minecraft's crosshair hit result.
package net.minecraft.world.phys;

/**
 * Empty here, while Minecraft's carries a hit type and location.
 */
public abstract class HitResult {
}
