/*
 * Turns raw mouse and key events for the modern module window into state changes: window dragging,
 * tab switches, module toggles, setting edits, slider drags, scrolling and search text. The screen
 * passes in each event with the current screen size, active tab and scroll. Each handler returns
 * whether it consumed the event, except mouseScrolled, which returns the new scroll offset for the
 * caller to store. Clicks and drags rebuild the card layout from the layout manager, so hit tests
 * use the same positions that are drawn. Drag flags set in mouseClicked are read by mouseDragged
 * and cleared only by mouseReleased.
 */
package zako.zirni.client.clickgui.modern;

import com.mojang.blaze3d.Blaze3D;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import zako.zirni.client.ClientRuntime;
import zako.zirni.client.Module;
import zako.zirni.client.clickgui.common.ColorPickerWidget;
import zako.zirni.client.clickgui.common.GuiInputUtils;
import zako.zirni.client.clickgui.common.GuiRenderUtils;
import zako.zirni.client.clickgui.state.ClickGuiState;

/**
 * Handles all mouse and keyboard input routing for the modern ClickGUI. Delegates to layout and
 * settings providers.
 */
public final class ModernGuiInputHandler {
  /**
   * Window geometry is fixed at 628 by 348 pixels from the stored top-left corner. The click, drag
   * and search-box checks all read these sizes from ClickGuiState, as the renderer does.
   */
  private final ModernLayoutManager layoutManager;
  /**
   * Reports how many settings a module has and what kind each row is, and owns inline text
   * editing, which clicks start or commit and key presses feed.
   */
  private final ModernSettingsBridge settingsBridge;
  private final ModernKeybindPopup keybindPopup;
  private final ColorPickerWidget colorPicker;

  // Drag state
  private boolean draggingWindow = false;
  /**
   * Cursor offset from the window's top-left corner when the drag began, so the window keeps its
   * grip point instead of jumping its corner to the cursor.
   */
  private int dragOffsetX = 0;
  private int dragOffsetY = 0;

  // Slider drag state
  private Module draggingSliderModule = null;
  /**
   * Row index of the slider being dragged, or -1 when none; it is set and cleared together with
   * draggingSliderModule.
   */
  private int draggingSliderSetting = -1;

  // Search state
  private boolean searchVisible = false;
  /**
   * searchVisible shows the box below the window; searchActive means it has focus and takes every
   * key press. Hiding the box also drops focus.
   */
  private boolean searchActive = false;
  private String searchText = "";

  // Fullscreen keybind
  private Module fullscreenBindTarget = null;

  public ModernGuiInputHandler(
      ModernLayoutManager layoutManager,
      ModernSettingsBridge settingsBridge,
      ModernKeybindPopup keybindPopup,
      ColorPickerWidget colorPicker) {
    this.layoutManager = layoutManager;
    this.settingsBridge = settingsBridge;
    this.keybindPopup = keybindPopup;
    this.colorPicker = colorPicker;
  }

  // ---- State accessors ----

  public boolean isSearchVisible() {
    return searchVisible;
  }

  public boolean isSearchActive() {
    return searchActive;
  }

  public String getSearchText() {
    return searchText;
  }

  /**
   * While this is non-null, every mouse click is swallowed and the next key press becomes this
   * module's bind.
   */
  public Module getFullscreenBindTarget() {
    return fullscreenBindTarget;
  }

  public void clearFullscreenBindTarget() {
    this.fullscreenBindTarget = null;
  }

  // ---- Input handling ----

