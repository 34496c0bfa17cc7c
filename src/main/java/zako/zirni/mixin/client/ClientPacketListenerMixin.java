package zako.zirni.mixin.client;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.TpsTracker;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {

    /**
     * The server sends the time once a second, so the gap between packets gives the TPS estimate.
     */
    @Inject(method = "handleSetTime", at = @At("HEAD"))
    private void prizrak$trackTps(ClientboundSetTimePacket packet, CallbackInfo ci) {
        TpsTracker.getInstance().onTimeUpdatePacket();
    }
}
