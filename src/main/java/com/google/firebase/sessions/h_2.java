/*
 * Single-method interface whose method a takes an m_2 and returns nothing.
 */
package com.google.firebase.sessions;

public interface h_2 {
    void a(m_2 sessionEvent);
}
