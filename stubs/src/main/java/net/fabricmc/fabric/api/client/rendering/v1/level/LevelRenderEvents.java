// Stand-in for Fabric API's level render events.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
	public static final Event<CollectSubmits> COLLECT_SUBMITS = new Event<>(listeners -> context -> listeners.forEach(l -> l.collectSubmits(context)));

	@FunctionalInterface
	public interface CollectSubmits {
		void collectSubmits(LevelRenderContext context);
	}
}
