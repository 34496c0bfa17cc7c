// Stand-in for Minecraft's debug hitbox renderer: box, vehicle box, eye-height line, part boxes, view arrow and centre point as gizmos.
package net.minecraft.client.renderer.debug;

import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityHitboxDebugRenderer {
	public void showHitboxes(Entity entity, float partialTick, boolean renderEyeHeight) {
		AABB box = entity.getBoundingBox();
		Gizmos.cuboid(box, GizmoStyle.stroke(0xFFFFFFFF));
		Entity vehicle = entity.getVehicle();
		if (vehicle != null) {
			Gizmos.cuboid(vehicle.getBoundingBox(), GizmoStyle.stroke(0xFFFFFF00));
		}
		if (renderEyeHeight) {
			double eyeY = box.minY + entity.getEyeHeight();
			Gizmos.cuboid(new AABB(box.minX, eyeY - 0.01, box.minZ, box.maxX, eyeY + 0.01, box.maxZ), GizmoStyle.stroke(0xFFFF0000));
		}
		for (Entity part : entity.getParts()) {
			Gizmos.cuboid(part.getBoundingBox(), GizmoStyle.stroke(0xFF40FF40));
		}
		Vec3 eye = entity.getEyePosition();
		Vec3 look = entity.getLookAngle();
		Gizmos.arrow(eye, eye.add(look.x * 2, look.y * 2, look.z * 2), 0xFF0000FF);
		Gizmos.point(new Vec3(entity.getX(), (box.minY + box.maxY) / 2, entity.getZ()), 0xFFFFFFFF, 2.0F);
	}
}
