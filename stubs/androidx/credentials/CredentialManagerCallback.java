// Stand-in for Credential Manager's CredentialManagerCallback: the sign-in service can't be had here.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
