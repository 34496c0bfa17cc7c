// Stand-in for Minecraft's status effect type, named by its id.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public record MobEffect(String id) {
	public Component getDisplayName() {
		String words = id.replace('_', ' ');
		return Component.literal(Character.toUpperCase(words.charAt(0)) + words.substring(1));
	}
}
