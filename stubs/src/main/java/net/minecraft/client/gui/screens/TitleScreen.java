// Stand-in for Minecraft's title screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class TitleScreen extends Screen {
	@Override
	public void render(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Only two text labels, with no buttons or logo.
		guiGraphics.centeredText(font, "Singleplayer", width / 2, height / 4 + 48, 0xFFFFFFFF);
		guiGraphics.centeredText(font, "Multiplayer", width / 2, height / 4 + 72, 0xFFFFFFFF);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return false;
	}
}
