/*
 * Each tick, while enabled, turns sprinting on when the forward key is held and nothing blocks
 * sprinting; it never turns sprinting off itself.
 */
package zako.zirni.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class AutoSprintModule {
    private final Module module;

    public AutoSprintModule(NotificationManager notifications) {
        this.module = new Module("autosprint", Category.MISC, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void tick(Minecraft client) {
        if (!module.isEnabled() || client == null || client.player == null || client.options == null) return;

        LocalPlayer player = client.player;
        boolean forwardPressed = client.options.keyUp.isDown();
        // Sprinting is started only when the player is not crouching, not using an item, not
        // pressed against a wall and not in water, and the food level is above 6.
        boolean canSprint = !player.isCrouching()
                && !player.isUsingItem()
                && !player.horizontalCollision
                && !player.isInWater()
                && player.getFoodData().getFoodLevel() > 6;

        if (forwardPressed && canSprint) {
            player.setSprinting(true);
        }
    }
}
