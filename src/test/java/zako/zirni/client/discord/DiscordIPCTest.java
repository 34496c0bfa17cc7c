/*
 * Builds one frame and checks its 8-byte header and its UTF-8 payload.
 */
package zako.zirni.client.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A frame is the opcode and the payload's byte length, both little-endian, then the UTF-8 JSON.
 */
class DiscordIPCTest {
    @Test
    void frameFormat() {
        // é takes two bytes in UTF-8, so 13 characters make a 14-byte payload.
        ByteBuffer frame = DiscordIPC.frame(1, "{\"state\":\"é\"}");
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        assertEquals(8 + 14, bytes.length);
        // Little-endian order puts 1 and 14 in the first byte of each int.
        assertEquals("1 0 0 0 14 0 0 0", bytes[0] + " " + bytes[1] + " " + bytes[2] + " " + bytes[3] + " " + bytes[4] + " " + bytes[5] + " " + bytes[6] + " " + bytes[7]);
        assertEquals("{\"state\":\"é\"}", new String(bytes, 8, 14, StandardCharsets.UTF_8));
    }
}
