/*
 * Draws an animated conical hat above the local player's head in third-person view, made of a
 * filled cone and a rim outline. submit checks shouldRender, moves the pose onto the head, then
 * hands renderFlatHat and renderOutline to the collector as two custom geometries. Both shapes get
 * vertex colours from getGradientColor, which blends the notification colour with a lighter copy
 * of it and shifts the blend with the wall clock, so the gradient keeps rotating around the rim.
 */
package zako.zirni.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.ClientPipelines;
import net.minecraft.util.Mth;

import zako.zirni.client.ChinaHatModule;
import zako.zirni.client.ClientRuntime;

public final class ChinaHatRenderLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private static final float PI2 = (float) (Math.PI * 2.0D);
    private static final int CIRCLE_SEGMENTS = 180;
    private static final int OUTLINE_SEGMENTS = 90;
    private static final float HAT_RADIUS = 0.55F;
    private static final float CONE_HEIGHT = 0.31F;
    private static final int FILL_ALPHA = 185;
    private static final int OUTLINE_ALPHA = 255;
    private static final float ANIMATION_SPEED = 5.0F;
    private static final int FALLBACK_PRIMARY_COLOR = 0xFFFF3264;
    private static final int FALLBACK_SECONDARY_COLOR = 0xFF6432FF;

    public ChinaHatRenderLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack stack, SubmitNodeCollector collector, int light, AvatarRenderState state, float limbAngle, float limbDistance) {
        if (!shouldRender(state)) {
            return;
        }

        // The push/pop pair keeps the head, rotation and offset transforms from leaking into later
        // layers.
        stack.pushPose();

        this.getParentModel().head.translateAndRotate(stack);

        // The Z flip and Y quarter-turn reorient the head frame before the 0.42 offset is applied
        // along the new local y axis.
        stack.rotate(Axis.ZP.rotationDegrees(180.0F));
        stack.rotate(Axis.YP.rotationDegrees(90.0F));

        stack.translate(0.0F, 0.42F, 0.0F);

        collector.submitCustomGeometry(stack, ClientPipelines.CHINA_HAT, this::renderFlatHat);
        collector.submitCustomGeometry(stack, ClientPipelines.CHINA_HAT_OUTLINE, this::renderOutline);

        stack.popPose();
    }

    /**
     * Renders only for the local player's own state, outside first person, not spectating, alive,
     * and with the module present and enabled.
     */
    private boolean shouldRender(AvatarRenderState state) {
        ChinaHatModule chinaHat = ClientRuntime.MODULES.getChinaHatModule();
        if (chinaHat == null || !chinaHat.getModule().isEnabled()) {
            return false;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) {
            return false;
        }

        if (mc.options.getCameraType().isFirstPerson()) {
            return false;
        }

        if (state == null || state.id != mc.player.getId()) {
            return false;
        }

        if (state.isSpectator) {
            return false;
        }

        return mc.player.isAlive();
    }

    /**
     * Emits the apex first, offset CONE_HEIGHT on local y, then 181 rim points at y 0; i runs to
     * CIRCLE_SEGMENTS inclusive, so the last point repeats the first at angle 2π and closes the
     * ring.
     */
    private void renderFlatHat(PoseStack.Pose pose, VertexConsumer consumer) {
        int centerColor = withAlpha(getGradientColor(0, CIRCLE_SEGMENTS), FILL_ALPHA);
        consumer.addVertex(pose, 0.0F, CONE_HEIGHT, 0.0F).setColor(centerColor);

        for (int i = 0; i <= CIRCLE_SEGMENTS; i++) {
            float angle = (float) i * PI2 / (float) CIRCLE_SEGMENTS;
            float x = -Mth.sin(angle) * HAT_RADIUS;
            float z = Mth.cos(angle) * HAT_RADIUS;
            int color = withAlpha(getGradientColor(i, CIRCLE_SEGMENTS), FILL_ALPHA);
            consumer.addVertex(pose, x, 0.0F, z).setColor(color);
        }
    }

    /**
     * Uses half as many points as the fill. Passing i * 2 as the colour index makes outline point
     * i, at angle i·2π/90, take the same colour as fill point 2i at that angle.
     */
    private void renderOutline(PoseStack.Pose pose, VertexConsumer consumer) {
        for (int i = 0; i <= OUTLINE_SEGMENTS; i++) {
            float angle = (float) i * PI2 / (float) OUTLINE_SEGMENTS;
            float x = -Mth.sin(angle) * HAT_RADIUS;
            float z = Mth.cos(angle) * HAT_RADIUS;
            int color = withAlpha(getGradientColor(i * 2, CIRCLE_SEGMENTS), OUTLINE_ALPHA);
            consumer.addVertex(pose, x, 0.0F, z).setColor(color);
        }
    }

    /**
     * time/200 advances the offset by one index every 200 ms, so with size 180 the pattern wraps
     * every 36 seconds. The cast to int makes colours step by whole indices. Progress in [0, 1)
     * blends primary to secondary over the first half and back over the second, so both ends
     * match. Example: index 45 with offset 0 gives progress 0.25, which is t 0.5, halfway to
     * secondary.
     */
    private int getGradientColor(int index, int size) {
        long time = System.currentTimeMillis();
        // computed in double: a float cannot hold the current millisecond time precisely enough to animate
        float timeOffset = (float) ((time / 200.0D) % (double) size);
        int adjustedIndex = (int) ((index + timeOffset) % (float) size);
        float progress = (float) adjustedIndex / (float) size;

        int color1 = getPrimaryColor();
        int color2 = getSecondaryColor();

        if (progress < 0.5F) {
            return lerpColor(color1, color2, progress * 2.0F);
        }

        return lerpColor(color2, color1, (progress - 0.5F) * 2.0F);
    }

    /**
     * Falls back to a fixed colour when the notifications holder is not set.
     */
    private int getPrimaryColor() {
        if (ClientRuntime.NOTIFICATIONS == null) {
            return FALLBACK_PRIMARY_COLOR;
        }
        return ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
    }

    private int getSecondaryColor() {
        // Passing the fallback means a primary of 0 yields the fixed secondary colour instead of a
        // lightened zero.
        return lightenColor(getPrimaryColor(), 1.15F, FALLBACK_SECONDARY_COLOR);
    }

    /**
     * Replaces only the top alpha byte, clamped to 0–255, and keeps RGB.
     */
    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Mth.clamp(alpha, 0, 255) << 24);
    }

    /**
     * Blends each ARGB channel linearly and truncates. For t in [0, 1] every channel stays within
     * 0–255. Example: red 100 to 200 at t 0.25 gives 125.
     */
    private static int lerpColor(int c1, int c2, float t) {
        int a1 = (c1 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = c1 & 0xFF;

        int a2 = (c2 >> 24) & 0xFF;
        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;

        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Scales RGB and keeps alpha. Example: 200 × 1.15 = 230, while 240 × 1.15 = 276 is capped at
     * 255.
     */
    private static int lightenColor(int color, float factor, int fallback) {
        if (color == 0) {
            return fallback;
        }
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, (int) ((color >> 16 & 0xFF) * factor));
        int g = Math.min(255, (int) ((color >> 8 & 0xFF) * factor));
        int b = Math.min(255, (int) ((color & 0xFF) * factor));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
