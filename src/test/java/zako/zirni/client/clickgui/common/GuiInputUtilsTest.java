/*
 * Two sets of key codes, 30, 38, 39 and 89, 97, 98, each type 1, 9 and 0 when the second argument
 * is false.
 */
package zako.zirni.client.clickgui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GuiInputUtilsTest {
    @Test
    void digitKeysTypeDigits() {
        StringBuilder typed = new StringBuilder();
        for (int key : new int[] {30, 38, 39, 89, 97, 98}) {
            typed.append(GuiInputUtils.keyCodeToChar(key, false));
        }
        assertEquals("190190", typed.toString());
    }
}
