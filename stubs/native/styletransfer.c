/* Stand-in for the native "styletransfer" library of com.prilaren.hotdl.utils.StyleTransferJniUtil:
 * no model runs. The result bitmap gets the content image it was given (a square RGBA pixel
 * buffer, 4 bytes a pixel), scaled to the result's size; the style image is ignored. */
#include <stdlib.h>
#include "pixels.h"

JNIEXPORT jlong JNICALL Java_com_prilaren_hotdl_utils_StyleTransferJniUtil_nativeCreateApp2(
        JNIEnv *env, jclass c, jbyteArray model) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_utils_StyleTransferJniUtil_nativeTransferStyle2(
        JNIEnv *env, jclass c, jlong app, jbyteArray content, jbyteArray style, jobject bitmap,
        jint w, jint h) {
    if (content == NULL) return;
    jsize n = (*env)->GetArrayLength(env, content) / 4;
    jint side = 0;
    while ((jlong) (side + 1) * (side + 1) <= n) side++;
    if (side <= 0 || side * side != n) return;
    jint *px = malloc(sizeof(jint) * n);
    unsigned char *b = (unsigned char *) (*env)->GetByteArrayElements(env, content, NULL);
    for (jsize i = 0; i < n; i++)
        px[i] = (jint) ((unsigned) b[4 * i + 3] << 24 | b[4 * i] << 16 | b[4 * i + 1] << 8 | b[4 * i + 2]);
    (*env)->ReleaseByteArrayElements(env, content, (jbyte *) b, JNI_ABORT);
    set_scaled(env, bitmap, px, side, side, w, h);
    free(px);
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_utils_StyleTransferJniUtil_nativeDestroyApp2(
        JNIEnv *env, jclass c, jlong app) {
}
