// Stand-in for Minecraft's vertex consumer: position, colour and texture coordinate vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

	VertexConsumer setColor(int argb);

	VertexConsumer setUv(float u, float v);
}
