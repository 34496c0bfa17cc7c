/*
 * Connects the modern click GUI's setting rows to the client's module objects. Each call finds the
 * module's type through ModuleTypeHelper checks, run in a fixed order where the first match wins,
 * and forwards it to the matching instance held by ClientRuntime.MODULES. That covers row counts,
 * labels, display strings, toggles and integer numeric values. Numeric values travel as ints, some
 * of them stored as tenths, and sliders map a mouse position onto a min..max range that comes from
 * the module or from fixed bounds written here. A single inline edit session lives in three
 * fields: beginEdit seeds a text buffer, handleKeyInput changes it, and commitEdit writes it back
 * and then clears the session through cancelEdit.
 */
package zako.zirni.client.clickgui.modern;

import java.util.Locale;

import net.minecraft.client.input.KeyEvent;

import zako.zirni.client.ArmorHudModule;
import zako.zirni.client.ArraylistModule;
import zako.zirni.client.ClientRuntime;
import zako.zirni.client.CustomBlockOverlayModule;
import zako.zirni.client.CustomHitboxesModule;
import zako.zirni.client.GlassHandsModule;
import zako.zirni.client.JumpCircleModule;
import zako.zirni.client.MediaPlayerHudModule;
import zako.zirni.client.Module;
import zako.zirni.client.NameProtectModule;
import zako.zirni.client.NotificationsModule;
import zako.zirni.client.PotionlistModule;
import zako.zirni.client.SwingAnimationModule;
import zako.zirni.client.UiModule;
import zako.zirni.client.ViewModelModule;
import zako.zirni.client.WatermarkModule;
import zako.zirni.client.WorldParticlesModule;
import zako.zirni.client.clickgui.common.GuiInputUtils;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.common.ModuleTypeHelper;

/**
 * Keeps no per-module setting data; every stored value lives in the module objects, so one
 * instance can serve every module's rows, and the only state here is the single open edit session.
 */
public final class ModernSettingsBridge {
    /**
     * Module whose setting is being typed into, or null when no session is open; isEditing(Module,
     * int) compares it by reference.
     */
    private Module editingModule;
    /**
     * Index of the setting under edit, with -1 meaning no session; isEditing() needs both this and
     * editingModule set before keys are captured.
     */
    private int editingSetting = -1;
    /**
     * Characters typed so far; cancelEdit resets it to empty, so a new session never starts with
     * text left from an earlier one.
     */
    private String editingInput = "";

    /**
     * True only while a session is open; handleKeyInput checks this first and returns false
     * otherwise, so the caller can pass the key on to other handlers.
     */
    public boolean isEditing() {
        return this.editingModule != null && this.editingSetting != -1;
    }

    /**
     * Lets a single row ask whether it is the one being edited; the module is compared by
     * identity, so both the instance and the index must match.
     */
    public boolean isEditing(Module module, int setting) {
        return this.editingModule == module && this.editingSetting == setting;
    }

    public Module getEditingModule() {
        return this.editingModule;
    }

    public int getEditingSetting() {
        return this.editingSetting;
    }

    public String getEditingInput() {
        return this.editingInput;
    }

    /**
     * Opens a session and fills the buffer with the current value, so the user edits from what is
     * stored instead of an empty field. Calling it while another session is open replaces that
     * session without committing it.
     */
    public void beginEdit(Module module, int setting) {
        this.editingModule = module;
        this.editingSetting = setting;

        // The alias row is seeded from NameProtect's stored alias; if the module registry or that
        // module is absent, the buffer starts empty instead of failing.
        if (this.isTextSetting(module, setting)) {
            NameProtectModule nameProtect = ClientRuntime.MODULES != null ? ClientRuntime.MODULES.getNameProtectModule() : null;
            this.editingInput = nameProtect != null ? nameProtect.getAlias() : "";
            return;
        }

        // Numeric rows start from the same string the row displays; commitEdit later parses this
        // text, so a committed but unchanged value is written back only if that string parses as a
        // number.
        this.editingInput = this.getSettingDisplayValue(module, setting);
    }

    /**
     * Clears all three fields together; every exit from commitEdit ends here as well, so
     * isEditing() is false after either call.
     */
    public void cancelEdit() {
        this.editingModule = null;
        this.editingSetting = -1;
        this.editingInput = "";
    }

