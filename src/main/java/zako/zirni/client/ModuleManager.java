/*
 * Creates each feature once and collects their Module objects in one fixed list. That list sets
 * the order for bind handling, for the binds HUD and for per-category queries. initDefaults must
 * run before tick or any render or getter is used, because those read the feature fields it fills.
 * It does nothing on a second call. tick first detects bind key edges against keysDown, then ticks
 * the features, the UI toggle and Discord presence in a fixed order.
 */
package zako.zirni.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import zako.zirni.client.clickgui.modern.ModernKeybindPopup;
import zako.zirni.client.discord.DiscordRPCManager;

/**
 * Builds every feature once, keeps their modules in a fixed order, polls module binds and drives
 * the per-tick and HUD work of the features.
 */
public final class ModuleManager {
    /**
     * The binds list is drawn at a fixed spot near the top left.
     */
    private static final int BINDS_X = 4;
    private static final int BINDS_Y = 40;

    /**
     * Filled once by initDefaults, in display order.
     */
    private final List<Module> modules = new ArrayList<>();
    /**
     * Modules whose bind key was down on the previous tick. Kept up to date while a screen is
     * open too, so closing a screen with a held key gives no press.
     */
    private final Set<Module> keysDown = new HashSet<>();

    private WatermarkModule watermarkModule;
    private UiModule uiModule;
    private ArraylistModule arraylistModule;
    private NotificationsModule notificationsModule;
    private PotionlistModule potionlistModule;
    private MediaPlayerHudModule mediaPlayerHudModule;
    private ArmorHudModule armorHudModule;
    private CustomHitboxesModule customHitboxesModule;
    private ViewModelModule viewModelModule;
    private CustomBlockOverlayModule customBlockOverlayModule;
    private RemovalsModule removalsModule;
    private TargetEspModule targetEspModule;
    private JumpCircleModule jumpCircleModule;
    private ParticlesModule particlesModule;
    private WorldParticlesModule worldParticlesModule;
    private GlassHandsModule glassHandsModule;
    private SwingAnimationModule swingAnimationModule;
    private NameProtectModule nameProtectModule;
    private FreelookModule freelookModule;
    private ChinaHatModule chinaHatModule;
    private CustomSkyModule customSkyModule;
    private AutoSprintModule autoSprintModule;
    private Module bindsModule;

    public void initDefaults() {
        // This guard makes a repeat call a no-op, so the features, and the media player's poll
        // thread, are created only once.
        if (!modules.isEmpty()) return;
        NotificationManager n = ClientRuntime.NOTIFICATIONS;
        watermarkModule = new WatermarkModule(n);
        arraylistModule = new ArraylistModule(n);
        notificationsModule = new NotificationsModule(n);
        potionlistModule = new PotionlistModule(n);
        mediaPlayerHudModule = new MediaPlayerHudModule(n);
        armorHudModule = new ArmorHudModule(n);
        // The binds feature has no class of its own; its drawing is renderBinds below.
        bindsModule = new Module("binds", Category.VISUAL, n);
        customHitboxesModule = new CustomHitboxesModule(n);
        customBlockOverlayModule = new CustomBlockOverlayModule(n);
        viewModelModule = new ViewModelModule(n);
        swingAnimationModule = new SwingAnimationModule(n);
        glassHandsModule = new GlassHandsModule(n);
        targetEspModule = new TargetEspModule(n);
        jumpCircleModule = new JumpCircleModule(n);
        particlesModule = new ParticlesModule(n);
        worldParticlesModule = new WorldParticlesModule(n);
        chinaHatModule = new ChinaHatModule(n);
        customSkyModule = new CustomSkyModule(n);
        uiModule = new UiModule(n);
        autoSprintModule = new AutoSprintModule(n);
        removalsModule = new RemovalsModule(n);
        nameProtectModule = new NameProtectModule(n);
        freelookModule = new FreelookModule(n);

        // Only modules added here get bind handling, the binds listing and category lookups.
        modules.addAll(List.of(
            watermarkModule.getModule(), arraylistModule.getModule(), notificationsModule.getModule(),
            potionlistModule.getModule(), mediaPlayerHudModule.getModule(), armorHudModule.getModule(), bindsModule,
            customHitboxesModule.getModule(), customBlockOverlayModule.getModule(), viewModelModule.getModule(),
            swingAnimationModule.getModule(), glassHandsModule.getModule(), targetEspModule.getModule(),
            jumpCircleModule.getModule(), particlesModule.getModule(), worldParticlesModule.getModule(),
            chinaHatModule.getModule(), customSkyModule.getModule(),
            uiModule.getModule(), autoSprintModule.getModule(), removalsModule.getModule(),
            nameProtectModule.getModule(), freelookModule.getModule()
        ));
    }

