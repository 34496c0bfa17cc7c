/*
 * Wires the client side of the mod into Fabric events. Module defaults are built and config is
 * loaded onto them; after that, every client tick runs module logic and saves config only when
 * something marked it dirty. Connection and integrated-server lifecycle events feed the Discord
 * presence manager, which is shut down when the client stops. One HUD element draws notifications
 * and every overlay module each frame. A render layer adds the hat to player-model renderers, and
 * the level submit pass draws the world effects and the target highlight.
 */
package zako.zirni;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AvatarRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.discord.DiscordRPCManager;
import zako.zirni.client.render.ChinaHatRenderLayer;

public class PrizrakClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Defaults must exist before loading, because loading writes saved values onto the
        // registered modules; the notification color setting is passed in so it is restored too.
        ClientRuntime.MODULES.initDefaults();
        ClientRuntime.CONFIG.load(ClientRuntime.MODULES, ClientRuntime.NOTIFICATIONS.getColorSetting());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ClientRuntime.MODULES.tick(client);
            // Runs after the module tick, so anything marked dirty since the last flush, including
            // during HUD rendering, is written here; ticks where nothing changed do no save.
            ClientRuntime.CONFIG.flushIfDirty();
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> DiscordRPCManager.setServerConnection(handler.getConnection()));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> DiscordRPCManager.clearServerAddress());
        ServerLifecycleEvents.SERVER_STARTED.register(server -> DiscordRPCManager.setIntegratedServerRunning(true));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> DiscordRPCManager.setIntegratedServerRunning(false));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> DiscordRPCManager.shutdown());

        // Draw order decides stacking: notifications are drawn first, so later overlays such as
        // the watermark and arraylist paint over them where they overlap.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(Prizrak.MOD_ID, "hud"), (guiGraphics, deltaTracker) -> {
            ClientRuntime.NOTIFICATIONS.render(guiGraphics);
            ClientRuntime.MODULES.renderWatermark(guiGraphics);
            ClientRuntime.MODULES.renderArraylist(guiGraphics);
            ClientRuntime.MODULES.renderPotionlist(guiGraphics);
            ClientRuntime.MODULES.renderArmorHud(guiGraphics);
            ClientRuntime.MODULES.renderMediaPlayerHud(guiGraphics);
            ClientRuntime.MODULES.renderBinds(guiGraphics);
        });

        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, entityRenderer, helper, context) -> {
            // Only avatar (player-model) renderers get the layer; every other living entity
            // renderer is left unchanged.
            if (entityRenderer instanceof AvatarRenderer avatar) helper.register(new ChinaHatRenderLayer(avatar));
        });

        LevelRenderEvents.COLLECT_SUBMITS.register(context -> {
            PoseStack matrices = context.poseStack();
            SubmitNodeCollector collector = context.submitNodeCollector();
            Camera camera = context.gameRenderer().mainCamera();
            Vec3 camPos = context.levelState().cameraRenderState.pos;
            Minecraft mc = Minecraft.getInstance();
            // Falls back to a partial tick of 1 when the client or its delta tracker is not
            // available, so the effects below always receive a value.
            float partialTick = (mc != null && mc.getDeltaTracker() != null) ? mc.getDeltaTracker().getGameTimeDeltaPartialTick(false) : 1f;

            // Each module getter may return null, so every effect is skipped on its own rather
            // than aborting the rest of the pass.
            var jumpCircle = ClientRuntime.MODULES.getJumpCircleModule();
            if (jumpCircle != null) jumpCircle.render(matrices, collector, camPos);

            var particles = ClientRuntime.MODULES.getParticlesModule();
            if (particles != null) particles.render(matrices, collector, partialTick);

            var worldParticles = ClientRuntime.MODULES.getWorldParticlesModule();
            if (worldParticles != null) worldParticles.render(matrices, collector, camera, camPos, partialTick);

            var targetEsp = ClientRuntime.MODULES.getTargetEspModule();
            if (targetEsp != null && targetEsp.getModule().isEnabled()) {
                LivingEntity target = null;
                // Only a player under the crosshair becomes the target; another entity type, a
                // block hit or no hit leaves target null.
                if (mc != null && mc.hitResult instanceof EntityHitResult entityHitResult) {
                    Entity entity = entityHitResult.getEntity();
                    if (entity instanceof Player player) target = player;
                }
                // Called even with a null target whenever the module is enabled, so it is invoked
                // every frame rather than only while a player is aimed at.
                targetEsp.render(target, camera, partialTick, collector);
            }
        });
    }
}
