// Stand-in for Minecraft's options: movement keys, camera type, menu blur; save() writes the key bindings to options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class Options {
	private static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "movement"));

	public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYBOARD, 26, MOVEMENT);
	public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.Type.KEYBOARD, 4, MOVEMENT);
	public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.Type.KEYBOARD, 22, MOVEMENT);
	public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.Type.KEYBOARD, 7, MOVEMENT);
	public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYBOARD, 44, MOVEMENT);
	public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYBOARD, 225, MOVEMENT);
	private final OptionInstance<Integer> menuBackgroundBlurriness = new OptionInstance<>(5);
	private final Path file;
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public Options(Path gameDir) {
		this.file = gameDir.resolve("options.txt");
	}

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}

	public OptionInstance<Integer> menuBackgroundBlurriness() {
		return menuBackgroundBlurriness;
	}

	public void save() {
		StringBuilder text = new StringBuilder();
		for (KeyMapping mapping : KeyMapping.ALL) {
			// Writes only the key bindings, one key_name:code line each, where the game writes
			// every option.
			text.append("key_").append(mapping.getName()).append(':').append(mapping.getKey().getValue()).append('\n');
		}
		try {
			Files.writeString(file, text);
		} catch (IOException e) {
			System.out.println("options not saved: " + e.getMessage());
		}
	}
}
