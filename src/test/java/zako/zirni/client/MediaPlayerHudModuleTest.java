/*
 * Feeds tab-separated lines to parse and compares the Track it builds, or null.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Parsing of playerctl's "title TAB artist TAB position TAB length" output.
 */
class MediaPlayerHudModuleTest {
    @Test
    void parsesTitleArtistPositionAndLength() {
        // Position and length pass through as given, with no unit conversion.
        assertEquals(new MediaPlayerHudModule.Track("Night Drive", "Neon Band", 30000000L, 120000000L),
                MediaPlayerHudModule.parse("Night Drive\tNeon Band\t30000000\t120000000\n"));
    }

    @Test
    void missingNumbersCountAsZero() {
        // Empty fields give an empty artist and zero numbers rather than null.
        assertEquals(new MediaPlayerHudModule.Track("Radio", "", 0L, 0L), MediaPlayerHudModule.parse("Radio\t\t\t\n"));
    }

    @Test
    void noTitleMeansNothingPlays() {
        assertNull(MediaPlayerHudModule.parse("\tNeon Band\t0\t0\n"));
        assertNull(MediaPlayerHudModule.parse(""));
    }
}
