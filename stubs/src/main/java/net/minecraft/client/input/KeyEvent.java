// Stand-in for Minecraft's key event: an SDL scancode.
package net.minecraft.client.input;

/**
 * A single key code, without the scancode and modifiers that the game's event carries.
 */
public record KeyEvent(int key) {
}