    /**
     * Writes the buffer back to the module, then always ends the session, whether the write
     * succeeded, was skipped or the text failed to parse.
     */
    public void commitEdit() {
        // With no session open there is nothing to write, but the state is still reset so a
        // half-set pair, such as a module with index -1, cannot linger.
        if (this.editingModule == null || this.editingSetting == -1) {
            this.cancelEdit();
            return;
        }

        // The alias is trimmed so leading and trailing spaces are not stored; if NameProtect is
        // unavailable, the typed text is dropped and the session still closes.
        if (this.isTextSetting(this.editingModule, this.editingSetting)) {
            NameProtectModule nameProtect = ClientRuntime.MODULES != null ? ClientRuntime.MODULES.getNameProtectModule() : null;
            if (nameProtect != null) {
                nameProtect.setAlias(this.editingInput.trim());
            }
            this.cancelEdit();
            return;
        }

        try {
            // A blank buffer counts as 0, and a comma is swapped for a dot so both decimal
            // separators work: "1,5" parses as 1.5. Text such as "-" or "1.2.3" throws
            // NumberFormatException, which is caught below, leaving the stored value untouched.
            double parsed = this.editingInput.isBlank() ? 0.0D : Double.parseDouble(this.editingInput.replace(',', '.'));
            // Tenths settings store ten times the typed number: "1,5" becomes 1.5, then
            // round(15.0) = 15. Other settings round to a whole number, so "12.6" becomes 13.
            int rawValue = this.isTenthsSetting(this.editingModule, this.editingSetting)
                    ? (int) Math.round(parsed * 10.0D)
                    : (int) Math.round(parsed);
            // No clamping to getNumericMin/getNumericMax happens on this path, unlike the slider
            // path, which maps the mouse into that range; the raw rounded value goes straight to
            // the setter.
            this.setNumericValue(this.editingModule, this.editingSetting, rawValue);
        } catch (NumberFormatException ignored) {
        }

        this.cancelEdit();
    }

    /**
     * While a session is open every key is consumed, with true returned even for keys that change
     * nothing, so typing cannot trigger other GUI shortcuts; false is returned only when no
     * session is open.
     */
    public boolean handleKeyInput(KeyEvent keyEvent) {
        if (!this.isEditing()) {
            return false;
        }

        int keyCode = keyEvent.key();
        // Key codes 40 and 88 commit, 41 cancels, and 42 removes the last character; these are
        // checked before any character handling, so they behave the same for text and numeric
        // rows.
        if (keyCode == 40 || keyCode == 88) {
            this.commitEdit();
            return true;
        }
        if (keyCode == 41) {
            this.cancelEdit();
            return true;
        }
        if (keyCode == 42) {
            // Removing from an empty buffer is a no-op instead of a substring call with a negative
            // end index.
            if (!this.editingInput.isEmpty()) {
                this.editingInput = this.editingInput.substring(0, this.editingInput.length() - 1);
            }
            return true;
        }

        // The alias row accepts whatever text the key event produces, up to 24 characters; the
        // length is checked before appending, and the numeric filter below is never reached for
        // this row.
        if (this.isTextSetting(this.editingModule, this.editingSetting)) {
            String text = GuiInputUtils.keyEventToText(keyEvent);
            if (!text.isEmpty() && this.editingInput.length() < 24) {
                this.editingInput = this.editingInput + text;
            }
            return true;
        }

        // Numeric rows turn the key code into a character, honouring shift, where '\0' means the
        // key has no character. Only digits, minus, dot and comma are kept, capped at 8
        // characters. The filter does not enforce a well-formed number, so text like "--1" is
        // rejected later by the parse in commitEdit.
        char c = GuiInputUtils.keyCodeToChar(keyCode, GuiInputUtils.isShiftDown());
        if (c != '\0') {
            boolean allowed = (c >= '0' && c <= '9') || c == '-' || c == '.' || c == ',';
            if (allowed && this.editingInput.length() < 8) {
                this.editingInput = this.editingInput + c;
            }
        }
        return true;
    }

    /**
     * A row counts as a button when its label contains "reset" in any letter case; Locale.ROOT
     * keeps the lowercasing independent of the user's default locale. The fallback label "setting"
     * never matches.
     */
    public boolean isButtonSetting(Module module, int index) {
        String label = this.getSettingLabel(module, index).toLowerCase(Locale.ROOT);
        return label.contains("reset");
    }

