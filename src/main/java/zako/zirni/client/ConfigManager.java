/*
 * Persists client settings to a properties file under the game directory and restores them at
 * startup. load reads the file once and pushes each value into the module registry, the colour
 * setting and the static GUI state, keeping a current value or a literal default when a key is
 * missing or unparsable. Writes are deferred: markDirty only raises a flag, and flushIfDirty
 * writes a full snapshot through saveNow when that flag is set and SAVE_INTERVAL_MS has passed
 * since the last successful save. saveNow reads from the ClientRuntime singletons rather than from
 * load's arguments, so keys round-trip only when both sides see the same objects. Every I/O
 * failure is swallowed.
 */
package zako.zirni.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds no settings itself, only the file path and the save throttle state. Every value lives in
 * the modules and in ClickGuiScreen's static fields.
 */
public final class ConfigManager {
	/**
	 * Minimum gap between the last successful save and the next write. Any number of markDirty
	 * calls inside that window collapse into one write.
	 */
	private static final long SAVE_INTERVAL_MS = 500L;

	/**
	 * Fixed location three directory levels below the game directory. It is resolved once and
	 * shared by load and saveNow.
	 */
	private final Path configFile;
	/**
	 * Set by markDirty and cleared only after the file has been written and closed. A failed write
	 * leaves it set, so the next flushIfDirty tries again, unthrottled because lastSaveMs is
	 * unchanged.
	 */
	private boolean dirty;
	/**
	 * Starts at 0, so the first flushIfDirty after a markDirty writes at once: currentTimeMillis
	 * minus 0 is far above 500.
	 */
	private long lastSaveMs;

	/**
	 * Only computes the path. No directory or file is touched until load or saveNow runs.
	 */
	public ConfigManager() {
		Path gameDir = FabricLoader.getInstance().getGameDir();
		this.configFile = gameDir.resolve("Prizrak").resolve("Config").resolve("settings.txt");
		this.dirty = false;
		this.lastSaveMs = 0L;
	}

