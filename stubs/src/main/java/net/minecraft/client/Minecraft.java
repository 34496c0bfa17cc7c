// Stand-in for the Minecraft client: ticks at 20 a second, renders a frame on request, and plays a flat world with a second player in front.
package net.minecraft.client;

import java.net.SocketAddress;
import java.nio.file.Path;
import java.util.ArrayDeque;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
	private static Minecraft instance;

	public final Options options;
	public final Gui gui;
	public final Font font = new Font();
	public final GameRenderer gameRenderer;
	public final KeyboardHandler keyboardHandler;
	public final MouseHandler mouseHandler;
	public LocalPlayer player;
	public ClientLevel level;
	public HitResult hitResult;
	public MultiPlayerGameMode gameMode;
	public boolean showHitboxes;
	private MinecraftServer singleplayerServer;
	private ClientPacketListener connection;
	private final Window window = new Window();
	private final RenderTarget mainRenderTarget = new TextureTarget("minecraft:main", window.getWidth(), window.getHeight(), true);
	private final DeltaTracker deltaTracker = new DeltaTracker();
	private final User user = new User("Player");
	private final ArrayDeque<Long> frameTimes = new ArrayDeque<>();
	private long lastTickNanos;
	private int frameCount;

	public Minecraft(Path gameDir) {
		instance = this;
		this.options = new Options(gameDir);
		this.gui = new Gui(this);
		this.gameRenderer = new GameRenderer(this);
		this.keyboardHandler = new KeyboardHandler(this);
		this.mouseHandler = new MouseHandler(this);
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public RenderTarget getMainRenderTarget() {
		return mainRenderTarget;
	}

	public Window getWindow() {
		return window;
	}

	public DeltaTracker getDeltaTracker() {
		return deltaTracker;
	}

	public User getUser() {
		return user;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public MinecraftServer getSingleplayerServer() {
		return singleplayerServer;
	}

	/** Frames rendered in the last second. */
	public int getFps() {
		// Recounted on every call, where Minecraft returns a figure it updates once a second.
		long now = System.nanoTime();
		while (!frameTimes.isEmpty() && now - frameTimes.peekFirst() > 1_000_000_000L) {
			frameTimes.pollFirst();
		}
		return frameTimes.size();
	}

	/** One game tick, paced to 50 ms; the stand-in server sends the time every 20 ticks. */
	public void tick() {
		// Sleeps on the calling thread to hold 20 ticks a second, whereas in Minecraft the run
		// loop's timer decides how many ticks to run and tick itself never waits.
		long wait = lastTickNanos + 50_000_000L - System.nanoTime();
		if (wait > 0) {
			try {
				Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		lastTickNanos = System.nanoTime();
		deltaTracker.onTick();
		Screen screen = gui.screen();
		// Pauses any singleplayer world behind a pause screen, while Minecraft keeps a world that
		// is opened to LAN running.
		boolean paused = singleplayerServer != null && screen != null && screen.isPauseScreen();
		if (level != null && player != null && !paused) {
			level.tickEntities();
			pick();
			if (level.getGameTime() % 20 == 0) {
				connection.handleSetTime(new ClientboundSetTimePacket(level.getGameTime(), level.getGameTime() % 24000));
			}
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	public void renderFrame() {
		frameTimes.addLast(System.nanoTime());
		System.out.println("frame " + (++frameCount));
		if (level != null && player != null) {
			pick();
		}
		gameRenderer.render(deltaTracker);
		System.out.println("end frame");
	}

	/** The entity within 3 blocks under the crosshair, else the ground block within 4.5. */
	private void pick() {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		hitResult = null;
		double best = 3.0;
		for (Entity entity : level.entitiesForRendering()) {
			if (entity != player && !(entity instanceof Projectile)) {
				double distance = rayDistance(eye, look, entity.getBoundingBox());
				if (distance >= 0 && distance <= best) {
					best = distance;
					hitResult = new EntityHitResult(entity);
				}
			}
		}
		if (hitResult == null && look.y < 0) {
			double distance = (Entity.GROUND_Y - eye.y) / look.y;
			if (distance <= 4.5) {
				hitResult = new BlockHitResult((int) Math.floor(eye.x + look.x * distance), (int) Entity.GROUND_Y - 1, (int) Math.floor(eye.z + look.z * distance));
			}
		}
	}

	private static double rayDistance(Vec3 from, Vec3 dir, AABB box) {
		double[] o = {from.x, from.y, from.z};
		double[] d = {dir.x, dir.y, dir.z};
		double[] min = {box.minX, box.minY, box.minZ};
		double[] max = {box.maxX, box.maxY, box.maxZ};
		double near = 0;
		double far = Double.MAX_VALUE;
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < 1e-9) {
				if (o[i] < min[i] || o[i] > max[i]) {
					return -1;
				}
			} else {
				double t1 = (min[i] - o[i]) / d[i];
				double t2 = (max[i] - o[i]) / d[i];
				near = Math.max(near, Math.min(t1, t2));
				far = Math.min(far, Math.max(t1, t2));
			}
		}
		return near <= far ? near : -1;
	}

	/** Enters a flat world: the local player at the origin facing +Z, a second player 3 blocks in front. */
	public void joinWorld(MinecraftServer server, SocketAddress address, int latency) {
		singleplayerServer = server;
		if (server != null) {
			ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
		}
		level = new ClientLevel();
		player = new LocalPlayer(user.getName(), options);
		player.setPos(0.5, Entity.GROUND_Y, 0.5);
		level.addEntity(player);
		RemotePlayer other = new RemotePlayer("Alex");
		other.setPos(0.5, Entity.GROUND_Y, 3.0);
		other.setRot(180.0F, 0.0F);
		level.addEntity(other);
		gameMode = new MultiPlayerGameMode();
		connection = new ClientPacketListener(this, new Connection(address));
		connection.addPlayerInfo(player.getUUID(), new PlayerInfo(user.getName(), latency));
		connection.addPlayerInfo(other.getUUID(), new PlayerInfo("Alex", latency));
		gui.setScreen(null);
		System.out.println("joined " + address);
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() {
		}, this);
	}

	public void leaveWorld() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		if (singleplayerServer != null) {
			ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(singleplayerServer);
			singleplayerServer = null;
		}
		level = null;
		player = null;
		connection = null;
		gameMode = null;
		hitResult = null;
		gui.setScreen(new TitleScreen());
		System.out.println("left the world");
	}

	public void stop() {
		if (level != null) {
			leaveWorld();
		}
		ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
		System.out.println("stopped");
	}

	/** The integrated server's side of the local connection. */
	public static final class LocalAddress extends SocketAddress {
		@Override
		public String toString() {
			return "local:server";
		}
	}
}
