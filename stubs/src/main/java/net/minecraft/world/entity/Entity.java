// Stand-in for Minecraft's entity: position, rotation, motion on a flat world whose ground is y 64.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	public static final double GROUND_Y = 64.0;
	private static int nextId = 1;

	private final int id = nextId++;
	private final UUID uuid;
	private final String name;
	protected double x;
	protected double y;
	protected double z;
	protected float yRot;
	protected float xRot;
	protected Vec3 deltaMovement = Vec3.ZERO;
	protected boolean onGround = true;
	protected boolean removed;
	protected boolean sprinting;
	protected float width = 0.6F;
	protected float height = 1.8F;
	public boolean horizontalCollision;

	protected Entity(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	public void tick() {
	}

	/** Turns by a mouse movement, 0.15 degrees a count, the pitch held within +-90. */
	public void turn(double yaw, double pitch) {
		this.yRot += (float) yaw * 0.15F;
		this.xRot = Math.max(-90.0F, Math.min(90.0F, this.xRot + (float) pitch * 0.15F));
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setRot(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public Vec3 getLookAngle() {
		double yaw = Math.toRadians(yRot);
		double pitch = Math.toRadians(xRot);
		return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public AABB getBoundingBox() {
		return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	public float getEyeHeight() {
		return height * 0.9F;
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, y + getEyeHeight(), z);
	}

	public Entity getVehicle() {
		// Always null here, so no entity rides anything, unlike Minecraft.
		return null;
	}

	public List<Entity> getParts() {
		return List.of();
	}

	public void handleEntityEvent(byte event) {
	}

	public boolean isCrouching() {
		return false;
	}

	public boolean isInWater() {
		// Always false in this stub; Minecraft checks the fluid around the entity.
		return false;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public UUID getUUID() {
		return uuid;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public int getId() {
		return id;
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	public boolean onGround() {
		return onGround;
	}

	public Component getName() {
		return Component.literal(name);
	}
}
