/* Stand-in for the native "remini" library of prilaren.com.nft.enhance.ReminiJniUtil: no model
 * runs. The enhanced bitmap gets the source image, scaled to its size. */
#include "pixels.h"

JNIEXPORT void JNICALL Java_prilaren_com_nft_enhance_ReminiJniUtil_nativeInitWaifu2xMnn(
        JNIEnv *env, jclass c, jbyteArray buf, jint threads) {
}

JNIEXPORT void JNICALL Java_prilaren_com_nft_enhance_ReminiJniUtil_nativeNormalEnhance(
        JNIEnv *env, jclass c, jobject src, jobject dst, jint level) {
    if (src == NULL || dst == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, src);
    jmethodID gw = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    jmethodID gh = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    jmethodID get = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    jint sw = (*env)->CallIntMethod(env, src, gw), sh = (*env)->CallIntMethod(env, src, gh);
    jint dw = (*env)->CallIntMethod(env, dst, gw), dh = (*env)->CallIntMethod(env, dst, gh);
    jintArray arr = (*env)->NewIntArray(env, sw * sh);
    (*env)->CallVoidMethod(env, src, get, arr, 0, sw, 0, 0, sw, sh);
    if ((*env)->ExceptionCheck(env)) return;
    jint *s = (*env)->GetIntArrayElements(env, arr, NULL);
    set_scaled(env, dst, s, sw, sh, dw, dh);
    (*env)->ReleaseIntArrayElements(env, arr, s, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_prilaren_com_nft_enhance_ReminiJniUtil_nativeDestroyMNN(JNIEnv *env, jclass c) {
}
