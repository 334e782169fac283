/*
 * Kotlin suspend-style contract: a takes an l_2 and a Continuation of Unit.
 */
package com.google.firebase.sessions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface p_2 {
    Object a(l_2 sessionRequest, Continuation<? super Unit> continuation);
}