  public boolean mouseClicked(
      MouseButtonEvent event,
      int guiWidth,
      int guiHeight,
      ModernTab activeTab,
      int activeScroll,
      Consumer<ModernTab> tabChanger) {
    double mouseX = event.x();
    double mouseY = event.y();
    boolean leftClick = GuiInputUtils.isLeftClick(event.button());
    boolean rightClick = GuiInputUtils.isRightClick(event.button());
    boolean middleClick = GuiInputUtils.isMiddleClick(event.button());

    // Fullscreen keybind
    if (fullscreenBindTarget != null) {
      return true;
    }

    // Keybind popup
    if (keybindPopup.getBindMenuModule() != null) {
      if (keybindPopup.mouseClicked(mouseX, mouseY, leftClick, rightClick)) {
        return true;
      }
      if (leftClick || rightClick) {
        if (!keybindPopup.isMouseOver(mouseX, mouseY)) {
          keybindPopup.close();
        }
      }
    }

    // Search box
    if (leftClick && searchVisible && isInSearchBox(mouseX, mouseY)) {
      searchActive = true;
      return true;
    }

    // Any other left click drops search focus and commits a pending inline edit before routing, so
    // clicking another row never leaves the old edit open.
    if (leftClick) {
      searchActive = false;
      if (settingsBridge.isEditing()) {
        settingsBridge.commitEdit();
      }
    }

    // Window position
    int guiX = ClickGuiState.getModernGuiX();
    int guiY = ClickGuiState.getModernGuiY();

    int guiX2 = guiX + ClickGuiState.MODERN_GUI_WIDTH;
    int guiY2 = guiY + ClickGuiState.MODERN_GUI_HEIGHT;

    int searchBtnX = guiX + 10;
    int searchBtnY = guiY2 - ClickGuiState.MODERN_BOTTOMBAR_HEIGHT + 4;
    int folderBtnX = guiX + 32;
    int resetBtnX = guiX2 - 26;

    boolean inTopBar = mouseX >= guiX && mouseX <= guiX2 && mouseY >= guiY && mouseY <= guiY + ClickGuiState.MODERN_TOPBAR_HEIGHT;
    boolean inBottomBar =
        mouseX >= guiX && mouseX <= guiX2 && mouseY >= guiY2 - ClickGuiState.MODERN_BOTTOMBAR_HEIGHT && mouseY <= guiY2;
    // The three 16 by 13 bottom buttons share one row, and excluding them keeps a button press
    // from also starting a window drag.
    boolean overBottomButton =
        (mouseX >= searchBtnX && mouseX <= searchBtnX + 16 && mouseY >= searchBtnY && mouseY <= searchBtnY + 13)
        || (mouseX >= folderBtnX && mouseX <= folderBtnX + 16 && mouseY >= searchBtnY && mouseY <= searchBtnY + 13)
        || (mouseX >= resetBtnX && mouseX <= resetBtnX + 16 && mouseY >= searchBtnY && mouseY <= searchBtnY + 13);

    // The drag flag is set before the tab and button checks below, and the tab check may still
    // cancel it. mouseDragged only moves the window while the flag stays set.
    if (leftClick && (inTopBar || (inBottomBar && !overBottomButton))) {
      draggingWindow = true;
      dragOffsetX = (int) mouseX - guiX;
      dragOffsetY = (int) mouseY - guiY;
    }

    // Tabs
    int tabX = guiX + 104;
    int tabY = guiY + 4;
    for (ModernTab tab : ModernTab.values()) {
      // Tab width is the title width plus 26, but at least 58. Tabs are laid out left to right
      // with a 10 pixel gap.
      int width = Math.max(58, Minecraft.getInstance().font.width(tab.getTitle()) + 26);
      if (leftClick
          && mouseX >= tabX
          && mouseX <= tabX + width
          && mouseY >= tabY
          && mouseY <= tabY + 14) {
        // Tabs sit inside the top bar (guiY+4 to guiY+18 is within guiY to guiY+24), so the drag
        // started above has to be cancelled here.
        draggingWindow = false;
        tabChanger.accept(tab);
        searchActive = false;
        colorPicker.mouseReleased();
        if (ClientRuntime.CONFIG != null) ClientRuntime.CONFIG.markDirty();
        return true;
      }
      tabX += width + 10;
    }

    // Search toggle button
    if (leftClick && mouseX >= searchBtnX && mouseX <= searchBtnX + 16
        && mouseY >= searchBtnY && mouseY <= searchBtnY + 13) {
      searchVisible = !searchVisible;
      if (!searchVisible) searchActive = false;
      return true;
    }

    // Folder button
    if (leftClick && mouseX >= folderBtnX && mouseX <= folderBtnX + 16
        && mouseY >= searchBtnY && mouseY <= searchBtnY + 13) {
      openPrizrakFolder();
      return true;
    }

    // Reset button
    if (leftClick && mouseX >= resetBtnX && mouseX <= resetBtnX + 16
        && mouseY >= searchBtnY && mouseY <= searchBtnY + 13) {
      // Centers the window on screen with x clamped to at least 0 and y to at least 12. On a
      // screen narrower than the window, the x result is negative and becomes 0.
      ClickGuiState.setModernGuiPosition(
          Math.max(0, (guiWidth - ClickGuiState.MODERN_GUI_WIDTH) / 2),
          Math.max(12, (guiHeight - ClickGuiState.MODERN_GUI_HEIGHT) / 2));
      if (ClientRuntime.CONFIG != null) ClientRuntime.CONFIG.markDirty();
      return true;
    }

    // Tab content
    if (activeTab == ModernTab.THEME_PICKER) {
      int panelX = layoutManager.getContentX();
      int panelY = layoutManager.getContentY();
      if (leftClick && colorPicker.handleControlsClick(mouseX, mouseY, panelX + 9, panelY + 27)) {
        return true;
      }
    } else {
      List<Module> modules = layoutManager.getModernModules(activeTab, searchText);
      // Each layout entry is {index into modules, x, y, width, height} for one visible card at the
      // current scroll.
      List<int[]> layout =
          layoutManager.getModernModuleLayout(modules, activeScroll, settingsBridge);
      for (int[] item : layout) {
        Module module = modules.get(item[0]);
        int x = item[1];
        int y = item[2];
        int width = item[3];
        int height = item[4];

        if (mouseX < x || mouseX > x + width || mouseY < y || mouseY > y + height) continue;

        // A middle click anywhere on a card, or a right click in its 27 pixel header, opens the
        // keybind popup anchored to the card and window.
        if (middleClick || (rightClick && mouseY < y + 27)) {
          keybindPopup.open(module, x, y, width, height, guiX, guiY);
          return true;
        }

        if (leftClick) {
          // The header switch is a 14 by 8 area ending 8 pixels before the card's right edge.
          // Other header clicks also toggle the module, further below.
          if (mouseX >= x + width - 22
              && mouseX <= x + width - 8
              && mouseY >= y + 6
              && mouseY <= y + 14) {
            module.toggle();
            return true;
          }

          if (mouseY >= y + 27) {
            // The pixel offset below the header is divided by the row height and truncated, so any
            // click within the first row height below y+27 gives row 0.
            int row = (int) ((mouseY - (y + 27)) / ClickGuiState.MODERN_SETTING_ROW_HEIGHT);
            if (row >= 0 && row < settingsBridge.getSettingsCount(module)) {
              if (settingsBridge.isButtonSetting(module, row)) {
                settingsBridge.toggleSetting(module, row);
                return true;
              }
              if (settingsBridge.isTextSetting(module, row)) {
                settingsBridge.beginEdit(module, row);
                return true;
              }
              if (settingsBridge.isNumericSetting(module, row)) {
                int valueWidth = 42;
                // The value box is the rightmost 42 pixels inside a 9 pixel inset. The slider runs
                // from x+99 to 8 pixels before it. mouseDragged recomputes the same bounds and
                // must stay in step.
                int valueX = x + 9 + (width - 18) - valueWidth;
                // For a card at x 100 with width 200, valueX is 100+9+182-42 = 249, and the slider
                // spans 199 to 241.
                int sliderX1 = x + 99;
                int sliderX2 = valueX - 8;
                int rowY = y + 27 + row * ClickGuiState.MODERN_SETTING_ROW_HEIGHT;

                if (mouseX >= valueX && mouseX <= valueX + valueWidth) {
                  settingsBridge.beginEdit(module, row);
                  return true;
                }
                // Only the band from rowY+2 to rowY+8 grabs the slider. The first update applies
                // the click position at once, before any drag event.
                if (mouseX >= sliderX1
                    && mouseX <= sliderX2
                    && mouseY >= rowY + 2
                    && mouseY <= rowY + 8) {
                  draggingSliderModule = module;
                  draggingSliderSetting = row;
                  settingsBridge.updateSliderFromMouse(module, row, mouseX, sliderX1, sliderX2, guiWidth, guiHeight);
                  return true;
                }
              }
              // Other setting kinds are toggled, and so are numeric rows clicked outside both the
              // value box and the slider band.
              settingsBridge.toggleSetting(module, row);
              return true;
            }
          } else {
            module.toggle();
            return true;
          }
        }
      }
    }
    return false;
  }

