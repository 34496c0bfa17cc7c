// Stand-in for Minecraft's tab list entry.
package net.minecraft.client.multiplayer;

/**
 * Only a name and a latency, with no profile or skin.
 */
public record PlayerInfo(String name, int getLatency) {
}
