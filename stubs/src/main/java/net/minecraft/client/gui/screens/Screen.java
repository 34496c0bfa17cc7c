// Stand-in for Minecraft's screen: input and drawing hooks, Esc closes it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class Screen {
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		init();
	}

	protected void init() {
	}

	/**
	 * Draws nothing by default, where the game's screen draws its background and widgets.
	 */
	public void render(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return false;
	}

	public boolean keyPressed(KeyEvent event) {
		if (event.key() == 41 && shouldCloseOnEsc()) {
			onClose();
			return true;
		}
		return false;
	}

	public boolean shouldCloseOnEsc() {
		return true;
	}

	public void onClose() {
		// Closes through Gui.setScreen, where the game sets the screen on Minecraft itself.
		minecraft.gui.setScreen(null);
	}

	public void removed() {
	}

	public boolean isPauseScreen() {
		return true;
	}
}
