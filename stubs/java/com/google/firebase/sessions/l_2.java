/*
 * Stand-in for Firebase Sessions' session request (com.google.firebase:firebase-sessions, not
 * served on Maven Central), under the shrunk name the app's session sender (p_2) names.
 */
package com.google.firebase.sessions;

public final class l_2 {
}
