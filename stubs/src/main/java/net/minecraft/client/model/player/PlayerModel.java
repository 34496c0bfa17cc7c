// Stand-in for Minecraft's player model: only the head is posed.
package net.minecraft.client.model.player;

import net.minecraft.client.model.geom.ModelPart;

public class PlayerModel {
	/**
	 * Only the head, with no body, arms or legs.
	 */
	public final ModelPart head = new ModelPart();
}