  public boolean mouseDragged(
      MouseButtonEvent event,
      int guiWidth,
      int guiHeight,
      ModernTab activeTab,
      int activeScroll) {
    if (draggingWindow && GuiInputUtils.isLeftClick(event.button())) {
      // With the search box shown below the window, the lowest allowed y is 24 pixels higher so
      // the box stays on screen. Math.max keeps each upper bound at 0 when the screen is smaller
      // than the window.
      int extraSearchH = searchVisible ? 24 : 0;
      int newX = GuiRenderUtils.clamp((int) event.x() - dragOffsetX, 0, Math.max(0, guiWidth - ClickGuiState.MODERN_GUI_WIDTH));
      int newY = GuiRenderUtils.clamp((int) event.y() - dragOffsetY, 0, Math.max(0, guiHeight - ClickGuiState.MODERN_GUI_HEIGHT - extraSearchH));
      ClickGuiState.setModernGuiPosition(newX, newY);
      if (ClientRuntime.CONFIG != null) ClientRuntime.CONFIG.markDirty();
      return true;
    }

    if (draggingSliderModule != null && draggingSliderSetting != -1 && GuiInputUtils.isLeftClick(event.button())) {
      // The layout is rebuilt on each drag event so the slider bounds follow the card if scrolling
      // moved it. These bounds equal the ones computed on click. If the module is no longer
      // listed, nothing is updated and routing continues.
      List<Module> modules = layoutManager.getModernModules(activeTab, searchText);
      List<int[]> layout = layoutManager.getModernModuleLayout(modules, activeScroll, settingsBridge);
      for (int[] item : layout) {
        Module module = modules.get(item[0]);
        if (module != draggingSliderModule) continue;
        int valueWidth = 42;
        int sliderX1 = item[1] + 99;
        int sliderX2 = item[1] + item[3] - 9 - valueWidth - 8;
        settingsBridge.updateSliderFromMouse(module, draggingSliderSetting, event.x(), sliderX1, sliderX2, guiWidth, guiHeight);
        return true;
      }
    }

    // Reports the drag as handled while the color picker says it is dragging.
    if (colorPicker.isDragging() && GuiInputUtils.isLeftClick(event.button())) {
      return true;
    }
    return false;
  }

