// Stand-in for Minecraft's post-effect chain: loads a post effect's passes from the class path and prints each pass with the targets it reads and writes and its uniforms.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.resources.Identifier;

public class PostChain {
	private final Identifier id;
	private final List<Pass> passes = new ArrayList<>();

	public PostChain(Identifier id) {
		this.id = id;
		String path = "/assets/" + id.namespace() + "/post_effect/" + id.path() + ".json";
		// This stub reads the effect's JSON straight from the class path, whereas Minecraft loads
		// post effects through its resource manager.
		try (Reader reader = new InputStreamReader(PostChain.class.getResourceAsStream(path), StandardCharsets.UTF_8)) {
			for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("passes")) {
				JsonObject pass = element.getAsJsonObject();
				Map<String, float[]> uniforms = new LinkedHashMap<>();
				for (JsonElement uniform : pass.getAsJsonArray("uniforms")) {
					JsonArray values = uniform.getAsJsonObject().getAsJsonArray("values");
					float[] floats = new float[values.size()];
					for (int i = 0; i < floats.length; i++) {
						floats[i] = values.get(i).getAsFloat();
					}
					uniforms.put(uniform.getAsJsonObject().get("name").getAsString(), floats);
				}
				List<String> inputs = new ArrayList<>();
				for (JsonElement input : pass.getAsJsonArray("inputs")) {
					inputs.add(input.getAsJsonObject().get("target").getAsString());
				}
				passes.add(new Pass(pass.get("fragment_shader").getAsString(), inputs, pass.get("output").getAsString(), uniforms));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Sets the uniform in every pass that declares it. */
	public void setUniform(String name, float... values) {
		for (Pass pass : passes) {
			pass.uniforms().replace(name, values);
		}
	}

	/** Runs each pass on the given targets; a target that a pass names and that is not given fails the chain. */
	public void process(Map<Identifier, RenderTarget> targets) {
		// Each pass is only printed with its targets and uniforms, not drawn to the output target
		// as Minecraft's chain does.
		for (Pass pass : passes) {
			StringBuilder line = new StringBuilder("post " + id + " pass " + pass.shader());
			for (String input : pass.inputs()) {
				RenderTarget target = target(targets, input);
				line.append(" reads ").append(target).append(" (").append(target.draws()).append(" draws)");
			}
			line.append(" writes ").append(target(targets, pass.output()));
			pass.uniforms().forEach((name, values) -> {
				line.append(' ').append(name).append('=');
				for (int i = 0; i < values.length; i++) {
					line.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "%.2f", values[i]));
				}
			});
			System.out.println(line);
		}
	}

	private static RenderTarget target(Map<Identifier, RenderTarget> targets, String name) {
		RenderTarget target = targets.get(Identifier.parse(name));
		if (target == null) {
			throw new IllegalStateException("Missing target " + name);
		}
		return target;
	}

	private record Pass(String shader, List<String> inputs, String output, Map<String, float[]> uniforms) {
	}
}
