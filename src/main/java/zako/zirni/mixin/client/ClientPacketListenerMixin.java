/*
 * Hooks two incoming packet handlers on the client: every time packet notifies TpsTracker, and
 * entity events pass the local player's totem pops to ParticlesModule.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.ParticlesModule;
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

    /**
     * Event 35 is a totem of undying popping; only the local player's own pops count.
     */
    @Inject(method = "handleEntityEvent", at = @At("TAIL"))
    private void prizrak$totemParticles(ClientboundEntityEventPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        ParticlesModule particlesModule = ClientRuntime.MODULES.getParticlesModule();
        // Events of other entities, and events arriving with no player or no ParticlesModule, are
        // skipped.
        if (packet.eventId() == 35 && mc.player != null && packet.entityId() == mc.player.getId() && particlesModule != null) {
            particlesModule.onTotemPop(mc.player);
        }
    }
}
