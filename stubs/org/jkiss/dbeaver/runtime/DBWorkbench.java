// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.runtime;

import org.jkiss.dbeaver.model.app.DBPPlatform;

/**
 * Holds the running platform, which the host's start sets.
 */
public class DBWorkbench {

    private static volatile DBPPlatform platform;

    public static DBPPlatform getPlatform() {
        return platform;
    }

    public static void setPlatform(DBPPlatform platform) {
        DBWorkbench.platform = platform;
    }

    public static boolean isMultiuserOrDistributed() {
        return platform.getApplication().isMultiuser() || platform.getApplication().isDistributed();
    }

    public static <T> T getService(Class<T> type) {
        return platform.getService(type);
    }
}
