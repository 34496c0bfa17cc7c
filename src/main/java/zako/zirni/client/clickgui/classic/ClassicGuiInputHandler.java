/*
 * Routes mouse and keyboard input for the panel GUI, hit-testing against the same ClickGuiState
 * geometry and renderer height helpers used for drawing, so clicks land on what is on screen. A
 * click is offered to targets in a fixed priority: a pending bind, the search box, the color
 * picker, the reset button, panel headers, then module rows and setting rows, stopping at the
 * first that consumes it. State carries across calls: a header click starts a panel drag that a
 * left release ends, the search text feeds both filtering and layout, and a handled setting click
 * records the panel that mouseDragged later uses to place a slider track. Keys go first to an
 * active search box, then to hex editing in the color picker, then to a pending bind, and only
 * then to the settings handler.
 */
package zako.zirni.client.clickgui.classic;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import zako.zirni.client.Category;
import zako.zirni.client.ClientRuntime;
import zako.zirni.client.Module;
import zako.zirni.client.clickgui.common.ColorPickerWidget;
import zako.zirni.client.clickgui.common.GuiInputUtils;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.state.ClickGuiState;

/**
 * Handles all input events for the Classic GUI.
 */
public final class ClassicGuiInputHandler {
    /**
     * Like the header, setting row, panel width and list padding below, this comes from
     * ClickGuiState, as do the renderer's sizes, so clicks land on the rows that are drawn.
     */
    private static final int MODULE_ROW_HEIGHT = ClickGuiState.ENTRY_HEIGHT;

    private final ClassicGuiRenderer renderer;
    private final ClassicSettingsHandler settingsHandler;
    private final ColorPickerWidget colorPicker;

    // Panel dragging state
    private Category draggingCategory = null;
    /**
     * Offset from the panel's top-left corner to the cursor at grab time, so the panel moves with
     * the point that was grabbed instead of snapping its corner to the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    // Search state
    private boolean searchActive = false;
    /**
     * Grows through typed text and pastes, and loses its last character per delete key; the
     * renderer reads it to filter modules and to compute panel heights.
     */
    private String searchText = "";

    // Bind target
    private Module bindTarget = null;

    // Panel of the last clicked setting row, which holds any slider being dragged
    private Category sliderCategory = null;

