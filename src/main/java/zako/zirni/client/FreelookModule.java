/*
 * Keeps the freelook mode flag in step with the module's bind mode and runs a small state machine
 * each tick. When freelook starts, tick saves the camera type and seeds its own yaw and pitch from
 * the player. When it stops, tick restores the saved camera type. While freelook is active, turn
 * moves only these stored angles, which other code reads through getYaw and getPitch instead of
 * the player's.
 */
package zako.zirni.client;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

import zako.zirni.client.clickgui.modern.ModernKeybindPopup;

/**
 * While the module is on (its key and bind mode decide that), the camera goes to third person and
 * the mouse turns it around the player, who keeps facing the same way. Rows: 0 the bind, 1 the
 * mode, which is kept in step with the module's bind mode (0 toggle, 1 hold).
 */
public final class FreelookModule {
    private final Module module;
    private boolean toggleMode;
    private boolean active;
    private CameraType savedCameraType;
    private float yaw;
    private float pitch;

    public FreelookModule(NotificationManager notifications) {
        this.module = new Module("freelook", Category.MISC, notifications);
        // A new module starts in hold mode, and the module's bind mode is set to 1 to match while
        // the current bind key is kept.
        setFromConfig(false);
    }

    public Module getModule() {
        return module;
    }

    /**
     * The module's bind mode follows the loaded mode, so the Mode row and the key agree.
     */
    public void setFromConfig(boolean toggleMode) {
        this.toggleMode = toggleMode;
        // Keeps the current key and marks nothing dirty.
        module.setBindFromConfig(module.getBindKey(), toggleMode ? 0 : 1);
    }

    public boolean isToggleMode() {
        return toggleMode;
    }

    public void setToggleMode(boolean toggleMode) {
        if (this.toggleMode != toggleMode) {
            this.toggleMode = toggleMode;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public String getSettingLabel(int index) {
        return switch (index) {
            case 0 -> "Bind";
            case 1 -> "Mode";
            default -> "Unknown";
        };
    }

    public String getSettingDisplayValue(int index) {
        return switch (index) {
            case 0 -> ModernKeybindPopup.getBindPopupDisplayName(module);
            case 1 -> toggleMode ? "Toggle" : "Hold";
            default -> "";
        };
    }

    /**
     * Row 1 switches the mode and the module's bind mode with it; row 0 is bound by the GUI.
     */
    public void toggleSetting(int index) {
        if (index == 1) {
            setToggleMode(!toggleMode);
            // Runs after setToggleMode, so the new mode decides the bind mode: toggle maps to 0
            // and hold maps to 1.
            module.setBindMode(toggleMode ? 0 : 1);
        }
    }

    /**
     * Starts freelook when the module turns on in a world, from the player's angles and with the
     * camera type saved, and restores the camera type when it turns off.
     */
    public void tick(Minecraft client) {
        boolean on = module.isEnabled() && client.player != null;
        // Acts only when the state changes, so the camera switches once per start or stop and not
        // on every tick. Leaving the world also counts as a stop.
        if (on == active) return;
        active = on;
        if (on) {
            savedCameraType = client.options.getCameraType();
            client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            yaw = client.player.getYRot();
            pitch = client.player.getXRot();
        } else {
            // Puts back the type saved at start, so a player who was already in third person stays
            // there.
            client.options.setCameraType(savedCameraType);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A mouse turn of the camera, 0.15 degrees a count like the player's, the pitch held within
     * +-90.
     */
    public void turn(double dx, double dy) {
        yaw += (float) dx * 0.15F;
        // For example, pitch 89 with dy 20 gives 92, which is held at 90. Yaw is not wrapped and
        // can grow past 360.
        pitch = Math.max(-90.0F, Math.min(90.0F, pitch + (float) dy * 0.15F));
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }
}
