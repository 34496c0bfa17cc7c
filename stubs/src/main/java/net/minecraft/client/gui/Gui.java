// Stand-in for Minecraft's in-game HUD: holds the open screen, draws the status-effect icons, scoreboard sidebar, boss bar and the mods' HUD elements.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;

public class Gui {
	private final Minecraft minecraft;
	private Screen screen;
	public String sidebarTitle;
	public String bossBarName;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Screen screen() {
		return screen;
	}

	/**
	 * The game keeps the open screen on Minecraft and sets it there, but here Gui holds it,
	 * calling removed on the old screen and init on the new one.
	 */
	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.removed();
		}
		this.screen = screen;
		if (screen != null) {
			screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
		}
	}

	public void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
		// Draws only effects, the sidebar, the boss bar and registered HUD elements, where the
		// game's HUD also draws the hotbar, crosshair, health and more.
		if (minecraft.level != null && minecraft.player != null) {
			renderEffects(guiGraphics, deltaTracker);
			renderScoreboardSidebar(guiGraphics, deltaTracker);
			renderBossOverlay(guiGraphics, deltaTracker);
			HudElementRegistry.renderAll(guiGraphics, deltaTracker);
		}
	}

	private void renderEffects(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
		int x = guiGraphics.guiWidth();
		for (MobEffectInstance effect : minecraft.player.getActiveEffects()) {
			x -= 25;
			guiGraphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.fromNamespaceAndPath("minecraft", "mob_effect/" + effect.getEffect().id()), x, 1, 0.0F, 0.0F, 18, 18, 18, 18, -1);
		}
	}

	private void renderScoreboardSidebar(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
		if (sidebarTitle == null) {
			return;
		}
		int x = guiGraphics.guiWidth() - minecraft.font.width(sidebarTitle) - 3;
		int y = guiGraphics.guiHeight() / 2 - 10;
		guiGraphics.fill(x - 2, y - 1, guiGraphics.guiWidth() - 1, y + 19, 0x66000000);
		guiGraphics.text(minecraft.font, sidebarTitle, x, y, 0xFFFFFFFF, false);
		// The sidebar shows only its title and the player's own name, with no scores.
		guiGraphics.text(minecraft.font, minecraft.player.getName().getString(), x, y + 10, 0xFFFFFFFF, false);
	}

	private void renderBossOverlay(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
		if (bossBarName == null) {
			return;
		}
		int center = guiGraphics.guiWidth() / 2;
		guiGraphics.centeredText(minecraft.font, bossBarName, center, 3, 0xFFFFFFFF);
		guiGraphics.fill(center - 91, 12, center + 91, 17, 0xFFFF00FF);
	}
}
