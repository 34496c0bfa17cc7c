package zako.zirni.client;

/**
 * Compile skeleton: holds the alias shown instead of the player's own name.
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
        if (alias != null) {
            this.alias = alias;
        }
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        setFromConfig(alias);
    }
}