    /**
     * Decides which rows are sliders with typed entry. For the matched module type, only the
     * listed indices return true and every other index of that module returns false; modules with
     * no branch here, such as Ui, have no numeric rows.
     */
    public boolean isNumericSetting(Module module, int index) {
        if (ModuleTypeHelper.isWatermark(module)) {
            return index == WatermarkModule.SETTING_ALIGN_X || index == WatermarkModule.SETTING_ALIGN_Y;
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            return index == ArraylistModule.SETTING_POS_X || index == ArraylistModule.SETTING_POS_Y;
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            return index == NotificationsModule.SETTING_POS_X || index == NotificationsModule.SETTING_POS_Y;
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            return index == PotionlistModule.SETTING_POS_X || index == PotionlistModule.SETTING_POS_Y;
        }
        if (ModuleTypeHelper.isMusic(module)) {
            return index == MediaPlayerHudModule.SETTING_POS_X || index == MediaPlayerHudModule.SETTING_POS_Y;
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            return index == ArmorHudModule.SETTING_ALIGN_X || index == ArmorHudModule.SETTING_ALIGN_Y;
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            return index == CustomHitboxesModule.SETTING_OUTLINE_WIDTH;
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            return index == CustomBlockOverlayModule.SETTING_OUTLINE_WIDTH;
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            // This range test, like the WorldParticles and GlassHands ones below, counts every
            // index between the two constants as numeric, so the settings numbered between them
            // must all be numeric too.
            return index >= ViewModelModule.SETTING_LEFT_X && index <= ViewModelModule.SETTING_RIGHT_Z;
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            // Returns true for every index, so it depends on getSettingsCount reporting only two
            // rows for this module.
            return true; // both settings are numeric (size, speed)
        }
        if (ModuleTypeHelper.isParticles(module)) {
            // For Particles, indices 6 through 11 inclusive are numeric; within that range,
            // isTenthsSetting treats only 8 and above as tenths.
            return index >= 6 && index <= 11;
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            return index >= WorldParticlesModule.SETTING_COUNT && index <= WorldParticlesModule.SETTING_GLOW;
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            return index >= GlassHandsModule.SETTING_BLUR_RADIUS && index <= GlassHandsModule.SETTING_SATURATION; // blur radius, iterations, saturation
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            return isSwingAnimationSlider(index);
        }
        return false;
    }

    /**
     * Only index 0 of NameProtect is free text; this choice switches beginEdit, commitEdit and
     * handleKeyInput onto their text branches.
     */
    public boolean isTextSetting(Module module, int index) {
        return ModuleTypeHelper.isNameProtect(module) && index == 0;
    }

    /**
     * A tenths setting holds an int equal to ten times the value the user types. In this class
     * only commitEdit reads this, scaling the parsed number by 10; sliders work on the raw int and
     * do not consult it.
     */
    public boolean isTenthsSetting(Module module, int index) {
        return (ModuleTypeHelper.isCustomHitboxes(module) && index == CustomHitboxesModule.SETTING_OUTLINE_WIDTH)
                || (ModuleTypeHelper.isCustomBlockOverlay(module) && index == CustomBlockOverlayModule.SETTING_OUTLINE_WIDTH)
                || (ModuleTypeHelper.isViewModel(module) && index >= ViewModelModule.SETTING_LEFT_X && index <= ViewModelModule.SETTING_RIGHT_Z)
                || ModuleTypeHelper.isJumpCircle(module) // size and speed are in tenths
                || (ModuleTypeHelper.isParticles(module) && index >= 8)
                || (ModuleTypeHelper.isWorldParticles(module) && (index == WorldParticlesModule.SETTING_LIFETIME || index == WorldParticlesModule.SETTING_SIZE || index == WorldParticlesModule.SETTING_GLOW))
                || (ModuleTypeHelper.isGlassHands(module) && (index == GlassHandsModule.SETTING_BLUR_RADIUS || index == GlassHandsModule.SETTING_SATURATION)) // blur radius, saturation
                || (ModuleTypeHelper.isSwingAnimation(module) && index == SwingAnimationModule.SETTING_STRENGTH); // strength
    }

    /**
     * Slider fill fraction, computed as (value - min) / (max - min) and clamped to 0..1: value 26
     * in range 1..50 gives 25/49, about 0.51. An empty or inverted range returns 0 instead of
     * dividing by zero or a negative span.
     */
    public float getNumericProgress(Module module, int setting, int screenWidth, int screenHeight) {
        int min = this.getNumericMin(module, setting);
        int max = this.getNumericMax(module, setting, screenWidth, screenHeight);
        if (max <= min) {
            return 0.0F;
        }
        return GuiRenderUtils.clamp01((float) (this.getNumericValue(module, setting) - min) / (max - min));
    }

