/*
 * Cancels three vanilla HUD draws at their start, each tied to one Removals setting by index: 0
 * status effects, 1 scoreboard sidebar, 2 boss overlay. A part still draws when the module is
 * absent, disabled, or that setting is false.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.RemovalsModule;

/**
 * Skips each vanilla HUD part that Removals leaves out.
 */
@Mixin(Gui.class)
public class GuiMixin {

    @Inject(method = "renderEffects", at = @At("HEAD"), cancellable = true)
    private void prizrak$removeEffects(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (prizrak$removes(0)) ci.cancel();
    }

    @Inject(method = "renderScoreboardSidebar", at = @At("HEAD"), cancellable = true)
    private void prizrak$removeScoreboard(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (prizrak$removes(1)) ci.cancel();
    }

    @Inject(method = "renderBossOverlay", at = @At("HEAD"), cancellable = true)
    private void prizrak$removeBossOverlay(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (prizrak$removes(2)) ci.cancel();
    }

    /**
     * The null check comes first and the enabled check second, so getSettingValue is reached only
     * on a present, enabled module. With "removals.bossbar=false" in the tests, only index 2 stops
     * cancelling.
     */
    private static boolean prizrak$removes(int index) {
        RemovalsModule removals = ClientRuntime.MODULES.getRemovalsModule();
        return removals != null && removals.getModule().isEnabled() && removals.getSettingValue(index);
    }
}
