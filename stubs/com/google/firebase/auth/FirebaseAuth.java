// Stand-in for Firebase Auth, written for this app: checks phone credentials against the codes
// PhoneAuthProvider issued.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Succeeds only if the credential's code is the one issued for its verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String issued;
        synchronized (PhoneAuthProvider.ISSUED) {
            issued = PhoneAuthProvider.ISSUED.get(credential.verificationId);
        }
        if (issued == null || !issued.equals(credential.getSmsCode()))
            return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
        return Tasks.forResult(new AuthResult());
    }
}
