// Stand-in for Credential Manager's ClearCredentialException: the sign-in service can't be had here.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
    /**
     * Concrete here, with no type; Credential Manager's ClearCredentialException is abstract.
     */
    public ClearCredentialException(String message) {
        super(message);
    }
}