    public void tick(Minecraft client) {
        // Read before the loop; bind edges are consumed but not applied while any screen is open.
        boolean noScreen = client.gui.screen() == null;
        for (Module module : modules) {
            // The ui module's key belongs to UiModule.handleGuiToggle.
            if (module == uiModule.getModule()) continue;
            int key = module.getBindKey();
            // key > 0 leaves out unbound modules (-1).
            boolean down = key > 0 && InputConstants.isKeyDown(key);
            // Edge detection on a Set: when the key is down, add returns false if it was already
            // down. When the key is up, remove returns true if it was down. Example: first tick
            // held gives add true, so wasDown is false and there is a press. The next tick held
            // gives add false and no change. On release, remove returns true against down false,
            // which is a release.
            boolean wasDown = down ? !keysDown.add(module) : keysDown.remove(module);
            if (!noScreen || down == wasDown) continue;
            // Mode 0 toggles on the press; mode 1 turns on at the press and off at the release.
            if (module.getBindMode() == 0 ? down : module.isEnabled() != down) {
                module.toggle();
            }
        }

        // Features tick after the bind loop, so a toggle made this tick takes effect at once.
        freelookModule.tick(client);
        autoSprintModule.tick(client);
        worldParticlesModule.tick(client);
        particlesModule.tick(client);
        uiModule.handleGuiToggle(client);
        // The screen is read again instead of reusing noScreen, so it reflects the state after
        // handleGuiToggle.
        uiModule.updateRuntimeState(client, client.gui.screen() instanceof ClickGuiScreen);
        DiscordRPCManager.start(client);
        DiscordRPCManager.tick(client);
    }

    public void renderWatermark(GuiGraphicsExtractor guiGraphics) {
        watermarkModule.render(guiGraphics);
    }

    public void renderArraylist(GuiGraphicsExtractor guiGraphics) {
        arraylistModule.render(guiGraphics);
    }

    public void renderPotionlist(GuiGraphicsExtractor guiGraphics) {
        potionlistModule.render(guiGraphics);
    }

    public void renderArmorHud(GuiGraphicsExtractor guiGraphics) {
        armorHudModule.render(guiGraphics);
    }

    public void renderMediaPlayerHud(GuiGraphicsExtractor guiGraphics) {
        mediaPlayerHudModule.render(guiGraphics);
    }

    /**
     * Lists every module with a bound key as "name [KEY]" under a "binds" header.
     */
    public void renderBinds(GuiGraphicsExtractor guiGraphics) {
        if (!bindsModule.isEnabled()) return;

        Font font = Minecraft.getInstance().font;
        int color = ClientRuntime.NOTIFICATIONS.getColorSetting().getColor();
        int y = BINDS_Y;
        guiGraphics.text(font, "binds", BINDS_X, y, 0xFFFFFFFF, true);
        for (Module module : modules) {
            // An empty display name means no bind, and that module is skipped.
            String key = ModernKeybindPopup.getBindDisplayName(module);
            if (key.isEmpty()) continue;
            // Each listed module moves down by lineHeight + 1. With a line height of 9, the header
            // is at 40 and the entries at 50, 60 and so on.
            y += font.lineHeight + 1;
            guiGraphics.text(font, module.getName() + " [" + key + "]", BINDS_X, y, color, true);
        }
    }

    public List<Module> getModules() {
        // Returns the live list, not a copy.
        return modules;
    }

    public List<Module> getModules(Category category) {
        // A new list on every call, in module order; it is empty when no module has that category.
        List<Module> result = new ArrayList<>();
        for (Module module : modules) {
            if (module.getCategory() == category) result.add(module);
        }
        return result;
    }

    public WatermarkModule getWatermarkModule() {
        return watermarkModule;
    }

    public UiModule getUiModule() {
        return uiModule;
    }

    public ArraylistModule getArraylistModule() {
        return arraylistModule;
    }

    public NotificationsModule getNotificationsModule() {
        return notificationsModule;
    }

    public PotionlistModule getPotionlistModule() {
        return potionlistModule;
    }

    public MediaPlayerHudModule getMediaPlayerHudModule() {
        return mediaPlayerHudModule;
    }

    public ArmorHudModule getArmorHudModule() {
        return armorHudModule;
    }

    public CustomHitboxesModule getCustomHitboxesModule() {
        return customHitboxesModule;
    }

    public ViewModelModule getViewModelModule() {
        return viewModelModule;
    }

    public CustomBlockOverlayModule getCustomBlockOverlayModule() {
        return customBlockOverlayModule;
    }

    public RemovalsModule getRemovalsModule() {
        return removalsModule;
    }

    public TargetEspModule getTargetEspModule() {
        return targetEspModule;
    }

    public JumpCircleModule getJumpCircleModule() {
        return jumpCircleModule;
    }

    public ParticlesModule getParticlesModule() {
        return particlesModule;
    }

    public WorldParticlesModule getWorldParticlesModule() {
        return worldParticlesModule;
    }

    public GlassHandsModule getGlassHandsModule() {
        return glassHandsModule;
    }

    public SwingAnimationModule getSwingAnimationModule() {
        return swingAnimationModule;
    }

    public NameProtectModule getNameProtectModule() {
        return nameProtectModule;
    }

    public FreelookModule getFreelookModule() {
        return freelookModule;
    }

    public ChinaHatModule getChinaHatModule() {
        return chinaHatModule;
    }

    public CustomSkyModule getCustomSkyModule() {
        return customSkyModule;
    }
}
