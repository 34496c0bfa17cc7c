// Stand-in for Minecraft's active status effect: type, ticks left and amplifier.
package net.minecraft.world.effect;

public final class MobEffectInstance {
	private final MobEffect effect;
	private int duration;
	private final int amplifier;

	public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public MobEffect getEffect() {
		return effect;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	/** Counts one tick down; false once it has run out. */
	public boolean tick() {
		return --duration > 0;
	}
}
