// Stand-in for Minecraft's model part: a pivot and a rotation.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

public class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;

	/**
	 * Has no scale step, which the game's part applies after rotating.
	 */
	public void translateAndRotate(PoseStack poseStack) {
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		poseStack.rotate(Axis.ZP.rotationDegrees((float) Math.toDegrees(zRot)));
		poseStack.rotate(Axis.YP.rotationDegrees((float) Math.toDegrees(yRot)));
		poseStack.rotate(Axis.XP.rotationDegrees((float) Math.toDegrees(xRot)));
	}
}
