// Stand-in for Minecraft's player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;

public abstract class Player extends LivingEntity {
	private final String profileName;
	private final FoodData foodData = new FoodData();

	protected Player(String profileName) {
		super(profileName, UUID.nameUUIDFromBytes(profileName.getBytes()));
		this.profileName = profileName;
	}

	public FoodData getFoodData() {
		return foodData;
	}

	@Override
	public Component getName() {
		return Component.literal(profileName);
	}

	/**
	 * Always false here, while Minecraft bases it on the game mode.
	 */
	public boolean isSpectator() {
		return false;
	}

	/**
	 * Only prints, while Minecraft's attack deals damage.
	 */
	public void attack(net.minecraft.world.entity.Entity target) {
		System.out.println("attack " + target.getName().getString());
	}
}
