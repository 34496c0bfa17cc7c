/*
 * Draws the names of enabled modules as a text list, widest first, in the notification color. The
 * list is filtered by two category toggles and leaves out this module itself. It is cached behind
 * a fingerprint of the toggles and of every other module's name, category and enabled state, so it
 * is rebuilt and re-measured only when one of these changes. Position starts unset (-1), is
 * resolved on first render to the top-right corner, and is then clamped every frame to keep the
 * whole block on screen. Menu settings are addressed by index, and any change to a stored value
 * marks the shared config dirty.
 */
package zako.zirni.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class ArraylistModule {
    public static final int SETTING_VIEW_MISC = 0;
    public static final int SETTING_VIEW_VISUALS = 1;
    public static final int SETTING_POS_X = 2;
    public static final int SETTING_POS_Y = 3;
    public static final int SETTING_RESET_POSITION = 4;
    public static final int SETTINGS_COUNT = 5;

    private final Module module;
    private final NotificationManager notifications;

    private boolean viewMisc = true;
    private boolean viewVisuals = true;

    /**
     * -1 marks an unset X that ensureDefaultPosition replaces on the next render; the public
     * getters and the displayed value report it as 0.
     */
    private int positionX = -1;
    private int positionY = 4;

    private final List<Module> cachedVisibleModules = new ArrayList<>();
    private int cachedMaxLineWidth;
    /**
     * Integer.MIN_VALUE forces a rebuild on the next lookup; invalidateLayoutCache resets the
     * field to it.
     */
    private int cachedLayoutFingerprint = Integer.MIN_VALUE;

    public ArraylistModule(NotificationManager notifications) {
        this.notifications = notifications;
        this.module = new Module("arraylist", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void render(GuiGraphicsExtractor guiGraphics) {
        if (!module.isEnabled()) return;

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int color = notifications.getColorSetting().getColor();

        List<Module> enabledModules = getVisibleModules(font);
        // These steps must follow getVisibleModules, because both read cachedMaxLineWidth, which
        // that call fills.
        ensureDefaultPosition(mc, font, enabledModules);
        clampPositions(mc, font, enabledModules);
        int maxLineWidth = cachedMaxLineWidth;
        // A block placed in the right half is right-aligned, so names end at the same edge; with a
        // width of 400, a positionX of 200 or more aligns right.
        boolean alignToRightEdgeOfBlock = positionX >= screenWidth / 2;
        int y = positionY;
        for (Module m : enabledModules) {
            String text = m.getName();
            int textWidth = font.width(text);
            // Right-aligned example: maxLineWidth 80, a name 50 wide and positionX 300 give x =
            // 330, so every name ends at 380.
            int x = alignToRightEdgeOfBlock ? positionX + (maxLineWidth - textWidth) : positionX;

            guiGraphics.text(font, text, x, y, color, true);
            // Lines are spaced the font height plus one pixel apart, which is the same spacing
            // getBlockHeight assumes.
            y += font.lineHeight + 1;
        }
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_VIEW_MISC -> "View misc";
            case SETTING_VIEW_VISUALS -> "View visuals";
            case SETTING_POS_X -> "X";
            case SETTING_POS_Y -> "Y";
            case SETTING_RESET_POSITION -> "Reset position";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case SETTING_VIEW_MISC, SETTING_VIEW_VISUALS -> getSettingValue(index) ? "ON" : "OFF";
            case SETTING_POS_X -> Integer.toString(Math.max(0, positionX));
            case SETTING_POS_Y -> Integer.toString(Math.max(0, positionY));
            case SETTING_RESET_POSITION -> "";
            default -> "Unknown";
        };
    }

    public boolean getSettingValue(int index) {
        return switch (index) {
            case SETTING_VIEW_MISC -> viewMisc;
            case SETTING_VIEW_VISUALS -> viewVisuals;
            default -> false;
        };
    }

    public void toggleSetting(int index) {
        if (index == SETTING_POS_X) {
            // An unset X of -1 is treated as 0 first, so the first click sets it to 5 rather than
            // 4.
            setPositionX(Math.max(0, positionX) + 5);
            return;
        }

        if (index == SETTING_POS_Y) {
            setPositionY(Math.max(0, positionY) + 5);
            return;
        }

        if (index == SETTING_RESET_POSITION) {
            resetPosition();
            return;
        }

        // Any other index, including unknown ones, toggles a boolean; setSettingValue returns
        // early for indices it does not know, so those have no effect.
        setSettingValue(index, !getSettingValue(index));
    }

    public void setSettingValue(int index, boolean value) {
        switch (index) {
            case SETTING_VIEW_MISC -> viewMisc = value;
            case SETTING_VIEW_VISUALS -> viewVisuals = value;
            default -> {
                return;
            }
        }
        // The fingerprint already covers both toggles, but resetting it as well guarantees the
        // next lookup rebuilds the list.
        invalidateLayoutCache();
        ClientRuntime.CONFIG.markDirty();
    }

    public void setFromConfig(boolean viewMisc, boolean viewVisuals, int posX, int posY) {
        this.viewMisc = viewMisc;
        this.viewVisuals = viewVisuals;
        this.positionX = posX;
        // X is stored as loaded, so a saved -1 still means unset; Y is raised to at least 0.
        this.positionY = Math.max(0, posY);
        invalidateLayoutCache();
    }

    public int getPositionX() {
        return Math.max(0, positionX);
    }

    public int getPositionY() {
        return Math.max(0, positionY);
    }

    public void setPositionX(int value) {
        int clamped = Math.max(0, value);
        if (positionX != clamped) {
            positionX = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setPositionY(int value) {
        int clamped = Math.max(0, value);
        if (positionY != clamped) {
            positionY = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void resetPosition() {
        if (positionX != -1 || positionY != 4) {
            positionX = -1;
            positionY = 4;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getMaxPositionX() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) return 0;
        Font font = mc.font;
        // Called for its side effect of refreshing cachedMaxLineWidth, which is read next; the
        // extra pixel subtracted keeps the block's right edge on screen.
        getVisibleModules(font);
        int width = mc.getWindow().getGuiScaledWidth();
        int textWidth = cachedMaxLineWidth;
        return Math.max(0, width - textWidth - 1);
    }

    public int getMaxPositionY() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) return 0;
        Font font = mc.font;
        List<Module> modules = getVisibleModules(font);
        int height = mc.getWindow().getGuiScaledHeight();
        int blockHeight = getBlockHeight(font, modules.size());
        return Math.max(0, height - blockHeight - 1);
    }

    private List<Module> getVisibleModules(Font font) {
        int fingerprint = computeLayoutFingerprint();
        // The fingerprint walks all modules on every call, but sorting and measuring are skipped
        // when it matches.
        if (fingerprint == cachedLayoutFingerprint) {
            return cachedVisibleModules;
        }

        cachedVisibleModules.clear();
        for (Module m : ClientRuntime.MODULES.getModules()) {
            // This module is left out, so the list never shows its own name.
            if (m == module || !m.isEnabled() || !isCategoryVisible(m.getCategory())) continue;
            cachedVisibleModules.add(m);
        }
        // Widest rendered name first, with ties broken alphabetically so the order stays the same
        // between rebuilds.
        cachedVisibleModules.sort(Comparator.<Module>comparingInt(m -> font.width(m.getName())).reversed().thenComparing(Module::getName));

        cachedMaxLineWidth = 0;
        for (Module visibleModule : cachedVisibleModules) {
            cachedMaxLineWidth = Math.max(cachedMaxLineWidth, font.width(visibleModule.getName()));
        }

        cachedLayoutFingerprint = fingerprint;
        return cachedVisibleModules;
    }

    private boolean isCategoryVisible(Category category) {
        return switch (category) {
            case MISC -> viewMisc;
            case VISUAL -> viewVisuals;
        };
    }

    private void ensureDefaultPosition(Minecraft mc, Font font, List<Module> modules) {
        // Runs only while X is unset. Example: a width of 400 and a widest name of 80 put X at
        // 319, and Y returns to 4.
        if (positionX >= 0) return;
        int width = mc.getWindow().getGuiScaledWidth();
        int maxX = Math.max(0, width - cachedMaxLineWidth - 1);
        positionX = maxX;
        positionY = 4;
    }

    private void clampPositions(Minecraft mc, Font font, List<Module> modules) {
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        int maxX = Math.max(0, width - cachedMaxLineWidth - 1);
        int maxY = Math.max(0, height - getBlockHeight(font, modules.size()) - 1);
        int clampedX = clamp(Math.max(0, positionX), 0, maxX);
        int clampedY = clamp(Math.max(0, positionY), 0, maxY);
        // Writes back and marks dirty only when clamping moved the block, so after a window resize
        // the change is saved once, not every frame.
        if (clampedX != positionX || clampedY != positionY) {
            positionX = clampedX;
            positionY = clampedY;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    /**
     * A 31-multiplier hash over both toggles and, for every other module in list order, its name,
     * category ordinal and enabled flag; a rename, reorder, category change or toggle changes the
     * result.
     */
    private int computeLayoutFingerprint() {
        int result = Boolean.hashCode(viewMisc);
        result = 31 * result + Boolean.hashCode(viewVisuals);
        for (Module candidate : ClientRuntime.MODULES.getModules()) {
            if (candidate == module) continue;
            result = 31 * result + candidate.getName().hashCode();
            result = 31 * result + candidate.getCategory().ordinal();
            result = 31 * result + Boolean.hashCode(candidate.isEnabled());
        }
        return result;
    }

    private void invalidateLayoutCache() {
        cachedLayoutFingerprint = Integer.MIN_VALUE;
    }

    private int getBlockHeight(Font font, int size) {
        if (size <= 0) return 0;
        // n lines plus n - 1 one-pixel gaps; e.g. 5 lines of height 9 give 45 + 4 = 49.
        return size * font.lineHeight + Math.max(0, size - 1);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
