// Stand-in for Minecraft's entity event packet (35 = totem of undying).
package net.minecraft.network.protocol.game;

public record ClientboundEntityEventPacket(int entityId, byte eventId) {
}
