/*
 * Restyles and trims the vanilla entity hitbox debug drawing when the custom hitboxes module is
 * present and enabled. A head injection into showHitboxes stores the entity being drawn, and the
 * stroke-style redirect later in the same call reads it to decide on hit-highlight red, so the
 * capture must run first. Other redirects suppress the direction arrow, center point or eye-height
 * cuboid by returning null instead of drawing, or swap two cuboids for corner-only segments. With
 * the module missing or disabled, each redirect builds exactly what vanilla would.
 */
package zako.zirni.mixin.client;

import net.minecraft.client.renderer.debug.EntityHitboxDebugRenderer;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.CustomHitboxesModule;

@Mixin(EntityHitboxDebugRenderer.class)
public class EntityHitboxDebugRendererMixin {

    /**
     * Entity of the showHitboxes call in progress, written at its head and read by the style
     * redirect; it is never cleared, so between calls it still points at the last entity drawn.
     */
    @Unique
    private Entity prizrak$currentEntity;

    /**
     * Runs before every redirected call in the same showHitboxes invocation, which is why the
     * style redirect can rely on the field holding this call's entity.
     */
    @Inject(method = "showHitboxes(Lnet/minecraft/world/entity/Entity;FZ)V", at = @At("HEAD"))
    private void prizrak$captureEntityForStyle(Entity entity, float partialTick, boolean renderEyeHeight, CallbackInfo ci) {
        prizrak$currentEntity = entity;
    }

