// Stand-in for Minecraft's hunger data.
package net.minecraft.world.food;

public final class FoodData {
	private int foodLevel = 20;

	/**
	 * Always 20 here, while Minecraft's level drains and refills.
	 */
	public int getFoodLevel() {
		return foodLevel;
	}
}
