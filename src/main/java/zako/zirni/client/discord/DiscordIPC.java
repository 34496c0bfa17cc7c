package zako.zirni.client.discord;

/**
 * Compile skeleton of the Discord local RPC client: it never connects yet.
 */
public final class DiscordIPC {
    private final String applicationId;

    public DiscordIPC(String applicationId) {
        this.applicationId = applicationId;
    }

    public boolean connect() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
    }

    public void updatePresence(String details, String state, String largeImageKey, String largeImageText, long startTimestampSeconds, String buttonLabel, String buttonUrl) {
    }
}
