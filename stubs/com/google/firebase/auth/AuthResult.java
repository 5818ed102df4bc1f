// Stand-in for Firebase Auth's AuthResult, written for this app (the app only names the type).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
