// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.runtime;

/**
 * A monitor that reports nothing.
 */
public class VoidProgressMonitor implements DBRProgressMonitor {

    @Override
    public void beginTask(String name, int totalWork) {
    }

    @Override
    public void subTask(String name) {
    }

    @Override
    public void done() {
    }
}
