// Stand-in for Credential Manager's ClearCredentialStateRequest: the sign-in service can't be had here.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
