// Stand-in for Minecraft's client game mode: attacking an entity.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
	public void attack(Player player, Entity target) {
		// Sends no packet and calls the player directly.
		player.attack(target);
	}
}
