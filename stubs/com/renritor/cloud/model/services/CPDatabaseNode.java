// Plain stand-in for the host tool's API.
package com.renritor.cloud.model.services;

import org.jkiss.dbeaver.model.DBPObject;

public interface CPDatabaseNode extends DBPObject {

    String getNodeId();

    String getNodeName();
}
