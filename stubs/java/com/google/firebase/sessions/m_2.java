/*
 * Stand-in for Firebase Sessions' session event, under the shrunk name the app's session listener
 * (h_2) names: firebase-sessions is served, but none of its versions holds a class of this name,
 * and nothing in the app calls the listener.
 */
package com.google.firebase.sessions;

public final class m_2 {
}
