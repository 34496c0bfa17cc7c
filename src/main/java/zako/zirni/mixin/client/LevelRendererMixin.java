/*
 * Themes the block selection outline and can fill the selected shape with a translucent color. The
 * call to submitHitOutline inside submitBlockOutline is redirected so that, with the custom block
 * overlay module enabled, it receives the notification theme color and the module's width instead
 * of vanilla's values. A second injection runs just before the pose stack is popped, so the fill
 * is submitted while the method's pushed pose is still current, and emits six double-sided quads
 * for every box in the outline's shape.
 */
package zako.zirni.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.CustomBlockOverlayModule;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {

    /**
     * Shadow binding to LevelRenderer's own private submitHitOutline; the empty body never runs,
     * and calls through it reach the vanilla implementation.
     */
    @Shadow
    private void submitHitOutline(PoseStack poseStack, SubmitNodeCollector collector, RenderType outlineType, BlockOutlineRenderState outlineState, int color, float lineWidth, boolean isTranslucent) {
    }

    // Replaces the outline color and width with the theme color and module width when enabled
    @Redirect(method = "submitBlockOutline", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/LevelRenderer;submitHitOutline(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/rendertype/RenderType;Lnet/minecraft/client/renderer/state/level/BlockOutlineRenderState;IFZ)V"))
    private void prizrak$customBlockOverlay(LevelRenderer instance, PoseStack poseStack, SubmitNodeCollector collector, RenderType outlineType, BlockOutlineRenderState outlineState, int color, float lineWidth, boolean isTranslucent) {
        CustomBlockOverlayModule customBlockOverlay = ClientRuntime.MODULES.getCustomBlockOverlayModule();
        if (customBlockOverlay != null && customBlockOverlay.getModule().isEnabled()) {
            // The theme color is passed whole, alpha included.
            int themed = ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
            submitHitOutline(poseStack, collector, outlineType, outlineState, themed, customBlockOverlay.getOutlineWidth(), isTranslucent);
        } else {
            // Vanilla's own color and width pass through unchanged when the module is missing or
            // disabled.
            submitHitOutline(poseStack, collector, outlineType, outlineState, color, lineWidth, isTranslucent);
        }
    }

    @Inject(method = "submitBlockOutline", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V", shift = At.Shift.BEFORE))
    private void prizrak$customBlockOverlayFill(PoseStack poseStack, SubmitNodeCollector collector, LevelRenderState levelRenderState, CallbackInfo ci) {
        CustomBlockOverlayModule customBlockOverlay = ClientRuntime.MODULES.getCustomBlockOverlayModule();
        // Filling needs the module present, enabled and with its fill option on; any one missing
        // leaves only the outline.
        if (customBlockOverlay == null || !customBlockOverlay.getModule().isEnabled() || !customBlockOverlay.shouldFill()) {
            return;
        }

        var outlineState = levelRenderState.blockOutlineRenderState;
        // A null outline state leaves no shape to fill, so nothing is submitted.
        if (outlineState == null) {
            return;
        }

        int baseColor = ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
        // Same alpha rule as the hitbox fill: the theme's RGB with alpha 0x44, so 0xFF00AAFF
        // becomes 0x4400AAFF.
        int fillColor = (0x44000000) | (baseColor & 0x00FFFFFF);
        VoxelShape shape = outlineState.shape();
        // forAllBoxes visits each axis-aligned box of the shape, so a shape built from two boxes
        // gets twelve faces, each emitted in both windings.
        collector.submitCustomGeometry(poseStack, RenderTypes.debugFilledBox(), (pose, vertexConsumer) -> shape.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) -> {
            float fx1 = (float) minX;
            float fy1 = (float) minY;
            float fz1 = (float) minZ;
            float fx2 = (float) maxX;
            float fy2 = (float) maxY;
            float fz2 = (float) maxZ;

            // The six calls cover the z-min, z-max, x-min, x-max, y-min and y-max faces in turn,
            // each with its four corners listed in order around the face.
            addQuadDoubleSided(vertexConsumer, pose, fx1, fy1, fz1, fx2, fy1, fz1, fx2, fy2, fz1, fx1, fy2, fz1, fillColor);
            addQuadDoubleSided(vertexConsumer, pose, fx1, fy1, fz2, fx2, fy1, fz2, fx2, fy2, fz2, fx1, fy2, fz2, fillColor);
            addQuadDoubleSided(vertexConsumer, pose, fx1, fy1, fz1, fx1, fy1, fz2, fx1, fy2, fz2, fx1, fy2, fz1, fillColor);
            addQuadDoubleSided(vertexConsumer, pose, fx2, fy1, fz1, fx2, fy1, fz2, fx2, fy2, fz2, fx2, fy2, fz1, fillColor);
            addQuadDoubleSided(vertexConsumer, pose, fx1, fy1, fz1, fx2, fy1, fz1, fx2, fy1, fz2, fx1, fy1, fz2, fillColor);
            addQuadDoubleSided(vertexConsumer, pose, fx1, fy2, fz1, fx2, fy2, fz1, fx2, fy2, fz2, fx1, fy2, fz2, fillColor);
        }));
    }

    // Emits the quad in both windings so it is visible from either side
    private static void addQuadDoubleSided(VertexConsumer vertexConsumer, PoseStack.Pose pose, float ax, float ay, float az,
                                           float bx, float by, float bz, float cx, float cy, float cz,
                                           float dx, float dy, float dz, int fillColor) {
        vertexConsumer.addVertex(pose, ax, ay, az).setColor(fillColor);
        vertexConsumer.addVertex(pose, bx, by, bz).setColor(fillColor);
        vertexConsumer.addVertex(pose, cx, cy, cz).setColor(fillColor);
        vertexConsumer.addVertex(pose, dx, dy, dz).setColor(fillColor);

        // The second set is the first in reverse order, d, c, b, a, which flips the winding; each
        // call therefore adds eight vertices.
        vertexConsumer.addVertex(pose, dx, dy, dz).setColor(fillColor);
        vertexConsumer.addVertex(pose, cx, cy, cz).setColor(fillColor);
        vertexConsumer.addVertex(pose, bx, by, bz).setColor(fillColor);
        vertexConsumer.addVertex(pose, ax, ay, az).setColor(fillColor);
    }
}
