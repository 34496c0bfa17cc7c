// Stand-in for Minecraft's mouse handler: the pointer position, clicks, drags and scrolls routed to the open screen, and turning the player.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public class MouseHandler {
	private final Minecraft minecraft;
	private double xpos;
	private double ypos;

	MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public double xpos() {
		return xpos;
	}

	public double ypos() {
		return ypos;
	}

	public void click(double x, double y, int button) {
		moveTo(x, y);
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
		}
	}

	public void drag(double x, double y, int button) {
		double dragX = x - xpos;
		double dragY = y - ypos;
		moveTo(x, y);
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			screen.mouseDragged(new MouseButtonEvent(x, y, button), dragX, dragY);
		}
	}

	public void release(double x, double y, int button) {
		moveTo(x, y);
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			screen.mouseReleased(new MouseButtonEvent(x, y, button));
		}
	}

	public void scroll(double x, double y, double scrollY) {
		moveTo(x, y);
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			// Horizontal scroll is always 0 here, where the game's handler also passes the wheel's
			// horizontal offset.
			screen.mouseScrolled(x, y, 0.0, scrollY);
		}
	}

	/** A mouse movement with no screen open turns the player. */
	public void turn(double dx, double dy) {
		if (minecraft.gui.screen() == null && minecraft.player != null) {
			// Turns by the raw deltas, where the game's handler first scales mouse movement by the
			// sensitivity option.
			minecraft.player.turn(dx, dy);
		}
	}

	private void moveTo(double x, double y) {
		xpos = x;
		ypos = y;
	}
}
