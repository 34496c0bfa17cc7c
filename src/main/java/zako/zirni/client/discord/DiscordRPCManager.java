/*
 * Keeps a Discord rich presence showing the mod version and whether the player is in a menu, in
 * singleplayer or on a named server. start opens the DiscordIPC link, and no more than once per
 * five seconds. tick resends the presence every three seconds, or at once when a world is entered
 * or left. stop and shutdown close the link, and all state is static and shared by these calls.
 * The server name comes first from an address pushed in through setServerAddress or
 * setServerConnection, and otherwise from reflection on the client, which tries several member
 * names in turn and treats each missing one as a miss.
 */
package zako.zirni.client.discord;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import zako.zirni.Prizrak;

public final class DiscordRPCManager {
    private static final String APPLICATION_ID = "YOUR_DISCORD_APPLICATION_ID";
    /**
     * Built once when the class loads, as "v" followed by the mod's version from its Fabric
     * metadata.
     */
    private static final String DETAILS = buildVersionLabel();
    private static final String STATE_MENU = "In Menu";
    private static final String STATE_SINGLEPLAYER = "Playing singleplayer";
    private static final String LARGE_IMAGE_KEY = "prizrak_logo";
    private static final String LARGE_IMAGE_TEXT = "Prizrak";
    private static final String BUTTON_LABEL = "Download";
    private static final String BUTTON_URL = "https://modrinth.com/mod/prizrak";
    private static final long UPDATE_INTERVAL_MS = 3000L;
    private static final long RECONNECT_INTERVAL_MS = 5000L;

    private static DiscordIPC ipc;
    private static boolean running;
    /**
     * Epoch seconds at connect, sent unchanged with every update rather than the time of the
     * latest send.
     */
    private static long startTime;
    private static boolean lastInWorld;
    private static long lastUpdate;
    /**
     * Starts at 0, so the first start call is never throttled.
     */
    private static long lastConnectAttempt;
    /**
     * Host text set from outside; when non-blank it wins over any address found by reflection.
     */
    private static String lastServerAddress;
    private static boolean integratedServerRunning;

    private DiscordRPCManager() {
    }

    public static void start(Minecraft client) {
        if (running) {
            return;
        }

        long now = System.currentTimeMillis();
        // A call within 5000 ms of the previous attempt returns without trying. The time is
        // recorded before connecting, so failed attempts are throttled too.
        if (now - lastConnectAttempt < RECONNECT_INTERVAL_MS) {
            return;
        }
        lastConnectAttempt = now;

        if (APPLICATION_ID.isBlank()) {
            Prizrak.LOGGER.warn("Discord RPC disabled: missing application id");
            return;
        }

        ipc = new DiscordIPC(APPLICATION_ID);
        if (!ipc.connect()) {
            Prizrak.LOGGER.warn("Discord RPC failed to connect. Is Discord running?");
            // Clearing ipc keeps updatePresence from sending on a link that never opened.
            ipc = null;
            return;
        }

        Prizrak.LOGGER.info("Discord RPC connected.");

        running = true;
        startTime = System.currentTimeMillis() / 1000L;
        lastInWorld = client.level != null;
        // Reset before the first send; updatePresence then stamps it with the current time.
        lastUpdate = 0L;
        updatePresence(client);
    }

    public static boolean isRunning() {
        return running;
    }

    public static void tick(Minecraft client) {
        if (!running) {
            return;
        }

        // A dropped link clears running without calling disconnect, so a later start call can try
        // again once the throttle allows.
        if (ipc == null || !ipc.isConnected()) {
            running = false;
            return;
        }

        boolean inWorld = client.level != null;
        long now = System.currentTimeMillis();
        // Example: with lastUpdate at 10000 and now at 12000, still in the menu, nothing is sent;
        // at 13000, or on entering a world, an update goes out.
        if (inWorld != lastInWorld || now - lastUpdate >= UPDATE_INTERVAL_MS) {
            updatePresence(client);
        }
    }

    /**
     * Does nothing unless running, so it logs only when a session was active; shutdown below
     * disconnects and logs whatever the state.
     */
    public static void stop() {
        if (!running) {
            return;
        }
        if (ipc != null) {
            ipc.disconnect();
            ipc = null;
        }
        running = false;
        Prizrak.LOGGER.info("Discord RPC stopped.");
    }

    public static void shutdown() {
        if (ipc != null) {
            ipc.disconnect();
            ipc = null;
        }
        running = false;
        Prizrak.LOGGER.info("Discord RPC shutdown.");
    }

