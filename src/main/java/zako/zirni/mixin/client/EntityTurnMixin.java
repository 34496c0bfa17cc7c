/*
 * For the local player only, Entity.turn's mouse deltas go to the freelook module while it is
 * active, and the entity's own turn is skipped. In every other case vanilla turning runs
 * unchanged.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.FreelookModule;

/**
 * While freelook is active, the local player's mouse turn turns the freelook camera instead.
 */
@Mixin(Entity.class)
public class EntityTurnMixin {

    @Inject(method = "turn(DD)V", at = @At("HEAD"), cancellable = true)
    private void prizrak$freelookTurn(double yaw, double pitch, CallbackInfo ci) {
        if (!((Object) this instanceof LocalPlayer)) {
            return;
        }

        FreelookModule freelook = ClientRuntime.MODULES.getFreelookModule();
        if (freelook != null && freelook.isActive()) {
            freelook.turn(yaw, pitch);
            // Cancelling keeps the player's own yaw and pitch fixed while only the freelook camera
            // turns.
            ci.cancel();
        }
    }
}
