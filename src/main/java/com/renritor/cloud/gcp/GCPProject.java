/*
 * Wraps a GCP project as a top-level database folder with no parent and no children. It is built
 * either from a bare project id or from a loaded resource manager Project, whose name is then used
 * for display.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.google.api.services.cloudresourcemanager.model.Project;

import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class GCPProject implements CPDatabaseFolder {

    private final String projectId;
    /**
     * Null when built from an id alone; the folder getters then fall back to projectId.
     */
    private Project project;

    public GCPProject(String projectId) {
        this.projectId = projectId;
    }

    public GCPProject(Project project) {
        this(project.getProjectId());
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public String getProjectId() {
        return projectId;
    }

    @Override
    public String getFolderId() {
        return this.project == null ? this.projectId : this.project.getProjectId();
    }

    @Override
    public String getFolderName() {
        // A loaded project named Sales with id sales-01 is shown as "Sales (sales-01)".
        return this.project == null ? this.projectId : (this.project.getName() + " (" + this.project.getProjectId() + ")");
    }

    @Override
    public CPDatabaseFolder getParentFolder() {
        return null;
    }

    @Override
    public boolean hasChildFolders() {
        return false;
    }

    @Override
    public CPDatabaseFolder[] getChildFolders(DBRProgressMonitor monitor) throws DBCException {
        return new CPDatabaseFolder[0];
    }
}
