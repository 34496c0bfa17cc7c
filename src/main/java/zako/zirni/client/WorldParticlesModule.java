/*
 * Keeps a list of decorative particles around the local player and drives them from two entry
 * points. tick samples the player's position each call to get a per-tick horizontal speed, starts
 * a fade on particles that drift too far sideways, and spawns batches when the spawn delay has
 * passed and the list is below the count cap. render advances every particle by wall-clock time,
 * drops the finished ones and draws those near the camera. Settings are reached by integer index
 * for a menu, with numeric ones stored in tenths and clamped; menu edits mark the config dirty.
 */
package zako.zirni.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.phys.Vec3;

import zako.zirni.client.worldparticles.WorldParticle;
import zako.zirni.client.worldparticles.WorldParticleSpawner;

public final class WorldParticlesModule {
    /**
     * Indices shared by the label, value, toggle and int-setting methods; SETTINGS_COUNT is one
     * past the last index, so valid indices run 0 to 8.
     */
    public static final int SETTING_MODE = 0;
    public static final int SETTING_COUNT = 1;
    public static final int SETTING_LIFETIME = 2;
    public static final int SETTING_SIZE = 3;
    public static final int SETTING_GLOW = 4;
    public static final int SETTING_PHYSICS = 5;
    public static final int SETTING_RANDOM_COLOR = 6;
    public static final int SETTING_WHITE_ON_SPAWN = 7;
    public static final int SETTING_WHITE_CENTER = 8;
    public static final int SETTINGS_COUNT = 9;

    /**
     * Ranges for the numeric settings; lifetime, size and glow are in tenths, so
     * MIN_LIFETIME_TENTHS 20 to MAX_LIFETIME_TENTHS 600 means 2.0 to 60.0 seconds.
     */
    private static final int MIN_COUNT = 10;
    private static final int MAX_COUNT = 500;
    private static final int MIN_LIFETIME_TENTHS = 20;
    private static final int MAX_LIFETIME_TENTHS = 600;
    private static final int MIN_SIZE_TENTHS = 1;
    private static final int MAX_SIZE_TENTHS = 15;
    private static final int MIN_GLOW_TENTHS = 1;
    private static final int MAX_GLOW_TENTHS = 50;

    private final Module module;
    /**
     * Filled and faded by tick, then updated, pruned and drawn by render.
     */
    private final List<WorldParticle> particles = new ArrayList<>();

    /**
     * False until the first sampled tick, so the first velocity is not measured against Vec3.ZERO.
     */
    private boolean hasLastPos;
    private Vec3 lastPlayerPos = Vec3.ZERO;
    /**
     * Displacement over one tick, not per second; playerSpeed is its horizontal length.
     */
    private Vec3 playerVelocity = Vec3.ZERO;
    private double playerSpeed;
    /**
     * Starting at 0 makes the first isSpawnReady check pass, because the current time minus 0
     * exceeds any delay.
     */
    private long lastSpawnMs;

    private WorldParticle.ParticleType mode = WorldParticle.ParticleType.STAR;
    private int count = 100;
    /**
     * The defaults in tenths give a 10.0 s lifetime, 1.5 size and 3.0 glow.
     */
    private int lifeTenths = 100;
    private int sizeTenths = 15;
    private int glowTenths = 30;
    private boolean physics;
    private boolean randomColor;
    private boolean whiteOnSpawn = true;
    private boolean whiteCenter;

