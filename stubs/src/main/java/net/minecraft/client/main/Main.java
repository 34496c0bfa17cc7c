// Stand-in for the Minecraft client's main class: starts the client with the mods, then plays the console commands read from standard input (README lists them).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.launch.Launch;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class Main {
	/**
	 * Ignores its arguments and, instead of the game loop, replays console commands one line at a
	 * time until end of input or quit.
	 */
	public static void main(String[] args) throws IOException {
		Minecraft mc = new Minecraft(Path.of("").toAbsolutePath());
		Launch.invokeEntrypoints();
		mc.gui.setScreen(new TitleScreen());
		System.out.println("ready");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			if (!line.isBlank()) {
				try {
					run(mc, line.trim().split("\\s+", 2));
				} catch (RuntimeException e) {
					System.out.println("bad command: " + line + " (" + e + ")");
				}
			}
		}
		mc.stop();
		System.exit(0);
	}

	private static void run(Minecraft mc, String[] command) {
		String[] a = command.length > 1 ? command[1].split("\\s+") : new String[0];
		switch (command[0]) {
			case "tick" -> ticks(mc, a.length > 0 ? Integer.parseInt(a[0]) : 1);
			case "frame" -> mc.renderFrame();
			case "key" -> {
				mc.keyboardHandler.keyPress(Integer.parseInt(a[0]), true);
				mc.tick();
				mc.keyboardHandler.keyPress(Integer.parseInt(a[0]), false);
				mc.tick();
			}
			case "keydown" -> mc.keyboardHandler.keyPress(Integer.parseInt(a[0]), true);
			case "keyup" -> mc.keyboardHandler.keyPress(Integer.parseInt(a[0]), false);
			case "click" -> mc.mouseHandler.click(num(a[0]), num(a[1]), button(a));
			case "drag" -> mc.mouseHandler.drag(num(a[0]), num(a[1]), button(a));
			case "release" -> mc.mouseHandler.release(num(a[0]), num(a[1]), button(a));
			case "scroll" -> mc.mouseHandler.scroll(num(a[0]), num(a[1]), num(a[2]));
			case "look" -> mc.mouseHandler.turn(num(a[0]), num(a[1]));
			case "walk" -> {
				mc.keyboardHandler.keyPress(26, true);
				ticks(mc, Integer.parseInt(a[0]));
				mc.keyboardHandler.keyPress(26, false);
			}
			case "jump" -> {
				mc.keyboardHandler.keyPress(44, true);
				mc.tick();
				mc.keyboardHandler.keyPress(44, false);
			}
			case "attack" -> {
				if (mc.hitResult instanceof EntityHitResult hit) {
					mc.gameMode.attack(mc.player, hit.getEntity());
				}
				mc.player.swing();
			}
			case "shoot" -> {
				Projectile arrow = new Projectile("arrow", mc.player);
				Vec3 eye = mc.player.getEyePosition();
				arrow.setPos(eye.x, eye.y, eye.z);
				arrow.setDeltaMovement(mc.player.getLookAngle().scale(1.5).add(0, 0.3, 0));
				mc.level.addEntity(arrow);
			}
			// Hands the client an entity event packet directly, as if a server had sent it.
			case "totem" -> mc.getConnection().handleEntityEvent(new ClientboundEntityEventPacket(mc.player.getId(), (byte) 35));
			case "effect" -> mc.player.addEffect(new MobEffectInstance(new MobEffect(a[0].toLowerCase(Locale.ROOT)), Integer.parseInt(a[2]) * 20, Integer.parseInt(a[1]) - 1));
			case "equip" -> mc.player.setItemSlot(EquipmentSlot.valueOf(a[0].toUpperCase(Locale.ROOT)), new ItemStack(a[1], Integer.parseInt(a[2]), 0));
			case "scoreboard" -> mc.gui.sidebarTitle = command[1];
			case "bossbar" -> mc.gui.bossBarName = command[1];
			case "camera" -> mc.options.setCameraType(mc.options.getCameraType().isFirstPerson() ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
			case "hitboxes" -> {
				mc.showHitboxes = !mc.showHitboxes;
				System.out.println("hitboxes " + (mc.showHitboxes ? "on" : "off"));
			}
			case "clipboard" -> mc.keyboardHandler.setClipboard(command.length > 1 ? command[1] : "");
			case "singleplayer" -> mc.joinWorld(new MinecraftServer(), new Minecraft.LocalAddress(), 0);
			case "join" -> {
				int colon = a[0].lastIndexOf(':');
				mc.joinWorld(null, InetSocketAddress.createUnresolved(a[0].substring(0, colon), Integer.parseInt(a[0].substring(colon + 1))), 35);
			}
			case "leave" -> mc.leaveWorld();
			default -> System.out.println("unknown command: " + command[0]);
		}
	}

	private static void ticks(Minecraft mc, int count) {
		for (int i = 0; i < count; i++) {
			mc.tick();
		}
	}

	private static double num(String text) {
		return Double.parseDouble(text);
	}

	private static int button(String[] args) {
		return args.length > 2 ? Integer.parseInt(args[2]) : 1;
	}
}
