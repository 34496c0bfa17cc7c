/*
 * Turns the name protect alias into a text component for the local player's name, or returns null
 * when the normal name should stay.
 */
package zako.zirni.client;

import net.minecraft.network.chat.Component;

/**
 * The name to show for the local player while name protect is on.
 */
public final class NameProtectHelper {
    private NameProtectHelper() {
    }

    /**
     * Null keeps the vanilla name: the module is missing or off.
     */
    public static Component getProtectedNameComponent() {
        NameProtectModule nameProtect = ClientRuntime.MODULES.getNameProtectModule();
        // The null check also covers calls made before ModuleManager.initDefaults has created the
        // module.
        if (nameProtect == null || !nameProtect.getModule().isEnabled()) {
            return null;
        }
        return Component.literal(nameProtect.getAlias());
    }
}
