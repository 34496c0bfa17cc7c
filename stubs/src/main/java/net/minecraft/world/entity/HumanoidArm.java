// Stand-in for Minecraft's arm side.
package net.minecraft.world.entity;

public enum HumanoidArm {
	LEFT,
	RIGHT;

	public HumanoidArm getOpposite() {
		return this == LEFT ? RIGHT : LEFT;
	}
}
