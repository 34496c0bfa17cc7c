// Stand-in for Minecraft's local player: walks with the forward key, jumps with the jump key.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
	private final Options options;

	public LocalPlayer(String name, Options options) {
		super(name);
		this.options = options;
	}

	@Override
	public void tick() {
		boolean forward = options.keyUp.isDown();
		if (!forward) {
			setSprinting(false);
		}
		// Fixed speeds per tick with no input smoothing or friction, unlike the game's movement.
		double speed = forward ? (isSprinting() ? 0.13 : 0.1) : 0.0;
		double yaw = Math.toRadians(getYRot());
		setDeltaMovement(new Vec3(-Math.sin(yaw) * speed, getDeltaMovement().y, Math.cos(yaw) * speed));
		if (options.keyJump.isDown() && onGround()) {
			jumpFromGround();
		}
		super.tick();
	}

	@Override
	public void handleEntityEvent(byte event) {
		if (event == 35) {
			System.out.println("totem of undying used");
		}
	}
}
