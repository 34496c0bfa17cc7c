/*
 * Holds one feature's on/off state and key bind. User-driven changes (toggle, setBindKey,
 * setBindMode) mark the shared config dirty when something actually changes, while the *FromConfig
 * methods set state silently. Every toggle posts an "enabled" or "disabled" message through the
 * NotificationManager given at construction.
 */
package zako.zirni.client;

import java.util.function.Consumer;

/**
 * One feature's enabled state and key bind. Compared by identity. Bind mode 0 toggles on a key
 * press, 1 keeps the module on while the key is held; a bind key of -1 means unbound.
 */
public final class Module {
    private final String name;
    private final Category category;
    private final NotificationManager notifications;
    private boolean enabled;
    private int bindKey = -1;
    private int bindMode;
    /**
     * Optional listener, called only when setBindKey actually changes the key.
     */
    private Consumer<Integer> onBindChanged;

    public Module(String name, Category category, NotificationManager notifications) {
        this.name = name;
        this.category = category;
        this.notifications = notifications;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void toggle() {
        enabled = !enabled;
        ClientRuntime.CONFIG.markDirty();
        // This runs for both bind presses and UI clicks, so every state change produces a
        // notification.
        notifications.post(name + (enabled ? " enabled" : " disabled"));
    }

    public void setEnabledFromConfig(boolean enabled) {
        // No notification and no dirty mark, so loading the config produces no messages.
        this.enabled = enabled;
    }

    public int getBindKey() {
        return bindKey;
    }

    public void setBindKey(int bindKey) {
        // Setting the same key again does nothing: no dirty mark and no callback.
        if (this.bindKey != bindKey) {
            this.bindKey = bindKey;
            ClientRuntime.CONFIG.markDirty();
            if (onBindChanged != null) {
                onBindChanged.accept(bindKey);
            }
        }
    }

    public int getBindMode() {
        return bindMode;
    }

    public void setBindMode(int bindMode) {
        // Any value other than 1 becomes 0, so for example 2 or -1 selects toggle mode.
        int clamped = bindMode == 1 ? 1 : 0;
        if (this.bindMode != clamped) {
            this.bindMode = clamped;
            ClientRuntime.CONFIG.markDirty();
        }
    }

    public void setBindFromConfig(int bindKey, int bindMode) {
        this.bindKey = bindKey;
        this.bindMode = bindMode == 1 ? 1 : 0;
    }

    public void setOnBindChanged(Consumer<Integer> onBindChanged) {
        this.onBindChanged = onBindChanged;
    }
}
