// Stand-in for Fabric API's render layer registration callback: called once for each living entity renderer the game builds.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
	Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>(listeners -> (entityType, renderer, helper, context) -> listeners.forEach(l -> l.registerRenderLayers(entityType, renderer, helper, context)));

	void registerRenderLayers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?, ?> entityRenderer, RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

	interface RegistrationHelper {
		<S, M> void register(RenderLayer<S, M> renderLayer);
	}
}
