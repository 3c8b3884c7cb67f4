// Plain stand-in for the host tool's API: its GCP sign-in module.
package com.renritor.net.auth.gcp;

/**
 * The auth model of connections that sign in to GCP with IAM credentials.
 */
public class AuthModelGCP extends AuthModelGCPAbstract {
}
