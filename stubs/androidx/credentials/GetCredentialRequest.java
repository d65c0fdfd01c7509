// Stand-in for Credential Manager's GetCredentialRequest: the sign-in service can't be had here.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions = new ArrayList<>();

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static class Builder {
        private final GetCredentialRequest request = new GetCredentialRequest();

        public Builder addCredentialOption(CredentialOption option) {
            request.credentialOptions.add(option);
            return this;
        }

        /**
         * Builds with no options here, where Credential Manager throws IllegalArgumentException.
         */
        public GetCredentialRequest build() {
            return request;
        }
    }
}
