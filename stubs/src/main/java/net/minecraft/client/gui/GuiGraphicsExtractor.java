// Stand-in for Minecraft's GUI draw list: prints each text, icon and item with its position, counts fills.
package net.minecraft.client.gui;

import java.util.ArrayDeque;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.gizmos.Gizmos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
	private final int width;
	private final int height;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final ArrayDeque<int[]> scissors = new ArrayDeque<>();
	private int fills;

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	public int fillCount() {
		return fills;
	}

	public void text(Font font, String text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		Vector2f at = pose.transformPosition(new Vector2f(x, y));
		// Like the game, text whose colour has zero alpha is not drawn.
		if (visible(at) && (color >>> 24) != 0) {
			System.out.println("text " + Math.round(at.x) + " " + Math.round(at.y) + " " + Gizmos.hex(color) + " " + text);
		}
	}

	public void centeredText(Font font, String text, int centerX, int y, int color) {
		text(font, text, centerX - font.width(text) / 2, y, color, true);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		// Fills and gradients are only counted: they are never drawn or clipped.
		fills++;
	}

	public void fillGradient(int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
		fills++;
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		// A nested scissor replaces the outer one rather than being intersected with it as in the
		// game, and only text and blits are tested against it.
		scissors.push(new int[] {x1, y1, x2, y2});
	}

	public void disableScissor() {
		scissors.pop();
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight, int color) {
		Vector2f at = pose.transformPosition(new Vector2f(x, y));
		if (visible(at)) {
			System.out.println("blit " + texture + " " + Math.round(at.x) + " " + Math.round(at.y) + " " + w + "x" + h);
		}
	}

	public void item(LivingEntity entity, ItemStack stack, int x, int y, int seed) {
		// Prints the untransformed position and ignores the pose and scissor, where the game
		// applies the pose.
		System.out.println("item " + stack.getItemName() + " " + x + " " + y);
	}

	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		if (stack.isDamageableItem() && stack.getDamageValue() > 0) {
			// Counts a durability bar as two fills and draws no stack count or cooldown overlay.
			fills += 2;
		}
	}

	private boolean visible(Vector2f at) {
		int[] clip = scissors.peek();
		return clip == null || (at.x >= clip[0] && at.x < clip[2] && at.y >= clip[1] && at.y < clip[3]);
	}
}
