// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.connection;

import org.jkiss.dbeaver.model.DBPImage;

public interface DBPDriver {

    String getId();

    String getProviderId();

    String getName();

    String getFullName();

    DBPImage getIcon();

    String getDefaultUser();

    String getDefaultDatabase();
}
