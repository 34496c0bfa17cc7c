// Stand-in for Fabric API's HUD element registry: elements drawn after the vanilla HUD, in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

	public static void addLast(Identifier id, HudElement element) {
		ELEMENTS.put(id, element);
	}

	public static void renderAll(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
		for (HudElement element : ELEMENTS.values()) {
			element.render(guiGraphics, deltaTracker);
		}
	}
}
