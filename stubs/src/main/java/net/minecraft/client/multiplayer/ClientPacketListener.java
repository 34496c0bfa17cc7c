// Stand-in for Minecraft's play packet handler: the tab list, the connection and the two packets the stand-in server sends.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.world.entity.Entity;

public class ClientPacketListener {
	private final Minecraft minecraft;
	private final Connection connection;
	private final Map<UUID, PlayerInfo> playerInfo = new HashMap<>();

	public ClientPacketListener(Minecraft minecraft, Connection connection) {
		this.minecraft = minecraft;
		this.connection = connection;
	}

	public void addPlayerInfo(UUID id, PlayerInfo info) {
		playerInfo.put(id, info);
	}

	public PlayerInfo getPlayerInfo(UUID id) {
		return playerInfo.get(id);
	}

	public Connection getConnection() {
		return connection;
	}

	public void handleSetTime(ClientboundSetTimePacket packet) {
		minecraft.level.setGameTime(packet.gameTime());
	}

	public void handleEntityEvent(ClientboundEntityEventPacket packet) {
		// Every event goes to the entity on the caller's thread, where the game switches to the
		// client thread first and plays the totem event itself.
		Entity entity = minecraft.level.getEntity(packet.entityId());
		if (entity != null) {
			entity.handleEntityEvent(packet.eventId());
		}
	}
}
