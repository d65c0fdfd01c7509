// Stand-in for Credential Manager's GetCredentialException: the sign-in service can't be had here.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    /**
     * Concrete here, with no type; Credential Manager's GetCredentialException is abstract.
     */
    public GetCredentialException(String message) {
        super(message);
    }
}
