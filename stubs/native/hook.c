/* Stand-in for the native library "hook" behind com.elritix.assist.SoUtils. It only keeps what it
 * is given: update() answers a short status text (the previous and the new enable value and the
 * velocity), setVelocity() keeps the value. */
#include <jni.h>
#include <stdio.h>

static int enabled;
static int velocity = 1;

JNIEXPORT jstring JNICALL Java_com_elritix_assist_SoUtils_update(JNIEnv *env, jclass cls, jint enable)
{
    char text[64];
    snprintf(text, sizeof text, "enable %d -> %d, velocity %d", enabled, (int) enable, velocity);
    enabled = enable;
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_com_elritix_assist_SoUtils_setVelocity(JNIEnv *env, jclass cls, jint v)
{
    velocity = v;
}
