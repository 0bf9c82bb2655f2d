/*
 * Stand-in for Firebase Auth's sign-in result (see FirebaseAuth in this folder); the app reads the
 * user from FirebaseAuth.getCurrentUser() instead.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
