/*
 * The app's native library: the request parameter names, the report path and the token that
 * SplashActivity stores for this app's own server.
 */
#include <jni.h>

#define VALUE(method, text) \
    JNIEXPORT jstring JNICALL Java_confere_ncemeeti_nginyo_urcity_SplashActivity_##method(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, text); \
    }

VALUE(merray, "u1")
VALUE(kychristmas, "u2")
VALUE(kysyouto, "t1")
VALUE(sergery, "signature")
VALUE(uValue, "user_id")
VALUE(uValues, "member_id")
VALUE(operation, "task_report")
VALUE(Params, "hash")
VALUE(sixabc, "local-token")