  public void mouseReleased(MouseButtonEvent event) {
    // A release of any button ends all drags, not only a left-button release.
    draggingWindow = false;
    draggingSliderModule = null;
    draggingSliderSetting = -1;
    colorPicker.mouseReleased();
  }

  public int mouseScrolled(
      double mouseX,
      double mouseY,
      double scrollY,
      ModernTab activeTab,
      int currentScroll) {
    if (activeTab == ModernTab.THEME_PICKER) return currentScroll;
    if (scrollY == 0) return currentScroll;

    int contentX = layoutManager.getContentX();
    int contentX2 = layoutManager.getContentX2();
    int contentY = layoutManager.getContentY();
    int contentY2 = layoutManager.getContentY2();
    if (mouseX < contentX || mouseX > contentX2 || mouseY < contentY || mouseY > contentY2) {
      return currentScroll;
    }

    List<Module> modules = layoutManager.getModernModules(activeTab, searchText);
    // If nothing can scroll, the offset returns to 0 instead of keeping a stale value.
    int maxScroll = layoutManager.getContentMaxScroll(modules, currentScroll, settingsBridge);
    if (maxScroll == 0) return 0;

    // A fractional wheel delta that rounds to 0 still moves one full step in its direction.
    // Positive scrollY lowers the offset toward the top, and the result is clamped to the range 0
    // to maxScroll.
    int delta = (int) Math.round(scrollY * ClickGuiState.SCROLL_STEP);
    if (delta == 0) delta = scrollY > 0 ? ClickGuiState.SCROLL_STEP : -ClickGuiState.SCROLL_STEP;
    int newScroll = GuiRenderUtils.clamp(currentScroll - delta, 0, maxScroll);

    // The config is marked dirty even when clamping leaves the offset unchanged.
    if (ClientRuntime.CONFIG != null) ClientRuntime.CONFIG.markDirty();
    return newScroll;
  }

