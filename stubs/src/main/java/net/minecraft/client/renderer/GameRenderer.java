// Stand-in for Minecraft's game renderer: one frame prints the camera, the fog colour, the level, the HUD and the screen.
package net.minecraft.client.renderer;

import java.util.Locale;

import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.FogRenderer;

public class GameRenderer {
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();
	private final FogRenderer fogRenderer = new FogRenderer();
	private final LevelRenderer levelRenderer;
	private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

	public GameRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
		this.levelRenderer = new LevelRenderer(minecraft);
	}

	public Camera mainCamera() {
		return mainCamera;
	}

	public void render(DeltaTracker deltaTracker) {
		float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
		minecraft.getMainRenderTarget().clear();
		minecraft.getMainRenderTarget().bindWrite(true);
		if (minecraft.level != null && minecraft.player != null) {
			renderLevel(partialTick);
		}
		GuiGraphicsExtractor guiGraphics = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
		minecraft.gui.render(guiGraphics, deltaTracker);
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			if (minecraft.level != null) {
				// Prints the blur option instead of blurring behind the screen.
				System.out.println("blur " + minecraft.options.menuBackgroundBlurriness().get());
			}
			// Casts the stored position straight to int, with no window-to-GUI scaling as the game
			// applies.
			screen.render(guiGraphics, (int) minecraft.mouseHandler.xpos(), (int) minecraft.mouseHandler.ypos(), partialTick);
		}
		System.out.println("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
		System.out.println("fills " + guiGraphics.fillCount());
	}

	private void renderLevel(float partialTick) {
		LocalPlayer player = minecraft.player;
		mainCamera.setup(minecraft.level, player, !minecraft.options.getCameraType().isFirstPerson(), false, partialTick);
		System.out.println(String.format(Locale.ROOT, "camera %s yaw=%.1f pitch=%.1f third_person=%s", mainCamera.position(), mainCamera.getYRot(), mainCamera.getXRot(), mainCamera.isDetached()));
		System.out.println(String.format(Locale.ROOT, "player %s yaw=%.1f pitch=%.1f sprinting=%s swing=%.2f", player.position(), player.getYRot(), player.getXRot(), player.isSprinting(), player.getAttackAnim(partialTick)));
		Vector4f fog = new Vector4f();
		fogRenderer.computeFogColor(mainCamera, partialTick, minecraft.level, 12, 0.0F, fog);
		System.out.println(String.format(Locale.ROOT, "fog %.3f %.3f %.3f %.3f", fog.x, fog.y, fog.z, fog.w));
		levelRenderer.renderLevel(this, mainCamera, partialTick);
		if (minecraft.options.getCameraType().isFirstPerson()) {
			itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), player);
		}
	}
}
