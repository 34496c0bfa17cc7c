// Stand-in for Minecraft's vertex consumer: position and colour vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

	VertexConsumer setColor(int argb);
}
