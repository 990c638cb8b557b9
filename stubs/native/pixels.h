/* Shared by the stand-ins that hand back the image they were given: nearest-neighbour copy of
 * ARGB pixels into a Bitmap through its own getPixels/setPixels. */
#include <jni.h>

static void set_scaled(JNIEnv *env, jobject dst, const jint *src, jint sw, jint sh, jint dw, jint dh) {
    if (dst == NULL || sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) return;
    jintArray arr = (*env)->NewIntArray(env, dw * dh);
    jint *d = (*env)->GetIntArrayElements(env, arr, NULL);
    for (jint y = 0; y < dh; y++)
        for (jint x = 0; x < dw; x++)
            d[y * dw + x] = src[(jint) ((jlong) y * sh / dh) * sw + (jint) ((jlong) x * sw / dw)];
    (*env)->ReleaseIntArrayElements(env, arr, d, 0);
    jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, dst), "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, dst, set, arr, 0, dw, 0, 0, dw, dh);
}
