/*
 * Holds the settings of a first-person swing animation (style, strength in tenths and a speed
 * value) and turns them into PoseStack transforms for the swinging arm. Setters clamp to fixed
 * ranges and call ClientRuntime.CONFIG.markDirty only when the stored value actually changes,
 * while the setFromConfig overloads load saved values without marking dirty. A settings UI
 * addresses the three settings by index through the label, display-value and toggle methods. At
 * render time a caller checks shouldApply, then calls applySwingTransform, which builds one pose
 * per SwingType and scales its swing angles by getStrength in every branch but PANDER.
 */
package zako.zirni.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Locale;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

public final class SwingAnimationModule {
	/**
	 * Setting indices shared by the label, display and toggle methods; SETTINGS_COUNT is the
	 * number of valid indices, 0 to 2.
	 */
	public static final int SETTING_TYPE = 0;
	public static final int SETTING_STRENGTH = 1;
	public static final int SETTING_SMOOTH_SPEED = 2;
	public static final int SETTINGS_COUNT = 3;

	/**
	 * Strength is kept as an integer count of tenths, so the range 1..30 gives factors 0.1 to 3.0
	 * through getStrength.
	 */
	private static final int MIN_STRENGTH_TENTHS = 1;
	private static final int MAX_STRENGTH_TENTHS = 30;

	/**
	 * Bounds for smoothSpeed, which is stored as a float but clamped to these whole-number limits.
	 */
	private static final int MIN_SMOOTH_SPEED = 1;
	private static final int MAX_SMOOTH_SPEED = 50;

	private final Module module;

	private SwingType swingType;
	private int strengthTenths;
	private float smoothSpeed;

	/**
	 * Defaults are the SMOOTH style, 10 tenths (factor 1.0) and speed 12.
	 */
	public SwingAnimationModule(NotificationManager notifications) {
		this.module = new Module("swinganimation", Category.VISUAL, notifications);
		this.swingType = SwingType.SMOOTH;
		this.strengthTenths = 10;
		this.smoothSpeed = 12.0F;
	}

	public Module getModule() {
		return module;
	}

	public String getSettingLabel(int index) {
		return switch (index) {
			case SETTING_TYPE -> "Type";
			case SETTING_STRENGTH -> "Strength";
			case SETTING_SMOOTH_SPEED -> "Swing speed";
			default -> "Unknown";
		};
	}

	public String getSettingDisplayValue(int index) {
		return switch (index) {
			case SETTING_TYPE -> swingType.getLabel();
			case SETTING_STRENGTH -> formatTenths(strengthTenths);
			// Shown rounded to a whole number, e.g. 12.4 is displayed as "12".
			case SETTING_SMOOTH_SPEED -> Integer.toString(Math.round(smoothSpeed));
			default -> "Unknown";
		};
	}

	public boolean getSettingValue(int index) {
		return false;
	}

	/**
	 * Only the type cycles here, wrapping from the last SwingType back to SMOOTH; strength and
	 * speed change only through their setters, and other indices do nothing.
	 */
	public void toggleSetting(int index) {
		if (index == SETTING_TYPE) {
			swingType = swingType.next();
			ClientRuntime.CONFIG.markDirty();
		}
	}

	public int getStrengthTenths() {
		return strengthTenths;
	}

	/**
	 * Clamps before comparing, so 45 is stored as 30, and writing the value already stored does
	 * not mark the config dirty.
	 */
	public void setStrengthTenths(int value) {
		int clamped = clamp(value, MIN_STRENGTH_TENTHS, MAX_STRENGTH_TENTHS);
		if (strengthTenths != clamped) {
			strengthTenths = clamped;
			ClientRuntime.CONFIG.markDirty();
		}
	}

	public float getSmoothSpeed() {
		return smoothSpeed;
	}

	public void setSmoothSpeed(float value) {
		float clamped = clamp(value, (float) MIN_SMOOTH_SPEED, (float) MAX_SMOOTH_SPEED);
		// A difference under 0.001 counts as no change, so tiny float differences do not mark the
		// config dirty.
		if (Math.abs(smoothSpeed - clamped) > 0.001F) {
			smoothSpeed = clamped;
			ClientRuntime.CONFIG.markDirty();
		}
	}

	public SwingType getSwingType() {
		return swingType;
	}

	public void setSwingType(SwingType type) {
		// A null type is ignored and the current style is kept.
		if (type != null && swingType != type) {
			swingType = type;
			ClientRuntime.CONFIG.markDirty();
		}
	}

	public int getMinStrengthTenths() {
		return MIN_STRENGTH_TENTHS;
	}

	public int getMaxStrengthTenths() {
		return MAX_STRENGTH_TENTHS;
	}

	public int getMinSmoothSpeed() {
		return MIN_SMOOTH_SPEED;
	}