    public ClassicGuiInputHandler(
            ClassicGuiRenderer renderer,
            ClassicSettingsHandler settingsHandler,
            ColorPickerWidget colorPicker
    ) {
        this.renderer = renderer;
        this.settingsHandler = settingsHandler;
        this.colorPicker = colorPicker;
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    public String getSearchText() {
        return searchText;
    }

    public Module getBindTarget() {
        return bindTarget;
    }

    public void setBindTarget(Module target) {
        this.bindTarget = target;
    }

    /**
     * Returns true when the click was consumed; width and height are the screen size that every
     * position here is derived from.
     */
    public boolean mouseClicked(MouseButtonEvent event, int width, int height) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();

        boolean left = GuiInputUtils.isLeftClick(button);
        boolean right = GuiInputUtils.isRightClick(button);
        boolean middle = GuiInputUtils.isMiddleClick(button);

        // While a bind is pending, every click is swallowed, so only a key press in keyPressed can
        // finish or clear the bind.
        if (bindTarget != null) {
            return true;
        }

        // Any left click outside the search box deactivates it, even one that nothing else
        // catches; other buttons leave it as it is.
        if (left) {
            if (isInSearchBox(mouseX, mouseY, width, height)) {
                // Inline setting edits and hex editing are cancelled so that only one text field
                // takes keys at a time.
                settingsHandler.cancelInlineEdits();
                colorPicker.cancelEditingHex();
                searchActive = true;
                return true;
            }
            searchActive = false;
        }

        if (left && colorPicker.mouseClickedClassic(mouseX, mouseY, width, height)) {
            settingsHandler.cancelInlineEdits();
            return true;
        }

        // The reset button is centred horizontally; with a width of 400 and a button width of 100,
        // it spans x 150 to 250.
        int resetX1 = (width - ClickGuiState.RESET_BUTTON_WIDTH) / 2;
        int resetY1 = ClickGuiState.RESET_BUTTON_TOP;
        int resetX2 = resetX1 + ClickGuiState.RESET_BUTTON_WIDTH;
        int resetY2 = resetY1 + ClickGuiState.RESET_BUTTON_HEIGHT;
        if (left && mouseX >= resetX1 && mouseX <= resetX2 && mouseY >= resetY1 && mouseY <= resetY2) {
            settingsHandler.cancelInlineEdits();
            ClickGuiState.resetPanelPositions(width);
            ClickGuiState.resetThemePickerPosition(width, height);
            // CONFIG can be null, in which case the reset still applies for this session but
            // nothing is flagged for saving.
            if (ClientRuntime.CONFIG != null) {
                ClientRuntime.CONFIG.markDirty();
            }
            return true;
        }

        // Panels are given positions before any are read; mouseScrolled does the same.
        ClickGuiState.ensureDefaultPanelPositions(width);

        // Panels are tested in enum order, so where two panels overlap, the earlier category takes
        // the click.
        for (Category category : Category.values()) {
            int x = ClickGuiState.getPanelX(category);
            int y = ClickGuiState.getPanelY(category);

            if (left && mouseX >= x && mouseX <= x + ClickGuiState.PANEL_WIDTH && mouseY >= y && mouseY <= y + ClickGuiState.HEADER_HEIGHT) {
                settingsHandler.cancelInlineEdits();
                draggingCategory = category;
                dragOffsetX = (int) mouseX - x;
                dragOffsetY = (int) mouseY - y;
                return true;
            }

            // Without a module registry, headers can still be dragged but there are no rows to
            // test.
            if (ClientRuntime.MODULES == null) {
                continue;
            }

            List<Module> modules = ClientRuntime.MODULES.getModules(category);
            int contentHeight = renderer.getPanelContentHeight(category, searchText);
            int visibleHeight = renderer.getPanelVisibleHeight(y, contentHeight, height);
            int clipTop = y + ClickGuiState.HEADER_HEIGHT;
            int clipBottom = y + visibleHeight;
            // Mirrors the renderer's layout: rows start below the header plus padding and are
            // shifted up by the panel's scroll.
            int currentY = y + ClickGuiState.HEADER_HEIGHT + ClickGuiState.PADDING - ClickGuiState.getPanelScroll(category);

            for (Module module : modules) {
                // Filtered-out modules take no space, as in the renderer, so the positions of the
                // remaining rows stay aligned.
                if (!ClassicGuiRenderer.passesSearchFilter(module, searchText)) {
                    continue;
                }

                int rowX1 = x + 2;
                int rowY1 = currentY;
                int rowX2 = x + ClickGuiState.PANEL_WIDTH - 2;
                int rowY2 = currentY + MODULE_ROW_HEIGHT;
                // Rows scrolled outside the clip band cannot be clicked even when they lie under
                // the cursor.
                boolean rowVisible = ClassicGuiRenderer.isVisibleInClip(rowY1, rowY2, clipTop, clipBottom);
                boolean overRow = rowVisible && mouseX >= rowX1 && mouseX <= rowX2 && mouseY >= rowY1 && mouseY <= rowY2;

                if (overRow) {
                    if (left) {
                        settingsHandler.cancelInlineEdits();
                        module.toggle();
                        return true;
                    } else if (right) {
                        // Right click expands modules that have settings and starts a bind on the
                        // others; middle click always starts a bind.
                        if (settingsHandler.isExpandable(module)) {
                            settingsHandler.toggleExpanded(module);
                        } else {
                            bindTarget = module;
                        }
                        return true;
                    } else if (middle) {
                        bindTarget = module;
                        return true;
                    }
                }

                // The row advances whether or not it was hit, so later rows and setting blocks
                // keep their drawn positions.
                currentY += MODULE_ROW_HEIGHT;

                if (settingsHandler.isExpanded(module)) {
                    int settingsCount = settingsHandler.getSettingsCount(module);
                    for (int i = 0; i < settingsCount; i++) {
                        int sY1 = currentY;
                        int sX1 = x + 6;
                        int sX2 = x + ClickGuiState.PANEL_WIDTH - 6;
                        int sY2 = currentY + ClickGuiState.SETTING_ENTRY_HEIGHT;
                        boolean settingVisible = ClassicGuiRenderer.isVisibleInClip(sY1, sY2, clipTop, clipBottom);
                        boolean settingHover = settingVisible && mouseX >= sX1 && mouseX <= sX2 && mouseY >= sY1 && mouseY <= sY2;

                        if (settingHover && left) {
                            // The callback lets the settings handler start a bind on a module.
                            // Only a click the handler accepts stops the scan; otherwise the
                            // remaining rows are still tested.
                            if (settingsHandler.handleSettingClick(module, i, mouseX, mouseY, sX1, sX2, sY1, width, height, m -> this.bindTarget = m)) {
                                // The panel is remembered so that a later drag measures the slider
                                // track from that panel's current X.
                                sliderCategory = category;
                                return true;
                            }
                        }
                        currentY += ClickGuiState.SETTING_ENTRY_HEIGHT;
                    }
                }
            }
        }

        // False means empty space was clicked, leaving the event to the caller.
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, int width, int height) {
        if (draggingCategory != null && GuiInputUtils.isLeftClick(event.button())) {
            // Clamps the panel so it stays fully on screen horizontally and its header stays on
            // screen vertically; with a width of 400 and a panel width of 100, x stays in 0 to
            // 300. Math.max keeps the range valid on screens smaller than a panel.
            int maxX = Math.max(0, width - ClickGuiState.PANEL_WIDTH);
            int maxY = Math.max(0, height - ClickGuiState.HEADER_HEIGHT);
            int newX = GuiRenderUtils.clamp((int) event.x() - dragOffsetX, 0, maxX);
            int newY = GuiRenderUtils.clamp((int) event.y() - dragOffsetY, 0, maxY);
            ClickGuiState.setPanelPosition(draggingCategory, newX, newY);
            if (ClientRuntime.CONFIG != null) {
                ClientRuntime.CONFIG.markDirty();
            }
            return true;
        }

        // The picker sees every drag that a panel drag did not take; its result is ignored, so the
        // slider check below still runs.
        colorPicker.mouseDraggedClassic(event.x(), event.y(), width, height);

        // Slider dragging
        if (settingsHandler.isDraggingSlider() && GuiInputUtils.isLeftClick(event.button())) {
            // The track is anchored to the right setting edge of the panel the drag began in.
            settingsHandler.mouseDragged(event.x(), ClickGuiState.getPanelX(sliderCategory) + ClickGuiState.PANEL_WIDTH - 6, width, height);
            return true;
        }

        return false;
    }

