/*
 * Each test seeds module settings, enters a world and inspects the per-arm hand lines of the last
 * frame, or its post line.
 */
package zako.zirni;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Issue 8's jobs through the stand-in client in first person: view-model offsets, change hands,
 * swing types and glass hands. Without offsets the arms sit at (+-0.56, -0.52, -0.72).
 */
class FirstPersonHandsJobTest {
    private static final String VIEWMODEL_ON = "module.visual_viewmodel.enabled=true";

    @Test
    void rightXMovesRightArm() throws Exception {
        StandInClient c = new StandInClient().withConfig(VIEWMODEL_ON, "viewmodel.right_x_tenths=15");
        String frame = StandInClient.lastFrame(c.run("singleplayer", "frame"));
        // right_x_tenths=15 is 1.5, so the right arm moves from 0.56 to 2.06 while the left stays
        // at -0.56.
        assertTrue(frame.contains("hand right 2.06 -0.52 -0.72 ") && frame.contains("hand left -0.56 -0.52 -0.72 "), frame);
    }

    @Test
    void changeHandsMovesOffsetToLeftArm() throws Exception {
        StandInClient c = new StandInClient().withConfig(VIEWMODEL_ON, "viewmodel.right_x_tenths=15", "viewmodel.change_hands=true");
        String frame = StandInClient.lastFrame(c.run("singleplayer", "frame"));
        // With change hands, the right offset moves to the left arm, giving -0.56 + 1.5 = 0.94,
        // while the right arm keeps 0.56.
        assertTrue(frame.contains("hand right 0.56 -0.52 -0.72 ") && frame.contains("hand left 0.94 -0.52 -0.72 "), frame);
    }

    @Test
    void swingTypesShapeTheSwing() throws Exception {
        assertNotEquals(rightHandDuringSwing("smooth"), rightHandDuringSwing("static"));
    }

    private static String rightHandDuringSwing(String type) throws Exception {
        StandInClient c = new StandInClient().withConfig("module.visual_swinganimation.enabled=true", "swinganimation.type=" + type);
        String frame = StandInClient.lastFrame(c.run("singleplayer", "attack", "tick 3", "frame"));
        int i = frame.indexOf("hand right ");
        // Rejecting "swing=0.00" makes sure the compared position is taken while the swing is
        // still in progress.
        assertTrue(i >= 0 && !frame.contains("swing=0.00"), frame);
        return frame.substring(i, frame.indexOf('\n', i));
    }

    @Test
    void glassHandsDrawIntoTheirTargetAndBlurWithSettingsAndThemeTint() throws Exception {
        StandInClient c = new StandInClient().withConfig("module.visual_glasshands.enabled=true", "glasshands.blur_radius_tenths=75",
                "glasshands.blur_iterations=4", "glasshands.saturation_tenths=15");
        String frame = StandInClient.lastFrame(c.run("singleplayer", "frame", "frame"));
        // The 75 and 15 tenths print as 7.50 and 1.50, and iterations prints as 4.00. The tint is
        // #3B82F6 per channel over 255, so with no colour sync line the theme colour is used
        // rather than white.
        assertTrue(frame.matches("(?s).*hand right [^\n]* target prizrak:hands\nhand left [^\n]* target prizrak:hands\n"
                + "post prizrak:glass_hands pass prizrak:post/glass_hands reads prizrak:hands \\(2 draws\\) writes minecraft:main "
                + "radius=7.50 iterations=4.00 saturation=1.50 tint=0.23,0.51,0.96\n.*"), frame);

        // Reseeding without the enabled line turns glass hands off. The arms then draw to
        // minecraft:main and no post line follows.
        c.withConfig("glasshands.blur_radius_tenths=75");
        frame = StandInClient.lastFrame(c.run("singleplayer", "frame"));
        assertTrue(frame.contains(" target minecraft:main\nhand left ") && !frame.contains("target prizrak:hands") && !frame.contains("post "), frame);
    }
}
