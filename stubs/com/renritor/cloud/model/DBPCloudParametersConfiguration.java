// Plain stand-in for the host tool's API.
package com.renritor.cloud.model;

public interface DBPCloudParametersConfiguration {
}