    private static void updatePresence(Minecraft client) {
        if (ipc == null) {
            return;
        }

        boolean inWorld = client.level != null;
        // Stamping both values here lets tick measure the next interval, and detect the next world
        // change, from this send.
        lastInWorld = inWorld;
        lastUpdate = System.currentTimeMillis();

        String state = resolveState(client, inWorld);

        ipc.updatePresence(
            DETAILS,
            state,
            LARGE_IMAGE_KEY,
            LARGE_IMAGE_TEXT,
            startTime,
            BUTTON_LABEL,
            BUTTON_URL
        );
    }

    /**
     * Order: no world gives the menu text; then the stored address, then the address read from the
     * client; then the singleplayer checks.
     */
    private static String resolveState(Minecraft client, boolean inWorld) {
        if (!inWorld) {
            return STATE_MENU;
        }

        String ip = lastServerAddress;
        if (ip == null || ip.isBlank()) {
            ip = getServerIp(client);
        }
        if (ip != null && !ip.isBlank()) {
            return "Playing on " + stripPort(ip);
        }

        // With no address found, a world counts as singleplayer only when the integrated-server
        // flag or the reflective probe says so; otherwise the state falls back to the menu text.
        if (!integratedServerRunning && !isSingleplayer(client)) {
            return STATE_MENU;
        }

        return STATE_SINGLEPLAYER;
    }

    public static void setServerAddress(SocketAddress address) {
        lastServerAddress = formatAddress(address);
    }

    public static void setServerAddress(String address) {
        lastServerAddress = normalizeIp(address);
    }

    public static void clearServerAddress() {
        lastServerAddress = null;
    }

    /**
     * Fills the address only when none is set, so an address given through setServerAddress is
     * never overwritten. A connection whose address can't be read, or formats to null, leaves it
     * empty.
     */
    public static void setServerConnection(Object connection) {
        if (lastServerAddress != null && !lastServerAddress.isBlank()) {
            return;
        }
        if (connection == null) {
            return;
        }
        SocketAddress address = readAddressFromConnection(connection);
        String formatted = formatAddress(address);
        if (formatted != null) {
            lastServerAddress = formatted;
        }
    }

    public static void setIntegratedServerRunning(boolean running) {
        integratedServerRunning = running;
    }

    // Probes several possible member names for the integrated server, first match wins.
    private static boolean isSingleplayer(Minecraft client) {
        try {
            Field field = Minecraft.class.getDeclaredField("singleplayerServer");
            field.setAccessible(true);
            // A found member ends the search: its result decides the answer, even when it is null
            // or false, and later names are not tried.
            return field.get(client) != null;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method method = Minecraft.class.getDeclaredMethod("getSingleplayerServer");
            method.setAccessible(true);
            return method.invoke(client) != null;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method method = Minecraft.class.getDeclaredMethod("isLocalServer");
            method.setAccessible(true);
            Object value = method.invoke(client);
            return value instanceof Boolean && (Boolean) value;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method method = Minecraft.class.getDeclaredMethod("isSingleplayer");
            method.setAccessible(true);
            Object value = method.invoke(client);
            return value instanceof Boolean && (Boolean) value;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method method = Minecraft.class.getDeclaredMethod("hasSingleplayerServer");
            method.setAccessible(true);
            Object value = method.invoke(client);
            return value instanceof Boolean && (Boolean) value;
        } catch (ReflectiveOperationException ignored) {
        }

        return false;
    }

    /**
     * Tries named fields, then named no-argument methods, then any String field whose name hints
     * at a host. Each result is trimmed, and blank becomes null.
     */
    private static String getServerIp(Minecraft client) {
        Object serverData = getServerData(client);
        if (serverData == null) {
            return null;
        }

        String ip = readStringField(serverData, "ip", "address", "host");
        if (ip != null) {
            return ip;
        }

        ip = readStringMethod(serverData, "getIp", "getAddress", "getHost", "ip", "address", "host");
        if (ip != null) {
            return ip;
        }

        return scanForString(serverData);
    }

