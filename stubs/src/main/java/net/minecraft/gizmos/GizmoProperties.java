// Stand-in for Minecraft's gizmo handle: what was drawn.
package net.minecraft.gizmos;

public record GizmoProperties(String description) {
}
