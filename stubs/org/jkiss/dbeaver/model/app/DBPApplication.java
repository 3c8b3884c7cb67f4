// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.app;

/**
 * Both flags are fixed when the object is built; in the host tool, the application is an interface
 * rather than a class.
 */
public class DBPApplication {

    private final boolean multiuser;
    private final boolean distributed;

    public DBPApplication(boolean multiuser, boolean distributed) {
        this.multiuser = multiuser;
        this.distributed = distributed;
    }

    public boolean isMultiuser() {
        return multiuser;
    }

    public boolean isDistributed() {
        return distributed;
    }
}
