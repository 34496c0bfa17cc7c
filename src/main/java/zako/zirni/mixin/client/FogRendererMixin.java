/*
 * After vanilla computes the fog color, overwrites its RGB with the custom sky module's packed
 * color while keeping the alpha vanilla wrote; with the module missing or disabled the output is
 * left as vanilla set it.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.CustomSkyModule;

@Mixin(FogRenderer.class)
public class FogRendererMixin {

    @Inject(method = "computeFogColor(Lnet/minecraft/client/Camera;FLnet/minecraft/client/multiplayer/ClientLevel;IFLorg/joml/Vector4f;)V", at = @At("TAIL"))
    private void prizrak$applyCustomSkyFogColor(Camera camera, float partialTicks, ClientLevel level, int renderDistance, float darkenWorldAmount, Vector4f output, CallbackInfo ci) {
        CustomSkyModule customSky = ClientRuntime.MODULES.getCustomSkyModule();
        if (customSky == null || !customSky.isEnabled()) {
            return;
        }

        int skyColor = customSky.getSkyColorPacked();
        // Unpacks 0xRRGGBB into 0 to 1 channels; for 0x3366FF this gives r 0.2, g 0.4 and b 1.0,
        // and any bits above the low 24 are ignored.
        float r = ((skyColor >> 16) & 0xFF) / 255.0f;
        float g = ((skyColor >> 8) & 0xFF) / 255.0f;
        float b = (skyColor & 0xFF) / 255.0f;
        // Passing output.w back keeps vanilla's alpha unchanged.
        output.set(r, g, b, output.w);
    }
}
