/*
 * Calls resolveState by reflection while changing the static connection state that
 * DiscordRPCManager keeps, checking the menu, singleplayer and server texts.
 */
package zako.zirni.client.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The state text: the menu outside a world, singleplayer on the integrated server's local
 * connection, and a server's host with the port stripped.
 */
class DiscordRPCManagerTest {
    @Test
    void stateText(@TempDir Path dir) throws Exception {
        Minecraft client = new Minecraft(dir);
        // Looked up by reflection and made accessible; invoke passes null as the target, so
        // resolveState is static.
        Method resolve = DiscordRPCManager.class.getDeclaredMethod("resolveState", Minecraft.class, boolean.class);
        resolve.setAccessible(true);
        assertEquals("In Menu", resolve.invoke(null, client, false));

        client.level = new ClientLevel();
        DiscordRPCManager.setIntegratedServerRunning(true);
        // A connection to a local address, together with a running integrated server, counts as
        // singleplayer.
        DiscordRPCManager.setServerConnection(new Connection(new Minecraft.LocalAddress()));
        assertEquals("Playing singleplayer", resolve.invoke(null, client, true));

        DiscordRPCManager.setIntegratedServerRunning(false);
        DiscordRPCManager.setServerAddress("play.example.net:25565");
        assertEquals("Playing on play.example.net", resolve.invoke(null, client, true));
        // Clears the static address so it does not reach other tests.
        DiscordRPCManager.clearServerAddress();
    }
}
