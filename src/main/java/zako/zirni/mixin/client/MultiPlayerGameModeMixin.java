/*
 * At the head of attack, before vanilla handles it, hands the target entity to up to three client
 * modules. The hitbox module records it only when enabled with its red-when-hit option on, target
 * ESP only when enabled with either red-on-hit or hit animation on, and the particles module
 * whenever it exists, with no enabled check here.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.CustomHitboxesModule;
import zako.zirni.client.ParticlesModule;
import zako.zirni.client.TargetEspModule;

@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeMixin {

    @Inject(method = "attack", at = @At("HEAD"))
    private void prizrak$rememberLastHitPlayer(Player player, Entity target, CallbackInfo ci) {
        CustomHitboxesModule customHitboxes = ClientRuntime.MODULES.getCustomHitboxesModule();
        if (customHitboxes != null && customHitboxes.getModule().isEnabled() && customHitboxes.shouldRedWhenHit()) {
            customHitboxes.recordHit(target);
        }
        TargetEspModule targetEspModule = ClientRuntime.MODULES.getTargetEspModule();
        if (targetEspModule != null && targetEspModule.getModule().isEnabled()
                && (targetEspModule.isRedWhenHitEnabled() || targetEspModule.isAnimationOnHitEnabled())) {
            targetEspModule.recordHit(target);
        }
        ParticlesModule particlesModule = ClientRuntime.MODULES.getParticlesModule();
        if (particlesModule != null) {
            particlesModule.onAttack(target);
        }
    }
}
