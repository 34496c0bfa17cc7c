// Stand-in for Minecraft's item stack: an item id with durability.
package net.minecraft.world.item;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack("air", 0, 0);

	private final String item;
	private final int maxDamage;
	private final int damage;

	public ItemStack(String item, int maxDamage, int damage) {
		this.item = item;
		this.maxDamage = maxDamage;
		this.damage = damage;
	}

	public String getItemName() {
		return item;
	}

	/**
	 * Has no count here, so only air is empty, while Minecraft also checks the count.
	 */
	public boolean isEmpty() {
		return this == EMPTY || "air".equals(item);
	}

	public boolean isDamageableItem() {
		return maxDamage > 0;
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	public int getDamageValue() {
		return damage;
	}
}