  public boolean keyPressed(KeyEvent event) {
    // Search text input
    if (searchActive) {
      int keyCode = event.key();
      // These three codes end search focus but keep the typed text.
      if (keyCode == 40 || keyCode == 88 || keyCode == 41) {
        searchActive = false;
        return true;
      }
      // Removes the last character. Each change to the text invalidates the layout cache so the
      // module list is filtered again.
      if (keyCode == 42) {
        if (!searchText.isEmpty()) {
          searchText = searchText.substring(0, searchText.length() - 1);
          layoutManager.invalidateCache();
        }
        return true;
      }
      // With control held, this code appends the clipboard text instead of a typed character.
      if (keyCode == 25 && GuiInputUtils.isControlDown()) {
        String clip = Minecraft.getInstance().keyboardHandler.getClipboard();
        if (clip != null && !clip.isEmpty()) {
          searchText += clip;
          layoutManager.invalidateCache();
        }
        return true;
      }
      String append = GuiInputUtils.keyEventToText(event);
      if (!append.isEmpty()) {
        searchText += append;
        layoutManager.invalidateCache();
      }
      return true;
    }

    if (colorPicker.isEditingHex()) {
      return colorPicker.keyPressed(event);
    }

    if (keybindPopup.isListening()) {
      return keybindPopup.keyPressed(event.key());
    }

    if (fullscreenBindTarget != null) {
      int keyCode = event.key();
      // Code 41 stores -1 as the bind, and any other code becomes the bind. The target is cleared
      // either way, so only one key is captured.
      if (keyCode == 41) {
        fullscreenBindTarget.setBindKey(-1);
      } else {
        fullscreenBindTarget.setBindKey(keyCode);
      }
      fullscreenBindTarget = null;
      return true;
    }

    if (settingsBridge.isEditing()) {
      return settingsBridge.handleKeyInput(event);
    }

    return false;
  }

  // ---- Helpers ----

  private boolean isInSearchBox(double mouseX, double mouseY) {
    // The box lies below the window, 229 pixels in from its left edge and 170 pixels wide, and
    // starts the search margin below the bottom edge. It is therefore outside the window's own
    // bounds.
    int x = ClickGuiState.getModernGuiX() + 229;
    int y = ClickGuiState.getModernGuiY() + ClickGuiState.MODERN_GUI_HEIGHT + ClickGuiState.MODERN_SEARCH_BOX_MARGIN;
    int x2 = x + 170;
    int y2 = y + ClickGuiState.MODERN_SEARCH_BOX_HEIGHT;
    return mouseX >= x && mouseX <= x2 && mouseY >= y && mouseY <= y2;
  }

  public static void openPrizrakFolder() {
    try {
      // Resolves the folder under the game directory, creates it and any missing parents, and
      // opens it with the platform's file handler. Any exception is ignored, so a failure leaves
      // the click with no visible effect.
      Path folder = FabricLoader.getInstance().getGameDir().resolve("Prizrak");
      Files.createDirectories(folder);
      Blaze3D.openPath(folder);
    } catch (Exception ignored) {
    }
  }
}
