// Stand-in for Minecraft's rotation axes.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public interface Axis {
	Axis XN = degrees -> new Quaternionf().rotationAxis((float) Math.toRadians(degrees), new Vector3f(-1, 0, 0));
	Axis XP = degrees -> new Quaternionf().rotationAxis((float) Math.toRadians(degrees), new Vector3f(1, 0, 0));
	Axis YP = degrees -> new Quaternionf().rotationAxis((float) Math.toRadians(degrees), new Vector3f(0, 1, 0));
	Axis ZP = degrees -> new Quaternionf().rotationAxis((float) Math.toRadians(degrees), new Vector3f(0, 0, 1));

	Quaternionf rotationDegrees(float degrees);
}
