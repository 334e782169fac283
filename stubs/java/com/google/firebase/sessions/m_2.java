/*
 * Stand-in for Firebase Sessions' session event (com.google.firebase:firebase-sessions, not served
 * on Maven Central), under the shrunk name the app's session listener (h_2) names.
 */
package com.google.firebase.sessions;

public final class m_2 {
}