    /**
     * getMethod finds only public methods, inherited ones included, while getDeclaredField needs
     * the field declared on Minecraft itself. A null current server falls through to the next
     * source, but a null connection ends the search with null.
     */
    private static Object getServerData(Minecraft client) {
        try {
            Method method = Minecraft.class.getMethod("getCurrentServer");
            Object serverData = method.invoke(client);
            if (serverData != null) {
                return serverData;
            }
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Field field = Minecraft.class.getDeclaredField("currentServer");
            field.setAccessible(true);
            Object serverData = field.get(client);
            if (serverData != null) {
                return serverData;
            }
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method method = Minecraft.class.getMethod("getConnection");
            Object connection = method.invoke(client);
            if (connection == null) {
                return null;
            }
            Object serverData = readObjectMethod(connection, "getServerData");
            if (serverData != null) {
                return serverData;
            }
            return readObjectField(connection, "serverData");
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Looks only at fields declared on the runtime class, not its superclasses. A non-String value
     * moves on to the next name, but a String value ends the search, so a blank one returns null
     * without trying the rest.
     */
    private static String readStringField(Object target, String... names) {
        for (String name : names) {
            try {
                Field field = target.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(target);
                if (!(value instanceof String)) {
                    continue;
                }
                return normalizeIp((String) value);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    private static Object readObjectField(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Same rules as readStringField, applied to no-argument methods declared on the runtime class.
     */
    private static String readStringMethod(Object target, String... names) {
        for (String name : names) {
            try {
                Method method = target.getClass().getDeclaredMethod(name);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (!(value instanceof String)) {
                    continue;
                }
                return normalizeIp((String) value);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    private static Object readObjectMethod(Object target, String name) {
        try {
            Method method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Takes the first String field, in getDeclaredFields order, whose lower-cased name contains
     * "ip", "addr" or "host"; a null value in such a field is skipped.
     */
    private static String scanForString(Object target) {
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.getType() == String.class) {
                String fieldName = field.getName().toLowerCase();
                if (fieldName.contains("ip") || fieldName.contains("addr") || fieldName.contains("host")) {
                    try {
                        field.setAccessible(true);
                        Object value = field.get(target);
                        if (!(value instanceof String)) {
                            continue;
                        }
                        return normalizeIp((String) value);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * An empty or all-whitespace result becomes null, so callers test only for null.
     */
    private static String normalizeIp(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private static String stripPort(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        // A colon at the start or end, no colon at all, or a bare IPv6 literal (several colons and
        // no ']' before the last) leaves the text unchanged, for example ":25565", "host:" or "::1".
        int colon = trimmed.lastIndexOf(':');
        if (colon <= 0 || colon >= (trimmed.length() - 1) || (trimmed.indexOf(':') != colon && trimmed.charAt(colon - 1) != ']')) {
            return trimmed;
        }
        // Only an all-digit suffix counts as a port: "mc.host:25565" gives "mc.host" and
        // "[::1]:25565" gives "[::1]", while "mc.host:abc" stays whole.
        boolean allDigits = true;
        for (int i = colon + 1; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c < '0' || c > '9') {
                allDigits = false;
                break;
            }
        }
        return allDigits ? trimmed.substring(0, colon) : trimmed;
    }

    private static String formatAddress(SocketAddress address) {
        if (address == null) {
            return null;
        }
        if (address instanceof InetSocketAddress) {
            InetSocketAddress inet = (InetSocketAddress) address;
            // getHostString gives the host name or literal as given, without a lookup, and the
            // port is dropped.
            String host = inet.getHostString();
            if ((host == null || host.isBlank()) && inet.getAddress() != null) {
                host = inet.getAddress().getHostAddress();
            }
            if (host != null && !host.isBlank()) {
                return host;
            }
            return null;
        }
        // Other address types are read from toString, minus a leading slash.
        String raw = address.toString();
        if (raw.startsWith("/")) {
            raw = raw.substring(1);
        }
        String normalized = normalizeIp(raw);
        if (normalized == null) {
            return null;
        }
        // Text that looks like a class name or a local (integrated server) address rather than a
        // host is rejected, so it never shows as the server.
        if (normalized.contains("net.minecraft.") || normalized.contains("class_") || normalized.startsWith("local:")) {
            return null;
        }
        return normalized;
    }

    /**
     * A missing mod container gives "v0.0.0", as does any exception thrown while reading the
     * version.
     */
    private static String buildVersionLabel() {
        try {
            return "v" + FabricLoader.getInstance()
                .getModContainer("prizrak")
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("0.0.0");
        } catch (Exception ignored) {
            return "v0.0.0";
        }
    }

    /**
     * Tries three getters, then two fields, and takes the first non-null result; a result that is
     * not a SocketAddress gives null.
     */
    private static SocketAddress readAddressFromConnection(Object connection) {
        Object value = readObjectMethod(connection, "getAddress");
        if (value == null) {
            value = readObjectMethod(connection, "getRemoteAddress");
        }
        if (value == null) {
            value = readObjectMethod(connection, "getRemoteSocketAddress");
        }
        if (value == null) {
            value = readObjectField(connection, "address");
        }
        if (value == null) {
            value = readObjectField(connection, "remoteAddress");
        }
        if (value instanceof SocketAddress) {
            return (SocketAddress) value;
        }
        return null;
    }
}
