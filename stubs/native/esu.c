/* Stand-in for the native "esu" library of com.prilaren.utils.ESU: it loads, so the app's own
 * check passes on this machine, and dpd hands back the bytes it was given. It decodes nothing. */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_prilaren_utils_ESU_dpd(JNIEnv *env, jclass cls, jbyteArray bytes) {
    return bytes;
}
