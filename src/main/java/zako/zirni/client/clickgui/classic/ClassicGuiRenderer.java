/*
 * Draws the category panels, the reset button and the search box, and exposes the layout helpers
 * that ClassicGuiInputHandler uses so that hit-testing matches what is drawn. A panel's height is
 * its content height (header, padding, filtered module rows and expanded setting rows) capped by
 * the space left above a bottom margin. The list inside it is offset by the panel's scroll and
 * scissored to the body. Each render clamps the stored scroll, so layout changes such as a new
 * search cannot leave a panel scrolled past its content.
 */
package zako.zirni.client.clickgui.classic;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import zako.zirni.client.Category;
import zako.zirni.client.ClientRuntime;
import zako.zirni.client.Module;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.state.ClickGuiState;

/**
 * Renders the Classic panel-style GUI.
 */
public final class ClassicGuiRenderer {
    /**
     * ClassicGuiInputHandler reads the same ClickGuiState sizes for hit-testing.
     */
    private static final int PANEL_W = ClickGuiState.PANEL_WIDTH;
    private static final int HEADER_H = ClickGuiState.HEADER_HEIGHT;
    private static final int MODULE_ROW_H = ClickGuiState.ENTRY_HEIGHT;
    private static final int SETTING_ROW_H = ClickGuiState.SETTING_ENTRY_HEIGHT;
    /**
     * Gap kept between a panel's bottom and the bottom of the screen.
     */
    private static final int VERTICAL_MARGIN = 10;
    private static final int LIST_PADDING = ClickGuiState.PADDING;

    private static final int PANEL_BG = 0xAA000000;
    private static final int SETTING_BG = 0xFF202020;
    private static final int SETTING_HOVER = 0xFF2A2A2A;

    private final ClassicSettingsHandler settingsHandler;

    public ClassicGuiRenderer(ClassicSettingsHandler settingsHandler) {
        this.settingsHandler = settingsHandler;
    }

