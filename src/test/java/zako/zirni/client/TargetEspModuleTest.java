/*
 * Starts from the default rhomb, sets modes by name, then cycles with row 0.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Mode names: a known one is taken in any case, an unknown one keeps the mode; row 0 cycles.
 */
class TargetEspModuleTest {
    @Test
    void modeParsingAndCycling() {
        TargetEspModule esp = new TargetEspModule(null);
        assertEquals("rhomb", esp.getModeConfigValue());
        esp.setModeFromConfig("Circle");
        assertEquals("circle", esp.getModeConfigValue());
        esp.setModeFromConfig("hexagon");
        assertEquals("circle", esp.getModeConfigValue());
        esp.toggleSetting(0);
        // From circle, cycling returns to Rhomb; the display value is capitalised and the config
        // value is lower case.
        assertEquals("Rhomb", esp.getSettingDisplayValue(0));
    }
}
