// Stand-in for Fabric API's render layer registration callback: called once for each living entity renderer the game builds.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
	Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>(listeners -> (renderer, helper) -> listeners.forEach(l -> l.registerRenderLayers(renderer, helper)));

	void registerRenderLayers(LivingEntityRenderer<?, ?> entityRenderer, RegistrationHelper registrationHelper);

	interface RegistrationHelper {
		<S, M> void register(RenderLayer<S, M> renderLayer);
	}
}
