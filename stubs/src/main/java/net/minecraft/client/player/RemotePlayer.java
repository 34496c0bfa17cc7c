// Stand-in for Minecraft's other players, as the server shows them.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class RemotePlayer extends Player {
	/**
	 * Takes a name instead of the level and profile that the game's constructor needs.
	 */
	public RemotePlayer(String name) {
		super(name);
	}
}
