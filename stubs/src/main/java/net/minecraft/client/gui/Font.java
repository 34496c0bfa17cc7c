// Stand-in for Minecraft's font: 6 pixels a character, 9 a line.
package net.minecraft.client.gui;

public class Font {
	public final int lineHeight = 9;

	public int width(String text) {
		// A fixed width per character, where the game measures each glyph.
		return text.length() * 6;
	}
}
