/*
 * Replaces the name returned by getName for the client's own player with the component from
 * NameProtectHelper; if there is no client player, the UUID differs, or the helper returns null,
 * the vanilla name is kept.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import zako.zirni.client.NameProtectHelper;

@Mixin(Player.class)
public class PlayerMixin {

    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void prizrak$nameProtectOwnName(CallbackInfoReturnable<Component> cir) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) {
            return;
        }

        Player self = (Player) (Object) this;
        // Comparing UUIDs rather than references also matches any other Player object for the same
        // account.
        if (!self.getUUID().equals(mc.player.getUUID())) {
            return;
        }

        Component protectedName = NameProtectHelper.getProtectedNameComponent();
        if (protectedName != null) {
            cir.setReturnValue(protectedName);
        }
    }
}
