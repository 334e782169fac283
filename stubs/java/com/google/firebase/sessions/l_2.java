/*
 * Stand-in for Firebase Sessions' session request, under the shrunk name the app's session sender
 * (p_2) names: firebase-sessions is served, but none of its versions holds a class of this name,
 * and nothing in the app calls the sender.
 */
package com.google.firebase.sessions;

public final class l_2 {
}
