/*
 * Draws the modern click GUI each frame: a framed window with a scaled title, a tab strip and the
 * player name across the top, then either a clipped grid of module cards or a single theme panel
 * in the middle, and an icon-button bar along the bottom, with an optional search box below the
 * window. The window position comes from ClickGuiState, module filtering and card placement from
 * ModernLayoutManager, setting values and edit state from ModernSettingsBridge, and the bind popup
 * is drawn last. The renderer keeps no mutable state, so anything that changes between frames is
 * either passed into render or read from these collaborators.
 */
package zako.zirni.client.clickgui.modern;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.Module;
import zako.zirni.client.clickgui.common.ColorPickerWidget;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.common.ModuleTypeHelper;
import zako.zirni.client.clickgui.state.ClickGuiState;

/**
 * Fixed 628x348 window with a 24px top bar and a 22px bottom bar, sized by the ClickGuiState
 * constants that the input handler and ModernKeybindPopup also use.
 */
public final class ModernGuiRenderer {
    /**
     * Icon textures in the prizrak namespace: the user icon sits beside the player name, the
     * visuals, misc and theme icons are picked per tab by getTabIcon, and search, folder and reset
     * are the bottom-bar buttons.
     */
    public static final Identifier MOD_USER_ICON =
            Identifier.fromNamespaceAndPath("prizrak", "images/gui/user.png");
    public static final Identifier MODERN_VISUALS_ICON =
            Identifier.fromNamespaceAndPath("prizrak", "images/gui/visuals.png");
    public static final Identifier MODERN_MISC_ICON =
            Identifier.fromNamespaceAndPath("prizrak", "images/gui/misc.png");
    public static final Identifier MODERN_THEME_ICON =
            Identifier.fromNamespaceAndPath("prizrak", "images/gui/theme.png");
    public static final Identifier MODERN_SEARCH_ICON =
            Identifier.fromNamespaceAndPath("prizrak", "images/gui/search.png");
    public static final Identifier MODERN_FOLDER_ICON =
            Identifier.fromNamespaceAndPath("prizrak", "images/gui/folder.png");
    public static final Identifier MODERN_RESET_ICON =
            Identifier.fromNamespaceAndPath("prizrak", "images/gui/reset.png");

    private final ModernLayoutManager layoutManager;
    private final ModernSettingsBridge settingsBridge;
    private final ModernKeybindPopup keybindPopup;
    private final ColorPickerWidget colorPicker;

    /**
     * The four collaborators are stored as given; render dereferences layoutManager and
     * keybindPopup on every frame, and settingsBridge and colorPicker on the module and theme
     * tabs.
     */
    public ModernGuiRenderer(ModernLayoutManager layoutManager, ModernSettingsBridge settingsBridge,
                             ModernKeybindPopup keybindPopup, ColorPickerWidget colorPicker) {
        this.layoutManager = layoutManager;
        this.settingsBridge = settingsBridge;
        this.keybindPopup = keybindPopup;
        this.colorPicker = colorPicker;
    }