    /**
     * Applies to each GizmoStyle.stroke(int) call in showHitboxes; originalColor is the color
     * vanilla asked for and is used only on the fallback path.
     */
    @Redirect(method = "showHitboxes(Lnet/minecraft/world/entity/Entity;FZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/gizmos/GizmoStyle;stroke(I)Lnet/minecraft/gizmos/GizmoStyle;"))
    private GizmoStyle prizrak$themeHitboxStyle(int originalColor) {
        CustomHitboxesModule customHitboxes = ClientRuntime.MODULES.getCustomHitboxesModule();
        if (customHitboxes != null && customHitboxes.getModule().isEnabled()) {
            // Opaque red 0xFFFF0000 when the module reports a hit to highlight for this entity,
            // otherwise the theme color from the notification color setting.
            int strokeColor = customHitboxes.shouldHighlightHit(prizrak$currentEntity)
                ? 0xFFFF0000
                : ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();

            float strokeWidth = customHitboxes.getOutlineWidth();

            // Without fill the style carries only the chosen color and the module's width.
            if (!customHitboxes.shouldFill()) {
                return GizmoStyle.stroke(strokeColor, strokeWidth);
            }

            // Keeps the stroke's RGB and forces alpha to 0x44, which is 68 of 255 or about 27
            // percent; for red 0xFFFF0000 the fill becomes 0x44FF0000.
            int fillColor = (0x44000000) | (strokeColor & 0x00FFFFFF);
            return GizmoStyle.strokeAndFill(strokeColor, strokeWidth, fillColor);
        }
        // Module missing or disabled: the same one-argument stroke vanilla would have built.
        return GizmoStyle.stroke(originalColor);
    }

    @Redirect(method = "showHitboxes(Lnet/minecraft/world/entity/Entity;FZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/gizmos/Gizmos;arrow(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;I)Lnet/minecraft/gizmos/GizmoProperties;"))
    private GizmoProperties prizrak$disableDirectionArrows(Vec3 from, Vec3 to, int color) {
        CustomHitboxesModule customHitboxes = ClientRuntime.MODULES.getCustomHitboxesModule();
        // Returning null in place of the arrow's properties skips drawing it; the vanilla arrow is
        // kept when the module is off or the eye-direction option is on.
        if (customHitboxes != null && customHitboxes.getModule().isEnabled() && !customHitboxes.shouldShowDirectionOfEyes()) {
            return null;
        }
        return Gizmos.arrow(from, to, color);
    }

    @Redirect(method = "showHitboxes(Lnet/minecraft/world/entity/Entity;FZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/gizmos/Gizmos;point(Lnet/minecraft/world/phys/Vec3;IF)Lnet/minecraft/gizmos/GizmoProperties;"))
    private GizmoProperties prizrak$toggleCenterPoint(Vec3 pos, int color, float size) {
        CustomHitboxesModule customHitboxes = ClientRuntime.MODULES.getCustomHitboxesModule();
        // Same pattern as the arrow: only an enabled module with the center point option off
        // suppresses the point.
        if (customHitboxes != null && customHitboxes.getModule().isEnabled() && !customHitboxes.shouldShowCenterPoint()) {
            return null;
        }
        return Gizmos.point(pos, color, size);
    }

    /**
     * Ordinal 2 is the third cuboid call in showHitboxes; only that one is intercepted by this
     * toggle.
     */
    @Redirect(method = "showHitboxes(Lnet/minecraft/world/entity/Entity;FZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/gizmos/Gizmos;cuboid(Lnet/minecraft/world/phys/AABB;Lnet/minecraft/gizmos/GizmoStyle;)Lnet/minecraft/gizmos/GizmoProperties;", ordinal = 2))
    private GizmoProperties prizrak$toggleEyeHeightLine(AABB box, GizmoStyle style) {
        CustomHitboxesModule customHitboxes = ClientRuntime.MODULES.getCustomHitboxesModule();
        if (customHitboxes != null && customHitboxes.getModule().isEnabled() && !customHitboxes.shouldShowEyeHeightLine()) {
            return null;
        }
        return Gizmos.cuboid(box, style);
    }

    /**
     * Ordinals 0 and 3 share one helper so both boxes follow the corner-only option.
     */
    @Redirect(method = "showHitboxes(Lnet/minecraft/world/entity/Entity;FZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/gizmos/Gizmos;cuboid(Lnet/minecraft/world/phys/AABB;Lnet/minecraft/gizmos/GizmoStyle;)Lnet/minecraft/gizmos/GizmoProperties;", ordinal = 0))
    private GizmoProperties prizrak$renderMainHitbox(AABB box, GizmoStyle style) {
        return prizrak$renderHitboxBox(box, style);
    }

    @Redirect(method = "showHitboxes(Lnet/minecraft/world/entity/Entity;FZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/gizmos/Gizmos;cuboid(Lnet/minecraft/world/phys/AABB;Lnet/minecraft/gizmos/GizmoStyle;)Lnet/minecraft/gizmos/GizmoProperties;", ordinal = 3))
    private GizmoProperties prizrak$renderDragonPartHitbox(AABB box, GizmoStyle style) {
        return prizrak$renderHitboxBox(box, style);
    }

    /**
     * With corner-only on, the fill is drawn as its own fill-only cuboid when the style has one,
     * then the stroke color and width go to the corner segments; null is returned because no
     * single cuboid was submitted.
     */
    @Unique
    private GizmoProperties prizrak$renderHitboxBox(AABB box, GizmoStyle style) {
        CustomHitboxesModule customHitboxes = ClientRuntime.MODULES.getCustomHitboxesModule();
        if (customHitboxes != null && customHitboxes.getModule().isEnabled() && customHitboxes.shouldOnlyCorners()) {
            if (style.hasFill()) {
                Gizmos.cuboid(box, GizmoStyle.fill(style.fill()));
            }
            prizrak$renderHitboxCorners(box, style.stroke(), style.strokeWidth());
            return null;
        }
        return Gizmos.cuboid(box, style);
    }

    /**
     * Draws 24 segments, two on each of the box's 12 edges, each starting at a corner and running
     * inward. For a box from 0 to 1 on X, segLenX is 0.25, so an X edge gets 0 to 0.25 and 0.75 to
     * 1 and its middle half stays empty.
     */
    @Unique
    private static void prizrak$renderHitboxCorners(AABB box, int color, float width) {
        double minX = box.minX;
        double minY = box.minY;
        double minZ = box.minZ;
        double maxX = box.maxX;
        double maxY = box.maxY;
        double maxZ = box.maxZ;

        // Each corner segment covers a quarter of the edge length
        double segLenX = (maxX - minX) * 0.25;
        // An axis with zero size gives a zero segment length, so the segments along it collapse to
        // points.
        double segLenY = (maxY - minY) * 0.25;
        double segLenZ = (maxZ - minZ) * 0.25;

        // Bottom face
        Gizmos.line(new Vec3(minX, minY, minZ), new Vec3(minX+segLenX, minY, minZ), color, width);
        Gizmos.line(new Vec3(maxX-segLenX, minY, minZ), new Vec3(maxX, minY, minZ), color, width);
        Gizmos.line(new Vec3(minX, minY, maxZ), new Vec3(minX+segLenX, minY, maxZ), color, width);
        Gizmos.line(new Vec3(maxX-segLenX, minY, maxZ), new Vec3(maxX, minY, maxZ), color, width);
        // Top face
        Gizmos.line(new Vec3(minX, maxY, minZ), new Vec3(minX+segLenX, maxY, minZ), color, width);
        Gizmos.line(new Vec3(maxX-segLenX, maxY, minZ), new Vec3(maxX, maxY, minZ), color, width);
        Gizmos.line(new Vec3(minX, maxY, maxZ), new Vec3(minX+segLenX, maxY, maxZ), color, width);
        Gizmos.line(new Vec3(maxX-segLenX, maxY, maxZ), new Vec3(maxX, maxY, maxZ), color, width);
        // Vertical edges (Y)
        Gizmos.line(new Vec3(minX, minY, minZ), new Vec3(minX, minY+segLenY, minZ), color, width);
        Gizmos.line(new Vec3(minX, maxY-segLenY, minZ), new Vec3(minX, maxY, minZ), color, width);
        Gizmos.line(new Vec3(maxX, minY, minZ), new Vec3(maxX, minY+segLenY, minZ), color, width);
        Gizmos.line(new Vec3(maxX, maxY-segLenY, minZ), new Vec3(maxX, maxY, minZ), color, width);
        Gizmos.line(new Vec3(minX, minY, maxZ), new Vec3(minX, minY+segLenY, maxZ), color, width);
        Gizmos.line(new Vec3(minX, maxY-segLenY, maxZ), new Vec3(minX, maxY, maxZ), color, width);
        Gizmos.line(new Vec3(maxX, minY, maxZ), new Vec3(maxX, minY+segLenY, maxZ), color, width);
        Gizmos.line(new Vec3(maxX, maxY-segLenY, maxZ), new Vec3(maxX, maxY, maxZ), color, width);
        // Z-axis edges
        Gizmos.line(new Vec3(minX, minY, minZ), new Vec3(minX, minY, minZ+segLenZ), color, width);
        Gizmos.line(new Vec3(minX, minY, maxZ-segLenZ), new Vec3(minX, minY, maxZ), color, width);
        Gizmos.line(new Vec3(maxX, minY, minZ), new Vec3(maxX, minY, minZ+segLenZ), color, width);
        Gizmos.line(new Vec3(maxX, minY, maxZ-segLenZ), new Vec3(maxX, minY, maxZ), color, width);
        Gizmos.line(new Vec3(minX, maxY, minZ), new Vec3(minX, maxY, minZ+segLenZ), color, width);
        Gizmos.line(new Vec3(minX, maxY, maxZ-segLenZ), new Vec3(minX, maxY, maxZ), color, width);
        Gizmos.line(new Vec3(maxX, maxY, minZ), new Vec3(maxX, maxY, minZ+segLenZ), color, width);
        Gizmos.line(new Vec3(maxX, maxY, maxZ-segLenZ), new Vec3(maxX, maxY, maxZ), color, width);
    }
}
