/* native library game602: the statistic signature for log/appStartup */
#include <jni.h>

#define SIGN_KEY "YOUR_SIGN_KEY"
#define MD5_CLASS "com/a602/game602sdk/utils/MD5Util"
#define RETURN_ON_EXCEPTION if ((*env)->ExceptionCheck(env)) return NULL

static const char *getters[] = {
    "getIs_first", "getUid", "getSuid", "getGameid", "getGameName", "getDeviceId",
    "getVersion", "getPackage_name", "getAndroidMac", "getAndroidIMEI", "getAndroidId"
};

/* MD5Util through JniObject's loader, else through the loader of the statistic's class */
static jclass find_md5(JNIEnv *env, jobject statistic) {
    jclass cls = (*env)->FindClass(env, MD5_CLASS);
    if (cls != NULL) return cls;
    (*env)->ExceptionClear(env);
    jclass classCls = (*env)->FindClass(env, "java/lang/Class");
    jobject loader = (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, statistic),
            (*env)->GetMethodID(env, classCls, "getClassLoader", "()Ljava/lang/ClassLoader;"));
    RETURN_ON_EXCEPTION;
    jclass loaderCls = (*env)->FindClass(env, "java/lang/ClassLoader");
    jmethodID loadClass = (*env)->GetMethodID(env, loaderCls, "loadClass",
            "(Ljava/lang/String;)Ljava/lang/Class;");
    return (jclass) (*env)->CallObjectMethod(env, loader, loadClass,
            (*env)->NewStringUTF(env, "com.a602.game602sdk.utils.MD5Util"));
}

JNIEXPORT jstring JNICALL
Java_com_a602_game602sdk_jsbridge_JniObject_getStatisticSign(JNIEnv *env, jclass clazz, jobject statistic) {
    jclass sbCls = (*env)->FindClass(env, "java/lang/StringBuilder");
    jmethodID append = (*env)->GetMethodID(env, sbCls, "append",
            "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    jobject sb = (*env)->NewObject(env, sbCls, (*env)->GetMethodID(env, sbCls, "<init>", "()V"));
    jclass stCls = (*env)->GetObjectClass(env, statistic);
    unsigned i;
    for (i = 0; i < sizeof(getters) / sizeof(getters[0]); i++) {
        jmethodID get = (*env)->GetMethodID(env, stCls, getters[i], "()Ljava/lang/String;");
        jstring value = (jstring) (*env)->CallObjectMethod(env, statistic, get);
        RETURN_ON_EXCEPTION;
        if (value != NULL) {
            (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, sb, append, value));
            RETURN_ON_EXCEPTION;
            (*env)->DeleteLocalRef(env, value);
        }
    }
    (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, SIGN_KEY));
    RETURN_ON_EXCEPTION;
    jstring text = (jstring) (*env)->CallObjectMethod(env, sb,
            (*env)->GetMethodID(env, sbCls, "toString", "()Ljava/lang/String;"));
    RETURN_ON_EXCEPTION;

    jclass md5Cls = find_md5(env, statistic);
    if (md5Cls == NULL) return NULL;
    RETURN_ON_EXCEPTION;
    jstring hex = (jstring) (*env)->CallStaticObjectMethod(env, md5Cls,
            (*env)->GetStaticMethodID(env, md5Cls, "MD5", "(Ljava/lang/String;)Ljava/lang/String;"), text);
    RETURN_ON_EXCEPTION;
    if (hex == NULL) return NULL;
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    return (jstring) (*env)->CallObjectMethod(env, hex,
            (*env)->GetMethodID(env, strCls, "toUpperCase", "()Ljava/lang/String;"));
}

JNIEXPORT jstring JNICALL
Java_com_a602_game602sdk_jsbridge_JniObject_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "Hello from game602");
}