    /**
     * Per-frame entry point: modernScroll goes to the layout manager to offset card positions,
     * searchText both filters modules and fills the search box, and guiVariant is only printed in
     * the bottom bar as "gui N/2".
     */
    public void render(GuiGraphicsExtractor guiGraphics, Font font, int mouseX, int mouseY,
                       int screenWidth, int screenHeight, ModernTab modernTab, int modernScroll,
                       boolean modernSearchVisible, boolean searchActive,
                       String searchText, int guiVariant) {
        // Runs before the position is read, so guiX and guiY below reflect whatever placement this
        // call settles on for the current screen size.
        ClickGuiState.ensureModernGuiDefaultPosition(screenWidth, screenHeight, modernSearchVisible);
        int guiX = ClickGuiState.getModernGuiX();
        int guiY = ClickGuiState.getModernGuiY();
        int guiX2 = guiX + ClickGuiState.MODERN_GUI_WIDTH;
        int guiY2 = guiY + ClickGuiState.MODERN_GUI_HEIGHT;
        // Theme colour comes from the notifications colour setting, with opaque blue as the
        // fallback when NOTIFICATIONS is null; each helper here and in ModernKeybindPopup repeats
        // this expression, so changing the fallback means changing every copy.
        int accent = ClientRuntime.NOTIFICATIONS != null ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor() : 0xFF3B82F6;
        int topBarY2 = guiY + ClickGuiState.MODERN_TOPBAR_HEIGHT;
        int bottomBarY1 = guiY2 - ClickGuiState.MODERN_BOTTOMBAR_HEIGHT;

        // Fill order matters: the translucent body first, then the opaque top and bottom bars over
        // it, a one-pixel accent line along the top edge, the outline, and a one-pixel separator
        // at the top of the bottom bar, inset by a pixel on each side.
        guiGraphics.fill(guiX, guiY, guiX2, guiY2, 0xF0121215);
        guiGraphics.fill(guiX, guiY, guiX2, topBarY2, 0xFF17181C);
        guiGraphics.fill(guiX, bottomBarY1, guiX2, guiY2, 0xFF141519);
        guiGraphics.fill(guiX, guiY, guiX2, guiY + 1, accent);
        GuiRenderUtils.drawSoftOutline(guiGraphics, guiX, guiY, guiX2, guiY2, accent);
        guiGraphics.fill(guiX + 1, bottomBarY1, guiX2 - 1, bottomBarY1 + 1, 0xFF25262B);

        // The title is drawn at the local origin after translating and scaling by 1.22, so push
        // and pop are needed to keep that scale from affecting the tabs and everything drawn after
        // it.
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(guiX + 10, guiY + 6);
        guiGraphics.pose().scale(1.22f, 1.22f);
        guiGraphics.text(font, "prizrak", 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popMatrix();

        // Tabs start 104 px from the left edge, which leaves room for the scaled title; the user
        // block is right-aligned to 10 px inside the right edge.
        renderTabs(guiGraphics, font, guiX + 104, guiY + 4, mouseX, mouseY, modernTab);
        renderUserInfo(guiGraphics, font, guiX2 - 10, guiY + 3);

        // The theme tab replaces the module grid entirely; every other tab asks the layout manager
        // for its modules, filtered by the current search text.
        if (modernTab == ModernTab.THEME_PICKER) {
            renderThemePickerTab(guiGraphics, font, mouseX, mouseY);
        } else {
            List<Module> modules = layoutManager.getModernModules(modernTab, searchText);
            renderModules(guiGraphics, font, mouseX, mouseY, modules, modernScroll, screenWidth, screenHeight);
        }

        renderBottomBar(guiGraphics, font, mouseX, mouseY, modernSearchVisible, guiVariant);

        // The box is placed below the window's bottom edge, outside the frame drawn above.
        if (modernSearchVisible) {
            renderSearchBox(guiGraphics, font, mouseX, mouseY, searchActive, searchText);
        }

        // Drawn last so it lies over the cards and bars; it returns at once when no module is
        // selected.
        keybindPopup.render(guiGraphics, font, mouseX, mouseY);
    }

    private void renderTabs(GuiGraphicsExtractor guiGraphics, Font font, int startX, int y,
                            int mouseX, int mouseY, ModernTab activeTab) {
        int x = startX;
        int accent = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;

        // Tabs go left to right in enum order; each is its title width plus 26, at least 58, with
        // a 10 px gap. For example, a 30 px title gives 56, raised to 58, so the next tab starts
        // 68 px later, and a 40 px title gives 66.
        for (ModernTab tab : ModernTab.values()) {
            int width = Math.max(58, font.width(tab.getTitle()) + 26);
            boolean active = activeTab == tab;
            // The hover area covers the full tab width and rows y through y + 14 inclusive, which
            // also contains the 2 px active underline at y + 13.
            boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + 14;
            int textColor = active ? 0xFFFFFFFF : (hovered ? 0xFFD7DAE0 : 0xFF8F939B);
            int iconColor = active ? accent : 0xFFFFFFFF;
            if (active) {
                guiGraphics.fill(x, y + 13, x + width, y + 15, accent);
            }
            int iconSize = 8;
            // Centres the group of icon, 4 px gap and title inside the tab. With width 58 and a 30
            // px title the group is 42 px, so the icon starts 8 px in; an odd leftover pixel is
            // dropped by the integer division.
            int iconX = x + (width - (font.width(tab.getTitle()) + 4 + iconSize)) / 2;
            GuiRenderUtils.drawModernIcon(guiGraphics, getTabIcon(tab), iconX, y + 3, iconSize, iconSize, iconColor);
            guiGraphics.text(font, tab.getTitle(), iconX + iconSize + 4, y + 3, textColor, false);
            x += width + 10;
        }
    }

    private void renderUserInfo(GuiGraphicsExtractor guiGraphics, Font font, int rightX, int y) {
        Minecraft mc = Minecraft.getInstance();
        // Uses the in-world player's name, then the session user's name, then the literal "Player"
        // when neither is available, such as on the title screen.
        String name = mc.player != null
                ? mc.player.getName().getString()
                : (mc.getUser() != null ? mc.getUser().getName() : "Player");
        // The 16 px icon occupies the 18 px just left of rightX, and the name is right-aligned to
        // end 10 px before the icon.
        int iconX = rightX - 18;
        int textWidth = font.width(name);
        int textX = iconX - 10 - textWidth;
        guiGraphics.text(font, name, textX, y + 5, 0xFFE8EBF0, false);
        GuiRenderUtils.drawModernIcon(guiGraphics, MOD_USER_ICON, iconX + 1, y + 1, 16, 16, 0xFFFFFFFF);
    }

    private void renderModules(GuiGraphicsExtractor guiGraphics, Font font, int mouseX, int mouseY,
                               List<Module> modules, int scroll, int screenWidth, int screenHeight) {
        int contentX = layoutManager.getContentX();
        int contentY = layoutManager.getContentY();
        int contentX2 = layoutManager.getContentX2();
        int contentY2 = layoutManager.getContentY2();
        // The scissor clips cards to the content area so cards scrolled partly out of view are cut
        // at its edges; the matching disableScissor at the end must not be skipped.
        guiGraphics.enableScissor(contentX, contentY, contentX2, contentY2);

        // Each layout entry is an int array of module index, x, y, width and height, already
        // offset by the scroll amount.
        for (int[] layout : layoutManager.getModernModuleLayout(modules, scroll, settingsBridge)) {
            Module module = modules.get(layout[0]);
            int x = layout[1];
            int y = layout[2];
            int width = layout[3];
            int height = layout[4];
            // Only cards lying wholly above or below the content area are skipped; cards
            // straddling an edge are still drawn and trimmed by the scissor.
            if (y + height < contentY || y > contentY2) {
                continue;
            }
            renderModuleCard(guiGraphics, font, module, x, y, width, height, mouseX, mouseY, screenWidth, screenHeight);
        }

        guiGraphics.disableScissor();
    }

    private void renderModuleCard(GuiGraphicsExtractor guiGraphics, Font font, Module module,
                                  int x, int y, int width, int height, int mouseX, int mouseY,
                                  int screenWidth, int screenHeight) {
        boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        int bg = hovered ? 0xFF1B1D22 : 0xFF17181C;
        guiGraphics.fill(x, y, x + width, y + height, bg);
        GuiRenderUtils.drawSoftOutline(guiGraphics, x, y, x + width, y + height, 0xFF2B2F36);
        guiGraphics.text(font, module.getName(), x + 9, y + 7, 0xFFE9ECF2, false);

        // Freelook cards have no checkbox, so their bind label ends 10 px from the right edge;
        // other cards end it 32 px in, clear of the 14 px checkbox placed at width minus 22.
        String bindLabel = ModernKeybindPopup.getBindDisplayName(module);
        boolean freelook = ModuleTypeHelper.isFreelook(module);
        int bindOffset = freelook ? 10 : 32;
        if (!bindLabel.isEmpty()) {
            guiGraphics.text(font, bindLabel, x + width - bindOffset - font.width(bindLabel), y + 7, 0xFF676D77, false);
        }

        if (!freelook) {
            drawCheckbox(guiGraphics, x + width - 22, y + 6, module.isEnabled());
        }

        // Setting rows start 27 px below the card top, one MODERN_SETTING_ROW_HEIGHT apart, inset
        // 9 px on each side; row 2 therefore sits at y + 27 + 2 times the row height.
        int settingsCount = settingsBridge.getSettingsCount(module);
        for (int settingIndex = 0; settingIndex < settingsCount; settingIndex++) {
            renderSettingRow(guiGraphics, font, module, settingIndex, x + 9, y + 27 + settingIndex * ClickGuiState.MODERN_SETTING_ROW_HEIGHT,
                    width - 18, screenWidth, screenHeight);
        }
    }

    /**
     * Three row styles: button settings get a full-width box with a centred label and return
     * early, numeric settings get a slider plus a value box, and all others get a text pill; each
     * box spans y - 2 to y + 10.
     */
    private void renderSettingRow(GuiGraphicsExtractor guiGraphics, Font font, Module module, int setting,
                                  int x, int y, int width, int screenWidth, int screenHeight) {
        String label = settingsBridge.getSettingLabel(module, setting);
        if (settingsBridge.isButtonSetting(module, setting)) {
            guiGraphics.fill(x, y - 2, x + width, y + 10, 0xFF20232A);
            GuiRenderUtils.drawSoftOutline(guiGraphics, x, y - 2, x + width, y + 10, 0xFF30343C);
            guiGraphics.centeredText(font, label, x + width / 2, y + 1, 0xFFE5E8EC);
            return;
        }

        guiGraphics.text(font, label, x, y, 0xFF9EA2AA, false);
        int accent = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;

        if (settingsBridge.isNumericSetting(module, setting)) {
            // The track runs from x + 90 to 8 px before a 42 px value box, and the fill is
            // progress times the track width, truncated. With width 200 the box starts at x + 158,
            // the track spans x + 90 to x + 150, and progress 0.5 fills 30 px.
            int valueWidth = 42;
            int valueX = x + width - valueWidth;
            int sliderX1 = x + 90;
            int sliderX2 = valueX - 8;
            int sliderY = y + 4;
            float progress = settingsBridge.getNumericProgress(module, setting, screenWidth, screenHeight);
            guiGraphics.fill(sliderX1, sliderY, sliderX2, sliderY + 4, 0xFF1A1D23);
            guiGraphics.fill(sliderX1, sliderY, sliderX1
                    + (int) ((sliderX2 - sliderX1) * progress), sliderY + 4, accent);
            GuiRenderUtils.drawSoftOutline(guiGraphics, sliderX1, sliderY, sliderX2, sliderY + 4, 0xFF30343C);

            guiGraphics.fill(valueX, y - 2, valueX + valueWidth, y + 10, 0xFF20232A);
            GuiRenderUtils.drawSoftOutline(guiGraphics, valueX, y - 2, valueX + valueWidth, y + 10, 0xFF30343C);
            // While this setting is being edited the box shows the raw typed input with a trailing
            // underscore as a cursor instead of the formatted value.
            String value = settingsBridge.isEditing(module, setting)
                    ? settingsBridge.getEditingInput() + "_"
                    : settingsBridge.getSettingDisplayValue(module, setting);
            guiGraphics.centeredText(font, value, valueX + valueWidth / 2, y + 1, 0xFFE5E8EC);
            return;
        }

        String value = settingsBridge.getSettingDisplayValue(module, setting);
        if (settingsBridge.isEditing(module, setting)) {
            value = settingsBridge.getEditingInput() + "_";
        }
        // The pill is right-aligned and sized to the text plus 10, at least 36; 50 px of text
        // gives a 60 px pill starting at x + width - 60.
        int pillWidth = Math.max(36, font.width(value) + 10);
        int pillX = x + width - pillWidth;
        guiGraphics.fill(pillX, y - 2, pillX + pillWidth, y + 10, 0xFF20232A);
        GuiRenderUtils.drawSoftOutline(guiGraphics, pillX, y - 2, pillX + pillWidth, y + 10, 0xFF30343C);
        guiGraphics.centeredText(font, value, pillX + pillWidth / 2, y + 1, 0xFFE5E8EC);
    }

    /**
     * A 14 by 8 switch: when enabled the left half is filled and the outline uses the accent; when
     * disabled a grey block fills the right half and the outline is grey.
     */
    private void drawCheckbox(GuiGraphicsExtractor guiGraphics, int x, int y, boolean enabled) {
        int accent = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        guiGraphics.fill(x, y, x + 14, y + 8, 0xFF0F1014);
        GuiRenderUtils.drawSoftOutline(guiGraphics, x, y, x + 14, y + 8, enabled ? accent : 0xFF353943);
        if (enabled) {
            guiGraphics.fill(x + 1, y + 1, x + 6, y + 7, accent);
        } else {
            guiGraphics.fill(x + 8, y + 1, x + 13, y + 7, 0xFF2A2E36);
        }
    }

    /**
     * One panel covers the whole content area, with the title and colour-picker controls at the
     * same 9 and 27 px offsets used for module card text and settings.
     */
    private void renderThemePickerTab(GuiGraphicsExtractor guiGraphics, Font font, int mouseX, int mouseY) {
        int panelWidth = layoutManager.getContentWidth();
        int panelHeight = layoutManager.getContentHeight();
        int panelX = layoutManager.getContentX();
        int panelY = layoutManager.getContentY();
        boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight;

        guiGraphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight,
                hovered ? 0xFF1B1D22 : 0xFF17181C);
        GuiRenderUtils.drawSoftOutline(guiGraphics, panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF2B2F36);
        guiGraphics.text(font, "theme picker", panelX + 9, panelY + 7, 0xFFE9ECF2, false);
        colorPicker.renderPaletteAndControls(guiGraphics, font, panelX + 9, panelY + 27, mouseX, mouseY);
    }

