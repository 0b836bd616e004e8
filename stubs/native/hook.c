/* Stand-in for the native library "hook" behind com.elritix.assist.SoUtils: update() answers a
 * short status text, setVelocity() keeps the value it is given. */
#include <jni.h>
#include <stdio.h>

static int enabled;
static int velocity = 1;

JNIEXPORT jstring JNICALL Java_com_elritix_assist_SoUtils_update(JNIEnv *env, jclass cls, jint enable)
{
    char text[64];
    enabled = enable;
    snprintf(text, sizeof text, "update=%d velocity=%d", enabled, velocity);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_com_elritix_assist_SoUtils_setVelocity(JNIEnv *env, jclass cls, jint v)
{
    velocity = v;
}
