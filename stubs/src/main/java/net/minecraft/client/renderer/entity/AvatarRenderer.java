// Stand-in for Minecraft's player avatar renderer: prints the avatar's name and runs its render layers in model space.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class AvatarRenderer extends LivingEntityRenderer<Player, AvatarRenderState, PlayerModel> {
	public AvatarRenderer() {
		super(new PlayerModel());
	}

	public void submit(Player player, PoseStack poseStack, SubmitNodeCollector collector, Vec3 cameraPos) {
		AvatarRenderState state = new AvatarRenderState();
		state.id = player.getId();
		state.isSpectator = player.isSpectator();
		state.name = player.getName().getString();
		System.out.println("avatar " + state.name);
		poseStack.pushPose();
		poseStack.translate((float) (player.getX() - cameraPos.x), (float) (player.getY() - cameraPos.y), (float) (player.getZ() - cameraPos.z));
		poseStack.rotate(Axis.YP.rotationDegrees(180.0F - player.getYRot()));
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		poseStack.translate(0.0F, -1.501F, 0.0F);
		// Only the layers run and the light is fixed; Minecraft also draws the player model with
		// computed light.
		for (RenderLayer<AvatarRenderState, PlayerModel> layer : layers) {
			layer.submit(poseStack, collector, 0xF000F0, state, 0.0F, 0.0F);
		}
		poseStack.popPose();
	}
}