    private void renderBottomBar(GuiGraphicsExtractor guiGraphics, Font font, int mouseX, int mouseY,
                                 boolean searchVisible, int guiVariant) {
        // Reads the window position from ClickGuiState again rather than from render's locals, so
        // it depends on render having already called ensureModernGuiDefaultPosition this frame.
        int guiX = ClickGuiState.getModernGuiX();
        int guiX2 = guiX + ClickGuiState.MODERN_GUI_WIDTH;
        int buttonY = ClickGuiState.getModernGuiY() + ClickGuiState.MODERN_GUI_HEIGHT - ClickGuiState.MODERN_BOTTOMBAR_HEIGHT + 4;
        // The search button shows as active while the search box is visible; folder and reset are
        // never active, and reset is anchored 26 px from the right edge.
        renderIconButton(guiGraphics, guiX + 10, buttonY, 16, searchVisible, mouseX, mouseY, MODERN_SEARCH_ICON, 0xFFFFFFFF);
        renderIconButton(guiGraphics, guiX + 32, buttonY, 16, false, mouseX, mouseY, MODERN_FOLDER_ICON, 0xFFFFFFFF);
        guiGraphics.text(font, "gui " + guiVariant + "/2", guiX + 58, buttonY + 2, 0xFF9EA2AA, false);
        renderIconButton(guiGraphics, guiX2 - 26, buttonY, 16, false, mouseX, mouseY, MODERN_RESET_ICON, 0xFFFFFFFF);
    }

