/*
 * Mixin into Camera that replaces its rotation with FreelookModule's yaw and pitch while freelook
 * is active, injected inside setup just before setPosition.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.FreelookModule;

/**
 * While freelook is active, the camera takes the freelook angles right after vanilla sets the
 * entity's, so the detached camera is pulled back along them.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    protected abstract void setRotation(float yRot, float xRot);

    @Inject(method = "setup", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;setPosition(Lnet/minecraft/world/phys/Vec3;)V"))
    private void prizrak$freelookRotation(CallbackInfo ci) {
        FreelookModule freelook = ClientRuntime.MODULES.getFreelookModule();
        if (freelook != null && freelook.isActive()) {
            setRotation(freelook.getYaw(), freelook.getPitch());
        }
    }
}
