// Stand-in for Minecraft's debug gizmos: each gizmo is printed as it is emitted.
package net.minecraft.gizmos;

import java.util.Locale;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Gizmos {
	public static GizmoProperties cuboid(AABB box, GizmoStyle style) {
		return emit(String.format(Locale.ROOT, "cuboid %s stroke=%s width=%.1f fill=%s", box, hex(style.stroke()), style.strokeWidth(), hex(style.fill())));
	}

	public static GizmoProperties arrow(Vec3 from, Vec3 to, int color) {
		return emit("arrow " + from + " -> " + to + " color=" + hex(color));
	}

	public static GizmoProperties point(Vec3 pos, int color, float size) {
		return emit(String.format(Locale.ROOT, "point %s color=%s size=%.1f", pos, hex(color), size));
	}

	public static GizmoProperties line(Vec3 from, Vec3 to, int color, float width) {
		return emit(String.format(Locale.ROOT, "line %s -> %s color=%s width=%.1f", from, to, hex(color), width));
	}

	public static String hex(int argb) {
		return String.format("#%08X", argb);
	}

	private static GizmoProperties emit(String description) {
		// Printed at once, where Minecraft collects gizmos to draw.
		System.out.println("gizmo " + description);
		return new GizmoProperties(description);
	}
}
