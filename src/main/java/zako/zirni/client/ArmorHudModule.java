/*
 * Draws the player's worn armor as a horizontal row of item icons, with the remaining durability
 * under each damageable piece. The row is centered horizontally and shifted by a stored X offset,
 * placed at a stored Y, then clamped so it stays on screen. Settings are addressed by integer
 * index for a menu: the X and Y entries step the offsets by 5 and the third restores the defaults.
 * Every real change marks the shared config dirty so the next tick saves it.
 */
package zako.zirni.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ArmorHudModule {
    /**
     * This order is the left-to-right drawing order, boots first and helmet last; empty slots are
     * skipped without leaving a gap.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    public static final int SETTING_ALIGN_X = 0;
    public static final int SETTING_ALIGN_Y = 1;
    public static final int SETTING_RESET_POSITION = 2;
    public static final int SETTINGS_COUNT = 3;

    private final Module module;
    private int positionX = 0;
    /**
     * positionX is an offset from the centered position, not an absolute coordinate, while
     * positionY is measured from the top of the screen.
     */
    private int positionY = 20;

    public ArmorHudModule(NotificationManager notifications) {
        this.module = new Module("armorhud", Category.VISUAL, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void render(GuiGraphicsExtractor guiGraphics) {
        if (!module.isEnabled()) return;

        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();

        int itemCount = countArmorItems(player);
        if (itemCount == 0) return;

        // Each icon takes a 20-pixel slot; the 27-pixel height covers the icon plus the durability
        // text drawn 18 pixels below its top.
        int totalWidth = itemCount * 20;
        int elementHeight = 27;

        int renderY = clamp(positionY, 0, screenHeight - elementHeight);
        // Example: a screen 400 wide with 3 pieces gives a row width of 60 and a centered x of
        // 170; an offset of 300 gives 470, clamped to 340 so the last icon fits. If the row is
        // wider than the screen, the lower bound wins and x is 0.
        int renderX = clamp((screenWidth - totalWidth) / 2 + positionX, 0, screenWidth - totalWidth);
        int currentIndex = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) continue;

            // currentIndex counts only drawn items, so a missing piece shifts the later pieces
            // left.
            int currentX = renderX + currentIndex * 20;
            renderArmorItem(guiGraphics, player, stack, currentX, renderY);
            currentIndex++;
        }
    }

    private void renderArmorItem(GuiGraphicsExtractor guiGraphics, Player player, ItemStack stack, int x, int y) {
        guiGraphics.item(player, stack, x, y, 0);
        guiGraphics.itemDecorations(Minecraft.getInstance().font, stack, x, y);

        if (stack.isDamageableItem()) {
            // Remaining uses are max damage minus damage taken, e.g. 363 - 100 = 263.
            int durability = stack.getMaxDamage() - stack.getDamageValue();
            String durabilityString = String.valueOf(durability);
            int stringWidth = Minecraft.getInstance().font.width(durabilityString);
            // Centers the number under the 16-pixel icon; text wider than 16 pixels gives a
            // negative half and extends left of the icon.
            int textX = x + (16 - stringWidth) / 2;
            int textY = y + 18;

            guiGraphics.text(Minecraft.getInstance().font, durabilityString, textX, textY, 0xFFFFFFFF);
        }
    }

    private int countArmorItems(Player player) {
        int count = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!player.getItemBySlot(slot).isEmpty()) count++;
        }
        return count;
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case SETTING_ALIGN_X -> "X";
            case SETTING_ALIGN_Y -> "Y";
            case SETTING_RESET_POSITION -> "Reset position";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case SETTING_ALIGN_X -> Integer.toString(positionX);
            case SETTING_ALIGN_Y -> Integer.toString(positionY);
            case SETTING_RESET_POSITION -> "";
            default -> "Unknown";
        };
    }

    public void toggleSetting(int index) {
        if (index == SETTING_ALIGN_X) {
            // Menu clicks only increase the offset, 5 pixels per click. The stored value is never
            // limited; render clamps only the drawn position.
            setPositionX(positionX + 5);
        } else if (index == SETTING_ALIGN_Y) {
            setPositionY(positionY + 5);
        } else if (index == SETTING_RESET_POSITION) {
            resetPosition();
        }
    }

    /**
     * Loading from config does not mark dirty, because the values already match what is saved.
     */
    public void setFromConfig(int posX, int posY) {
        this.positionX = posX;
        this.positionY = posY;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionX(int value) {
        if (positionX != value) {
            positionX = value;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setPositionY(int value) {
        if (positionY != value) {
            positionY = value;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void resetPosition() {
        // Marks dirty only if something actually changes, so repeated resets do not trigger a
        // save.
        if (positionX != 0 || positionY != 20) {
            positionX = 0;
            positionY = 20;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public int getMaxPositionX() {
        // Returns the full scaled screen size; the tighter on-screen limits are applied only in
        // render, by clamping.
        return Minecraft.getInstance().getWindow().getGuiScaledWidth();
    }

    public int getMaxPositionY() {
        return Minecraft.getInstance().getWindow().getGuiScaledHeight();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