    /**
     * Inverse of getNumericProgress. With mouseX 150 on a slider from 100 to 200, progress is 0.5,
     * and a range of 1..50 gives 1 + round(0.5 * 49) = 1 + 25 = 26. Math.max(1, ...) prevents
     * division by zero for a zero-width slider, and the clamp keeps drags past either end at min
     * or max.
     */
    public void updateSliderFromMouse(Module module, int setting, double mouseX, int sliderX1, int sliderX2, int screenWidth, int screenHeight) {
        float progress = GuiRenderUtils.clamp01((float) ((mouseX - sliderX1) / Math.max(1, sliderX2 - sliderX1)));
        int min = this.getNumericMin(module, setting);
        int max = this.getNumericMax(module, setting, screenWidth, screenHeight);
        int value = min + Math.round(progress * (max - min));
        this.setNumericValue(module, setting, value);
    }

    /**
     * Lower bound in raw stored units. The type checks run in the same order as in getNumericMax,
     * so both bounds of a row always come from the same branch. Unknown modules get 0.
     */
    public int getNumericMin(Module module, int index) {
        if (ModuleTypeHelper.isWatermark(module)) {
            return 0;
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            return 0;
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            return 0;
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            return 0;
        }
        if (ModuleTypeHelper.isMusic(module)) {
            return 0;
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            return 0;
        }
        // ClientRuntime.MODULES is dereferenced here without a null check, as it is in the other
        // numeric and label methods below, so callers need the module registry in place before any
        // row is drawn or edited.
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            return ClientRuntime.MODULES.getCustomHitboxesModule().getMinOutlineWidthTenths();
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            // CustomBlockOverlay's outline width is bounded here rather than by the module: 1..50
            // raw, which is 0.1 to 5.0 when typed, since commitEdit scales typed values by 10.
            return 1;
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            return ClientRuntime.MODULES.getViewModelModule().getMinOffsetTenths();
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            // SETTING_SIZE takes the size bounds, and any other index takes the speed bounds.
            return index == JumpCircleModule.SETTING_SIZE ? ClientRuntime.MODULES.getJumpCircleModule().getMinSizeTenths() : ClientRuntime.MODULES.getJumpCircleModule().getMinSpeedTenths();
        }
        if (ModuleTypeHelper.isParticles(module)) {
            return ClientRuntime.MODULES.getParticlesModule().getMinIntSetting(index);
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            return ClientRuntime.MODULES.getWorldParticlesModule().getMinIntSetting(index);
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            return 1;
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            return getSwingAnimationMin(ClientRuntime.MODULES.getSwingAnimationModule(), index);
        }
        return 0;
    }

    /**
     * Upper bound in raw stored units. Screen size is used only for the media player HUD's
     * position limits and is ignored in every other branch. For the paired position settings, any
     * index other than the X constant gets the Y bound, and unknown modules get 100.
     */
    public int getNumericMax(Module module, int index, int screenWidth, int screenHeight) {
        if (ModuleTypeHelper.isWatermark(module)) {
            return index == WatermarkModule.SETTING_ALIGN_X ? ClientRuntime.MODULES.getWatermarkModule().getMaxPositionX() : ClientRuntime.MODULES.getWatermarkModule().getMaxPositionY();
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            return index == ArraylistModule.SETTING_POS_X ? ClientRuntime.MODULES.getArraylistModule().getMaxPositionX() : ClientRuntime.MODULES.getArraylistModule().getMaxPositionY();
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            return index == NotificationsModule.SETTING_POS_X ? ClientRuntime.MODULES.getNotificationsModule().getMaxPositionX() : ClientRuntime.MODULES.getNotificationsModule().getMaxPositionY();
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            return index == PotionlistModule.SETTING_POS_X ? ClientRuntime.MODULES.getPotionlistModule().getMaxPositionX() : ClientRuntime.MODULES.getPotionlistModule().getMaxPositionY();
        }
        if (ModuleTypeHelper.isMusic(module)) {
            return index == MediaPlayerHudModule.SETTING_POS_X ? ClientRuntime.MODULES.getMediaPlayerHudModule().getMaxPositionX(screenWidth) : ClientRuntime.MODULES.getMediaPlayerHudModule().getMaxPositionY(screenHeight);
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            return index == ArmorHudModule.SETTING_ALIGN_X ? ClientRuntime.MODULES.getArmorHudModule().getMaxPositionX() : ClientRuntime.MODULES.getArmorHudModule().getMaxPositionY();
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            return ClientRuntime.MODULES.getCustomHitboxesModule().getMaxOutlineWidthTenths();
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            return 50;
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            return ClientRuntime.MODULES.getViewModelModule().getMaxOffsetTenths();
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            return index == JumpCircleModule.SETTING_SIZE ? ClientRuntime.MODULES.getJumpCircleModule().getMaxSizeTenths() : ClientRuntime.MODULES.getJumpCircleModule().getMaxSpeedTenths();
        }
        if (ModuleTypeHelper.isParticles(module)) {
            return ClientRuntime.MODULES.getParticlesModule().getMaxIntSetting(index);
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            return ClientRuntime.MODULES.getWorldParticlesModule().getMaxIntSetting(index);
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            // GlassHands bounds are fixed here, with a minimum of 1 from getNumericMin: blur
            // radius runs to 200 raw (typed 0.1 to 20.0), iterations to 10, and any other index,
            // meaning saturation, to 100 raw (typed 0.1 to 10.0).
            return index == GlassHandsModule.SETTING_BLUR_RADIUS ? 200 : (index == GlassHandsModule.SETTING_BLUR_ITERATIONS ? 10 : 100);
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            return getSwingAnimationMax(ClientRuntime.MODULES.getSwingAnimationModule(), index);
        }
        return 100;
    }

    /**
     * Current stored value in the same raw units as the bounds. The branches mirror getNumericMax,
     * including sending every non-X index to the Y getter, so the value and its range describe the
     * same field.
     */
    public int getNumericValue(Module module, int index) {
        if (ModuleTypeHelper.isWatermark(module)) {
            return index == WatermarkModule.SETTING_ALIGN_X ? ClientRuntime.MODULES.getWatermarkModule().getPositionX() : ClientRuntime.MODULES.getWatermarkModule().getPositionY();
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            return index == ArraylistModule.SETTING_POS_X ? ClientRuntime.MODULES.getArraylistModule().getPositionX() : ClientRuntime.MODULES.getArraylistModule().getPositionY();
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            return index == NotificationsModule.SETTING_POS_X ? ClientRuntime.MODULES.getNotificationsModule().getPositionX() : ClientRuntime.MODULES.getNotificationsModule().getPositionY();
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            return index == PotionlistModule.SETTING_POS_X ? ClientRuntime.MODULES.getPotionlistModule().getPositionX() : ClientRuntime.MODULES.getPotionlistModule().getPositionY();
        }
        if (ModuleTypeHelper.isMusic(module)) {
            return index == MediaPlayerHudModule.SETTING_POS_X ? ClientRuntime.MODULES.getMediaPlayerHudModule().getPositionX() : ClientRuntime.MODULES.getMediaPlayerHudModule().getPositionY();
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            return index == ArmorHudModule.SETTING_ALIGN_X ? ClientRuntime.MODULES.getArmorHudModule().getPositionX() : ClientRuntime.MODULES.getArmorHudModule().getPositionY();
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            return ClientRuntime.MODULES.getCustomHitboxesModule().getOutlineWidthTenths();
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            return ClientRuntime.MODULES.getCustomBlockOverlayModule().getOutlineWidthTenths();
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            return ClientRuntime.MODULES.getViewModelModule().getOffsetTenths(index);
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            return index == JumpCircleModule.SETTING_SIZE ? ClientRuntime.MODULES.getJumpCircleModule().getSizeTenths() : ClientRuntime.MODULES.getJumpCircleModule().getSpeedTenths();
        }
        if (ModuleTypeHelper.isParticles(module)) {
            return ClientRuntime.MODULES.getParticlesModule().getIntSettingValue(index);
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            return ClientRuntime.MODULES.getWorldParticlesModule().getIntSettingValue(index);
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            // Only blur radius and saturation are read in tenths; iterations is returned as a
            // plain count, which matches how isTenthsSetting treats these three indices.
            return index == GlassHandsModule.SETTING_BLUR_RADIUS ? ClientRuntime.MODULES.getGlassHandsModule().getBlurRadiusTenths()
                : index == GlassHandsModule.SETTING_BLUR_ITERATIONS ? ClientRuntime.MODULES.getGlassHandsModule().getBlurIterations()
                : ClientRuntime.MODULES.getGlassHandsModule().getSaturationTenths();
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            return getSwingAnimationValue(ClientRuntime.MODULES.getSwingAnimationModule(), index);
        }
        return 0;
    }

    /**
     * Writes a raw int back to the module. Both the slider path and commitEdit come through here,
     * and its branches mirror getNumericValue, so reads and writes always reach the same field.
     * Module types without a branch fall through with no effect.
     */
    public void setNumericValue(Module module, int index, int value) {
        if (ModuleTypeHelper.isWatermark(module)) {
            if (index == WatermarkModule.SETTING_ALIGN_X) {
                ClientRuntime.MODULES.getWatermarkModule().setPositionX(value);
            } else {
                ClientRuntime.MODULES.getWatermarkModule().setPositionY(value);
            }
            return;
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            if (index == ArraylistModule.SETTING_POS_X) {
                ClientRuntime.MODULES.getArraylistModule().setPositionX(value);
            } else {
                ClientRuntime.MODULES.getArraylistModule().setPositionY(value);
            }
            return;
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            if (index == NotificationsModule.SETTING_POS_X) {
                ClientRuntime.MODULES.getNotificationsModule().setPositionX(value);
            } else {
                ClientRuntime.MODULES.getNotificationsModule().setPositionY(value);
            }
            return;
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            if (index == PotionlistModule.SETTING_POS_X) {
                ClientRuntime.MODULES.getPotionlistModule().setPositionX(value);
            } else {
                ClientRuntime.MODULES.getPotionlistModule().setPositionY(value);
            }
            return;
        }
        if (ModuleTypeHelper.isMusic(module)) {
            if (index == MediaPlayerHudModule.SETTING_POS_X) {
                ClientRuntime.MODULES.getMediaPlayerHudModule().setPositionX(value);
            } else {
                ClientRuntime.MODULES.getMediaPlayerHudModule().setPositionY(value);
            }
            return;
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            if (index == ArmorHudModule.SETTING_ALIGN_X) {
                ClientRuntime.MODULES.getArmorHudModule().setPositionX(value);
            } else {
                ClientRuntime.MODULES.getArmorHudModule().setPositionY(value);
            }
            return;
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            ClientRuntime.MODULES.getCustomHitboxesModule().setOutlineWidthTenths(value);
            return;
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            ClientRuntime.MODULES.getCustomBlockOverlayModule().setOutlineWidthTenths(value);
            return;
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            // ViewModel, Particles and WorldParticles get the index itself, so the module decides
            // which field that index names.
            ClientRuntime.MODULES.getViewModelModule().setOffsetTenths(index, value);
            return;
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            if (index == JumpCircleModule.SETTING_SIZE) {
                ClientRuntime.MODULES.getJumpCircleModule().setSizeTenths(value);
            } else {
                ClientRuntime.MODULES.getJumpCircleModule().setSpeedTenths(value);
            }
            return;
        }
        if (ModuleTypeHelper.isParticles(module)) {
            ClientRuntime.MODULES.getParticlesModule().setIntSettingValue(index, value);
            return;
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            ClientRuntime.MODULES.getWorldParticlesModule().setIntSettingValue(index, value);
            return;
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            if (index == GlassHandsModule.SETTING_BLUR_RADIUS) {
                ClientRuntime.MODULES.getGlassHandsModule().setBlurRadiusTenths(value);
            } else if (index == GlassHandsModule.SETTING_BLUR_ITERATIONS) {
                ClientRuntime.MODULES.getGlassHandsModule().setBlurIterations(value);
            } else {
                ClientRuntime.MODULES.getGlassHandsModule().setSaturationTenths(value);
            }
            return;
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            setSwingAnimationValue(ClientRuntime.MODULES.getSwingAnimationModule(), index, value);
        }
    }

    /**
     * Number of rows the GUI draws for a module. Some branches use a class constant and others a
     * literal here; each must stay in step with the indices that module's label, display and
     * toggle methods accept. Unknown modules get 0 rows.
     */
    public int getSettingsCount(Module module) {
        if (ModuleTypeHelper.isWatermark(module)) {
            return WatermarkModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isUi(module)) {
            return UiModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            return ArraylistModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            return NotificationsModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            return PotionlistModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isMusic(module)) {
            return MediaPlayerHudModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            return ArmorHudModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isFreelook(module)) {
            return 0;
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            return 7;
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            return 2;
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            return ViewModelModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isTargetEsp(module)) {
            return 3;
        }
        if (ModuleTypeHelper.isRemovals(module)) {
            return 3;
        }
        if (ModuleTypeHelper.isNameProtect(module)) {
            return 1;
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            return 2;
        }
        if (ModuleTypeHelper.isParticles(module)) {
            return 13;
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            return WorldParticlesModule.SETTINGS_COUNT;
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            return 4;
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            return SwingAnimationModule.SETTINGS_COUNT;
        }
        return 0;
    }

    /**
     * Text on each row's label, which isButtonSetting also inspects. NameProtect's single row is
     * labelled here rather than by the module, and unknown modules get "setting".
     */
    public String getSettingLabel(Module module, int index) {
        if (ModuleTypeHelper.isWatermark(module)) {
            return ClientRuntime.MODULES.getWatermarkModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isUi(module)) {
            return ClientRuntime.MODULES.getUiModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            return ClientRuntime.MODULES.getArraylistModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            return ClientRuntime.MODULES.getNotificationsModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            return ClientRuntime.MODULES.getPotionlistModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isMusic(module)) {
            return ClientRuntime.MODULES.getMediaPlayerHudModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            return ClientRuntime.MODULES.getArmorHudModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isFreelook(module)) {
            return ClientRuntime.MODULES.getFreelookModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            return ClientRuntime.MODULES.getCustomHitboxesModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            return ClientRuntime.MODULES.getCustomBlockOverlayModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            return ClientRuntime.MODULES.getViewModelModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isTargetEsp(module)) {
            return ClientRuntime.MODULES.getTargetEspModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isRemovals(module)) {
            return ClientRuntime.MODULES.getRemovalsModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isNameProtect(module)) {
            return "Name";
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            return ClientRuntime.MODULES.getJumpCircleModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isParticles(module)) {
            return ClientRuntime.MODULES.getParticlesModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            return ClientRuntime.MODULES.getWorldParticlesModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            return ClientRuntime.MODULES.getGlassHandsModule().getSettingLabel(index);
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            return ClientRuntime.MODULES.getSwingAnimationModule().getSettingLabel(index);
        }
        return "setting";
    }

    /**
     * Text shown as each row's value; beginEdit also uses it to seed numeric edits, so for numeric
     * rows its format decides whether an unchanged commit parses. Unknown modules get an empty
     * string.
     */
    public String getSettingDisplayValue(Module module, int index) {
        if (ModuleTypeHelper.isWatermark(module)) {
            return ClientRuntime.MODULES.getWatermarkModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isUi(module)) {
            return ClientRuntime.MODULES.getUiModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            return ClientRuntime.MODULES.getArraylistModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            return ClientRuntime.MODULES.getNotificationsModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            return ClientRuntime.MODULES.getPotionlistModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isMusic(module)) {
            return ClientRuntime.MODULES.getMediaPlayerHudModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            return ClientRuntime.MODULES.getArmorHudModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isFreelook(module)) {
            return ClientRuntime.MODULES.getFreelookModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            return ClientRuntime.MODULES.getCustomHitboxesModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            return ClientRuntime.MODULES.getCustomBlockOverlayModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            return ClientRuntime.MODULES.getViewModelModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isTargetEsp(module)) {
            return ClientRuntime.MODULES.getTargetEspModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isRemovals(module)) {
            // Removals exposes its settings as booleans, so the ON/OFF text is built here instead
            // of by the module, unlike the other branches.
            return ClientRuntime.MODULES.getRemovalsModule().getSettingValue(index) ? "ON" : "OFF";
        }
        if (ModuleTypeHelper.isNameProtect(module)) {
            // For the alias row this shows the stored alias, the same value beginEdit puts in the
            // edit buffer.
            return ClientRuntime.MODULES.getNameProtectModule().getAlias();
        }
        if (ModuleTypeHelper.isJumpCircle(module)) {
            return ClientRuntime.MODULES.getJumpCircleModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isParticles(module)) {
            return ClientRuntime.MODULES.getParticlesModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            return ClientRuntime.MODULES.getWorldParticlesModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            return ClientRuntime.MODULES.getGlassHandsModule().getSettingDisplayValue(index);
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            return ClientRuntime.MODULES.getSwingAnimationModule().getSettingDisplayValue(index);
        }
        return "";
    }

    /**
     * Action for a click on a non-numeric row. Most modules handle the index themselves, and
     * module types without a branch ignore the click.
     */
    public void toggleSetting(Module module, int index) {
        if (ModuleTypeHelper.isWatermark(module)) {
            ClientRuntime.MODULES.getWatermarkModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isUi(module)) {
            ClientRuntime.MODULES.getUiModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isArraylist(module)) {
            ClientRuntime.MODULES.getArraylistModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isNotifications(module)) {
            ClientRuntime.MODULES.getNotificationsModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isPotionlist(module)) {
            ClientRuntime.MODULES.getPotionlistModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isMusic(module)) {
            ClientRuntime.MODULES.getMediaPlayerHudModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isArmorHud(module)) {
            ClientRuntime.MODULES.getArmorHudModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isFreelook(module)) {
            ClientRuntime.MODULES.getFreelookModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isCustomHitboxes(module)) {
            ClientRuntime.MODULES.getCustomHitboxesModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isCustomBlockOverlay(module)) {
            ClientRuntime.MODULES.getCustomBlockOverlayModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isViewModel(module)) {
            ClientRuntime.MODULES.getViewModelModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isTargetEsp(module)) {
            ClientRuntime.MODULES.getTargetEspModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isRemovals(module)) {
            ClientRuntime.MODULES.getRemovalsModule().toggleSetting(index);
            return;
        }
        // For JumpCircle a click steps size or speed up by one raw unit (0.1, since both are
        // tenths) and passes the result through GuiRenderUtils.wrap with the module's own bounds.
        // Other indices are ignored, and a missing module is skipped.
        if (ModuleTypeHelper.isJumpCircle(module)) {
            JumpCircleModule jc = ClientRuntime.MODULES.getJumpCircleModule();
            if (jc != null) {
                if (index == JumpCircleModule.SETTING_SIZE) {
                    jc.setSizeTenths(GuiRenderUtils.wrap(jc.getSizeTenths() + 1, jc.getMinSizeTenths(), jc.getMaxSizeTenths()));
                } else if (index == JumpCircleModule.SETTING_SPEED) {
                    jc.setSpeedTenths(GuiRenderUtils.wrap(jc.getSpeedTenths() + 1, jc.getMinSpeedTenths(), jc.getMaxSpeedTenths()));
                }
            }
            return;
        }
        if (ModuleTypeHelper.isParticles(module)) {
            ClientRuntime.MODULES.getParticlesModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isWorldParticles(module)) {
            ClientRuntime.MODULES.getWorldParticlesModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isGlassHands(module)) {
            ClientRuntime.MODULES.getGlassHandsModule().toggleSetting(index);
            return;
        }
        if (ModuleTypeHelper.isSwingAnimation(module)) {
            ClientRuntime.MODULES.getSwingAnimationModule().toggleSetting(index);
        }
    }

    // ===== Swing Animation helpers =====

    private static boolean isSwingAnimationSlider(int settingIndex) {
        // Only strength and smooth speed are sliders; any other SwingAnimation index is treated as
        // non-numeric and handled by toggleSetting.
        return settingIndex == SwingAnimationModule.SETTING_STRENGTH || settingIndex == SwingAnimationModule.SETTING_SMOOTH_SPEED;
    }

    /**
     * Indices without a slider get 0 here and 100 from getSwingAnimationMax, the same defaults the
     * class-wide methods use for unknown modules.
     */
    private static int getSwingAnimationMin(SwingAnimationModule module, int settingIndex) {
        return switch (settingIndex) {
            case SwingAnimationModule.SETTING_STRENGTH -> module.getMinStrengthTenths();
            case SwingAnimationModule.SETTING_SMOOTH_SPEED -> module.getMinSmoothSpeed();
            default -> 0;
        };
    }

    private static int getSwingAnimationMax(SwingAnimationModule module, int settingIndex) {
        return switch (settingIndex) {
            case SwingAnimationModule.SETTING_STRENGTH -> module.getMaxStrengthTenths();
            case SwingAnimationModule.SETTING_SMOOTH_SPEED -> module.getMaxSmoothSpeed();
            default -> 100;
        };
    }

    /**
     * Strength is already an int in tenths. Smooth speed is held as a float and rounded to the
     * nearest int for the slider, so saving through setSwingAnimationValue snaps it to a whole
     * number.
     */
    private static int getSwingAnimationValue(SwingAnimationModule module, int settingIndex) {
        return switch (settingIndex) {
            case SwingAnimationModule.SETTING_STRENGTH -> module.getStrengthTenths();
            case SwingAnimationModule.SETTING_SMOOTH_SPEED -> Math.round(module.getSmoothSpeed());
            default -> 0;
        };
    }

    /**
     * Only the two slider indices are written; any other index falls into the empty default, so
     * stray calls change nothing.
     */
    private static void setSwingAnimationValue(SwingAnimationModule module, int settingIndex, int value) {
        switch (settingIndex) {
            case SwingAnimationModule.SETTING_STRENGTH -> module.setStrengthTenths(value);
            case SwingAnimationModule.SETTING_SMOOTH_SPEED -> module.setSmoothSpeed(value);
            default -> {}
        }
    }
}