    public WorldParticlesModule(NotificationManager notifications) {
        this.module = new Module("worldparticles", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    /**
     * Resets all spawn and motion state. Clearing hasLastPos stops the first tick after
     * re-enabling from reporting a jump from the old position as velocity.
     */
    public void onDisable() {
        particles.clear();
        lastPlayerPos = Vec3.ZERO;
        playerVelocity = Vec3.ZERO;
        playerSpeed = 0.0D;
        hasLastPos = false;
        lastSpawnMs = 0L;
    }

    public void tick(Minecraft mc) {
        // While disabled, the reset runs only while particles remain, so later disabled ticks
        // return at once.
        if (!module.isEnabled()) {
            if (!particles.isEmpty()) {
                onDisable();
            }
            return;
        }

        if (mc == null || mc.player == null || mc.level == null) {
            return;
        }

        Vec3 currentPos = mc.player.position();
        // Only x and z count toward speed. For example, a delta of (3, 1, 4) gives speed sqrt(9 +
        // 16) = 5.
        if (hasLastPos) {
            playerVelocity = currentPos.subtract(lastPlayerPos);
            playerSpeed = Math.sqrt(
                playerVelocity.x * playerVelocity.x +
                    playerVelocity.z * playerVelocity.z
            );
        }
        lastPlayerPos = currentPos;
        hasLastPos = true;

        // The despawn test is horizontal only. Particles already fading are skipped, so
        // startFadeOut is called at most once per particle here.
        double despawnDistanceSq = WorldParticleSpawner.getDespawnDistanceSquared();
        for (WorldParticle particle : particles) {
            if (particle.isFadingOut()) {
                continue;
            }
            double distSq = particle.getHorizontalDistanceSquaredTo(currentPos);
            if (distSq > despawnDistanceSq) {
                particle.startFadeOut();
            }
        }

        // The delay depends on current speed. No batch is made while the list is at the cap or the
        // delay since the last batch has not passed.
        int spawnDelay = WorldParticleSpawner.calculateSpawnDelay(playerSpeed);
        if (particles.size() >= count || !isSpawnReady(spawnDelay)) {
            return;
        }

        int spawnCount = WorldParticleSpawner.calculateSpawnCount(playerSpeed, particles.size(), count);
        // Tenths become milliseconds. For example, lifeTenths 100 gives 10.0 s, which becomes
        // 10000 ms.
        long lifeTimeMs = (long) (getLifeTimeSeconds() * 1000.0f);
        // Re-checking the size each pass keeps a large spawnCount from pushing the list past
        // count.
        for (int i = 0; i < spawnCount && particles.size() < count; i++) {
            WorldParticle particle = WorldParticleSpawner.createParticle(
                currentPos,
                playerVelocity,
                playerSpeed,
                lifeTimeMs,
                mode
            );
            particle.setPhysics(physics);
            particle.setSize(getSize());
            particles.add(particle);
        }
        // The timer restarts after every batch that got past the gate, including one where
        // spawnCount was zero.
        lastSpawnMs = System.currentTimeMillis();
    }

    public void render(
        PoseStack matrices,
        SubmitNodeCollector collector,
        Camera camera,
        Vec3 cameraPos,
        float partialTicks
    ) {
        if (!module.isEnabled() || particles.isEmpty() || collector == null) {
            return;
        }

        // When the caller passes no camera, the game renderer's main camera is used, and drawing
        // is skipped if none is available.
        if (camera == null) {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.gameRenderer != null) {
                camera = mc.gameRenderer.mainCamera();
            }
        }
        if (camera == null) {
            return;
        }

        if (cameraPos == null) {
            cameraPos = camera.position();
        }

        // One timestamp serves the rotation and every particle update, so all particles in a frame
        // share the same time. For example, now % 9000 = 4500 gives 180 degrees.
        long now = System.currentTimeMillis();
        // One full turn every 9 seconds
        float rotation = (now % 9000L) / 9000.0f * 360.0f;
        // The colour comes from the notification colour setting, so the particles follow that
        // choice.
        int baseColor = ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
        float glow = getGlowSize();

        // Updating and pruning happen before drawing, so a particle that finishes this frame is
        // never drawn. iterator.remove avoids a ConcurrentModificationException from removing
        // inside a for-each loop.
        Iterator<WorldParticle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            WorldParticle particle = iterator.next();
            particle.update(now);
            if (particle.shouldRemove()) {
                iterator.remove();
            }
        }

        for (WorldParticle particle : particles) {
            // Only draw particles within 150 blocks of the camera
            if (particle.getDistanceSquaredTo(cameraPos) < 22500.0D) {
                particle.render(
                    matrices,
                    collector,
                    cameraPos,
                    camera,
                    baseColor,
                    rotation,
                    glow,
                    randomColor,
                    whiteOnSpawn,
                    whiteCenter,
                    partialTicks
                );
            }
        }
    }

