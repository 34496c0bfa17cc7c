// Stand-in for the Discord desktop client: serves its local IPC socket, answers the handshake and each command, and prints each frame it gets.
package standin.discord;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DiscordStandIn {
	public static void main(String[] args) throws IOException {
		Path dir = Path.of("/tmp");
		for (String name : new String[] {"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
			if (System.getenv(name) != null) {
				dir = Path.of(System.getenv(name));
				break;
			}
		}
		Path path = dir.resolve("discord-ipc-0");
		Files.deleteIfExists(path);
		ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(path));
		Runtime.getRuntime().addShutdownHook(new Thread(() -> path.toFile().delete()));
		System.out.println("listening on " + path);
		while (true) {
			try (SocketChannel client = server.accept()) {
				for (ByteBuffer header; (header = read(client, 8)) != null; ) {
					int opcode = header.getInt();
					String json = StandardCharsets.UTF_8.decode(read(client, header.getInt())).toString();
					System.out.println("frame " + opcode + " " + json);
					// Ping frames (opcode 3) get no pong, unlike the real client.
					if (opcode == 0) {
						// READY carries only a version, and no client id is checked, unlike the
						// real client.
						write(client, "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\",\"data\":{\"v\":1}}");
					} else if (opcode == 1) {
						// Every command succeeds with empty data, echoing only cmd and nonce.
						write(client, "{\"cmd\":\"" + field(json, "cmd") + "\",\"evt\":null,\"nonce\":\"" + field(json, "nonce") + "\",\"data\":{}}");
					} else if (opcode == 2) {
						break;
					}
				}
			} catch (IOException e) {
				System.out.println("connection lost: " + e);
			}
			System.out.println("connection closed");
		}
	}

	private static ByteBuffer read(SocketChannel client, int length) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
		while (buffer.hasRemaining()) {
			if (client.read(buffer) < 0) {
				return null;
			}
		}
		return buffer.flip();
	}

	private static void write(SocketChannel client, String json) throws IOException {
		byte[] data = json.getBytes(StandardCharsets.UTF_8);
		client.write(ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(data.length).put(data).flip());
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}
}
