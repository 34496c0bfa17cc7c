package net.minecraft.client.renderer.rendertype;

/**
 * The mod's own render types for the china hat (a triangle fan and a line strip). Compile
 * skeleton: set for real later.
 */
public final class ClientPipelines {
    public static final RenderType CHINA_HAT = null;
    public static final RenderType CHINA_HAT_OUTLINE = null;

    private ClientPipelines() {
    }
}
