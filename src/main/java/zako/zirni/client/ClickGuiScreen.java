/*
 * Builds one renderer and input-handler pair for each GUI style, all wired to a shared settings
 * bridge and colour picker, and routes every render and input event to the pair the current style
 * selects. The modern path reads the stored tab and that tab's scroll from ClickGuiState on each
 * call and writes tab or scroll changes back there. The classic path reads its panel positions
 * from the same place. Field order matters, because each handler takes objects built on earlier
 * lines.
 */
package zako.zirni.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import zako.zirni.client.clickgui.classic.ClassicGuiInputHandler;
import zako.zirni.client.clickgui.classic.ClassicGuiRenderer;
import zako.zirni.client.clickgui.classic.ClassicSettingsHandler;
import zako.zirni.client.clickgui.common.ColorPickerWidget;
import zako.zirni.client.clickgui.modern.ModernGuiInputHandler;
import zako.zirni.client.clickgui.modern.ModernGuiRenderer;
import zako.zirni.client.clickgui.modern.ModernKeybindPopup;
import zako.zirni.client.clickgui.modern.ModernLayoutManager;
import zako.zirni.client.clickgui.modern.ModernSettingsBridge;
import zako.zirni.client.clickgui.modern.ModernTab;
import zako.zirni.client.clickgui.state.ClickGuiState;

/**
 * The click GUI. The ui module's gui style, read on every event, picks the classic panels (1) or
 * the modern window (2). The modern tab and scroll live in ClickGuiState, so they are kept in the
 * config. The static members hand the stored GUI layout to ClickGuiState for ConfigManager.
 */
public class ClickGuiScreen extends Screen {
    private final Screen parent;
    /**
     * Shared by the classic settings handler and both modern objects, so cancelEdit in removed
     * reaches an edit begun in either style.
     */
    private final ModernSettingsBridge settingsBridge = new ModernSettingsBridge();
    /**
     * One picker serves both styles; the classic branch of render draws its panel directly, and
     * the modern objects receive it.
     */
    private final ColorPickerWidget colorPicker = new ColorPickerWidget();
    private final ClassicSettingsHandler classicSettings = new ClassicSettingsHandler(settingsBridge);
    private final ClassicGuiRenderer classicRenderer = new ClassicGuiRenderer(classicSettings);
    private final ClassicGuiInputHandler classicInput = new ClassicGuiInputHandler(classicRenderer, classicSettings, colorPicker);
    private final ModernLayoutManager layoutManager = new ModernLayoutManager();
    private final ModernKeybindPopup keybindPopup = new ModernKeybindPopup();
    private final ModernGuiRenderer modernRenderer = new ModernGuiRenderer(layoutManager, settingsBridge, keybindPopup, colorPicker);
    private final ModernGuiInputHandler modernInput = new ModernGuiInputHandler(layoutManager, settingsBridge, keybindPopup, colorPicker);

    public ClickGuiScreen(Screen parent) {
        super();
        this.parent = parent;
    }

    public Screen getParentScreen() {
        return parent;
    }

    /**
     * Any value other than 2 selects the classic GUI.
     */
    private static int guiStyle() {
        return ClientRuntime.MODULES.getUiModule().getGuiStyle();
    }

