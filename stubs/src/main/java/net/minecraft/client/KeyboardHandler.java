// Stand-in for Minecraft's keyboard handler: the clipboard, and key events routed to the screen or the key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
	private final Minecraft minecraft;
	/**
	 * Held in memory only, where Minecraft reads and writes the system clipboard.
	 */
	private String clipboard = "";

	KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public String getClipboard() {
		return clipboard;
	}

	public void setClipboard(String clipboard) {
		this.clipboard = clipboard;
	}

	public void keyPress(int code, boolean down) {
		InputConstants.setKeyDown(code, down);
		InputConstants.Key key = InputConstants.Type.KEYBOARD.getOrCreate(code);
		if (!down) {
			KeyMapping.set(key, false);
		} else if (minecraft.gui.screen() != null) {
			minecraft.gui.screen().keyPressed(new KeyEvent(code));
		} else {
			KeyMapping.click(key);
			KeyMapping.set(key, true);
		}
	}
}
