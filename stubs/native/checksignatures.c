/*
 * Stand-in for the app's native library "checksignatures", which holds the brand's signing and
 * encryption keys and can't be had. It refuses every key it is asked for (returns null), so the
 * app's own handling of a missing key takes over: requests go unsigned and unencrypted.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_ixvovo_mmrmsignatures_GetSignatures_getBodySignatures(JNIEnv *env, jclass cls, jobject context, jstring body) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_ixvovo_mmrmsignatures_GetSignatures_getParamsSignatures(JNIEnv *env, jclass cls, jobject context, jstring params) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_ixvovo_mmrmsignatures_GetSignatures_getCustomAESSignatures(JNIEnv *env, jclass cls, jobject context, jstring data) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_ixvovo_mmrmsignatures_GetSignatures_getCustomSignSignatures(JNIEnv *env, jclass cls, jobject context, jstring data) {
    return NULL;
}