    private void renderIconButton(GuiGraphicsExtractor guiGraphics, int x, int y, int size,
                                  boolean active, int mouseX, int mouseY, Identifier icon, int iconColor) {
        // Height is fixed at 13 and only the width follows size; the background prefers active
        // over hovered over idle, and the icon is 10 by 10 at a 3, 2 offset.
        boolean hovered = mouseX >= x && mouseX <= x + size && mouseY >= y && mouseY <= y + 13;
        int bg = active ? 0xFF252A33 : (hovered ? 0xFF1F2229 : 0xFF15171C);
        guiGraphics.fill(x, y, x + size, y + 13, bg);
        int accent = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        GuiRenderUtils.drawSoftOutline(guiGraphics, x, y, x + size, y + 13, active ? accent : 0xFF2D313A);
        GuiRenderUtils.drawModernIcon(guiGraphics, icon, x + 3, y + 2, 10, 10, iconColor);
    }

    private void renderSearchBox(GuiGraphicsExtractor guiGraphics, Font font, int mouseX, int mouseY,
                                 boolean active, String searchText) {
        // The box is 170 px wide, starts 229 px from the window's left edge, and sits
        // MODERN_SEARCH_BOX_MARGIN below the window.
        int x1 = ClickGuiState.getModernGuiX() + 229;
        int y1 = ClickGuiState.getModernGuiY() + ClickGuiState.MODERN_GUI_HEIGHT + ClickGuiState.MODERN_SEARCH_BOX_MARGIN;
        int x2 = x1 + 170;
        int y2 = y1 + ClickGuiState.MODERN_SEARCH_BOX_HEIGHT;
        boolean hovered = mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
        guiGraphics.fill(x1, y1, x2, y2, active ? 0xFF20242C : (hovered ? 0xFF1B1E25 : 0xFF15171C));
        int accent = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        GuiRenderUtils.drawSoftOutline(guiGraphics, x1, y1, x2, y2, accent);
        // An active box shows the typed text plus an underscore cursor even when empty; an
        // inactive empty box shows a grey placeholder instead.
        String text = active ? searchText + "_" : (searchText.isEmpty() ? "Search modules" : searchText);
        int color = (active || !searchText.isEmpty()) ? 0xFFE3E7EC : 0xFF80858D;
        guiGraphics.text(font, text, x1 + 6, y1 + 5, color, false);
    }

    /**
     * A switch expression over the enum with no default must list every constant, so adding a
     * ModernTab constant without a case fails to compile.
     */
    private static Identifier getTabIcon(ModernTab tab) {
        return switch (tab) {
            case VISUALS -> MODERN_VISUALS_ICON;
            case MISC -> MODERN_MISC_ICON;
            case THEME_PICKER -> MODERN_THEME_ICON;
        };
    }
}
