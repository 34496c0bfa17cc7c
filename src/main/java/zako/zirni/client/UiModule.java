/*
 * Manages client interface options: opening and closing ClickGuiScreen from a key, zeroing menu
 * blur while that screen is open, and passing movement keys through so the player can move with it
 * open. The module's bind and a registered KeyMapping are kept in step in both directions, with
 * lastSyncedKey holding the last value passed between them. handleGuiToggle and updateRuntimeState
 * are called repeatedly, and each relies on state left by its previous call: keyWasDown for press
 * edges, previousMenuBlur for the saved blur level.
 */
package zako.zirni.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

public final class UiModule {
	public static final int SETTING_REMOVE_BLUR = 0;
	public static final int SETTING_WALK_IN_GUI = 1;
	public static final int SETTING_GUI_STYLE = 2;
	public static final int SETTINGS_COUNT = 3;

	public static final KeyMapping.Category PRIZRAK_CATEGORY =
		KeyMapping.Category.register(Identifier.fromNamespaceAndPath("prizrak", "general"));

	private final Module module;
	private final KeyMapping keyMapping;
	/**
	 * Last key code passed between the module bind and keyMapping, -1 when unbound; checking it
	 * keeps each side from re-applying a value the other just set.
	 */
	private int lastSyncedKey;
	private boolean removeBlur;
	private boolean walkInGui;
	private int guiStyle;
	private boolean keyWasDown;
	/**
	 * Blur level saved before it was zeroed; null means nothing is saved.
	 */
	private Integer previousMenuBlur;

