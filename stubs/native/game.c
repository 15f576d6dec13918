/*
 * Stand-in for the game's native library. Built with -DGAME it is libcocos2dcpp: each native method
 * of the Java side prints its name and arguments on one line through Java's System.out. Built
 * without it, it exports nothing and stands for libypiap and libegamepay_dr2.
 */
#ifdef GAME
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char line[256];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jclass printStream = (*env)->FindClass(env, "java/io/PrintStream");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V"),
            (*env)->NewStringUTF(env, line));
}

#define GAME(name) JNIEXPORT void JNICALL Java_wb_gc_kxppl_djb_bubbleDragon_##name

JNIEXPORT void JNICALL Java_wb_gc_kxppl_djb_CnGameListener_nativeSetSound(JNIEnv *env, jclass c, jboolean on)
{
    say(env, "nativeSetSound(%s)", on ? "true" : "false");
}

GAME(runNativeCallback)(JNIEnv *env, jclass c, jint type, jint value, jint state)
{
    say(env, "runNativeCallback(%d, %d, %d)", type, value, state);
}

GAME(enterLayer)(JNIEnv *env, jclass c)
{
    say(env, "enterLayer()");
}

GAME(confirmIsQpay)(JNIEnv *env, jclass c, jboolean isQpay)
{
    say(env, "confirmIsQpay(%s)", isQpay ? "true" : "false");
}

GAME(setOperatorType)(JNIEnv *env, jclass c, jint type)
{
    say(env, "setOperatorType(%d)", type);
}

GAME(setNetLongTime)(JNIEnv *env, jclass c, jlong realtime, jlong stdtime)
{
    say(env, "setNetLongTime(%lld, %lld)", (long long) realtime, (long long) stdtime);
}

GAME(getGiftTag)(JNIEnv *env, jclass c, jint tag)
{
    say(env, "getGiftTag(%d)", tag);
}

GAME(getAuditTag)(JNIEnv *env, jclass c, jint tag)
{
    say(env, "getAuditTag(%d)", tag);
}
#endif
