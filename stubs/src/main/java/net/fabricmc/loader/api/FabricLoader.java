// Stand-in for Fabric Loader: the loader's API as the mod calls it.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.launch.Launch;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        // Always the working directory, where Fabric Loader uses the game directory given at
        // launch.
        return Path.of("").toAbsolutePath();
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(Launch.MODS.get(id));
    }
}
