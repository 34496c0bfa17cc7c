// Stand-in for Minecraft's living entity renderer: a model and its render layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.layers.RenderLayer;

public abstract class LivingEntityRenderer<T, S, M> implements RenderLayerParent<S, M> {
	protected final M model;
	protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

	protected LivingEntityRenderer(M model) {
		this.model = model;
	}

	public void addLayer(RenderLayer<S, M> layer) {
		layers.add(layer);
	}

	@Override
	public M getModel() {
		return model;
	}
}