    @Override
    public void render(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Starts from the classic bind target, which the modern branch replaces with its
        // fullscreen one, so only the active style's pending bind shows the prompt.
        Module bindTarget = classicInput.getBindTarget();
        if (guiStyle() == 2) {
            ModernTab tab = ClickGuiState.getStoredModernTab();
            // Scroll is looked up for the stored tab, so each tab keeps its own offset.
            modernRenderer.render(guiGraphics, font, mouseX, mouseY, width, height, tab, ClickGuiState.getStoredModernScroll(tab),
                    modernInput.isSearchVisible(), modernInput.isSearchActive(), modernInput.getSearchText(), guiStyle());
            bindTarget = modernInput.getFullscreenBindTarget();
        } else {
            // Called every frame, with the current screen width, before any panel position is
            // read.
            ClickGuiState.ensureDefaultPanelPositions(width);
            for (Category category : Category.values()) {
                classicRenderer.renderCategoryPanel(guiGraphics, font, category, ClickGuiState.getPanelX(category),
                        ClickGuiState.getPanelY(category), mouseX, mouseY, width, height, classicInput.getSearchText());
            }
            classicRenderer.renderResetButton(guiGraphics, font, mouseX, mouseY, width);
            classicRenderer.renderSearchBox(guiGraphics, font, mouseX, mouseY, width, height, classicInput.isSearchActive(), classicInput.getSearchText());
            colorPicker.renderClassicPanel(guiGraphics, font, width, height, mouseX, mouseY);
        }
        // Drawn after either GUI so the prompt lies on top, centred 22 pixels from the top in
        // opaque white.
        if (bindTarget != null) {
            guiGraphics.centeredText(font, "press a key to bind " + bindTarget.getName(), width / 2, 22, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (guiStyle() == 2) {
            ModernTab tab = ClickGuiState.getStoredModernTab();
            // The setter reference lets a tab click store the new tab straight into ClickGuiState.
            return modernInput.mouseClicked(event, width, height, tab, ClickGuiState.getStoredModernScroll(tab), ClickGuiState::setStoredModernTab);
        }
        return classicInput.mouseClicked(event, width, height);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (guiStyle() == 2) {
            ModernTab tab = ClickGuiState.getStoredModernTab();
            return modernInput.mouseDragged(event, width, height, tab, ClickGuiState.getStoredModernScroll(tab));
        }
        return classicInput.mouseDragged(event, width, height);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (guiStyle() == 2) {
            modernInput.mouseReleased(event);
        } else {
            classicInput.mouseReleased(event);
        }
        // The release is always reported as handled, whichever style took it.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (guiStyle() == 2) {
            ModernTab tab = ClickGuiState.getStoredModernTab();
            // The modern handler returns the new offset instead of storing it, and this branch
            // always consumes the event; the classic style reports its own result.
            ClickGuiState.setStoredModernScroll(tab, modernInput.mouseScrolled(mouseX, mouseY, scrollY, tab, ClickGuiState.getStoredModernScroll(tab)));
            return true;
        }
        return classicInput.mouseScrolled(mouseX, mouseY, scrollY, width, height);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        boolean handled = guiStyle() == 2 ? modernInput.keyPressed(event) : classicInput.keyPressed(event);
        // Only keys neither handler used go on to Screen's own handling, so a key taken for a bind
        // or search is not also acted on there.
        return handled || super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Goes back to the screen given at construction instead of closing straight to the game.
        minecraft.gui.setScreen(parent);
    }

    /**
     * Drops a pending bind or edit, so closing never applies one.
     */
    @Override
    public void removed() {
        classicInput.setBindTarget(null);
        modernInput.clearFullscreenBindTarget();
        settingsBridge.cancelEdit();
        colorPicker.cancelEditingHex();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the GUI in single player.
        return false;
    }

    /**
     * These static accessors only forward to ClickGuiState, so they work without an open screen.
     */
    public static void setPanelPosition(Category category, int x, int y) {
        ClickGuiState.setPanelPosition(category, x, y);
    }

    public static void setThemePickerPosition(int x, int y) {
        ClickGuiState.setThemePickerPosition(x, y);
    }

    public static void setModernGuiPosition(int x, int y) {
        ClickGuiState.setModernGuiPosition(x, y);
    }

    public static void setStoredModernTab(String tabName) {
        ClickGuiState.setStoredModernTab(tabName);
    }

    public static void setStoredModernScroll(String tabName, int scroll) {
        ClickGuiState.setStoredModernScroll(tabName, scroll);
    }

    public static int getPanelX(Category category) {
        return ClickGuiState.getPanelX(category);
    }

    public static int getPanelY(Category category) {
        return ClickGuiState.getPanelY(category);
    }

    public static int getThemePickerXStored() {
        return ClickGuiState.getThemePickerXStored();
    }

    public static int getThemePickerYStored() {
        return ClickGuiState.getThemePickerYStored();
    }

    public static int getModernGuiXStored() {
        return ClickGuiState.getModernGuiXStored();
    }

    public static int getModernGuiYStored() {
        return ClickGuiState.getModernGuiYStored();
    }

    public static String getStoredModernTabName() {
        return ClickGuiState.getStoredModernTabName();
    }

    public static int getStoredModernScroll(String tabName) {
        return ClickGuiState.getStoredModernScroll(tabName);
    }
}
