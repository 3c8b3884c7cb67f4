// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model;

public class DBUtils {

    public static <T> T getAdapter(Class<T> adapterType, Object object) {
        return adapterType.isInstance(object) ? adapterType.cast(object) : null;
    }
}
