// Stand-in for Fabric Loader: loads the game and the mods child-first, with their mixins applied.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class TransformingClassLoader extends ClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
            "org.objectweb.asm.", "org.slf4j.", "org.joml.", "com.google.gson.", "org.junit.", "net.fabricmc.api.",
            "net.fabricmc.loader.");
    private final IMixinTransformer transformer;
    private final List<String> mixinPackages;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer, List<String> mixinPackages) {
        super(parent);
        this.transformer = transformer;
        this.mixinPackages = mixinPackages;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (mixinPackages.stream().anyMatch(name::startsWith)) {
            throw new ClassNotFoundException(name);
        }
        if (PARENT_FIRST.stream().anyMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
                if (in == null) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes;
                try (in) {
                    bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