	public UiModule(NotificationManager notifications) {
		this.module = new Module("ui", Category.MISC, notifications);
		// default bind for opening the click GUI
		this.module.setBindFromConfig(229, 0);
		this.lastSyncedKey = 229;
		this.keyMapping = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.prizrak.open_gui",
			InputConstants.Type.KEYBOARD,
			229,
			PRIZRAK_CATEGORY
		));
		// Module bind to KeyMapping: null or non-positive keys unbind it as UNKNOWN, resetMapping
		// rebuilds the key lookup, and the options are saved so the game's controls keep the new
		// key.
		this.module.setOnBindChanged(newKey -> {
			int targetKey = newKey == null ? -1 : newKey;
			if (targetKey != this.lastSyncedKey) {
				this.lastSyncedKey = targetKey;
				InputConstants.Key key = targetKey <= 0
					? InputConstants.UNKNOWN
					: InputConstants.Type.KEYBOARD.getOrCreate(targetKey);
				this.keyMapping.setKey(key);
				KeyMapping.resetMapping();
				Minecraft mc = Minecraft.getInstance();
				if (mc != null && mc.options != null) {
					mc.options.save();
				}
			}
		});
		this.removeBlur = false;
		this.walkInGui = false;
		// Style 1 by default; only 1 and 2 are kept.
		this.guiStyle = 1;
		this.keyWasDown = false;
		this.previousMenuBlur = null;
	}

	public Module getModule() {
		return module;
	}

	public String getSettingLabel(int index) {
		return switch (index) {
			case SETTING_REMOVE_BLUR -> "Remove blur";
			case SETTING_WALK_IN_GUI -> "Walk in gui";
			case SETTING_GUI_STYLE -> "Gui";
			default -> "Unknown";
		};
	}

	public boolean getSettingValue(int index) {
		return switch (index) {
			case SETTING_REMOVE_BLUR -> removeBlur;
			case SETTING_WALK_IN_GUI -> walkInGui;
			// Style 2 reads as true, so boolean writes map true to 2 and false to 1.
			case SETTING_GUI_STYLE -> guiStyle == 2;
			default -> false;
		};
	}

	public String getSettingDisplayValue(int index) {
		return switch (index) {
			case SETTING_REMOVE_BLUR, SETTING_WALK_IN_GUI -> getSettingValue(index) ? "ON" : "OFF";
			case SETTING_GUI_STYLE -> guiStyle + "/2";
			default -> "Unknown";
		};
	}

	public void toggleSetting(int index) {
		if (index == SETTING_GUI_STYLE) {
			// Flips between 1 and 2 directly instead of through the boolean path.
			setGuiStyle(guiStyle == 1 ? 2 : 1);
			return;
		}
		setSettingValue(index, !getSettingValue(index));
	}

	public void setSettingValue(int index, boolean value) {
		switch (index) {
			case SETTING_REMOVE_BLUR -> removeBlur = value;
			case SETTING_WALK_IN_GUI -> walkInGui = value;
			case SETTING_GUI_STYLE -> guiStyle = value ? 2 : 1;
			// Unknown indices return before markDirty.
			default -> {
				return;
			}
		}
		ClientRuntime.CONFIG.markDirty();
	}

	/**
	 * Loads saved values without markDirty; any style other than 2 becomes 1.
	 */
	public void setFromConfig(boolean removeBlur, boolean walkInGui, int guiStyle) {
		this.removeBlur = removeBlur;
		this.walkInGui = walkInGui;
		this.guiStyle = clampGuiStyle(guiStyle);
	}

	public boolean shouldRemoveBlur() {
		return removeBlur;
	}

	public boolean shouldWalkInGui() {
		return walkInGui;
	}

	public int getGuiStyle() {
		return guiStyle;
	}

	public void setGuiStyle(int guiStyle) {
		this.guiStyle = clampGuiStyle(guiStyle);
		ClientRuntime.CONFIG.markDirty();
	}

	public void handleGuiToggle(Minecraft client) {
		if (client == null) {
			return;
		}

		syncFromKeyMapping();
		// consumeClick catches presses registered by the key mapping, while the raw check fires
		// only on the change from up to down, since keyWasDown holds the previous call's state;
		// both in one call still toggle only once.
		boolean clicked = keyMapping != null && keyMapping.consumeClick();
		int key = module.getBindKey();
		boolean down = key > 0 && InputConstants.isKeyDown(key);
		if (clicked || (down && !keyWasDown)) {
			Screen current = client.gui.screen();
			// Pressing while the click GUI is open returns to the screen it was opened from.
			if (current instanceof ClickGuiScreen clickGui) {
				client.gui.setScreen(clickGui.getParentScreen());
			} else if (canOpenClickGui(client, current)) {
				client.gui.setScreen(new ClickGuiScreen(current));
			}
		}
		keyWasDown = down;
	}

	/**
	 * KeyMapping to module bind, e.g. after a rebind in the game's controls; lastSyncedKey is set
	 * before setBindKey, so if the bind-changed callback runs with this key it finds no difference
	 * and does nothing.
	 */
	private void syncFromKeyMapping() {
		if (keyMapping == null) {
			return;
		}
		InputConstants.Key bound = KeyMappingHelper.getBoundKeyOf(keyMapping);
		int mcKey = bound != null && bound != InputConstants.UNKNOWN ? bound.getValue() : -1;
		if (mcKey != lastSyncedKey) {
			lastSyncedKey = mcKey;
			module.setBindKey(mcKey);
		}
	}

	/**
	 * Outside a world the GUI may replace any screen or none; in a world it opens only when no
	 * other screen is shown.
	 */
	private static boolean canOpenClickGui(Minecraft client, Screen current) {
		boolean inWorld = client.player != null && client.level != null;
		if (!inWorld) {
			return true;
		}
		return current == null;
	}

	public void updateRuntimeState(Minecraft client, boolean clickGuiOpen) {
		if (client == null || client.options == null) {
			return;
		}

		// The original blur is captured only on the first call that zeroes it, so later calls
		// don't save the 0 they wrote; it is restored and cleared once the GUI closes or
		// removeBlur is turned off.
		if (clickGuiOpen && removeBlur) {
			if (previousMenuBlur == null) {
				Object value = client.options.menuBackgroundBlurriness().get();
				if (value instanceof Integer blur) {
					previousMenuBlur = blur;
				}
			}
			client.options.menuBackgroundBlurriness().set(0);
		} else if (previousMenuBlur != null) {
			client.options.menuBackgroundBlurriness().set(previousMenuBlur);
			previousMenuBlur = null;
		}

		// Each call copies raw key states from the fixed codes given below into the movement
		// mappings, not the mappings' own bound keys.
		if (clickGuiOpen && walkInGui) {
			syncMovementKey(client, client.options.keyUp, 26);
			syncMovementKey(client, client.options.keyDown, 22);
			syncMovementKey(client, client.options.keyLeft, 4);
			syncMovementKey(client, client.options.keyRight, 7);
			syncMovementKey(client, client.options.keyJump, 44);
			syncMovementKey(client, client.options.keyShift, 225);
			syncCtrlSprint(client);
		}
	}

	private static void syncMovementKey(Minecraft client, KeyMapping keyMapping, int defaultKey) {
		boolean down = InputConstants.isKeyDown(defaultKey);
		keyMapping.setDown(down);
	}

	private static void syncCtrlSprint(Minecraft client) {
		// left and right control keys
		boolean leftCtrl = InputConstants.isKeyDown(224);
		boolean rightCtrl = InputConstants.isKeyDown(228);
		// Sprinting follows whether either control key is held, so releasing both sets it false
		// while the GUI is open.
		if (client.player != null) {
			client.player.setSprinting(leftCtrl || rightCtrl);
		}
	}

	private static int clampGuiStyle(int guiStyle) {
		// E.g. 0 or 3 become 1.
		return guiStyle == 2 ? 2 : 1;
	}
}
