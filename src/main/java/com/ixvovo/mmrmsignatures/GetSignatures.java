/*
 * Loads the native library checksignatures when the class is first initialized, and exposes four
 * static native methods that each take an object and a string and return a string.
 */
package com.ixvovo.mmrmsignatures;

public class GetSignatures {
    static{
        System.loadLibrary("checksignatures");
    }

    public static native String getBodySignatures(Object object, String body);

    public static native String getParamsSignatures(Object object, String params);

    public static native String getCustomAESSignatures(Object object, String data);

    public static native String getCustomSignSignatures(Object object, String data);

}
