// Stand-in for Minecraft's render submission list: each custom geometry is built at once and printed with its render type, vertex count, first colour, first position and the textures it samples.
package net.minecraft.client.renderer;

import java.util.Locale;
import java.util.stream.Collectors;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.gizmos.Gizmos;

public class SubmitNodeCollector {
	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		Counter counter = new Counter();
		// The geometry is built and summarised at once, whereas Minecraft queues submits to draw
		// later.
		renderer.render(poseStack.last(), counter);
		System.out.println(String.format(Locale.ROOT, "geometry %s %d %s at %.2f %.2f %.2f", renderType, counter.vertices,
			Gizmos.hex(counter.firstColor), counter.first.x, counter.first.y, counter.first.z)
			+ renderType.textures().stream().map(texture -> " texture " + texture).collect(Collectors.joining()));
	}

	@FunctionalInterface
	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}

	private static final class Counter implements VertexConsumer {
		private int vertices;
		private int firstColor;
		private final Vector3f first = new Vector3f();

		@Override
		public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
			if (vertices++ == 0) {
				pose.pose().transformPosition(x, y, z, first);
			}
			return this;
		}

		@Override
		public VertexConsumer setColor(int argb) {
			if (vertices == 1) {
				firstColor = argb;
			}
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			return this;
		}
	}
}