	/**
	 * Applies the saved file to the given registry and colour setting, in a fixed order: colour,
	 * per-module enable and bind, module-specific blocks, then GUI layout. On first run with no
	 * file it returns early and leaves every value as constructed. Parsing finishes before any
	 * setter runs, so a read failure applies nothing at all.
	 */
	public void load(ModuleManager moduleManager, ColorSetting colorSetting) {
		try {
			Path dir = configFile.getParent();
			// If the folder cannot be created, load gives up before reading and all settings keep
			// their in-memory values.
			Files.createDirectories(dir);
		} catch (IOException ignored) {
			return;
		}

		// First run: nothing is applied and nothing is written. The file appears only after a
		// later markDirty and flushIfDirty.
		if (!Files.exists(configFile)) {
			return;
		}

		Properties props = new Properties();
		try (InputStream in = Files.newInputStream(configFile)) {
			// Properties.load reads ISO-8859-1 with backslash escapes. Properties.store in saveNow
			// writes non-Latin-1 characters, such as those in an alias, as unicode escapes, so
			// text round-trips.
			props.load(in);
		} catch (IOException ignored) {
			// Returning here, before the first setter, keeps the settings all-or-nothing on an I/O
			// error.
			return;
		}

		// The fallbacks are the setting's own current values, so a missing or malformed colour key
		// leaves that component as it is instead of resetting it.
		float hue = parseFloat(props.getProperty("color.hue"), colorSetting.getHue());
		float saturation = parseFloat(props.getProperty("color.saturation"), colorSetting.getSaturation());
		float value = parseFloat(props.getProperty("color.value"), colorSetting.getValue());
		boolean rainbow = parseBoolean(props.getProperty("color.rainbow"), colorSetting.isRainbow());
		colorSetting.setFromConfig(hue, saturation, value, rainbow);

		// Modules with no keys in the file keep their state. Keys for modules that are no longer
		// registered are ignored here and disappear on the next save, because saveNow starts from
		// an empty Properties.
		List<Module> modules = moduleManager.getModules();
		for (Module module : modules) {
			String prefix = moduleKey(module);
			// As with colour, the fallbacks are each module's current enabled flag, bind key and
			// bind mode.
			boolean enabled = parseBoolean(props.getProperty(prefix + ".enabled"), module.isEnabled());
			int bind = parseInt(props.getProperty(prefix + ".bind"), module.getBindKey());
			int bindMode = parseInt(props.getProperty(prefix + ".bind_mode"), module.getBindMode());
			module.setEnabledFromConfig(enabled);
			module.setBindFromConfig(bind, bindMode);
		}

		// Each optional module below is skipped when the registry returns null. Unlike the colour
		// and per-module blocks, most fall back to literal defaults, so a missing key resets the
		// value. For example, an empty watermark section gives all six flags true at position (4,
		// 4).
		WatermarkModule watermark = moduleManager.getWatermarkModule();
		if (watermark != null) {
			boolean logo = parseBoolean(props.getProperty("watermark.logo"), true);
			boolean fps = parseBoolean(props.getProperty("watermark.fps"), true);
			boolean ping = parseBoolean(props.getProperty("watermark.ping"), true);
			boolean tps = parseBoolean(props.getProperty("watermark.tps"), true);
			boolean coords = parseBoolean(props.getProperty("watermark.coords"), true);
			boolean bps = parseBoolean(props.getProperty("watermark.bps"), true);
			int posX = parseInt(props.getProperty("watermark.pos_x"), 4);
			int posY = parseInt(props.getProperty("watermark.pos_y"), 4);
			watermark.setFromConfig(logo, fps, ping, tps, coords, bps, posX, posY);
		}

		UiModule uiModule = moduleManager.getUiModule();
		if (uiModule != null) {
			boolean removeBlur = parseBoolean(props.getProperty("ui.remove_blur"), false);
			boolean walkInGui = parseBoolean(props.getProperty("ui.walk_in_gui"), false);
			int guiStyle = parseInt(props.getProperty("ui.gui_style"), 1);
			uiModule.setFromConfig(removeBlur, walkInGui, guiStyle);
		}

		ArraylistModule arraylistModule = moduleManager.getArraylistModule();
		if (arraylistModule != null) {
			// The key says movement but feeds the view-misc flag. saveNow writes the same key from
			// SETTING_VIEW_MISC, so the pair stays consistent only if both sides are renamed
			// together.
			boolean viewMisc = parseBoolean(props.getProperty("arraylist.view_movement"), true);
			boolean viewVisuals = parseBoolean(props.getProperty("arraylist.view_visuals"), true);
			int posX = parseInt(props.getProperty("arraylist.pos_x"), -1);
			int posY = parseInt(props.getProperty("arraylist.pos_y"), 4);
			arraylistModule.setFromConfig(viewMisc, viewVisuals, posX, posY);
		}

		NotificationsModule notificationsModule = moduleManager.getNotificationsModule();
		if (notificationsModule != null) {
			boolean syncColor = parseBoolean(props.getProperty("notifications.sync_color"), true);
			int posX = parseInt(props.getProperty("notifications.pos_x"), -1);
			int posY = parseInt(props.getProperty("notifications.pos_y"), 8);
			notificationsModule.setFromConfig(syncColor, posX, posY);
		}

		PotionlistModule potionlistModule = moduleManager.getPotionlistModule();
		if (potionlistModule != null) {
			int posX = parseInt(props.getProperty("potionlist.pos_x"), 4);
			int posY = parseInt(props.getProperty("potionlist.pos_y"), -1);
			potionlistModule.setFromConfig(posX, posY);
		}

		MediaPlayerHudModule mediaPlayerHudModule = moduleManager.getMediaPlayerHudModule();
		if (mediaPlayerHudModule != null) {
			// Integer.MIN_VALUE is a sentinel for absent or unparsable, which triggers a fallback
			// to the music.pos_* keys, defaulting to -1. Each axis falls back on its own. For
			// example, a file holding only music.pos_x=10 gives posX 10 and posY -1. saveNow then
			// writes only mediaplayer keys. A stored literal Integer.MIN_VALUE also triggers the
			// fallback.
			int posX = parseInt(props.getProperty("mediaplayer.pos_x"), Integer.MIN_VALUE);
			int posY = parseInt(props.getProperty("mediaplayer.pos_y"), Integer.MIN_VALUE);
			if (posX == Integer.MIN_VALUE) posX = parseInt(props.getProperty("music.pos_x"), -1);
			if (posY == Integer.MIN_VALUE) posY = parseInt(props.getProperty("music.pos_y"), -1);
			mediaPlayerHudModule.setFromConfig(posX, posY);
		}

		ArmorHudModule armorHudModule = moduleManager.getArmorHudModule();
		if (armorHudModule != null) {
			int posX = parseInt(props.getProperty("armorhud.pos_x"), 0);
			int posY = parseInt(props.getProperty("armorhud.pos_y"), 15);
			armorHudModule.setFromConfig(posX, posY);
		}

		CustomHitboxesModule customHitboxesModule = moduleManager.getCustomHitboxesModule();
		if (customHitboxesModule != null) {
			// saveNow writes these six flags by index 0 to 5 in exactly this order. Reordering the
			// settings inside the module would swap their stored meanings.
			boolean directionOfEyes = parseBoolean(props.getProperty("customhitboxes.direction_of_eyes"), true);
			boolean eyeHeightLine = parseBoolean(props.getProperty("customhitboxes.eye_height_line"), true);
			boolean centerPoint = parseBoolean(props.getProperty("customhitboxes.center_point"), true);
			boolean fill = parseBoolean(props.getProperty("customhitboxes.fill"), false);
			boolean redWhenHit = parseBoolean(props.getProperty("customhitboxes.red_when_hit"), false);
			boolean onlyCorners = parseBoolean(props.getProperty("customhitboxes.only_corners"), false);
			// Widths are stored as integer tenths, so the default 10 is 1.0. Storing integers
			// keeps the file free of float formatting.
			int outlineWidthTenths = parseInt(props.getProperty("customhitboxes.outline_width_tenths"), 10);
			customHitboxesModule.setFromConfig(directionOfEyes, eyeHeightLine, centerPoint, fill, redWhenHit, onlyCorners, outlineWidthTenths);
		}

		ViewModelModule viewModelModule = moduleManager.getViewModelModule();
		if (viewModelModule != null) {
			int leftX = parseInt(props.getProperty("viewmodel.left_x_tenths"), 0);
			int leftY = parseInt(props.getProperty("viewmodel.left_y_tenths"), 0);
			int leftZ = parseInt(props.getProperty("viewmodel.left_z_tenths"), 0);
			int rightX = parseInt(props.getProperty("viewmodel.right_x_tenths"), 0);
			int rightY = parseInt(props.getProperty("viewmodel.right_y_tenths"), 0);
			int rightZ = parseInt(props.getProperty("viewmodel.right_z_tenths"), 0);
			boolean changeHands = parseBoolean(props.getProperty("viewmodel.change_hands"), false);
			viewModelModule.setFromConfig(leftX, leftY, leftZ, rightX, rightY, rightZ, changeHands);
		}

		CustomBlockOverlayModule customBlockOverlayModule = moduleManager.getCustomBlockOverlayModule();
		if (customBlockOverlayModule != null) {
			boolean fill = parseBoolean(props.getProperty("customblockoverlay.fill"), false);
			int outlineWidthTenths = parseInt(props.getProperty("customblockoverlay.outline_width_tenths"), 10);
			customBlockOverlayModule.setFromConfig(fill, outlineWidthTenths);
		}

		RemovalsModule removalsModule = moduleManager.getRemovalsModule();
		if (removalsModule != null) {
			boolean potionsIcons = parseBoolean(props.getProperty("removals.potionsicons"), true);
			boolean scoreboard = parseBoolean(props.getProperty("removals.scoreboard"), true);
			boolean bossbar = parseBoolean(props.getProperty("removals.bossbar"), true);
			removalsModule.setFromConfig(potionsIcons, scoreboard, bossbar);
		}

		TargetEspModule targetEspModule = moduleManager.getTargetEspModule();
		if (targetEspModule != null) {
			// The mode string is passed through unchecked. How an unknown value is handled is
			// decided by setModeFromConfig, not here.
			String mode = props.getProperty("targetesp.mode", "rhomb");
			targetEspModule.setModeFromConfig(mode);
			boolean redWhenHit = parseBoolean(props.getProperty("targetesp.red_when_hit"), false);
			targetEspModule.setRedWhenHitFromConfig(redWhenHit);
			boolean animationOnHit = parseBoolean(props.getProperty("targetesp.animation_on_hit"), false);
			targetEspModule.setAnimationOnHitFromConfig(animationOnHit);
		}

		JumpCircleModule jumpCircleModule = moduleManager.getJumpCircleModule();
		if (jumpCircleModule != null) {
			// Unlike the blocks above, jump circle, particles, world particles, glass hands and
			// swing animation fall back to their current values, so missing keys leave them
			// untouched.
			int sizeTenths = parseInt(props.getProperty("jumpcircle.size_tenths"), jumpCircleModule.getSizeTenths());
			int speedTenths = parseInt(props.getProperty("jumpcircle.speed_tenths"), jumpCircleModule.getSpeedTenths());
			jumpCircleModule.setFromConfig(sizeTenths, speedTenths);
		}

		ParticlesModule particlesModule = moduleManager.getParticlesModule();
		if (particlesModule != null) {
			// All arguments are evaluated, each with the module's current value as fallback,
			// before one setFromConfig call. Their order must match that method's parameter order,
			// since several neighbours share a type and a swap would not fail to compile.
			particlesModule.setFromConfig(
				props.getProperty("particles.mode", particlesModule.getModeConfigValue()),
				props.getProperty("particles.glow_mode", particlesModule.getGlowModeConfigValue()),
				parseBoolean(props.getProperty("particles.trigger_hit"), particlesModule.isTriggerHit()),
				parseBoolean(props.getProperty("particles.trigger_totem"), particlesModule.isTriggerTotem()),
				parseBoolean(props.getProperty("particles.trigger_walk"), particlesModule.isTriggerWalk()),
				parseBoolean(props.getProperty("particles.trigger_projectile"), particlesModule.isTriggerProjectile()),
				parseInt(props.getProperty("particles.amount"), particlesModule.getAmount()),
				parseInt(props.getProperty("particles.walk_amount"), particlesModule.getWalkAmount()),
				parseInt(props.getProperty("particles.spread_tenths"), particlesModule.getSpreadTenths()),
				parseInt(props.getProperty("particles.speed_tenths"), particlesModule.getSpeedTenths()),
				parseInt(props.getProperty("particles.lifetime_tenths"), particlesModule.getLifeTimeTenths()),
				parseInt(props.getProperty("particles.size_tenths"), particlesModule.getSizeTenths()),
				parseBoolean(props.getProperty("particles.random_color"), particlesModule.isRandomColor())
			);
		}

		WorldParticlesModule worldParticlesModule = moduleManager.getWorldParticlesModule();
		if (worldParticlesModule != null) {
			worldParticlesModule.setFromConfig(
				props.getProperty("worldparticles.mode", worldParticlesModule.getModeConfigValue()),
				parseInt(props.getProperty("worldparticles.count"), worldParticlesModule.getCount()),
				parseInt(props.getProperty("worldparticles.lifetime_tenths"), worldParticlesModule.getLifeTenths()),
				parseInt(props.getProperty("worldparticles.size_tenths"), worldParticlesModule.getSizeTenths()),
				parseInt(props.getProperty("worldparticles.glow_tenths"), worldParticlesModule.getGlowTenths()),
				parseBoolean(props.getProperty("worldparticles.physics"), worldParticlesModule.isPhysics()),
				parseBoolean(props.getProperty("worldparticles.random_color"), worldParticlesModule.isRandomColor()),
				parseBoolean(props.getProperty("worldparticles.white_on_spawn"), worldParticlesModule.isWhiteOnSpawn()),
				parseBoolean(props.getProperty("worldparticles.white_center"), worldParticlesModule.isWhiteCenter())
			);
		}

		GlassHandsModule glassHandsModule = moduleManager.getGlassHandsModule();
		if (glassHandsModule != null) {
			int blurRadius = parseInt(props.getProperty("glasshands.blur_radius_tenths"), glassHandsModule.getBlurRadiusTenths());
			int blurIterations = parseInt(props.getProperty("glasshands.blur_iterations"), glassHandsModule.getBlurIterations());
			int glassSaturation = parseInt(props.getProperty("glasshands.saturation_tenths"), glassHandsModule.getSaturationTenths());
			// The colour-sync fallback reads the module's boolean setting slot, the same slot
			// saveNow writes from.
			boolean colorSync = parseBoolean(props.getProperty("glasshands.color_sync"), glassHandsModule.getSettingValue(GlassHandsModule.SETTING_COLOR_SYNC));
			glassHandsModule.setFromConfig(blurRadius, blurIterations, glassSaturation, colorSync);
		}

		SwingAnimationModule swingAnimationModule = moduleManager.getSwingAnimationModule();
		if (swingAnimationModule != null) {
			int strength = parseInt(props.getProperty("swinganimation.strength_tenths"), swingAnimationModule.getStrengthTenths());
			String type = props.getProperty("swinganimation.type", swingAnimationModule.getTypeConfigValue());
			// The only module value stored as a float. Float.parseFloat accepts forms such as
			// "NaN", so such text passes through unchanged.
			float smoothSpeed = parseFloat(props.getProperty("swinganimation.smooth_speed"), swingAnimationModule.getSmoothSpeed());
			swingAnimationModule.setFromConfig(strength, type, smoothSpeed);
		}

		NameProtectModule nameProtectModule = moduleManager.getNameProtectModule();
		if (nameProtectModule != null) {
			// "Protected" is used only when the key is absent. A key present with an empty value
			// yields an empty alias, because getProperty returns "" in that case.
			nameProtectModule.setFromConfig(props.getProperty("nameprotect.alias", "Protected"));
		}


		FreelookModule freelookModule = moduleManager.getFreelookModule();
		if (freelookModule != null) {
			// Missing key means hold mode, since the default is false.
			boolean toggleMode = parseBoolean(props.getProperty("freelook.toggle"), false);
			freelookModule.setFromConfig(toggleMode);
		}


		// Keys use the lower-cased enum name; category VISUAL gives ui.category.visual.x. Both
		// coordinates must parse, or the panel keeps its built-in position. A half-written pair is
		// ignored as a whole.
		for (Category category : Category.values()) {
			String keyBase = "ui.category." + category.name().toLowerCase();
			int x = parseInt(props.getProperty(keyBase + ".x"), Integer.MIN_VALUE);
			int y = parseInt(props.getProperty(keyBase + ".y"), Integer.MIN_VALUE);
			if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE) {
				ClickGuiScreen.setPanelPosition(category, x, y);
			}
		}

