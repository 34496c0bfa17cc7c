// Stand-in for Fabric API's packet sender (nothing is sent).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
