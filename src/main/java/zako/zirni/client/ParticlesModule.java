/*
 * Spawns short-lived world particles and ages them on the wall clock. onAttack and onTotemPop are
 * event entry points that make bursts. tick adds walking and projectile trails, then updates every
 * particle and drops the expired ones. render draws what is left with the theme colour. All
 * particles share one list, and disabling the module empties it on the next tick. Settings rows 0
 * to 12 are read and changed by index, and rows 6 to 11 map onto the ints array through FIRST_INT.
 */
package zako.zirni.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import zako.zirni.client.worldparticles.WorldParticle;

/**
 * Bursts of particles at the attacked entity and at the player when a totem pops, and trails at
 * the feet while walking and behind the player's projectiles, each behind its own trigger. Rows 6
 * to 11 are the integer settings amount, walk amount, spread, speed, lifetime and size, kept in
 * ints in that order; the last four are tenths (blocks, blocks per second, seconds, scale).
 */
public final class ParticlesModule {
    /**
     * Row index of ints[0], so row r maps to ints[r - 6]; for example, Speed (row 9) is ints[3].
     */
    private static final int FIRST_INT = 6;
    /**
     * Lower and upper bounds for each int row, in the same order as ints. For example, Lifetime is
     * 5..100 tenths, which is 0.5 to 10 seconds.
     */
    private static final int[] MIN_INTS = {1, 1, 0, 1, 5, 1};
    private static final int[] MAX_INTS = {100, 20, 30, 100, 100, 15};
    /** Trails move this much slower than bursts. */
    private static final double TRAIL_SPEED = 0.2D;
    private static final Random RANDOM = new Random();

    private final Module module;
    private final List<WorldParticle> particles = new ArrayList<>();

    private WorldParticle.ParticleType mode = WorldParticle.ParticleType.STAR;
    private boolean glow = true;
    private boolean triggerHit = true;
    private boolean triggerTotem = true;
    private boolean triggerWalk;
    private boolean triggerProjectile;
    /**
     * Defaults: amount 15, walk amount 2, spread 0.5 blocks, speed 2.0, lifetime 1.5 s, size 0.5.
     */
    private final int[] ints = {15, 2, 5, 20, 15, 5};
    private boolean randomColor;

