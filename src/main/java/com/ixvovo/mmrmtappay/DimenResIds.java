/*
 * Holds two hard-coded integer constants named as dimension resource ids.
 */
package com.ixvovo.mmrmtappay;

public final class DimenResIds {

    public static final int firstDimenId               = 2130903081;
    public static final int secondDimenId              = 2130903082;

}