    /**
     * Draw order matters: the body, then the header, then the rows under a scissor, and finally an
     * outer outline drawn after the scissor is released.
     */
    public void renderCategoryPanel(
            GuiGraphicsExtractor graphics,
            Font font,
            Category category,
            int x,
            int y,
            int mouseX,
            int mouseY,
            int width,
            int height,
            String searchText
    ) {
        if (ClientRuntime.MODULES == null) {
            return;
        }

        List<Module> modules = ClientRuntime.MODULES.getModules(category);
        int contentHeight = getPanelContentHeight(category, searchText);
        int visibleHeight = getPanelVisibleHeight(y, contentHeight, height);

        int maxScroll = Math.max(0, contentHeight - visibleHeight);
        // Clamps the stored scroll and writes it back when it changes. With content 200 and
        // visible 120, maxScroll is 80, so a stored 100 becomes 80, and input hit-testing then
        // sees the same offset.
        int scroll = GuiRenderUtils.clamp(ClickGuiState.getPanelScroll(category), 0, maxScroll);
        if (scroll != ClickGuiState.getPanelScroll(category)) {
            ClickGuiState.setPanelScroll(category, scroll);
        }

        // The accent color follows the notifications color setting and uses a fixed fallback when
        // that runtime is absent.
        int outlineColor = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;

        // Body (rounded bottom)
        int bodyH = Math.max(0, visibleHeight - HEADER_H);
        // The body starts below the header; bodyH is 0 when only the header fits.
        GuiRenderUtils.drawBodyBottomRounded(graphics, x, y + HEADER_H, PANEL_W, bodyH, PANEL_BG);

        // Header (rounded top)
        GuiRenderUtils.drawHeaderTopRounded(graphics, x, y, PANEL_W, HEADER_H, outlineColor);
        graphics.text(font, category.getDisplayName(), x + 4, y + 4, 0xFFFFFFFF, false);

        int clipY1 = y + HEADER_H;
        int clipY2 = y + visibleHeight;
        // The scissor is inset one pixel on each side and spans the body, so scrolled rows never
        // paint over the header or the outline.
        graphics.enableScissor(x + 1, clipY1, x + PANEL_W - 1, clipY2);

        int currentY = y + HEADER_H + LIST_PADDING - scroll;

        for (Module module : modules) {
            if (!passesSearchFilter(module, searchText)) {
                continue;
            }

            // Module row
            int rowX1 = x + 2;
            int rowY1 = currentY;
            int rowX2 = x + PANEL_W - 2;
            int rowY2 = currentY + MODULE_ROW_H;

            // Rows outside the clip band are never highlighted, matching the input handler's rule
            // that they cannot be clicked.
            boolean visible = isVisibleInClip(rowY1, rowY2, clipY1, clipY2);
            boolean hovered = visible && mouseX >= rowX1 && mouseX <= rowX2 && mouseY >= rowY1 && mouseY <= rowY2;
            int row = module.isEnabled() ? 0xFF3A3A3A : 0xFF1D1D1D;
            // Hover color overrides the enabled or disabled color.
            if (hovered) {
                row = 0xFF2A2A2A;
            }
            graphics.fill(rowX1, rowY1, rowX2, rowY2, row);

            int moduleTextColor = module.isEnabled() ? 0xFFFFFFFF : 0xFFB0B0B0;
            String moduleLabel = module.getName();
            // Only expandable modules get an expand marker, which shows their current state.
            if (settingsHandler.isExpandable(module)) {
                moduleLabel = module.getName() + (settingsHandler.isExpanded(module) ? " [-]" : " [+]");
            }
            graphics.text(font, moduleLabel, x + 6, rowY1 + 3, moduleTextColor, false);

            currentY += MODULE_ROW_H;

            if (settingsHandler.isExpanded(module)) {
                int settingsCount = settingsHandler.getSettingsCount(module);
                for (int i = 0; i < settingsCount; i++) {
                    int sX1 = x + 6;
                    int sY1 = currentY;
                    int sX2 = x + PANEL_W - 6;
                    int sY2 = currentY + SETTING_ROW_H;
                    boolean settingVisible = isVisibleInClip(sY1, sY2, clipY1, clipY2);
                    boolean settingHover = settingVisible && mouseX >= sX1 && mouseX <= sX2 && mouseY >= sY1 && mouseY <= sY2;
                    int bg = settingHover ? SETTING_HOVER : SETTING_BG;
                    graphics.fill(sX1, sY1, sX2, sY2, bg);
                    settingsHandler.renderSettingRow(graphics, font, module, i, sX1, sX2, sY1, mouseX, mouseY, width, height);
                    currentY += SETTING_ROW_H;
                }
            }

            int blockBottomY = currentY;
            // This outline wraps the module row together with its expanded setting rows as one
            // block.
            GuiRenderUtils.drawSoftOutline(graphics, rowX1, rowY1, rowX2, blockBottomY, outlineColor);
        }

        graphics.disableScissor();
        // Drawn after the scissor is disabled, so the frame is not clipped.
        GuiRenderUtils.drawSoftOutline(graphics, x, y, x + PANEL_W, y + visibleHeight, outlineColor);
    }

    public void renderResetButton(GuiGraphicsExtractor graphics, Font font, int mouseX, int mouseY, int width) {
        // Same geometry as the input handler's reset hit test.
        int x1 = (width - ClickGuiState.RESET_BUTTON_WIDTH) / 2;
        int y1 = ClickGuiState.RESET_BUTTON_TOP;
        int x2 = x1 + ClickGuiState.RESET_BUTTON_WIDTH;
        int y2 = y1 + ClickGuiState.RESET_BUTTON_HEIGHT;
        boolean hover = mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
        int bg = hover ? 0xCC2A2A2A : 0xCC1D1D1D;
        graphics.fill(x1, y1, x2, y2, bg);
        int lineColor = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        // One-pixel accent line across the button's top edge.
        graphics.fill(x1, y1, x2, y1 + 1, lineColor);
        graphics.centeredText(font, "reset ui position", (x1 + x2) / 2, y1 + 2, 0xFFE0E0E0);
    }