    /**
     * Only a left release ends drags, and it ends panel, picker and slider drags together.
     */
    public void mouseReleased(MouseButtonEvent event) {
        if (GuiInputUtils.isLeftClick(event.button())) {
            draggingCategory = null;
            colorPicker.mouseReleased();
            settingsHandler.mouseReleased();
        }
    }

    /**
     * Only the panel whose list area, below the header, is under the cursor scrolls. A zero delta
     * is left to the caller.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollY, int width, int height) {
        if (scrollY == 0) {
            return false;
        }

        ClickGuiState.ensureDefaultPanelPositions(width);

        for (Category category : Category.values()) {
            int x = ClickGuiState.getPanelX(category);
            int y = ClickGuiState.getPanelY(category);

            int contentHeight = renderer.getPanelContentHeight(category, searchText);
            int visibleHeight = renderer.getPanelVisibleHeight(y, contentHeight, height);
            int listTop = y + ClickGuiState.HEADER_HEIGHT;
            int listBottom = y + visibleHeight;

            if (mouseX < x || mouseX > x + ClickGuiState.PANEL_WIDTH || mouseY < listTop || mouseY > listBottom) {
                continue;
            }

            int maxScroll = Math.max(0, contentHeight - visibleHeight);
            if (maxScroll == 0) {
                // Content that already fits still consumes the scroll, so no other handler gets
                // it.
                return true;
            }

            // A positive scrollY lowers the scroll offset, which moves the list back toward its
            // top. With a row height of 14, one notch is 12 pixels, while a delta of 0.04 rounds
            // to 0 and is forced up to 12, so small deltas still move the list.
            int step = (int) Math.round(scrollY * (MODULE_ROW_HEIGHT - 2));
            if (step == 0) {
                step = scrollY > 0 ? (MODULE_ROW_HEIGHT - 2) : -(MODULE_ROW_HEIGHT - 2);
            }
            int scrollY2 = GuiRenderUtils.clamp(ClickGuiState.getPanelScroll(category) - step, 0, maxScroll);
            ClickGuiState.setPanelScroll(category, scrollY2);
            return true;
        }

        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        // An active search box consumes every key, so binds and settings receive none while
        // typing.
        if (searchActive) {
            int keyCode = event.key();
            // Keys that leave the search box
            if (keyCode == 40 ||
                    keyCode == 88 ||
                    keyCode == 41) {
                searchActive = false;
                return true;
            }

            if (keyCode == 42) {
                if (!searchText.isEmpty()) {
                    // Removes one UTF-16 char; nothing happens on empty text, but the key is still
                    // consumed.
                    searchText = searchText.substring(0, searchText.length() - 1);
                }
                return true;
            }

            // Pairing this key with Control appends the clipboard as-is; an empty or null
            // clipboard adds nothing.
            if (keyCode == 25 && GuiInputUtils.isControlDown()) {
                String clipboard = Minecraft.getInstance().keyboardHandler.getClipboard();
                if (clipboard != null && !clipboard.isEmpty()) {
                    searchText += clipboard;
                }
                return true;
            }

            // Any other key is turned into text; an empty result, for a key that produces no text,
            // is ignored but still consumed.
            String typed = GuiInputUtils.keyEventToText(event);
            if (!typed.isEmpty()) {
                searchText += typed;
            }
            return true;
        }

        if (colorPicker.isEditingHex()) {
            return colorPicker.keyPressed(event);
        }

        // Any key finishes a pending bind: the listed keys store -1, which clears the bind, and
        // every other key stores its own code. The target is then cleared in either case.
        if (bindTarget != null) {
            int keyCode = event.key();
            // Keys that clear the bind
            if (keyCode == 41 ||
                    keyCode == 76 ||
                    keyCode == 42) {
                bindTarget.setBindKey(-1);
            } else {
                bindTarget.setBindKey(keyCode);
            }
            bindTarget = null;
            return true;
        }

        return settingsHandler.keyPressed(event);
    }

    /**
     * Same box geometry as renderSearchBox: centred horizontally and lifted off the bottom edge by
     * the margin. The edges count as inside.
     */
    private boolean isInSearchBox(double mouseX, double mouseY, int width, int height) {
        int x1 = (width - ClickGuiState.SEARCH_BOX_WIDTH) / 2;
        int y1 = height - ClickGuiState.SEARCH_BOX_MARGIN_BOTTOM - ClickGuiState.SEARCH_BOX_HEIGHT;
        int x2 = x1 + ClickGuiState.SEARCH_BOX_WIDTH;
        int y2 = y1 + ClickGuiState.SEARCH_BOX_HEIGHT;
        return mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
    }
}
