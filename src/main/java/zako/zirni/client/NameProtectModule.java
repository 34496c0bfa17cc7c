/*
 * Holds the nameprotect module and its alias text. setAlias marks the config dirty only when the
 * text changes, while setFromConfig stores the loaded alias without marking anything.
 */
package zako.zirni.client;

/**
 * Shows an alias in place of the local player's own name. Its one setting, the alias, is a text
 * row.
 */
public final class NameProtectModule {
    private final Module module;
    private String alias = "Protected";

    public NameProtectModule(NotificationManager notifications) {
        this.module = new Module("nameprotect", Category.MISC, notifications);
    }

    public Module getModule() {
        return module;
    }

    public void setFromConfig(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        // Comparing by equals makes setting the same text again a no-op.
        if (!this.alias.equals(alias)) {
            this.alias = alias;
            ClientRuntime.CONFIG.markDirty();
        }
    }
}
