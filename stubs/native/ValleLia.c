/*
 * Stand-in for the game SDK's native signing library: SignUtils.getSortString(String) returns the
 * MD5 digest, in lowercase hex, of the UTF-8 bytes of the sorted query it is given. The digest is
 * computed through java.security.MessageDigest over JNI, so no C crypto library is needed.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_welsatra_gamesdk_tools_SignUtils_getSortString(JNIEnv *env, jclass clazz, jstring str)
{
    static const char hex[] = "0123456789abcdef";
    jclass stringClass, digestClass;
    jmethodID getBytes, getInstance, digest;
    jobject md;
    jbyteArray input, output;
    jbyte bytes[64];
    char out[129];
    jsize len, i;

    if (str == NULL) {
        return NULL;
    }
    stringClass = (*env)->FindClass(env, "java/lang/String");
    getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    input = (jbyteArray) (*env)->CallObjectMethod(env, str, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
                                            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    md = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    output = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, input);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    len = (*env)->GetArrayLength(env, output);
    if (len > 64) {
        len = 64;
    }
    (*env)->GetByteArrayRegion(env, output, 0, len, bytes);
    for (i = 0; i < len; i++) {
        out[2 * i] = hex[(bytes[i] >> 4) & 0x0f];
        out[2 * i + 1] = hex[bytes[i] & 0x0f];
    }
    out[2 * len] = '\0';
    return (*env)->NewStringUTF(env, out);
}
