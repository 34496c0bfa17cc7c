package zako.zirni.client;

import net.minecraft.network.chat.Component;

/**
 * Compile skeleton: null keeps the vanilla name.
 */
public final class NameProtectHelper {
    private NameProtectHelper() {
    }

    public static Component getProtectedNameComponent() {
        return null;
    }
}