    public void renderSearchBox(
            GuiGraphicsExtractor graphics,
            Font font,
            int mouseX,
            int mouseY,
            int width,
            int height,
            boolean searchActive,
            String searchText
    ) {
        int x1 = (width - ClickGuiState.SEARCH_BOX_WIDTH) / 2;
        int y1 = height - ClickGuiState.SEARCH_BOX_MARGIN_BOTTOM - ClickGuiState.SEARCH_BOX_HEIGHT;
        int x2 = x1 + ClickGuiState.SEARCH_BOX_WIDTH;
        int y2 = y1 + ClickGuiState.SEARCH_BOX_HEIGHT;
        boolean hover = mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
        // The active state takes precedence over hover.
        int bg = searchActive ? 0xFF1A1A1A : (hover ? 0xFF202020 : 0xFF151515);
        graphics.fill(x1, y1, x2, y2, bg);
        int outline = ClientRuntime.NOTIFICATIONS != null
                ? ClientRuntime.NOTIFICATIONS.getColorSetting().getColor()
                : 0xFF3B82F6;
        GuiRenderUtils.drawSoftOutline(graphics, x1, y1, x2, y2, outline);

        String text;
        int color;
        if (searchActive) {
            // The trailing underscore acts as a cursor while active; an inactive empty box shows
            // the placeholder instead.
            text = searchText + "_";
            color = 0xFFE0E0E0;
        } else if (searchText != null && !searchText.isEmpty()) {
            text = searchText;
            color = 0xFFE0E0E0;
        } else {
            text = "Search";
            color = 0xFF8A8A8A;
        }
        graphics.text(font, text, x1 + 6, y1 + 3, color, false);
    }

    /**
     * Uses the same row rules as renderCategoryPanel. For example, with a header of 16, padding of
     * 2, rows of 14 and setting rows of 12, three visible modules with one expanded to two
     * settings give 16 + 4 + 42 + 24 = 86.
     */
    public int getPanelContentHeight(Category category, String searchText) {
        if (ClientRuntime.MODULES == null) {
            // Without a registry, the height of an empty panel is returned.
            return HEADER_H + LIST_PADDING * 2;
        }

        List<Module> modules = ClientRuntime.MODULES.getModules(category);
        int h = HEADER_H + LIST_PADDING * 2;

        for (Module module : modules) {
            if (!passesSearchFilter(module, searchText)) {
                continue;
            }
            h += MODULE_ROW_H;
            if (settingsHandler.isExpanded(module)) {
                h += settingsHandler.getSettingsCount(module) * SETTING_ROW_H;
            }
        }
        return h;
    }

    public int getPanelVisibleHeight(int y, int contentHeight, int height) {
        // At least HEADER_H, so a header is still shown near the screen bottom. With a height of
        // 300, y at 250 and the margin of 10, max is 40; content of 86 is then cut to 40, which
        // leaves 46 to scroll.
        int max = Math.max(HEADER_H, height - y - VERTICAL_MARGIN);
        return Math.min(contentHeight, max);
    }

    public static boolean isVisibleInClip(int rowY1, int rowY2, int clipY1, int clipY2) {
        // An overlap test with open ends: a row that only touches a clip edge counts as hidden.
        return rowY2 > clipY1 && rowY1 < clipY2;
    }

    public static boolean passesSearchFilter(Module module, String searchText) {
        // A null or blank query matches every module.
        if (searchText == null || searchText.isBlank()) {
            return true;
        }
        // Case-insensitive substring match against the trimmed query; Locale.ROOT keeps the case
        // mapping independent of the user's locale.
        String name = module.getName().toLowerCase(Locale.ROOT);
        String query = searchText.trim().toLowerCase(Locale.ROOT);
        return name.contains(query);
    }
}
