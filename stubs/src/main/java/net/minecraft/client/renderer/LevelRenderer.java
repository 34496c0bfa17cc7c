// Stand-in for Minecraft's level renderer: avatars, the looked-at block's outline, the mods' submits and the debug hitboxes.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.debug.EntityHitboxDebugRenderer;
import net.minecraft.client.renderer.entity.AvatarRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LevelRenderer {
	private final Minecraft minecraft;
	private final EntityHitboxDebugRenderer hitboxRenderer = new EntityHitboxDebugRenderer();
	private AvatarRenderer avatarRenderer;

	public LevelRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void renderLevel(GameRenderer gameRenderer, Camera camera, float partialTick) {
		LevelRenderState levelRenderState = new LevelRenderState();
		levelRenderState.cameraRenderState.pos = camera.position();
		if (minecraft.hitResult instanceof BlockHitResult block) {
			// The outline shape is always a single unit cube here, unlike Minecraft, which
			// outlines the actual shape of the block being looked at.
			levelRenderState.blockOutlineRenderState = new BlockOutlineRenderState(block.x, block.y, block.z, new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1))));
		}
		PoseStack poseStack = new PoseStack();
		SubmitNodeCollector collector = new SubmitNodeCollector();
		boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
		for (Player player : minecraft.level.players()) {
			if (player != minecraft.player || !firstPerson) {
				avatarRenderer().submit(player, poseStack, collector, camera.position());
			}
		}
		submitBlockOutline(poseStack, collector, levelRenderState);
		LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext(poseStack, collector, gameRenderer, levelRenderState));
		if (minecraft.showHitboxes) {
			for (Entity entity : minecraft.level.entitiesForRendering()) {
				if (entity != minecraft.player || !firstPerson) {
					hitboxRenderer.showHitboxes(entity, partialTick, true);
				}
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private AvatarRenderer avatarRenderer() {
		if (avatarRenderer == null) {
			AvatarRenderer renderer = new AvatarRenderer();
			LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderLayers(EntityType.PLAYER, renderer, new LivingEntityRenderLayerRegistrationCallback.RegistrationHelper() {
				@Override
				public <S, M> void register(RenderLayer<S, M> renderLayer) {
					renderer.addLayer((RenderLayer) renderLayer);
				}
			}, new EntityRendererProvider.Context());
			avatarRenderer = renderer;
		}
		return avatarRenderer;
	}

	private void submitBlockOutline(PoseStack poseStack, SubmitNodeCollector collector, LevelRenderState levelRenderState) {
		BlockOutlineRenderState outline = levelRenderState.blockOutlineRenderState;
		if (outline != null) {
			var camera = levelRenderState.cameraRenderState.pos;
			poseStack.pushPose();
			poseStack.translate((float) (outline.x() - camera.x), (float) (outline.y() - camera.y), (float) (outline.z() - camera.z));
			this.submitHitOutline(poseStack, collector, RenderTypes.lines(), outline, 0x66000000, 1.0F, false);
			poseStack.popPose();
		}
	}

	private void submitHitOutline(PoseStack poseStack, SubmitNodeCollector collector, RenderType outlineType, BlockOutlineRenderState outlineState, int color, float lineWidth, boolean isTranslucent) {
		System.out.println("outline " + Gizmos.hex(color) + " width=" + lineWidth);
		collector.submitCustomGeometry(poseStack, outlineType, (pose, consumer) -> outlineState.shape().forAllBoxes((x1, y1, z1, x2, y2, z2) -> {
			float[][] corners = {{(float) x1, (float) x2}, {(float) y1, (float) y2}, {(float) z1, (float) z2}};
			for (int edge = 0; edge < 12; edge++) {
				int axis = edge / 4;
				int a = edge & 1;
				int b = (edge >> 1) & 1;
				for (int end = 0; end < 2; end++) {
					float[] p = new float[3];
					p[axis] = corners[axis][end];
					p[(axis + 1) % 3] = corners[(axis + 1) % 3][a];
					p[(axis + 2) % 3] = corners[(axis + 2) % 3][b];
					consumer.addVertex(pose, p[0], p[1], p[2]).setColor(color);
				}
			}
		}));
	}
}
