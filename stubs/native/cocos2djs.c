/*
 * Stand-in for the Cocos2d-x engine's native library (libcocos2djs), which is not rebuilt here.
 * It holds only the native method that the Java code calls, FacebookClient.nativeSaveUserData,
 * and prints what it receives to stderr.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_javascript_FacebookClient_nativeSaveUserData(
        JNIEnv *env, jclass cls, jstring userId, jstring name) {
    const char *id = userId ? (*env)->GetStringUTFChars(env, userId, NULL) : NULL;
    const char *text = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    fprintf(stderr, "nativeSaveUserData(%s, %s)\n", id ? id : "null", text ? text : "null");
    fflush(stderr);
    if (id) (*env)->ReleaseStringUTFChars(env, userId, id);
    if (text) (*env)->ReleaseStringUTFChars(env, name, text);
}