		// Same both-or-neither rule, with Integer.MIN_VALUE meaning not stored. saveNow omits the
		// pair while the stored value still equals that sentinel.
		int themePickerX = parseInt(props.getProperty("ui.theme_picker.x"), Integer.MIN_VALUE);
		int themePickerY = parseInt(props.getProperty("ui.theme_picker.y"), Integer.MIN_VALUE);
		if (themePickerX != Integer.MIN_VALUE && themePickerY != Integer.MIN_VALUE) {
			ClickGuiScreen.setThemePickerPosition(themePickerX, themePickerY);
		}

		int modernGuiX = parseInt(props.getProperty("ui.modern.x"), Integer.MIN_VALUE);
		int modernGuiY = parseInt(props.getProperty("ui.modern.y"), Integer.MIN_VALUE);
		if (modernGuiX != Integer.MIN_VALUE && modernGuiY != Integer.MIN_VALUE) {
			ClickGuiScreen.setModernGuiPosition(modernGuiX, modernGuiY);
		}

		// Passed as read, which is null when the key is absent. Any defaulting happens inside
		// ClickGuiScreen.
		ClickGuiScreen.setStoredModernTab(props.getProperty("ui.modern.tab"));
		// Scroll offsets are keyed by fixed tab names that must match the names saveNow reads
		// with. Missing values restore as 0.
		ClickGuiScreen.setStoredModernScroll("visuals", parseInt(props.getProperty("ui.modern.scroll.visuals"), 0));
		ClickGuiScreen.setStoredModernScroll("misc", parseInt(props.getProperty("ui.modern.scroll.misc"), 0));
		ClickGuiScreen.setStoredModernScroll("theme_picker", parseInt(props.getProperty("ui.modern.scroll.theme_picker"), 0));
	}

	/**
	 * Cheap when nothing has changed, so it can be called often. It writes only when dirty and at
	 * least SAVE_INTERVAL_MS have passed since the last successful save.
	 */
	public void flushIfDirty() {
		if (!dirty) return;
		long now = System.currentTimeMillis();
		// For example, with lastSaveMs 10000, a call at 10300 sees 300 < 500 and returns with
		// dirty still set. A call at 10500 or later writes.
		if (now - lastSaveMs < SAVE_INTERVAL_MS) return;
		saveNow();
	}

	/**
	 * Does no I/O. The change reaches disk only on a later flushIfDirty call.
	 */
	public void markDirty() {
		dirty = true;
	}

	/**
	 * Rebuilds the whole file from live state on every save. Any key not set below, including the
	 * legacy music.pos_* keys, is dropped from the file.
	 */
	private void saveNow() {
		Properties props = new Properties();
		// Colour is read from the notifications runtime's setting, while load writes into the
		// ColorSetting it was given. The two meet only when the caller passes that same object to
		// load.
		ColorSetting color = ClientRuntime.NOTIFICATIONS.getColorSetting();
		props.setProperty("color.hue", Float.toString(color.getHue()));
		props.setProperty("color.saturation", Float.toString(color.getSaturation()));
		props.setProperty("color.value", Float.toString(color.getValue()));
		props.setProperty("color.rainbow", Boolean.toString(color.isRainbow()));

		// Uses the same moduleKey as load, so the enabled, bind and bind_mode triples line up by
		// category and name.
		for (Module module : ClientRuntime.MODULES.getModules()) {
			String prefix = moduleKey(module);
			props.setProperty(prefix + ".enabled", Boolean.toString(module.isEnabled()));
			props.setProperty(prefix + ".bind", Integer.toString(module.getBindKey()));
			props.setProperty(prefix + ".bind_mode", Integer.toString(module.getBindMode()));
		}

		WatermarkModule watermark = ClientRuntime.MODULES.getWatermarkModule();
		if (watermark != null) {
			props.setProperty("watermark.logo", Boolean.toString(watermark.getSettingValue(WatermarkModule.SETTING_LOGO)));
			props.setProperty("watermark.fps", Boolean.toString(watermark.getSettingValue(WatermarkModule.SETTING_FPS)));
			props.setProperty("watermark.ping", Boolean.toString(watermark.getSettingValue(WatermarkModule.SETTING_PING)));
			props.setProperty("watermark.tps", Boolean.toString(watermark.getSettingValue(WatermarkModule.SETTING_TPS)));
			props.setProperty("watermark.coords", Boolean.toString(watermark.getSettingValue(WatermarkModule.SETTING_COORDS)));
			props.setProperty("watermark.bps", Boolean.toString(watermark.getSettingValue(WatermarkModule.SETTING_BPS)));
			props.setProperty("watermark.pos_x", Integer.toString(watermark.getPositionX()));
			props.setProperty("watermark.pos_y", Integer.toString(watermark.getPositionY()));
		}

		UiModule uiModule = ClientRuntime.MODULES.getUiModule();
		if (uiModule != null) {
			props.setProperty("ui.remove_blur", Boolean.toString(uiModule.getSettingValue(UiModule.SETTING_REMOVE_BLUR)));
			props.setProperty("ui.walk_in_gui", Boolean.toString(uiModule.getSettingValue(UiModule.SETTING_WALK_IN_GUI)));
			props.setProperty("ui.gui_style", Integer.toString(uiModule.getGuiStyle()));
		}

		ArraylistModule arraylistModule = ClientRuntime.MODULES.getArraylistModule();
		if (arraylistModule != null) {
			props.setProperty("arraylist.view_movement", Boolean.toString(arraylistModule.getSettingValue(ArraylistModule.SETTING_VIEW_MISC)));
			props.setProperty("arraylist.view_visuals", Boolean.toString(arraylistModule.getSettingValue(ArraylistModule.SETTING_VIEW_VISUALS)));
			props.setProperty("arraylist.pos_x", Integer.toString(arraylistModule.getPositionX()));
			props.setProperty("arraylist.pos_y", Integer.toString(arraylistModule.getPositionY()));
		}

		NotificationsModule notificationsModule = ClientRuntime.MODULES.getNotificationsModule();
		if (notificationsModule != null) {
			props.setProperty("notifications.sync_color", Boolean.toString(notificationsModule.getSettingValue(NotificationsModule.SETTING_SYNC_COLOR)));
			props.setProperty("notifications.pos_x", Integer.toString(notificationsModule.getPositionX()));
			props.setProperty("notifications.pos_y", Integer.toString(notificationsModule.getPositionY()));
		}

		PotionlistModule potionlistModule = ClientRuntime.MODULES.getPotionlistModule();
		if (potionlistModule != null) {
			props.setProperty("potionlist.pos_x", Integer.toString(potionlistModule.getPositionX()));
			props.setProperty("potionlist.pos_y", Integer.toString(potionlistModule.getPositionY()));
		}

		MediaPlayerHudModule mediaPlayerHudModule = ClientRuntime.MODULES.getMediaPlayerHudModule();
		if (mediaPlayerHudModule != null) {
			props.setProperty("mediaplayer.pos_x", Integer.toString(mediaPlayerHudModule.getPositionX()));
			props.setProperty("mediaplayer.pos_y", Integer.toString(mediaPlayerHudModule.getPositionY()));
		}

		ArmorHudModule armorHudModule = ClientRuntime.MODULES.getArmorHudModule();
		if (armorHudModule != null) {
			props.setProperty("armorhud.pos_x", Integer.toString(armorHudModule.getPositionX()));
			props.setProperty("armorhud.pos_y", Integer.toString(armorHudModule.getPositionY()));
		}

		CustomHitboxesModule customHitboxesModule = ClientRuntime.MODULES.getCustomHitboxesModule();
		if (customHitboxesModule != null) {
			// Indices 0 to 5 match the order of the six flags that load passes to setFromConfig.
			props.setProperty("customhitboxes.direction_of_eyes", Boolean.toString(customHitboxesModule.getSettingValue(0)));
			props.setProperty("customhitboxes.eye_height_line", Boolean.toString(customHitboxesModule.getSettingValue(1)));
			props.setProperty("customhitboxes.center_point", Boolean.toString(customHitboxesModule.getSettingValue(2)));
			props.setProperty("customhitboxes.fill", Boolean.toString(customHitboxesModule.getSettingValue(3)));
			props.setProperty("customhitboxes.red_when_hit", Boolean.toString(customHitboxesModule.getSettingValue(4)));
			props.setProperty("customhitboxes.only_corners", Boolean.toString(customHitboxesModule.getSettingValue(5)));
			props.setProperty("customhitboxes.outline_width_tenths", Integer.toString(customHitboxesModule.getOutlineWidthTenths()));
		}

		ViewModelModule viewModelModule = ClientRuntime.MODULES.getViewModelModule();
		if (viewModelModule != null) {
			props.setProperty("viewmodel.left_x_tenths", Integer.toString(viewModelModule.getOffsetTenths(ViewModelModule.SETTING_LEFT_X)));
			props.setProperty("viewmodel.left_y_tenths", Integer.toString(viewModelModule.getOffsetTenths(ViewModelModule.SETTING_LEFT_Y)));
			props.setProperty("viewmodel.left_z_tenths", Integer.toString(viewModelModule.getOffsetTenths(ViewModelModule.SETTING_LEFT_Z)));
			props.setProperty("viewmodel.right_x_tenths", Integer.toString(viewModelModule.getOffsetTenths(ViewModelModule.SETTING_RIGHT_X)));
			props.setProperty("viewmodel.right_y_tenths", Integer.toString(viewModelModule.getOffsetTenths(ViewModelModule.SETTING_RIGHT_Y)));
			props.setProperty("viewmodel.right_z_tenths", Integer.toString(viewModelModule.getOffsetTenths(ViewModelModule.SETTING_RIGHT_Z)));
			props.setProperty("viewmodel.change_hands", Boolean.toString(viewModelModule.getSettingValue(ViewModelModule.SETTING_CHANGE_HANDS)));
		}

		CustomBlockOverlayModule customBlockOverlayModule = ClientRuntime.MODULES.getCustomBlockOverlayModule();
		if (customBlockOverlayModule != null) {
			props.setProperty("customblockoverlay.fill", Boolean.toString(customBlockOverlayModule.getSettingValue(CustomBlockOverlayModule.SETTING_FILL)));
			props.setProperty("customblockoverlay.outline_width_tenths", Integer.toString(customBlockOverlayModule.getOutlineWidthTenths()));
		}

		RemovalsModule removalsModule = ClientRuntime.MODULES.getRemovalsModule();
		if (removalsModule != null) {
			// Indices 0 to 2 map to potion icons, scoreboard and bossbar, in the order load passes
			// them.
			props.setProperty("removals.potionsicons", Boolean.toString(removalsModule.getSettingValue(0)));
			props.setProperty("removals.scoreboard", Boolean.toString(removalsModule.getSettingValue(1)));
			props.setProperty("removals.bossbar", Boolean.toString(removalsModule.getSettingValue(2)));
		}

		TargetEspModule targetEspModule = ClientRuntime.MODULES.getTargetEspModule();
		if (targetEspModule != null) {
			props.setProperty("targetesp.mode", targetEspModule.getModeConfigValue());
			props.setProperty("targetesp.red_when_hit", Boolean.toString(targetEspModule.isRedWhenHitEnabled()));
			props.setProperty("targetesp.animation_on_hit", Boolean.toString(targetEspModule.isAnimationOnHitEnabled()));
		}

		JumpCircleModule jumpCircleModule = ClientRuntime.MODULES.getJumpCircleModule();
		if (jumpCircleModule != null) {
			props.setProperty("jumpcircle.size_tenths", Integer.toString(jumpCircleModule.getSizeTenths()));
			props.setProperty("jumpcircle.speed_tenths", Integer.toString(jumpCircleModule.getSpeedTenths()));
		}

		ParticlesModule particlesModule = ClientRuntime.MODULES.getParticlesModule();
		if (particlesModule != null) {
			props.setProperty("particles.mode", particlesModule.getModeConfigValue());
			props.setProperty("particles.glow_mode", particlesModule.getGlowModeConfigValue());
			props.setProperty("particles.trigger_hit", Boolean.toString(particlesModule.isTriggerHit()));
			props.setProperty("particles.trigger_totem", Boolean.toString(particlesModule.isTriggerTotem()));
			props.setProperty("particles.trigger_walk", Boolean.toString(particlesModule.isTriggerWalk()));
			props.setProperty("particles.trigger_projectile", Boolean.toString(particlesModule.isTriggerProjectile()));
			props.setProperty("particles.amount", Integer.toString(particlesModule.getAmount()));
			props.setProperty("particles.walk_amount", Integer.toString(particlesModule.getWalkAmount()));
			props.setProperty("particles.spread_tenths", Integer.toString(particlesModule.getSpreadTenths()));
			props.setProperty("particles.speed_tenths", Integer.toString(particlesModule.getSpeedTenths()));
			props.setProperty("particles.lifetime_tenths", Integer.toString(particlesModule.getLifeTimeTenths()));
			props.setProperty("particles.size_tenths", Integer.toString(particlesModule.getSizeTenths()));
			props.setProperty("particles.random_color", Boolean.toString(particlesModule.isRandomColor()));
		}

		WorldParticlesModule worldParticlesModule = ClientRuntime.MODULES.getWorldParticlesModule();
		if (worldParticlesModule != null) {
			props.setProperty("worldparticles.mode", worldParticlesModule.getModeConfigValue());
			props.setProperty("worldparticles.count", Integer.toString(worldParticlesModule.getCount()));
			props.setProperty("worldparticles.lifetime_tenths", Integer.toString(worldParticlesModule.getLifeTenths()));
			props.setProperty("worldparticles.size_tenths", Integer.toString(worldParticlesModule.getSizeTenths()));
			props.setProperty("worldparticles.glow_tenths", Integer.toString(worldParticlesModule.getGlowTenths()));
			props.setProperty("worldparticles.physics", Boolean.toString(worldParticlesModule.isPhysics()));
			props.setProperty("worldparticles.random_color", Boolean.toString(worldParticlesModule.isRandomColor()));
			props.setProperty("worldparticles.white_on_spawn", Boolean.toString(worldParticlesModule.isWhiteOnSpawn()));
			props.setProperty("worldparticles.white_center", Boolean.toString(worldParticlesModule.isWhiteCenter()));
		}

		GlassHandsModule glassHandsModule = ClientRuntime.MODULES.getGlassHandsModule();
		if (glassHandsModule != null) {
			props.setProperty("glasshands.blur_radius_tenths", Integer.toString(glassHandsModule.getBlurRadiusTenths()));
			props.setProperty("glasshands.blur_iterations", Integer.toString(glassHandsModule.getBlurIterations()));
			props.setProperty("glasshands.saturation_tenths", Integer.toString(glassHandsModule.getSaturationTenths()));
			props.setProperty("glasshands.color_sync", Boolean.toString(glassHandsModule.getSettingValue(GlassHandsModule.SETTING_COLOR_SYNC)));
		}

		SwingAnimationModule swingAnimationModule = ClientRuntime.MODULES.getSwingAnimationModule();
		if (swingAnimationModule != null) {
			props.setProperty("swinganimation.strength_tenths", Integer.toString(swingAnimationModule.getStrengthTenths()));
			props.setProperty("swinganimation.type", swingAnimationModule.getTypeConfigValue());
			props.setProperty("swinganimation.smooth_speed", Float.toString(swingAnimationModule.getSmoothSpeed()));
		}

		NameProtectModule nameProtectModule = ClientRuntime.MODULES.getNameProtectModule();
		if (nameProtectModule != null) {
			props.setProperty("nameprotect.alias", nameProtectModule.getAlias());
		}


		FreelookModule freelookModule = ClientRuntime.MODULES.getFreelookModule();
		if (freelookModule != null) {
			props.setProperty("freelook.toggle", Boolean.toString(freelookModule.isToggleMode()));
		}


		// Panel positions are written for every category, even unmoved ones. Theme picker and
		// modern GUI positions below are written only once they hold a real value.
		for (Category category : Category.values()) {
			String keyBase = "ui.category." + category.name().toLowerCase();
			props.setProperty(keyBase + ".x", Integer.toString(ClickGuiScreen.getPanelX(category)));
			props.setProperty(keyBase + ".y", Integer.toString(ClickGuiScreen.getPanelY(category)));
		}

		int themePickerX = ClickGuiScreen.getThemePickerXStored();
		int themePickerY = ClickGuiScreen.getThemePickerYStored();
		// Integer.MIN_VALUE means no position has been stored. Skipping the keys makes load leave
		// the default in place rather than restore the sentinel.
		if (themePickerX != Integer.MIN_VALUE && themePickerY != Integer.MIN_VALUE) {
			props.setProperty("ui.theme_picker.x", Integer.toString(themePickerX));
			props.setProperty("ui.theme_picker.y", Integer.toString(themePickerY));
		}

		int modernGuiX = ClickGuiScreen.getModernGuiXStored();
		int modernGuiY = ClickGuiScreen.getModernGuiYStored();
		if (modernGuiX != Integer.MIN_VALUE && modernGuiY != Integer.MIN_VALUE) {
			props.setProperty("ui.modern.x", Integer.toString(modernGuiX));
			props.setProperty("ui.modern.y", Integer.toString(modernGuiY));
		}

		// Tab and scroll state are written every time, so load always finds these keys after a
		// save.
		props.setProperty("ui.modern.tab", ClickGuiScreen.getStoredModernTabName());
		props.setProperty("ui.modern.scroll.visuals", Integer.toString(ClickGuiScreen.getStoredModernScroll("visuals")));
		props.setProperty("ui.modern.scroll.misc", Integer.toString(ClickGuiScreen.getStoredModernScroll("misc")));
		props.setProperty("ui.modern.scroll.theme_picker", Integer.toString(ClickGuiScreen.getStoredModernScroll("theme_picker")));

		try {
			Path dir = configFile.getParent();
			// The directory is created again because it may not exist, for example when load
			// returned before reaching it or the folder was removed while running.
			Files.createDirectories(dir);
			// Files.newOutputStream creates the file or truncates it. Properties.store then writes
			// a comment header, a timestamp line and escaped key=value pairs in hash order, not in
			// the order set.
			try (OutputStream out = Files.newOutputStream(configFile)) {
				props.store(out, "Prizrak config");
			}
			// Cleared only after the stream has closed without error. On an IOException both
			// fields keep their old values and the same snapshot is rebuilt on the next flush.
			dirty = false;
			lastSaveMs = System.currentTimeMillis();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Keys are built as "module." + lower-cased "<category>_<name>", with only spaces turned into
	 * '_'. For example, category VISUAL and name "Jump Circle" give "module.visual_jump_circle".
	 * Names that differ only in case, or by space versus underscore, within one category share a
	 * key. Renaming a module or category orphans its saved state.
	 */
	private static String moduleKey(Module module) {
		String raw = module.getCategory().name() + "_" + module.getName();
		return "module." + raw.toLowerCase().replace(' ', '_');
	}

	/**
	 * A missing key (null) or text Float.parseFloat rejects returns the fallback. Surrounding
	 * whitespace is trimmed, and forms such as "1.5f" are accepted.
	 */
	private static float parseFloat(String value, float fallback) {
		if (value == null) return fallback;
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Integer.parseInt neither trims nor accepts out-of-range values. "5 " with a trailing space,
	 * "1.0" and "3000000000" all return the fallback.
	 */
	private static int parseInt(String value, int fallback) {
		if (value == null) return fallback;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Only "true" and "false", ignoring case, are recognised. "1", "yes" or an empty value return
	 * the fallback rather than false.
	 */
	private static boolean parseBoolean(String value, boolean fallback) {
		if (value == null) return fallback;
		if ("true".equalsIgnoreCase(value)) return true;
		if ("false".equalsIgnoreCase(value)) return false;
		return fallback;
	}
}
