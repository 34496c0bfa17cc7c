// Stand-in for Minecraft's matrix stack, backed by JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class PoseStack {
	private final ArrayDeque<Pose> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		// Copies the position matrix only; Minecraft's Pose also holds a normal matrix, which this
		// stub lacks.
		stack.push(new Pose(new Matrix4f(last().pose)));
	}

	public void popPose() {
		stack.pop();
	}

	public Pose last() {
		return stack.peek();
	}

	public void translate(float x, float y, float z) {
		last().pose.translate(x, y, z);
	}

	public void rotate(Quaternionf rotation) {
		last().pose.rotate(rotation);
	}

	public void scale(float x, float y, float z) {
		last().pose.scale(x, y, z);
	}

	public static final class Pose {
		private final Matrix4f pose;

		Pose(Matrix4f pose) {
			this.pose = pose;
		}

		public Matrix4f pose() {
			return pose;
		}
	}
}