	public int getMaxSmoothSpeed() {
		return MAX_SMOOTH_SPEED;
	}

	/**
	 * E.g. 15 tenths gives 1.5.
	 */
	public float getStrength() {
		return strengthTenths / 10.0F;
	}

	/**
	 * Applies the same clamping as the setters but without markDirty; an unknown or blank type
	 * keeps the current style as fallback.
	 */
	public void setFromConfig(int strengthTenths, String type, float smoothSpeed) {
		this.strengthTenths = clamp(strengthTenths, MIN_STRENGTH_TENTHS, MAX_STRENGTH_TENTHS);
		this.swingType = SwingType.fromConfig(type, this.swingType);
		this.smoothSpeed = clamp(smoothSpeed, (float) MIN_SMOOTH_SPEED, (float) MAX_SMOOTH_SPEED);
	}

	/**
	 * Forwards only strengthTenths, type and smoothSpeed to the three-argument form.
	 */
	public void setFromConfig(int strengthTenths, String type, float corner, float slant, float smoothSpeed) {
		setFromConfig(strengthTenths, type, smoothSpeed);
	}

	public void setFromConfig(
		int strengthTenths,
		String type,
		float corner,
		float slant,
		boolean smoothEnabled,
		float smoothSpeed,
		boolean swapHands,
		boolean eatAnim,
		boolean onlyTarget,
		boolean onlySwing
	) {
		// Forwards only strengthTenths, type and smoothSpeed to the three-argument form.
		setFromConfig(strengthTenths, type, smoothSpeed);
	}

	public String getTypeConfigValue() {
		return swingType.getConfigName();
	}

	public boolean shouldApply(LocalPlayer player) {
		return module.isEnabled() && player != null;
	}

	public void applySwingTransform(PoseStack poseStack, HumanoidArm arm, float swingProgress, float inverseArmHeight) {
		// side mirrors the pose for the arm: 1 for right, -1 for left, multiplied into x offsets
		// and side-dependent turns.
		int side = arm == HumanoidArm.RIGHT ? 1 : -1;
		float strength = getStrength();
		// sin1 = sin(p²·π) peaks near p = 0.71; sin2 = sin(√p·π) peaks at p = 0.25 (√0.25 = 0.5,
		// sin(π/2) = 1). Both are 0 at p = 0 and p = 1.
		float sin1 = Mth.sin(swingProgress * swingProgress * (float) Math.PI);
		float sin2 = Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI);
		// Rises to 1 as inverseArmHeight falls to 0; only the BLOCK pose reads it.
		float equipProgress = 1.0F - inverseArmHeight;

