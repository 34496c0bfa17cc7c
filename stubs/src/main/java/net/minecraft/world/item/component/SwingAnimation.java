// Stand-in for Minecraft's swing animation item component: the swing length in ticks.
package net.minecraft.world.item.component;

public record SwingAnimation(int duration) {
	public static final SwingAnimation DEFAULT = new SwingAnimation(6);
}
