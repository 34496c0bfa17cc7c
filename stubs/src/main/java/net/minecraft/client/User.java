// Stand-in for Minecraft's signed-in user: only a name, no sign-in.
package net.minecraft.client;

/**
 * Holds only a name, where the game's User also keeps a UUID, an access token and an account type.
 */
public record User(String getName) {
}