		// Each branch composes translations and rotations in order, and each call acts in the
		// frame left by the previous one, so reordering steps changes the pose.
		switch (swingType) {
			case SMOOTH -> applySwingOffset(poseStack, side, swingProgress, strength);
			case STATIC -> {
				poseStack.translate((float) side * 0.56F, -0.42F, -0.72F);
				// At strength 1 the arm tips up to 60 degrees about X at sin2's peak.
				poseStack.rotate(Axis.XP.rotationDegrees(sin2 * -60.0F * strength));
				poseStack.translate(0.0F, -0.1F, 0.0F);
			}
			case DOWN -> {
				poseStack.translate((float) side * 0.56F, -0.32F, -0.72F);
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * 76.0F));
				poseStack.rotate(Axis.YP.rotationDegrees(sin2 * -5.0F * strength));
				poseStack.rotate(Axis.XN.rotationDegrees(sin2 * -100.0F * strength));
				poseStack.rotate(Axis.XP.rotationDegrees(sin2 * -155.0F * strength));
				poseStack.rotate(Axis.XP.rotationDegrees(-100.0F));
			}
			case POKE -> {
				// sin(p·π): 0 at start and end, 1 at p = 0.5.
				float anim = (float) Math.sin(swingProgress * (Math.PI / 2.0D) * 2.0D);
				// At mid-swing with strength 1.5, push is 0.5, so the arm moves 0.5 toward -z.
				float push = strength / 3.0F;
				poseStack.translate((float) side * 0.56F, -0.52F, -0.72F);
				poseStack.translate(0.0F, 0.0F, push * -anim);
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * 75.0F));
				// The Z roll rests at -60 degrees (times side) and reaches -60 - 75·strength/4 at
				// mid-swing, e.g. -78.75 at strength 1.
				poseStack.rotate(Axis.ZP.rotationDegrees((-75.0F * (strength / 4.0F) * anim - 60.0F) * (float) side));
				poseStack.rotate(Axis.XP.rotationDegrees(-75.0F));
			}
			case SELFBACK -> {
				float anim = (float) Math.sin(swingProgress * (Math.PI / 2.0D) * 2.0D);
				poseStack.translate(0.65F * side, -0.3F, -0.8F);
				poseStack.rotate(Axis.YP.rotationDegrees(90.0F * side));
				poseStack.rotate(Axis.ZP.rotationDegrees(-70.0F * side));
				// X tilt goes from -100 degrees at rest to -160 at mid-swing with strength 1.
				poseStack.rotate(Axis.XP.rotationDegrees(-100.0F - 60.0F * strength * anim));
			}
			case FEAST -> {
				poseStack.translate((float) side * 0.56F, -0.32F, -0.72F);
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * 30.0F));
				// With sin2 at 1 and strength 1 this adds a 75-degree outward Y turn and a
				// -65-degree X tilt between fixed turns of 30, 30 and 35 degrees.
				poseStack.rotate(Axis.YP.rotationDegrees(sin2 * 75.0F * (float) side * strength));
				poseStack.rotate(Axis.XP.rotationDegrees(sin2 * -65.0F * strength));
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * 30.0F));
				poseStack.rotate(Axis.XP.rotationDegrees(-80.0F));
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * 35.0F));
			}
			case TOBACK -> {
				// Same curve as sin2.
				float wave = Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI);
				poseStack.translate(0.65F * side, -0.45F, -0.9F);
				poseStack.rotate(Axis.XP.rotationDegrees(50.0F));
				// Y turn is -60·side at rest and -30·side when wave·strength is 1; at strength 2
				// and full wave it reaches 0.
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * (-30.0F * (1.0F - wave * strength) - 30.0F)));
				poseStack.rotate(Axis.ZP.rotationDegrees(110.0F * side));
			}
			case BLOCK -> {
				// During a swing this branch applies the block pose. With progress 0, dx, dy and
				// dz are all zero, so only the equip offset moves the arm.
				if (swingProgress > 0.0F) {
					float wave = Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI);
					// y offset is -0.7 when inverseArmHeight is 0 and -0.5 when it is 1.
					poseStack.translate((float) side * 0.56F, equipProgress * -0.2F - 0.5F, -0.7F);
					poseStack.rotate(Axis.YP.rotationDegrees((float) side * 45.0F));
					// Chop of up to -85·strength degrees at the sin2 peak.
					poseStack.rotate(Axis.XP.rotationDegrees(wave * -85.0F * strength));
					poseStack.translate((float) -side * 0.1F, 0.28F, 0.2F);
					poseStack.rotate(Axis.XP.rotationDegrees(-85.0F));
				} else {
					float dx = -0.4F * Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI);
					float dy = 0.2F * Mth.sin(Mth.sqrt(swingProgress) * ((float) Math.PI * 2.0F));
					float dz = -0.2F * Mth.sin(swingProgress * (float) Math.PI);
					poseStack.translate(dx * side * strength, dy * strength, dz * strength);
					applyEquipOffset(poseStack, side, inverseArmHeight);
				}
			}
			case AKRIEN -> {
				// Starts like the DOWN pose with a wider 0.65 x offset, then adds sin2- and
				// sin1-driven turns and a lift of up to 0.59·strength in y.
				poseStack.translate((float) side * 0.65F, -0.32F, -0.72F);
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * 76.0F));
				poseStack.rotate(Axis.YP.rotationDegrees(sin2 * -5.0F * strength));
				poseStack.rotate(Axis.XN.rotationDegrees(sin2 * -100.0F * strength));
				poseStack.rotate(Axis.XP.rotationDegrees(sin2 * -155.0F * strength));
				poseStack.rotate(Axis.XP.rotationDegrees(-100.0F));
				poseStack.rotate(Axis.YP.rotationDegrees(sin2 * 25.0F * strength));
				poseStack.rotate(Axis.XN.rotationDegrees(sin2 * -25.0F * strength));
				poseStack.rotate(Axis.XN.rotationDegrees(sin1 * 15.0F * strength));
				poseStack.translate(sin2 * 0.18F * strength, sin2 * 0.59F * strength, 0.0F);
			}
			case BREAK -> {
				poseStack.translate(0.66F * side, -0.3F, -0.38F);
				poseStack.rotate(Axis.YP.rotationDegrees(270.0F * side));
				poseStack.rotate(Axis.XP.rotationDegrees(sin2 * 10.0F * strength));
				// The next translation runs in this halved, rotated frame, so its 0.2 y shift
				// spans 0.1 of the frame before scaling.
				poseStack.scale(0.5F, 0.5F, 0.5F);
				poseStack.translate(-0.1F * side, 0.2F, 0.0F);
				poseStack.rotate(Axis.YP.rotationDegrees(-10.0F * side));
				poseStack.rotate(Axis.XP.rotationDegrees(90.0F));
				poseStack.rotate(Axis.YP.rotationDegrees(-105.0F * side));
			}
			case PANDER -> {
				// Follows sin(p·π) and the arm height only; strength is not read here.
				float panderAnim = Mth.sin(swingProgress * (float) Math.PI);
				poseStack.translate((float) side * 0.56F, -0.52F, -0.72F);
				// At mid-swing x shrinks from 0.30 to 0.15 and z goes from -0.15 to -0.28; y drops
				// by 0.12 as inverseArmHeight goes from 0 to 1.
				poseStack.translate(
					(0.30F - panderAnim * 0.15F) * side,
					0.20F - inverseArmHeight * 0.12F,
					-0.15F - panderAnim * 0.13F
				);
				poseStack.rotate(Axis.YP.rotationDegrees((float) side * (76.0F - 10.0F * panderAnim)));
				poseStack.rotate(Axis.ZP.rotationDegrees((float) side * (-16.0F - 8.0F * panderAnim)));
				poseStack.rotate(Axis.XP.rotationDegrees(-83.0F - 26.0F * panderAnim));
			}
			case SLANT -> {
				float anim = (float) Math.sin(swingProgress * (Math.PI / 2.0D) * 2.0D);
				// At strength 1 the arm tilts -35 degrees on X and +35 on Z at mid-swing and moves
				// 0.3 toward -z.
				float angle = 35.0F * strength;
				poseStack.translate((float) side * 0.56F, -0.52F, -0.72F);
				poseStack.translate(0.0F, 0.0F, -0.3F * anim * strength);
				poseStack.rotate(Axis.XP.rotationDegrees(anim * -angle));
				poseStack.rotate(Axis.ZP.rotationDegrees(anim * angle));
			}
			// Reached only by a SwingType with no case of its own, which then gets no transform.
			default -> {
			}
		}
	}

	private void applyEquipOffset(PoseStack poseStack, int side, float inverseArmHeight) {
		// y runs from -0.52 at inverseArmHeight 0 down to -1.12 at 1.
		poseStack.translate(side * 0.56F, -0.52F + inverseArmHeight * -0.6F, -0.72F);
	}

	private void applySwingOffset(PoseStack poseStack, int side, float swingProgress, float strength) {
		// Same curve as sin1.
		float bend = Mth.sin(swingProgress * swingProgress * (float) Math.PI);
		poseStack.translate(0.56F * side, -0.52F, -0.72F);
		// Y turn starts at 45·side and drops to 25·side when bend·strength is 1.
		poseStack.rotate(Axis.YP.rotationDegrees(side * (45.0F + bend * -20.0F * strength)));
		float wave = Mth.sin(Mth.sqrt(swingProgress) * (float) Math.PI);
		poseStack.rotate(Axis.ZP.rotationDegrees(side * wave * -20.0F * strength));
		poseStack.rotate(Axis.XP.rotationDegrees(wave * -80.0F * strength));
		// Balances the first 45-degree turn: at progress 0, bend and wave are 0, so the rotations
		// cancel and only the base translation remains.
		poseStack.rotate(Axis.YP.rotationDegrees(side * -45.0F));
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	private static String formatTenths(int tenths) {
		// Locale.US keeps a dot as separator, e.g. 15 gives "1.5".
		return String.format(Locale.US, "%.1f", tenths / 10.0F);
	}

	/**
	 * Each style carries a display label and a lower-case name written to config.
	 */
	public enum SwingType {
		SMOOTH("Smooth", "smooth"),
		STATIC("Static", "static"),
		DOWN("Down", "down"),
		POKE("Poke", "poke"),
		SELFBACK("SelfBack", "selfback"),
		FEAST("Feast", "feast"),
		TOBACK("ToBack", "toback"),
		BLOCK("Block", "block"),
		AKRIEN("Akrien", "akrien"),
		BREAK("Break", "break"),
		PANDER("Pander", "pander"),
		SLANT("Slant", "slant");

		private final String label;
		private final String configName;

		SwingType(String label, String configName) {
			this.label = label;
			this.configName = configName;
		}

		public String getLabel() {
			return label;
		}

		public String getConfigName() {
			return configName;
		}

		/**
		 * Cycles in declaration order and wraps, e.g. SLANT goes to SMOOTH.
		 */
		public SwingType next() {
			SwingType[] values = values();
			return values[(ordinal() + 1) % values.length];
		}

		/**
		 * Compares config name, label and enum name ignoring case, so "SelfBack", "selfback" and
		 * "SELFBACK" all give SELFBACK; null, blank or unmatched input returns fallback.
		 */
		public static SwingType fromConfig(String raw, SwingType fallback) {
			if (raw == null || raw.isBlank()) {
				return fallback;
			}
			for (SwingType type : values()) {
				if (type.configName.equalsIgnoreCase(raw)
					|| type.label.equalsIgnoreCase(raw)
					|| type.name().equalsIgnoreCase(raw)) {
					return type;
				}
			}
			return fallback;
		}
	}
}
