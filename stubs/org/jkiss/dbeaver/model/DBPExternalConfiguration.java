// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model;

public interface DBPExternalConfiguration {
}
