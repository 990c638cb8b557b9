/* Stand-in for the native "gzysegment" library of com.prilaren.jni.segment.SegmentHelper: no
 * model runs. A model handle is just its architecture id, and every segmentation answers a plain
 * mask that marks the whole frame as subject (opaque white, or 255 per pixel). */
#include <jni.h>
#include <string.h>

#define MASK_ARGB ((jint) 0xFFFFFFFF)

static void fill_mask(JNIEnv *env, jobject output) {
    if (output == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, output);
    jmethodID erase = (*env)->GetMethodID(env, cls, "eraseColor", "(I)V");
    if (erase == NULL) { (*env)->ExceptionClear(env); return; } /* not a Bitmap */
    (*env)->CallVoidMethod(env, output, erase, MASK_ARGB);
}

static jbyteArray mask_bytes(JNIEnv *env, jint w, jint h) {
    jsize n = w > 0 && h > 0 ? w * h : 0;
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *p = (*env)->GetByteArrayElements(env, out, NULL);
    memset(p, 0xFF, n);
    (*env)->ReleaseByteArrayElements(env, out, p, 0);
    return out;
}

JNIEXPORT jlong JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeCreateSegModel(
        JNIEnv *env, jclass c, jint arch, jbyteArray model) {
    return arch;
}

JNIEXPORT jlong JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeCreateSegModel2(
        JNIEnv *env, jclass c, jint arch, jbyteArray model, jint config) {
    return arch;
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeDestroySegModel(
        JNIEnv *env, jclass c, jlong handle) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeApplySegModel(
        JNIEnv *env, jclass c, jlong handle, jbyteArray in, jint iw, jint ih, jint fmt,
        jobject output, jint ow, jint oh, jintArray keyInfo, jboolean alpha) {
    fill_mask(env, output);
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeApplySegModel2(
        JNIEnv *env, jclass c, jlong handle, jobject in, jint iw, jint ih, jint fmt,
        jobject output, jint ow, jint oh, jintArray keyInfo, jboolean alpha) {
    fill_mask(env, output);
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeApplySegModel3(
        JNIEnv *env, jclass c, jlong handle, jbyteArray in, jint iw, jint ih, jint fmt,
        jobject output, jint ow, jint oh, jintArray keyInfo) {
    unsigned char *p = output ? (*env)->GetDirectBufferAddress(env, output) : NULL;
    jlong cap = p ? (*env)->GetDirectBufferCapacity(env, output) : 0;
    if (p) memset(p, 0xFF, (size_t) cap);
}

JNIEXPORT jbyteArray JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeApplySegModel4(
        JNIEnv *env, jclass c, jlong handle, jbyteArray in, jint iw, jint ih, jint fmt,
        jint ow, jint oh, jintArray keyInfo) {
    return mask_bytes(env, ow, oh);
}

JNIEXPORT jbyteArray JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeApplySegModel5(
        JNIEnv *env, jclass c, jlong handle, jobject in, jint iw, jint ih, jint fmt,
        jint ow, jint oh, jintArray keyInfo) {
    return mask_bytes(env, ow, oh);
}
