// Stand-in for Minecraft's first-person item renderer: places each arm's item with the equip and swing transforms and prints its pose (translation, then rotation in degrees) and the render target it is drawn into.
package net.minecraft.client.renderer;

import java.util.Locale;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

public class ItemInHandRenderer {
	public void renderHandsWithItems(float partialTick, PoseStack poseStack, LocalPlayer player) {
		renderArmWithItem(player, HumanoidArm.RIGHT, player.getAttackAnim(partialTick), 0.0F, poseStack);
		// The left arm never swings and neither arm has an equip offset, where the game uses each
		// hand's own swing and equip progress.
		renderArmWithItem(player, HumanoidArm.LEFT, 0.0F, 0.0F, poseStack);
	}

	private void renderArmWithItem(LocalPlayer player, HumanoidArm arm, float swingProgress, float inverseArmHeight, PoseStack poseStack) {
		poseStack.pushPose();
		int side = arm == HumanoidArm.RIGHT ? 1 : -1;
		float x = -0.4F * Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI);
		float y = 0.2F * Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI * 2.0F);
		float z = -0.2F * Mth.sin(swingProgress * (float) Math.PI);
		poseStack.translate(side * x, y, z);
		applyItemArmTransform(poseStack, arm, inverseArmHeight);
		applyItemArmAttackTransform(poseStack, arm, swingProgress);
		Vector3f pos = poseStack.last().pose().getTranslation(new Vector3f());
		Vector3f rot = poseStack.last().pose().getNormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
		System.out.println(String.format(Locale.ROOT, "hand %s %.2f %.2f %.2f rot %.0f %.0f %.0f target %s", arm.name().toLowerCase(Locale.ROOT), pos.x, pos.y, pos.z,
				Math.toDegrees(rot.x), Math.toDegrees(rot.y), Math.toDegrees(rot.z), RenderTarget.draw()));
		poseStack.popPose();
	}

	private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float inverseArmHeight) {
		int side = arm == HumanoidArm.RIGHT ? 1 : -1;
		poseStack.translate(side * 0.56F, -0.52F + inverseArmHeight * -0.6F, -0.72F);
	}

	private void applyItemArmAttackTransform(PoseStack poseStack, HumanoidArm arm, float swingProgress) {
		int side = arm == HumanoidArm.RIGHT ? 1 : -1;
		float f = Mth.sin(swingProgress * swingProgress * (float) Math.PI);
		poseStack.rotate(Axis.YP.rotationDegrees(side * (45.0F + f * -20.0F)));
		float g = Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI);
		poseStack.rotate(Axis.ZP.rotationDegrees(side * g * -20.0F));
		poseStack.rotate(Axis.XP.rotationDegrees(g * -80.0F));
		poseStack.rotate(Axis.YP.rotationDegrees(side * -45.0F));
	}
}
