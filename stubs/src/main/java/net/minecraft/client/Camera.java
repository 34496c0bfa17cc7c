// Stand-in for Minecraft's camera: at the entity's eyes with its rotation, pulled back 4 blocks when detached.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	private float yRot;
	private float xRot;
	private boolean detached;

	/**
	 * Ignores mirror and partialTick, where Minecraft turns the view round when mirrored and
	 * interpolates position and rotation; here the 4-block pull-back is never shortened by blocks.
	 */
	public void setup(ClientLevel level, Entity entity, boolean detached, boolean mirror, float partialTick) {
		this.detached = detached;
		this.setRotation(entity.getYRot(), entity.getXRot());
		this.setPosition(entity.getEyePosition());
		if (detached) {
			this.move(-4.0F, 0.0F, 0.0F);
		}
	}

	protected void setRotation(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}

	protected void setPosition(Vec3 position) {
		this.position = position;
	}

	/** Moves along the view direction. */
	protected void move(float forward, float up, float left) {
		double yaw = Math.toRadians(yRot);
		double pitch = Math.toRadians(xRot);
		position = position.add(-Math.sin(yaw) * Math.cos(pitch) * forward, -Math.sin(pitch) * forward + up, Math.cos(yaw) * Math.cos(pitch) * forward);
	}

	public Vec3 position() {
		return position;
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public boolean isDetached() {
		return detached;
	}
}
