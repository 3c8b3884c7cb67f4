// Plain stand-in for the host tool's API: its GCP sign-in module.
package com.renritor.net.auth.gcp;

public enum GCPAuthType {

    SESSION_CREDENTIALS("Session credentials");

    private final String title;

    GCPAuthType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
