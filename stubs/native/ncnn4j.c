/* Stand-in for the native "ncnn4j" library of com.prilaren.ncnn4j.Ncnn4J: no model runs.
 * Segmentations answer a plain mask the size of the input that marks the whole frame as subject
 * (opaque white); style transfer hands back the bitmap it was given. */
#include <jni.h>

static jobject plain_mask(JNIEnv *env, jobject bitmap) {
    if (bitmap == NULL) return NULL;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID getConfig = (*env)->GetMethodID(env, cls, "getConfig", "()Landroid/graphics/Bitmap$Config;");
    jmethodID copy = (*env)->GetMethodID(env, cls, "copy", "(Landroid/graphics/Bitmap$Config;Z)Landroid/graphics/Bitmap;");
    jmethodID erase = (*env)->GetMethodID(env, cls, "eraseColor", "(I)V");
    jobject mask = (*env)->CallObjectMethod(env, bitmap, copy,
            (*env)->CallObjectMethod(env, bitmap, getConfig), JNI_TRUE);
    if (mask != NULL) (*env)->CallVoidMethod(env, mask, erase, (jint) 0xFFFFFFFF);
    return mask;
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_ncnn4j_Ncnn4J_Init(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_prilaren_ncnn4j_Ncnn4J_Release(JNIEnv *env, jobject self) {
}

JNIEXPORT jobject JNICALL Java_com_prilaren_ncnn4j_Ncnn4J_HumanSegAlpha(JNIEnv *env, jobject self,
        jobject bitmap, jbyteArray param, jbyteArray bin, jint w, jint h) {
    return plain_mask(env, bitmap);
}

/* HumanSeg.Output(Bitmap mask, int segCount): one subject, the whole frame. */
JNIEXPORT jobject JNICALL Java_com_prilaren_ncnn4j_Ncnn4J_inpaintWhiteBlackHumanSeg(JNIEnv *env,
        jobject self, jobject bitmap, jint hotspot, jbyteArray param, jbyteArray bin) {
    jclass out = (*env)->FindClass(env, "com/prilaren/hdl/humanseg/HumanSeg$Output");
    if (out == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, out, "<init>", "(Landroid/graphics/Bitmap;I)V");
    jobject mask = plain_mask(env, bitmap);
    return (*env)->NewObject(env, out, init, mask, mask != NULL ? 1 : 0);
}

JNIEXPORT jobject JNICALL Java_com_prilaren_ncnn4j_Ncnn4J_TransferStyle(JNIEnv *env, jobject self,
        jobject bitmap, jbyteArray param, jbyteArray bin, jfloat cropRatio, jint halfMaxSize) {
    return bitmap;
}

JNIEXPORT jobject JNICALL Java_com_prilaren_ncnn4j_Ncnn4J_SkySeg(JNIEnv *env, jobject self,
        jobject bitmap, jbyteArray param, jbyteArray bin, jint halfMaxSize) {
    return plain_mask(env, bitmap);
}
