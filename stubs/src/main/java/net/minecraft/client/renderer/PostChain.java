// Stand-in for Minecraft's post-effect chain: loads a post effect's passes from the class path and prints each pass with its uniforms.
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

import net.minecraft.resources.Identifier;

public class PostChain {
	private final Identifier id;
	private final List<Pass> passes = new ArrayList<>();

	public PostChain(Identifier id) {
		this.id = id;
		String path = "/assets/" + id.namespace() + "/post_effect/" + id.path() + ".json";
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
				passes.add(new Pass(pass.get("fragment_shader").getAsString(), uniforms));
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

	public void process() {
		for (Pass pass : passes) {
			StringBuilder line = new StringBuilder("post " + id + " pass " + pass.shader());
			pass.uniforms().forEach((name, values) -> {
				line.append(' ').append(name).append('=');
				for (int i = 0; i < values.length; i++) {
					line.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "%.2f", values[i]));
				}
			});
			System.out.println(line);
		}
	}

	private record Pass(String shader, Map<String, float[]> uniforms) {
	}
}
