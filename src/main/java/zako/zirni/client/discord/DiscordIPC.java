/*
 * Sets a Discord rich-presence activity through the local IPC socket. connect opens a socket and
 * sends the handshake, and updatePresence builds a SET_ACTIVITY command. Both go through send,
 * which writes one frame built by frame and reads one reply frame through read. The open channel
 * is the only state. send and disconnect set it to null, and updatePresence then does nothing
 * until connect succeeds again.
 */
package zako.zirni.client.discord;

import java.io.EOFException;
import java.io.IOException;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Discord's local IPC over the Unix socket discord-ipc-N. Each frame is a little-endian opcode and
 * length, then that many bytes of UTF-8 JSON.
 */
public final class DiscordIPC {
    private static final int OP_HANDSHAKE = 0;
    private static final int OP_FRAME = 1;
    private static final int OP_CLOSE = 2;

    private final String applicationId;
    private SocketChannel channel;

    public DiscordIPC(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Opens the first of discord-ipc-0 .. discord-ipc-9 that accepts, then connected only once the
     * handshake is answered by READY.
     */
    public boolean connect() {
        Path dir = socketDir();
        // The loop stops at the first socket that opens; if a channel is already open it is kept
        // and only the handshake is sent again.
        for (int i = 0; i < 10 && channel == null; i++) {
            try {
                channel = SocketChannel.open(UnixDomainSocketAddress.of(dir.resolve("discord-ipc-" + i)));
            } catch (IOException ignored) {
            }
        }
        if (channel == null) {
            return false;
        }
        JsonObject handshake = new JsonObject();
        handshake.addProperty("v", 1);
        handshake.addProperty("client_id", applicationId);
        JsonObject reply = send(OP_HANDSHAKE, handshake);
        // No reply, or any event other than READY, closes the socket so isConnected reports false.
        if (reply != null && new JsonPrimitive("READY").equals(reply.get("evt"))) {
            return true;
        }
        disconnect();
        return false;
    }

    /**
     * Turns false after a failed read or write.
     */
    public boolean isConnected() {
        return channel != null;
    }

    public void disconnect() {
        if (channel == null) {
            return;
        }
        try {
            // A close frame with an empty JSON object ends the session; if writing or closing
            // fails the channel is dropped all the same.
            channel.write(frame(OP_CLOSE, "{}"));
            channel.close();
        } catch (IOException ignored) {
        }
        channel = null;
    }

    public void updatePresence(String details, String state, String largeImageKey, String largeImageText, long startTimestampSeconds, String buttonLabel, String buttonUrl) {
        if (channel == null) {
            return;
        }
        JsonObject activity = new JsonObject();
        activity.addProperty("details", details);
        activity.addProperty("state", state);
        JsonObject timestamps = new JsonObject();
        timestamps.addProperty("start", startTimestampSeconds);
        activity.add("timestamps", timestamps);
        JsonObject assets = new JsonObject();
        assets.addProperty("large_image", largeImageKey);
        assets.addProperty("large_text", largeImageText);
        activity.add("assets", assets);
        JsonObject button = new JsonObject();
        button.addProperty("label", buttonLabel);
        button.addProperty("url", buttonUrl);
        JsonArray buttons = new JsonArray();
        buttons.add(button);
        activity.add("buttons", buttons);

        JsonObject args = new JsonObject();
        // The id of this Java process.
        args.addProperty("pid", ProcessHandle.current().pid());
        args.add("activity", activity);
        JsonObject command = new JsonObject();
        command.addProperty("cmd", "SET_ACTIVITY");
        command.add("args", args);
        // A fresh random nonce for every command.
        command.addProperty("nonce", UUID.randomUUID().toString());
        // The reply is read and dropped, which keeps the socket aligned on frame boundaries for
        // the next command.
        send(OP_FRAME, command);
    }

    static ByteBuffer frame(int opcode, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        // "{}" is 2 bytes, giving a 10-byte buffer of opcode, length 2 and data; flip rewinds it
        // so the write starts at the opcode.
        return ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN).putInt(opcode).putInt(data.length).put(data).flip();
    }

    /**
     * Writes one frame and reads Discord's reply; any failure closes the socket.
     */
    private JsonObject send(int opcode, JsonObject payload) {
        try {
            channel.write(frame(opcode, payload.toString()));
            ByteBuffer header = read(8);
            // The reply's opcode is skipped; only its length is used.
            header.getInt();
            return JsonParser.parseString(StandardCharsets.UTF_8.decode(read(header.getInt())).toString()).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
            channel = null;
            return null;
        }
    }

    private ByteBuffer read(int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        // A read may fill only part of the buffer, so it repeats until length bytes arrive; end of
        // stream first throws.
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new EOFException();
            }
        }
        return buffer.flip();
    }

    private static Path socketDir() {
        // The first of these variables that is set wins; /tmp is used when none is.
        for (String name : new String[] {"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
            String dir = System.getenv(name);
            if (dir != null) {
                return Path.of(dir);
            }
        }
        return Path.of("/tmp");
    }
}
