// Stand-in for Minecraft's client world: its entities and game time.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ClientLevel {
	private final List<Entity> entities = new ArrayList<>();
	private long gameTime;

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public Entity getEntity(int id) {
		for (Entity entity : entities) {
			if (entity.getId() == id) {
				return entity;
			}
		}
		return null;
	}

	public Iterable<Entity> entitiesForRendering() {
		return entities;
	}

	public List<Player> players() {
		List<Player> players = new ArrayList<>();
		for (Entity entity : entities) {
			if (entity instanceof Player player) {
				players.add(player);
			}
		}
		return players;
	}

	public void tickEntities() {
		// Ticks every listed entity with none of the game's checks for removed, passenger or
		// frozen entities.
		for (Entity entity : new ArrayList<>(entities)) {
			entity.tick();
		}
		entities.removeIf(Entity::isRemoved);
		gameTime++;
	}

	public long getGameTime() {
		return gameTime;
	}

	public void setGameTime(long gameTime) {
		this.gameTime = gameTime;
	}
}
