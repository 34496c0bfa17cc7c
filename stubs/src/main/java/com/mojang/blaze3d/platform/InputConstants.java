// Stand-in for Minecraft's input constants: SDL scancodes, the held-key state and key names.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {
	public static final Key UNKNOWN = new Key(-1, "");
	private static final Set<Integer> HELD = new HashSet<>();
	private static final String PUNCTUATION = "-=[]\\#;'`,./";

	public static boolean isKeyDown(int scancode) {
		return HELD.contains(scancode);
	}

	public static void setKeyDown(int scancode, boolean down) {
		if (down) HELD.add(scancode); else HELD.remove(scancode);
	}

	public static Key getKey(KeyEvent event) {
		return Type.KEYBOARD.getOrCreate(event.key());
	}

	static String nameOf(int code) {
		if (code >= 4 && code <= 29) return String.valueOf((char) ('a' + code - 4));
		if (code >= 30 && code <= 38) return String.valueOf((char) ('1' + code - 30));
		if (code == 39) return "0";
		if (code >= 45 && code <= 56) return String.valueOf(PUNCTUATION.charAt(code - 45));
		if (code >= 89 && code <= 97) return "Keypad " + (code - 88);
		return switch (code) {
			case 40 -> "Enter";
			case 41 -> "Escape";
			case 42 -> "Backspace";
			case 43 -> "Tab";
			case 44 -> "Space";
			case 76 -> "Delete";
			case 88 -> "Keypad Enter";
			case 98 -> "Keypad 0";
			case 220 -> ".";
			case 224 -> "Left Control";
			case 225 -> "Left Shift";
			case 226 -> "Left Alt";
			case 228 -> "Right Control";
			case 229 -> "Right Shift";
			case 230 -> "Right Alt";
			default -> "";
		};
	}

	public enum Type {
		KEYBOARD,
		MOUSE;

		private final Map<Integer, Key> keys = new HashMap<>();

		public Key getOrCreate(int code) {
			return keys.computeIfAbsent(code, c -> new Key(c, this == KEYBOARD ? nameOf(c) : "Button " + c));
		}
	}

	public static final class Key {
		private final int value;
		private final String name;

		Key(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public Component getDisplayName() {
			// Gives a literal of the stored plain name, while Minecraft's Key stores a translation
			// key such as key.keyboard.a and shows a translated or keyboard-layout name.
			return Component.literal(name);
		}
	}
}
