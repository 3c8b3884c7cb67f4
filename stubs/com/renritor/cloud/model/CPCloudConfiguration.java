// Plain stand-in for the host tool's API.
package com.renritor.cloud.model;

public interface CPCloudConfiguration {

    String getCloudId();

    String getCloudName();
}
