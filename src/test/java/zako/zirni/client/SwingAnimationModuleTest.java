/*
 * Applies each swing type to an empty PoseStack at progress 0 and records the translation of the
 * resulting matrix. All types are checked against one expected table.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.world.entity.HumanoidArm;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * Where each swing type puts the right arm at progress 0 (the translation of the final pose).
 */
class SwingAnimationModuleTest {
    @Test
    void posesAtProgressZero() {
        SwingAnimationModule swing = new SwingAnimationModule(ClientRuntime.NOTIFICATIONS);
        StringBuilder poses = new StringBuilder();
        for (SwingAnimationModule.SwingType type : SwingAnimationModule.SwingType.values()) {
            swing.setSwingType(type);
            PoseStack poseStack = new PoseStack();
            swing.applySwingTransform(poseStack, HumanoidArm.RIGHT, 0.0F, 0.0F);
            // getTranslation copies the matrix's translation column into a new vector.
            Vector3f pos = poseStack.last().pose().getTranslation(new Vector3f());
            // Locale.ROOT keeps a dot as the decimal separator whatever the default locale is.
            poses.append(String.format(Locale.ROOT, "%s %.2f %.2f %.2f\n", type.getConfigName(), pos.x, pos.y, pos.z));
        }
        // Rows follow SwingType's declaration order, so adding or reordering a type changes this
        // block. Several types share 0.56 -0.52 -0.72 at progress 0.
        assertEquals("""
                smooth 0.56 -0.52 -0.72
                static 0.56 -0.52 -0.72
                down 0.56 -0.32 -0.72
                poke 0.56 -0.52 -0.72
                selfback 0.65 -0.30 -0.80
                feast 0.56 -0.32 -0.72
                toback 0.65 -0.45 -0.90
                block 0.56 -0.52 -0.72
                akrien 0.65 -0.32 -0.72
                break 0.66 -0.20 -0.43
                pander 0.86 -0.32 -0.87
                slant 0.56 -0.52 -0.72
                """, poses.toString());
    }
}
