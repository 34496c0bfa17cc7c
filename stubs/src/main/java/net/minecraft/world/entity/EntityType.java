// Stand-in for Minecraft's entity type: only the player's, which the stand-in renders.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = new EntityType<>();
}
