/*
 * Builds two render types once, when the class first loads, each wrapping a new RenderPipeline
 * with its own location name and primitive mode. Callers share these constants rather than
 * creating new types.
 */
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * The mod's own render types for the china hat: a translucent triangle fan seen from both sides,
 * and its outline as a line strip.
 */
public final class ClientPipelines {
    public static final RenderType CHINA_HAT = RenderType.create("china_hat", RenderSetup.builder(new RenderPipeline("prizrak:pipeline/china_hat", "triangle_fan", true, false)).createRenderSetup());
    public static final RenderType CHINA_HAT_OUTLINE = RenderType.create("china_hat_outline", RenderSetup.builder(new RenderPipeline("prizrak:pipeline/china_hat_outline", "line_strip", true, false)).createRenderSetup());

    private ClientPipelines() {
    }
}
