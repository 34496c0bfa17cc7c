// Stand-in for Minecraft's projectile: flies with gravity until it reaches the ground.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
	private final Entity owner;

	public Projectile(String name, Entity owner) {
		super(name, UUID.randomUUID());
		this.owner = owner;
		this.width = 0.5F;
		this.height = 0.5F;
		this.onGround = false;
	}

	public Entity getOwner() {
		return owner;
	}

	@Override
	public void tick() {
		Vec3 motion = getDeltaMovement();
		setPos(x + motion.x, y + motion.y, z + motion.z);
		setDeltaMovement(new Vec3(motion.x * 0.99, motion.y * 0.99 - 0.05, motion.z * 0.99));
		// Removed at GROUND_Y without any block or entity hit checks, unlike Minecraft's
		// projectiles.
		if (y <= GROUND_Y) {
			discard();
		}
	}
}
