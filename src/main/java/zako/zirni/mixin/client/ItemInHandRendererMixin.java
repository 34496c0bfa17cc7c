/*
 * Changes first-person arm rendering from three modules. ViewModel offsets are translated right
 * after each arm's pushPose. SwingAnimation, when it applies to the player, takes over the vanilla
 * swing offset, equip and attack transforms. GlassHands sends both arms into a texture target at
 * the head of renderHandsWithItems, and at its tail runs a post chain that blurs them onto the
 * main target. The two unique fields hold that target and chain; each is made lazily on first use
 * and reused every frame after that.
 */
package zako.zirni.mixin.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.GlassHandsModule;
import zako.zirni.client.SwingAnimationModule;
import zako.zirni.client.ViewModelModule;

@Mixin(ItemInHandRenderer.class)
public class ItemInHandRendererMixin {
    @Unique
    private PostChain prizrak$glassHandsChain;

    /**
     * Made once at the window size current when first needed; later frames only clear and rebind
     * it.
     */
    @Unique
    private TextureTarget prizrak$handsTarget;

    /**
     * Shadow stubs whose bodies never run. Calls reach the real ItemInHandRenderer methods.
     */
    @Shadow
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float inverseArmHeight) {
    }

    @Shadow
    private void applyItemArmAttackTransform(PoseStack poseStack, HumanoidArm arm, float swingProgress) {
    }

    /**
     * Runs right after the arm's pushPose, so the offsets move the arm along the camera axes before
     * any rotation. While change hands is on, each arm takes the other arm's offsets.
     */
    @Inject(method = "renderArmWithItem", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V", shift = At.Shift.AFTER))
    private void prizrak$viewModelOffsets(LocalPlayer player, HumanoidArm arm, float swingProgress, float inverseArmHeight, PoseStack poseStack, CallbackInfo ci) {
        ViewModelModule viewModel = ClientRuntime.MODULES.getViewModelModule();
        if (viewModel == null || !viewModel.getModule().isEnabled()) {
            return;
        }
        // Comparing the two booleans swaps sides. The right arm with change hands off gives true
        // and takes the right offsets. With change hands on, the right arm takes the left offsets
        // and the left arm the right ones. A right X of 1.5 moves the right arm from 0.56 to 2.06,
        // or with change hands moves the left arm from -0.56 to 0.94.
        if ((arm == HumanoidArm.RIGHT) != viewModel.shouldChangeHands()) {
            poseStack.translate(viewModel.getRightX(), viewModel.getRightY(), viewModel.getRightZ());
        } else {
            poseStack.translate(viewModel.getLeftX(), viewModel.getLeftY(), viewModel.getLeftZ());
        }
    }

    // The three redirects below replace the vanilla swing offset, equip and swing transforms with
    // the module's swing transform while it applies.
    @Redirect(method = "renderArmWithItem", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;translate(FFF)V"))
    private void prizrak$swingOffset(PoseStack poseStack, float x, float y, float z, LocalPlayer player) {
        if (prizrak$swingAnimation(player) == null) {
            poseStack.translate(x, y, z);
        }
    }

    @Redirect(method = "renderArmWithItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;applyItemArmTransform(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/entity/HumanoidArm;F)V"))
    private void prizrak$swingTransform(ItemInHandRenderer instance, PoseStack poseStack, HumanoidArm arm, float inverseArmHeight, LocalPlayer player, HumanoidArm sameArm, float swingProgress) {
        SwingAnimationModule swingAnimation = prizrak$swingAnimation(player);
        if (swingAnimation != null) {
            swingAnimation.applySwingTransform(poseStack, arm, swingProgress, inverseArmHeight);
        } else {
            applyItemArmTransform(poseStack, arm, inverseArmHeight);
        }
    }

    @Redirect(method = "renderArmWithItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;applyItemArmAttackTransform(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/entity/HumanoidArm;F)V"))
    private void prizrak$skipAttackTransform(ItemInHandRenderer instance, PoseStack poseStack, HumanoidArm arm, float swingProgress, LocalPlayer player) {
        // Dropping the attack transform while the module applies leaves applySwingTransform as the
        // only source of swing movement.
        if (prizrak$swingAnimation(player) == null) {
            applyItemArmAttackTransform(poseStack, arm, swingProgress);
        }
    }

    /**
     * While glass hands is on, both arms draw into the hands' own target, made once and cleared
     * each frame, instead of onto the world.
     */
    @Inject(method = "renderHandsWithItems", at = @At("HEAD"))
    private void prizrak$handsIntoTarget(float partialTick, PoseStack poseStack, LocalPlayer player, CallbackInfo ci) {
        // With glass hands off, this returns before touching any target, so the arms draw onto the
        // main target as usual.
        if (prizrak$glassHands() == null) {
            return;
        }
        if (prizrak$handsTarget == null) {
            Window window = Minecraft.getInstance().getWindow();
            prizrak$handsTarget = new TextureTarget("prizrak:hands", window.getWidth(), window.getHeight(), true);
        }
        prizrak$handsTarget.clear();
        prizrak$handsTarget.bindWrite(true);
    }

    /**
     * After both hands are drawn, passes them through the blur post effect, whose pass reads the
     * hands' target and writes over the world. The tint is white unless color sync is on.
     */
    @Inject(method = "renderHandsWithItems", at = @At("TAIL"))
    private void prizrak$glassHands(float partialTick, PoseStack poseStack, LocalPlayer player, CallbackInfo ci) {
        GlassHandsModule glassHands = prizrak$glassHands();
        if (glassHands == null) {
            return;
        }
        RenderTarget mainTarget = Minecraft.getInstance().getMainRenderTarget();
        // Rebinding the main target first makes anything drawn after this method land on the world
        // again, not in the hands' target.
        mainTarget.bindWrite(true);
        if (prizrak$glassHandsChain == null) {
            prizrak$glassHandsChain = new PostChain(Identifier.fromNamespaceAndPath("prizrak", "glass_hands"));
        }
        int tint = glassHands.getSettingValue(GlassHandsModule.SETTING_COLOR_SYNC) ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor() : 0xFFFFFF;
        // Settings are kept in tenths: a blur radius of 75 becomes 7.5 here, and a saturation of
        // 15 becomes 1.5.
        prizrak$glassHandsChain.setUniform("radius", glassHands.getBlurRadiusTenths() / 10.0f);
        prizrak$glassHandsChain.setUniform("iterations", glassHands.getBlurIterations());
        prizrak$glassHandsChain.setUniform("saturation", glassHands.getSaturationTenths() / 10.0f);
        // Each channel is shifted down, masked to one byte and scaled to 0..1. For example,
        // 0x3B82F6 gives 59, 130 and 246 over 255, about 0.23, 0.51 and 0.96.
        prizrak$glassHandsChain.setUniform("tint", ((tint >> 16) & 0xFF) / 255.0f, ((tint >> 8) & 0xFF) / 255.0f, (tint & 0xFF) / 255.0f);
        // The map names the targets the chain's pass reads and writes. The target under
        // prizrak:hands is the one the head injection filled this frame.
        prizrak$glassHandsChain.process(Map.of(Identifier.fromNamespaceAndPath("prizrak", "hands"), prizrak$handsTarget,
                Identifier.fromNamespaceAndPath("minecraft", "main"), mainTarget));
    }

    @Unique
    private static GlassHandsModule prizrak$glassHands() {
        GlassHandsModule glassHands = ClientRuntime.MODULES.getGlassHandsModule();
        // Returns null for an absent or disabled module, so both injections need only one null
        // check.
        return glassHands != null && glassHands.getModule().isEnabled() ? glassHands : null;
    }

    @Unique
    private static SwingAnimationModule prizrak$swingAnimation(LocalPlayer player) {
        SwingAnimationModule swingAnimation = ClientRuntime.MODULES.getSwingAnimationModule();
        // Whether the module applies is decided per player by shouldApply. A null result leaves
        // every vanilla transform in place.
        return swingAnimation != null && swingAnimation.shouldApply(player) ? swingAnimation : null;
    }
}
