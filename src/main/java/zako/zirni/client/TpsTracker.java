/*
 * Estimates server ticks per second from the wall-clock gap between successive time-update
 * packets, treating 1000 ms as 20 ticks, and averages the last 20 estimates in one shared
 * instance.
 */
package zako.zirni.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;

public final class TpsTracker {
	private static final int MAX_SAMPLES = 20;
	private static final TpsTracker INSTANCE = new TpsTracker();

	private final ArrayDeque<Float> samples;
	private long lastTimeUpdateMs;
	private float tps;

	private TpsTracker() {
		this.samples = new ArrayDeque<>(MAX_SAMPLES);
		this.lastTimeUpdateMs = 0L;
		this.tps = 0.0F;
	}

	public static TpsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * The first call only records the time. A 2000 ms gap gives 10, a 500 ms gap gives 40, clamped
	 * to 20; Math.max keeps a zero or backward clock step from dividing by zero.
	 */
	public void onTimeUpdatePacket() {
		long now = System.currentTimeMillis();
		if (lastTimeUpdateMs != 0L) {
			long delta = Math.max(1L, now - lastTimeUpdateMs);
			float currentTps = 20.0F * (1000.0F / delta);
			currentTps = clamp(currentTps, 0.0F, 20.0F);

			// Drops the oldest estimate once 20 are held, keeping a rolling window.
			if (samples.size() >= MAX_SAMPLES) {
				samples.pollFirst();
			}
			samples.addLast(currentTps);

			float sum = 0.0F;
			for (Float value : samples) {
				sum += value;
			}
			tps = sum / samples.size();
		}
		lastTimeUpdateMs = now;
	}

	public float getTps() {
		// Rounds half-up to two decimals, e.g. 13.337 gives 13.34; before any estimate it returns
		// 0.0.
		return round2(tps);
	}

	public boolean hasData() {
		return !samples.isEmpty();
	}

	private static float round2(double value) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		return bd.floatValue();
	}

	private static float clamp(float value, float min, float max) {
		if (value < min) {
			return min;
		}
		return Math.min(value, max);
	}
}
