/*
 * Translates key and mouse-button codes into typed characters and click kinds for the click GUI,
 * and polls modifier keys through InputConstants.isKeyDown. keyCodeToChar works from a fixed
 * numeric table. keyEventToText uses the key's display name and special-cases only two codes. Both
 * honour shift, but keyEventToText polls live key state instead of taking a parameter.
 */
package zako.zirni.client.clickgui.common;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;

public final class GuiInputUtils {
    private GuiInputUtils() {}

    /**
     * Codes 4..29 map in order to 'a'..'z', so 4 gives 'a' and 29 gives 'z'. Shift only
     * upper-cases letters; symbols never get shifted forms. Unmapped codes return '\0', which
     * callers must treat as no character.
     */
    public static char keyCodeToChar(int keyCode, boolean shift) {
        if (keyCode >= 4 && keyCode <= 29) {
            char c = (char) ('a' + (keyCode - 4));
            return shift ? Character.toUpperCase(c) : c;
        }
        if (keyCode >= 30 && keyCode <= 39) {
            // The modulo puts zero last: 30 gives '1', 38 gives '9', and 39 gives (10 % 10) = '0'.
            return (char) ('0' + (keyCode - 29) % 10);
        }
        if (keyCode >= 89 && keyCode <= 98) {
            // Same ordering for the second digit range: 89 gives '1' and 98 gives '0'.
            return (char) ('0' + (keyCode - 88) % 10);
        }
        return switch (keyCode) {
            case 44 -> ' ';
            case 45 -> '-';
            case 46 -> '=';
            case 47 -> '[';
            case 48 -> ']';
            case 49 -> '\\';
            case 51 -> ';';
            case 52 -> '\'';
            case 53 -> '`';
            case 54 -> ',';
            case 55, 220 -> '.';
            case 56 -> '/';
            default -> '\0';
        };
    }

    /**
     * Returns "" when no key or display name is found. A one-character name is treated as a typed
     * character; a longer name is returned whole.
     */
    public static String keyEventToText(KeyEvent event) {
        int keyCode = event.key();
        if (keyCode == 44) {
            return " ";
        }
        // Shift is polled at call time rather than read from the event.
        if (keyCode == 45 && isShiftDown()) {
            return "_";
        }
        InputConstants.Key key = InputConstants.getKey(event);
        if (key == null) {
            return "";
        }
        String keyName = key.getDisplayName().getString();
        if (keyName == null || keyName.isEmpty()) {
            return "";
        }
        if (keyName.length() == 1) {
            char c = keyName.charAt(0);
            // Only letters are upper-cased; digits and punctuation are returned as named.
            if (isShiftDown() && Character.isLetter(c)) {
                c = Character.toUpperCase(c);
            }
            return Character.toString(c);
        }
        return keyName;
    }

    /**
     * True when either of the two codes is held.
     */
    public static boolean isControlDown() {
        return InputConstants.isKeyDown(224) || InputConstants.isKeyDown(228);
    }

    public static boolean isShiftDown() {
        return InputConstants.isKeyDown(225) || InputConstants.isKeyDown(229);
    }

    /**
     * Both 0 and 1 count as a left click, while 3 is right and 2 is middle.
     */
    public static boolean isLeftClick(int button) {
        return button == 1 || button == 0;
    }

    public static boolean isRightClick(int button) {
        return button == 3;
    }

    public static boolean isMiddleClick(int button) {
        return button == 2;
    }
}
