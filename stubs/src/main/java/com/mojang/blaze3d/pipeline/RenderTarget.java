// Stand-in for Minecraft's render target: a named colour buffer that counts the draws it holds since it was last cleared. Draws go to the target last bound for writing.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
	private static RenderTarget writeTarget;
	private final String name;
	private int draws;

	protected RenderTarget(String name) {
		this.name = name;
	}

	public void bindWrite(boolean setViewport) {
		writeTarget = this;
	}

	public void clear() {
		draws = 0;
	}

	/** Counts one draw into the target bound for writing, and returns that target. */
	public static RenderTarget draw() {
		writeTarget.draws++;
		return writeTarget;
	}

	public int draws() {
		return draws;
	}

	@Override
	public String toString() {
		return name;
	}
}
