package app.track.store;

import app.ads.AdUtils;

/**
 * Where this install came from: the package of the store that installed it, "" when unknown.
 */
public class ConfigStore {

    private static volatile ConfigStore instance;

    private String source;

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    public String getSource() {
        if (source == null) {
            String installer = null;
            try {
                installer = AdUtils.appContext.getPackageManager().getInstallerPackageName(AdUtils.appContext.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            source = installer == null ? "" : installer;
        }
        return source;
    }
}
