// Plain stand-in for the host tool's API: its GCP sign-in module.
package com.renritor.net.auth.gcp;

public class AuthModelGCPSimpleCredentials extends AuthModelGCPCredentials {
}