    public ParticlesModule(NotificationManager notifications) {
        this.module = new Module("particles", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void onAttack(Entity target) {
        if (module.isEnabled() && triggerHit) {
            burst(target);
        }
    }

    public void onTotemPop(Entity player) {
        if (module.isEnabled() && triggerTotem) {
            burst(player);
        }
    }

    /**
     * Spawns the trails, then ages the particles on the wall clock and drops the expired ones.
     */
    public void tick(Minecraft client) {
        if (!module.isEnabled()) {
            // Clearing here means that turning the module back on does not show particles left
            // from before.
            particles.clear();
            return;
        }
        if (client.player == null || client.level == null) {
            return;
        }
        // horizontalDistance ignores vertical motion, so jumping or falling in place spawns no
        // trail.
        if (triggerWalk && client.player.getDeltaMovement().horizontalDistance() > 0.01D) {
            spawn(client.player.position(), getWalkAmount(), TRAIL_SPEED);
        }
        if (triggerProjectile) {
            for (Entity entity : client.level.entitiesForRendering()) {
                if (entity instanceof Projectile projectile && projectile.getOwner() == client.player) {
                    // One particle per tick for each projectile the player owns.
                    spawn(projectile.position(), 1, TRAIL_SPEED);
                }
            }
        }
        long now = System.currentTimeMillis();
        // Each particle is updated with the same timestamp and removed in the same pass if it has
        // expired.
        particles.removeIf(particle -> {
            particle.update(now);
            return particle.shouldRemove();
        });
    }

    public void render(PoseStack poseStack, SubmitNodeCollector collector, float partialTick) {
        if (!module.isEnabled() || particles.isEmpty()) {
            return;
        }
        Camera camera = Minecraft.getInstance().gameRenderer.mainCamera();
        int baseColor = ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
        for (WorldParticle particle : particles) {
            // The glow flag is passed to the particle as 1.0 or 0.0.
            particle.render(poseStack, collector, camera.position(), camera, baseColor, 0.0F, glow ? 1.0F : 0.0F, randomColor, false, false, partialTick);
        }
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case 0 -> "Mode";
            case 1 -> "Glow mode";
            case 2 -> "Hit";
            case 3 -> "Totem";
            case 4 -> "Walk";
            case 5 -> "Projectile";
            case 6 -> "Amount";
            case 7 -> "Walk amount";
            case 8 -> "Spread";
            case 9 -> "Speed";
            case 10 -> "Lifetime";
            case 11 -> "Size";
            case 12 -> "Random color";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            // The enum name is shown with only its first letter in upper case and underscores
            // turned into spaces, so STAR shows as "Star".
            case 0 -> mode.name().charAt(0) + mode.name().substring(1).toLowerCase(Locale.ROOT).replace('_', ' ');
            case 1 -> glow ? "Glow" : "None";
            case 2 -> onOff(triggerHit);
            case 3 -> onOff(triggerTotem);
            case 4 -> onOff(triggerWalk);
            case 5 -> onOff(triggerProjectile);
            case 6, 7 -> Integer.toString(getIntSettingValue(index));
            // Tenths are shown with one decimal, so 5 shows as "0.5"; Locale.US forces a dot as
            // the separator.
            case 8, 9, 10, 11 -> String.format(Locale.US, "%.1f", getIntSettingValue(index) / 10.0f);
            case 12 -> onOff(randomColor);
            default -> "Unknown";
        };
    }

    /**
     * Mode cycles through the shapes in declaration order; the integer rows are not toggles and
     * leave the config clean.
     */
    public void toggleSetting(int index) {
        switch (index) {
            // Wraps from the last shape back to the first.
            case 0 -> mode = WorldParticle.ParticleType.values()[(mode.ordinal() + 1) % WorldParticle.ParticleType.values().length];
            case 1 -> glow = !glow;
            case 2 -> triggerHit = !triggerHit;
            case 3 -> triggerTotem = !triggerTotem;
            case 4 -> triggerWalk = !triggerWalk;
            case 5 -> triggerProjectile = !triggerProjectile;
            case 12 -> randomColor = !randomColor;
            default -> {
                // Returning here skips markDirty for rows 6 to 11 and for unknown rows.
                return;
            }
        }
        ClientRuntime.CONFIG.markDirty();
    }

    public int getMinIntSetting(int index) {
        // Non-int rows report 0 for their min, max and value.
        return isInt(index) ? MIN_INTS[index - FIRST_INT] : 0;
    }

    public int getMaxIntSetting(int index) {
        return isInt(index) ? MAX_INTS[index - FIRST_INT] : 0;
    }

    public int getIntSettingValue(int index) {
        return isInt(index) ? ints[index - FIRST_INT] : 0;
    }

    /**
     * Clamps to the row's range; the config is marked dirty only when the value changes.
     */
    public void setIntSettingValue(int index, int value) {
        int clamped = clamp(value, getMinIntSetting(index), getMaxIntSetting(index));
        // For a non-int row, the min and max are both 0, so the clamped value is 0; the isInt
        // check keeps it from being written.
        if (isInt(index) && ints[index - FIRST_INT] != clamped) {
            ints[index - FIRST_INT] = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    /**
     * Integers are clamped to the ranges the UI uses. An unknown mode or glow mode keeps the
     * current one. Does not mark the config dirty.
     */
    public void setFromConfig(String mode, String glowMode, boolean triggerHit, boolean triggerTotem, boolean triggerWalk, boolean triggerProjectile, int amount, int walkAmount, int spreadTenths, int speedTenths, int lifeTimeTenths, int sizeTenths, boolean randomColor) {
        for (WorldParticle.ParticleType value : WorldParticle.ParticleType.values()) {
            // Matching is trimmed and ignores case; a string matching no shape leaves the mode
            // unchanged.
            if (value.name().equalsIgnoreCase(mode.trim())) {
                this.mode = value;
            }
        }
        // Only the exact lower-case words are accepted, so "Glow" is ignored and the current glow
        // setting stays.
        if (glowMode.equals("glow") || glowMode.equals("none")) {
            this.glow = glowMode.equals("glow");
        }
        this.triggerHit = triggerHit;
        this.triggerTotem = triggerTotem;
        this.triggerWalk = triggerWalk;
        this.triggerProjectile = triggerProjectile;
        // This order must match the layout of ints and the MIN_INTS/MAX_INTS arrays.
        int[] values = {amount, walkAmount, spreadTenths, speedTenths, lifeTimeTenths, sizeTenths};
        for (int i = 0; i < ints.length; i++) {
            ints[i] = clamp(values[i], MIN_INTS[i], MAX_INTS[i]);
        }
        this.randomColor = randomColor;
    }

    public String getModeConfigValue() {
        return mode.name().toLowerCase(Locale.ROOT);
    }

    public String getGlowModeConfigValue() {
        return glow ? "glow" : "none";
    }

    public boolean isTriggerHit() {
        return triggerHit;
    }

    public boolean isTriggerTotem() {
        return triggerTotem;
    }

    public boolean isTriggerWalk() {
        return triggerWalk;
    }

    public boolean isTriggerProjectile() {
        return triggerProjectile;
    }

    public int getAmount() {
        return ints[0];
    }

    public int getWalkAmount() {
        return ints[1];
    }

    public int getSpreadTenths() {
        return ints[2];
    }

    public int getSpeedTenths() {
        return ints[3];
    }

    public int getLifeTimeTenths() {
        return ints[4];
    }

    public int getSizeTenths() {
        return ints[5];
    }

    public boolean isRandomColor() {
        return randomColor;
    }

    private void burst(Entity entity) {
        // Bursts are centred at half the entity's eye height and use the full speed factor.
        spawn(entity.position().add(0.0D, entity.getEyeHeight() / 2.0D, 0.0D), getAmount(), 1.0D);
    }

    /**
     * Spreads the particles up to Spread blocks from the centre, flying off in random directions
     * at up to Speed times speedFactor.
     */
    private void spawn(Vec3 center, int count, double speedFactor) {
        double spread = getSpreadTenths() / 10.0D;
        // Example: a speed setting of 20 gives 2.0 for bursts and 0.4 for trails.
        double speed = getSpeedTenths() / 10.0D * speedFactor;
        for (int i = 0; i < count; i++) {
            Vec3 position = center.add(random(spread), random(spread), random(spread));
            // Lifetime tenths times 100 gives milliseconds, so 15 becomes 1500 ms.
            WorldParticle particle = new WorldParticle(position, new Vec3(random(speed), random(speed), random(speed)), position.y, getLifeTimeTenths() * 100L, mode);
            // The size is stored in tenths, so 5 becomes a scale of 0.5.
            particle.setSize(getSizeTenths() / 10.0F);
            particles.add(particle);
        }
    }

    private static double random(double range) {
        // Uniform in [-range, range); a range of 0.5 gives offsets between -0.5 and 0.5.
        return (RANDOM.nextDouble() - 0.5D) * 2.0D * range;
    }

    private static boolean isInt(int index) {
        // True only for rows 6 to 11.
        return index >= FIRST_INT && index < FIRST_INT + MIN_INTS.length;
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
