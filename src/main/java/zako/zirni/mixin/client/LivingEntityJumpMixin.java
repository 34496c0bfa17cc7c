/*
 * After any living entity finishes jumpFromGround, notifies the jump circle module, but only when
 * that entity is the local client player; other entities and a missing module are ignored.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.JumpCircleModule;

@Mixin(LivingEntity.class)
public class LivingEntityJumpMixin {

    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void prizrak$jumpCircle(CallbackInfo ci) {
        if (!((Object) this instanceof LocalPlayer player)) {
            return;
        }

        JumpCircleModule jumpCircle = ClientRuntime.MODULES.getJumpCircleModule();
        if (jumpCircle != null) {
            jumpCircle.onJump(player);
        }
    }
}
