/*
 * Overrides the swing duration of the local player by cancelling getModifiedSwingDuration at its
 * head, but only when the swing animation module exists, is enabled and its shouldApply check
 * passes for that player; every other entity and case falls through to the vanilla computation.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.SwingAnimation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.SwingAnimationModule;

@Mixin(LivingEntity.class)
public class LivingEntitySwingMixin {

    @Inject(method = "getModifiedSwingDuration", at = @At("HEAD"), cancellable = true)
    private void prizrak$swingDuration(SwingAnimation animation, CallbackInfoReturnable<Integer> cir) {
        if (!((Object) this instanceof LocalPlayer player)) {
            return;
        }

        SwingAnimationModule swingAnimation = ClientRuntime.MODULES.getSwingAnimationModule();
        if (swingAnimation == null || !swingAnimation.getModule().isEnabled()) {
            return;
        }

        if (!swingAnimation.shouldApply(player)) {
            return; // pass through to original, don't hijack anything
        }

        // The module's float speed is rounded to the nearest integer, halves upward, so 6.5 gives
        // 7 and 6.4 gives 6.
        int swingDuration = Math.round(swingAnimation.getSmoothSpeed());
        cir.setReturnValue(swingDuration);
    }
}
