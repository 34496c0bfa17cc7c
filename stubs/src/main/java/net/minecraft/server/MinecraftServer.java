// Stand-in for Minecraft's integrated server: it only exists while a singleplayer world is open.
package net.minecraft.server;

public class MinecraftServer {
}
