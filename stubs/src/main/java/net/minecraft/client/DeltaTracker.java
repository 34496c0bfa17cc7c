// Stand-in for Minecraft's frame timer: the part of a tick passed since the last one.
package net.minecraft.client;

public final class DeltaTracker {
	private long lastTickNanos = System.nanoTime();

	void onTick() {
		lastTickNanos = System.nanoTime();
	}

	public float getGameTimeDeltaPartialTick(boolean runsNormally) {
		// Ignores runsNormally, unlike Minecraft's tracker.
		return Math.min(1.0F, (System.nanoTime() - lastTickNanos) / 50_000_000.0F);
	}
}
