// Stand-in for Minecraft's mouse button event: position and button (1 left, 2 middle, 3 right).
package net.minecraft.client.input;

/**
 * The button is a plain int counted from 1, where the game's buttons count from 0.
 */
public record MouseButtonEvent(double x, double y, int button) {
}
