/*
 * Identifies which of the client's feature wrappers owns a given Module, so click GUI code can
 * branch on specific features. Each predicate reads ClientRuntime.MODULES afresh, fetches one
 * wrapper from it, and compares that wrapper's getModule() with the argument by reference. A null
 * registry, a null wrapper or a different instance all yield false. Nothing is cached, so results
 * follow whatever the registry holds at call time.
 */
package zako.zirni.client.clickgui.common;

import zako.zirni.client.ArmorHudModule;
import zako.zirni.client.ArraylistModule;
import zako.zirni.client.ClientRuntime;
import zako.zirni.client.CustomBlockOverlayModule;
import zako.zirni.client.CustomHitboxesModule;
import zako.zirni.client.FreelookModule;
import zako.zirni.client.GlassHandsModule;
import zako.zirni.client.JumpCircleModule;
import zako.zirni.client.MediaPlayerHudModule;
import zako.zirni.client.Module;
import zako.zirni.client.NameProtectModule;
import zako.zirni.client.NotificationsModule;
import zako.zirni.client.ParticlesModule;
import zako.zirni.client.PotionlistModule;
import zako.zirni.client.RemovalsModule;
import zako.zirni.client.SwingAnimationModule;
import zako.zirni.client.TargetEspModule;
import zako.zirni.client.UiModule;
import zako.zirni.client.ViewModelModule;
import zako.zirni.client.WatermarkModule;
import zako.zirni.client.WorldParticlesModule;

/**
 * Predicate helpers that ask which "special" module wraps a given module.
 */
public final class ModuleTypeHelper {
    /**
     * Holds only static predicates, so no instances are made.
     */
    private ModuleTypeHelper() {}

    /**
     * False before the registry exists. Otherwise it is true only for the exact instance the
     * watermark wrapper returns, since equals is never consulted.
     */
    public static boolean isWatermark(Module module) {
        WatermarkModule watermark = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getWatermarkModule()
                : null;
        return watermark != null && module == watermark.getModule();
    }

    /**
     * Same reference test, made against the UI wrapper's module.
     */
    public static boolean isUi(Module module) {
        UiModule ui = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getUiModule()
                : null;
        return ui != null && module == ui.getModule();
    }

    /**
     * Same reference test against the arraylist wrapper; false while it is absent.
     */
    public static boolean isArraylist(Module module) {
        ArraylistModule arraylist = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getArraylistModule()
                : null;
        return arraylist != null && module == arraylist.getModule();
    }

    /**
     * True only for the notifications wrapper's own module instance.
     */
    public static boolean isNotifications(Module module) {
        NotificationsModule notifications = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getNotificationsModule()
                : null;
        return notifications != null && module == notifications.getModule();
    }

    /**
     * True only for the potion list wrapper's own module instance.
     */
    public static boolean isPotionlist(Module module) {
        PotionlistModule potionlist = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getPotionlistModule()
                : null;
        return potionlist != null && module == potionlist.getModule();
    }

    /**
     * Matches the media player HUD wrapper's module, despite the shorter method name.
     */
    public static boolean isMusic(Module module) {
        MediaPlayerHudModule mediaplayer = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getMediaPlayerHudModule()
                : null;
        return mediaplayer != null && module == mediaplayer.getModule();
    }

    /**
     * True only for the armor HUD wrapper's own module instance.
     */
    public static boolean isArmorHud(Module module) {
        ArmorHudModule armorHud = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getArmorHudModule()
                : null;
        return armorHud != null && module == armorHud.getModule();
    }

    /**
     * True only for the freelook wrapper's module; false when the registry is missing.
     */
    public static boolean isFreelook(Module module) {
        FreelookModule freelook = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getFreelookModule()
                : null;
        return freelook != null && module == freelook.getModule();
    }

    /**
     * Reference test against the custom hitboxes wrapper's module.
     */
    public static boolean isCustomHitboxes(Module module) {
        CustomHitboxesModule customHitboxes = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getCustomHitboxesModule()
                : null;
        return customHitboxes != null && module == customHitboxes.getModule();
    }

    /**
     * Reference test against the custom block overlay wrapper's module.
     */
    public static boolean isCustomBlockOverlay(Module module) {
        CustomBlockOverlayModule customBlockOverlay = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getCustomBlockOverlayModule()
                : null;
        return customBlockOverlay != null && module == customBlockOverlay.getModule();
    }

    /**
     * Reference test against the view model wrapper's module.
     */
    public static boolean isViewModel(Module module) {
        ViewModelModule viewModel = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getViewModelModule()
                : null;
        return viewModel != null && module == viewModel.getModule();
    }

    /**
     * Reference test against the target ESP wrapper's module.
     */
    public static boolean isTargetEsp(Module module) {
        TargetEspModule targetEsp = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getTargetEspModule()
                : null;
        return targetEsp != null && module == targetEsp.getModule();
    }

    /**
     * Reference test against the removals wrapper's module.
     */
    public static boolean isRemovals(Module module) {
        RemovalsModule removals = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getRemovalsModule()
                : null;
        return removals != null && module == removals.getModule();
    }

    /**
     * Reference test against the name protect wrapper's module.
     */
    public static boolean isNameProtect(Module module) {
        NameProtectModule nameProtect = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getNameProtectModule()
                : null;
        return nameProtect != null && module == nameProtect.getModule();
    }

    /**
     * Reference test against the jump circle wrapper's module.
     */
    public static boolean isJumpCircle(Module module) {
        JumpCircleModule jumpCircle = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getJumpCircleModule()
                : null;
        return jumpCircle != null && module == jumpCircle.getModule();
    }

    /**
     * Checks the particles wrapper only; the world particles wrapper has its own predicate below.
     */
    public static boolean isParticles(Module module) {
        ParticlesModule particles = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getParticlesModule()
                : null;
        return particles != null && module == particles.getModule();
    }

    /**
     * Checks the world particles wrapper, separate from isParticles, so one module never matches
     * both unless both wrappers return the same instance.
     */
    public static boolean isWorldParticles(Module module) {
        WorldParticlesModule worldParticles = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getWorldParticlesModule()
                : null;
        return worldParticles != null && module == worldParticles.getModule();
    }

    /**
     * Reference test against the glass hands wrapper's module.
     */
    public static boolean isGlassHands(Module module) {
        GlassHandsModule glassHands = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getGlassHandsModule()
                : null;
        return glassHands != null && module == glassHands.getModule();
    }

    /**
     * Reference test against the swing animation wrapper's module; false while either the registry
     * or the wrapper is null.
     */
    public static boolean isSwingAnimation(Module module) {
        SwingAnimationModule swingAnimation = ClientRuntime.MODULES != null
                ? ClientRuntime.MODULES.getSwingAnimationModule()
                : null;
        return swingAnimation != null && module == swingAnimation.getModule();
    }
}