    /**
     * Any index outside the known settings gets "Unknown".
     */
    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_MODE -> "Mode";
            case SETTING_COUNT -> "Count";
            case SETTING_LIFETIME -> "Lifetime (sec)";
            case SETTING_SIZE -> "Size";
            case SETTING_GLOW -> "Glow";
            case SETTING_PHYSICS -> "Physics";
            case SETTING_RANDOM_COLOR -> "Random color";
            case SETTING_WHITE_ON_SPAWN -> "White on spawn";
            case SETTING_WHITE_CENTER -> "White center";
            default -> "Unknown";
        };
    }

    /**
     * Tenth-based values are shown as decimals, so sizeTenths 15 reads "1.5".
     */
    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case SETTING_MODE -> modeLabel(mode);
            case SETTING_COUNT -> Integer.toString(count);
            case SETTING_LIFETIME -> formatTenths(lifeTenths);
            case SETTING_SIZE -> formatTenths(sizeTenths);
            case SETTING_GLOW -> formatTenths(glowTenths);
            case SETTING_PHYSICS -> physics ? "ON" : "OFF";
            case SETTING_RANDOM_COLOR -> randomColor ? "ON" : "OFF";
            case SETTING_WHITE_ON_SPAWN -> whiteOnSpawn ? "ON" : "OFF";
            case SETTING_WHITE_CENTER -> whiteCenter ? "ON" : "OFF";
            default -> "Unknown";
        };
    }

    /**
     * Only the four on/off settings can return true; mode, numeric and unknown indices give false.
     */
    public boolean getSettingValue(int index) {
        return switch (index) {
            case SETTING_PHYSICS -> physics;
            case SETTING_RANDOM_COLOR -> randomColor;
            case SETTING_WHITE_ON_SPAWN -> whiteOnSpawn;
            case SETTING_WHITE_CENTER -> whiteCenter;
            default -> false;
        };
    }

    /**
     * Mode cycles to the next particle type. Numeric and unknown indices return early, so the
     * config is not marked dirty for them.
     */
    public void toggleSetting(int index) {
        switch (index) {
            case SETTING_MODE -> mode = nextMode(mode);
            case SETTING_PHYSICS -> physics = !physics;
            case SETTING_RANDOM_COLOR -> randomColor = !randomColor;
            case SETTING_WHITE_ON_SPAWN -> whiteOnSpawn = !whiteOnSpawn;
            case SETTING_WHITE_CENTER -> whiteCenter = !whiteCenter;
            default -> {
                return;
            }
        }
        ClientRuntime.CONFIG.markDirty();
    }

    /**
     * A non-numeric index gives 0, and getMaxIntSetting does the same.
     */
    public int getMinIntSetting(int index) {
        return switch (index) {
            case SETTING_COUNT -> MIN_COUNT;
            case SETTING_LIFETIME -> MIN_LIFETIME_TENTHS;
            case SETTING_SIZE -> MIN_SIZE_TENTHS;
            case SETTING_GLOW -> MIN_GLOW_TENTHS;
            default -> 0;
        };
    }

    public int getMaxIntSetting(int index) {
        return switch (index) {
            case SETTING_COUNT -> MAX_COUNT;
            case SETTING_LIFETIME -> MAX_LIFETIME_TENTHS;
            case SETTING_SIZE -> MAX_SIZE_TENTHS;
            case SETTING_GLOW -> MAX_GLOW_TENTHS;
            default -> 0;
        };
    }

    public int getIntSettingValue(int index) {
        return switch (index) {
            case SETTING_COUNT -> count;
            case SETTING_LIFETIME -> lifeTenths;
            case SETTING_SIZE -> sizeTenths;
            case SETTING_GLOW -> glowTenths;
            default -> 0;
        };
    }

    /**
     * For a non-numeric index both bounds are 0, so the clamped value is 0. The default branch
     * then returns without storing it or marking the config dirty.
     */
    public void setIntSettingValue(int index, int value) {
        int clamped = clamp(value, getMinIntSetting(index), getMaxIntSetting(index));
        switch (index) {
            case SETTING_COUNT -> count = clamped;
            case SETTING_LIFETIME -> lifeTenths = clamped;
            case SETTING_SIZE -> sizeTenths = clamped;
            case SETTING_GLOW -> glowTenths = clamped;
            default -> {
                return;
            }
        }
        ClientRuntime.CONFIG.markDirty();
    }

    /**
     * Restores saved values through the same clamps as the menu but does not mark the config
     * dirty. An unknown or null mode keeps the current one.
     */
    public void setFromConfig(
        String modeRaw,
        int count,
        int lifeTenths,
        int sizeTenths,
        int glowTenths,
        boolean physics,
        boolean randomColor,
        boolean whiteOnSpawn,
        boolean whiteCenter
    ) {
        this.mode = modeFromConfig(modeRaw, this.mode);
        this.count = clamp(count, MIN_COUNT, MAX_COUNT);
        this.lifeTenths = clamp(lifeTenths, MIN_LIFETIME_TENTHS, MAX_LIFETIME_TENTHS);
        this.sizeTenths = clamp(sizeTenths, MIN_SIZE_TENTHS, MAX_SIZE_TENTHS);
        this.glowTenths = clamp(glowTenths, MIN_GLOW_TENTHS, MAX_GLOW_TENTHS);
        this.physics = physics;
        this.randomColor = randomColor;
        this.whiteOnSpawn = whiteOnSpawn;
        this.whiteCenter = whiteCenter;
    }

    /**
     * The lowercase enum name is the form modeFromConfig matches when loading.
     */
    public String getModeConfigValue() {
        return mode.name().toLowerCase(Locale.ROOT);
    }

    public int getCount() {
        return count;
    }

    public int getLifeTenths() {
        return lifeTenths;
    }

    public int getSizeTenths() {
        return sizeTenths;
    }

    public int getGlowTenths() {
        return glowTenths;
    }

    public boolean isPhysics() {
        return physics;
    }

    public boolean isRandomColor() {
        return randomColor;
    }

    public boolean isWhiteOnSpawn() {
        return whiteOnSpawn;
    }

    public boolean isWhiteCenter() {
        return whiteCenter;
    }

    /**
     * Compares elapsed wall-clock milliseconds since the last batch with the speed-based delay
     * from the spawner.
     */
    private boolean isSpawnReady(int delayMs) {
        return (System.currentTimeMillis() - lastSpawnMs) >= delayMs;
    }

    private float getLifeTimeSeconds() {
        return lifeTenths / 10.0f;
    }

    private float getSize() {
        return sizeTenths / 10.0f;
    }

    private float getGlowSize() {
        return glowTenths / 10.0f;
    }

    /**
     * Wraps from the last enum constant back to the first.
     */
    private static WorldParticle.ParticleType nextMode(WorldParticle.ParticleType current) {
        WorldParticle.ParticleType[] values = WorldParticle.ParticleType.values();
        return values[(current.ordinal() + 1) % values.length];
    }

    private static WorldParticle.ParticleType modeFromConfig(String raw, WorldParticle.ParticleType fallback) {
        if (raw == null) {
            return fallback;
        }
        // Trimming and lowercasing let " Heart " match HEART.
        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        for (WorldParticle.ParticleType value : WorldParticle.ParticleType.values()) {
            if (value.name().toLowerCase(Locale.ROOT).equals(normalized)) {
                return value;
            }
        }
        return fallback;
    }

    /**
     * A switch expression over an enum must cover every constant, so adding a particle type
     * without a label here fails to compile.
     */
    private static String modeLabel(WorldParticle.ParticleType mode) {
        return switch (mode) {
            case CUBE_3D -> "3D Cubes";
            case CROWN -> "Crown";
            case CUBE_BLAST -> "Cube";
            case DOLLAR -> "Dollar";
            case HEART -> "Heart";
            case LIGHTNING -> "Lightning";
            case LINE -> "Line";
            case RHOMBUS -> "Rhombus";
            case SNOWFLAKE -> "Snowflake";
            case STAR -> "Star";
            case STAR_ALT -> "Star 2";
            case TRIANGLE -> "Triangle";
            case GLOW -> "Glow";
            case RANDOM -> "Random";
        };
    }

    /**
     * For example, clamp(700, 20, 600) gives 600 and clamp(5, 10, 500) gives 10.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Locale.US keeps a dot as the decimal mark whatever the system locale, so 15 formats as
     * "1.5".
     */
    private static String formatTenths(int tenths) {
        return String.format(Locale.US, "%.1f", tenths / 10.0f);
    }
}
