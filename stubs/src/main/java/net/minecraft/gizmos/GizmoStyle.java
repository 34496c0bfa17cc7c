// Stand-in for Minecraft's gizmo style: stroke colour and width, and an optional fill.
package net.minecraft.gizmos;

public record GizmoStyle(int stroke, float strokeWidth, int fill) {
	public static GizmoStyle stroke(int color) {
		return new GizmoStyle(color, 1.0F, 0);
	}

	public static GizmoStyle stroke(int color, float width) {
		return new GizmoStyle(color, width, 0);
	}

	public static GizmoStyle strokeAndFill(int stroke, float width, int fill) {
		return new GizmoStyle(stroke, width, fill);
	}

	public static GizmoStyle fill(int color) {
		return new GizmoStyle(0, 0.0F, color);
	}

	public boolean hasFill() {
		return (fill >>> 24) != 0;
	}
}
