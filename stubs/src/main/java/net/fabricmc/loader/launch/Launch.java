// Stand-in for Fabric Loader: reads each fabric.mod.json, applies the mixins and starts the game.
package net.fabricmc.loader.launch;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.ModContainer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launch {
    public static final Map<String, ModContainer> MODS = new HashMap<>();
    private static final List<String> MAIN = new ArrayList<>();
    private static final List<String> CLIENT = new ArrayList<>();
    static ClassLoader loader;

    public static void main(String[] args) throws Throwable {
        ClassLoader app = Launch.class.getClassLoader();
        MixinBootstrap.init();
        // Always the client side, where Fabric Loader takes the side from the launch environment.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        List<String> mixinPackages = new ArrayList<>();
        for (URL url : Collections.list(app.getResources("fabric.mod.json"))) {
            JsonObject mod = read(url.openStream());
            String version = mod.get("version").getAsString();
            MODS.put(mod.get("id").getAsString(), () -> () -> () -> version);
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            addAll(MAIN, entrypoints, "main");
            addAll(CLIENT, entrypoints, "client");
            List<String> configs = new ArrayList<>();
            addAll(configs, mod, "mixins");
            for (String config : configs) {
                Mixins.addConfiguration(config);
                mixinPackages.add(read(app.getResourceAsStream(config)).get("package").getAsString() + ".");
            }
        }
        LaunchService service = (LaunchService) MixinService.getService();
        service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        loader = new TransformingClassLoader(app, service.transformer(), mixinPackages);
        Thread.currentThread().setContextClassLoader(loader);
        try {
            loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Called once by the game after it has created its client. */
    public static void invokeEntrypoints() {
        try {
            for (String name : MAIN) {
                ((ModInitializer) create(name)).onInitialize();
            }
            for (String name : CLIENT) {
                ((ClientModInitializer) create(name)).onInitializeClient();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(String name) throws ReflectiveOperationException {
        return loader.loadClass(name).getDeclaredConstructor().newInstance();
    }

    private static JsonObject read(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void addAll(List<String> to, JsonObject json, String key) {
        if (json != null && json.has(key)) {
            for (JsonElement e : json.getAsJsonArray(key)) {
                // Takes every entry as a plain string, but Fabric Loader also accepts object
                // entries, such as an entrypoint with an adapter and value or a mixin config with
                // an environment, and those fail here.
                to.add(e.getAsString());
            }
        }
    }
}
