// Stand-in for Minecraft's key mapping: a named binding that counts clicks and tracks being held.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	static final List<KeyMapping> ALL = new ArrayList<>();

	private final String name;
	private InputConstants.Key key;
	private boolean down;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
		this.name = name;
		this.key = type.getOrCreate(code);
		// Kept in a list, so mappings with the same name all stay, whereas Minecraft keys ALL by
		// name.
		ALL.add(this);
	}

	public static void click(InputConstants.Key key) {
		for (KeyMapping mapping : ALL) {
			if (mapping.key == key) {
				mapping.clickCount++;
			}
		}
	}

	public static void set(InputConstants.Key key, boolean down) {
		for (KeyMapping mapping : ALL) {
			if (mapping.key == key) {
				mapping.down = down;
			}
		}
	}

	/** Bindings are looked up on each key event, so there is no table to rebuild. */
	public static void resetMapping() {
	}

	public String getName() {
		return name;
	}

	public InputConstants.Key getKey() {
		return key;
	}

	public void setKey(InputConstants.Key key) {
		this.key = key;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public boolean consumeClick() {
		if (clickCount == 0) {
			return false;
		}
		clickCount--;
		return true;
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}
