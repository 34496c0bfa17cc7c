/*
 * Checks clamping through both setOffsetTenths and setFromConfig, reading the offsets back in
 * blocks.
 */
package zako.zirni.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Offsets are clamped to -30..30 tenths, both when set and when loaded.
 */
class ViewModelModuleTest {
    @Test
    void offsetsClampToThreeBlocks() {
        ViewModelModule viewModel = new ViewModelModule(ClientRuntime.NOTIFICATIONS);
        viewModel.setOffsetTenths(ViewModelModule.SETTING_RIGHT_X, 45);
        viewModel.setOffsetTenths(ViewModelModule.SETTING_LEFT_Y, -31);
        viewModel.setOffsetTenths(ViewModelModule.SETTING_LEFT_Z, -15);
        // 45 clamps to 30 and -31 clamps to -30; the getters return tenths divided by 10.
        assertEquals("3.0 -3.0 -1.5", viewModel.getRightX() + " " + viewModel.getLeftY() + " " + viewModel.getLeftZ());

        // The first argument is left X and the sixth is right Z; -99 and 99 clamp to -30 and 30.
        viewModel.setFromConfig(-99, 0, 0, 0, 0, 99, false);
        assertEquals("-3.0 3.0", viewModel.getLeftX() + " " + viewModel.getRightZ());
    }
}
