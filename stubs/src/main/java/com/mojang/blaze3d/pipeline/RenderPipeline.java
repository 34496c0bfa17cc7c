// Stand-in for Minecraft's render pipeline: a named draw state with a vertex mode, blending and culling.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String location, String mode, boolean blend, boolean cull) {
}
