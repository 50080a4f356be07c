/* Stand-in for the IM engine's native library libpjim: the engine's work is done in Java by the
 * service classes in stubs/java (com.taldalia.sdk.*). Its one native method,
 * com.taldalia.sdk.util.BitmapFromImage.compressBitmap, encodes the bitmap into the file at path
 * through the bitmap's own Bitmap.compress (JPEG when saveAsJPEG, else PNG, at the given quality);
 * w and h are the bitmap's size as the caller passes it. It answers "1" when the file is written,
 * "0" otherwise. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_taldalia_sdk_util_BitmapFromImage_compressBitmap(JNIEnv *env, jclass c,
        jobject bitmap, jint w, jint h, jint quality, jstring path, jboolean saveAsJPEG) {
    jboolean ok = JNI_FALSE;
    jclass formatClass = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jclass streamClass = formatClass == NULL ? NULL : (*env)->FindClass(env, "java/io/FileOutputStream");
    if (bitmap == NULL || path == NULL || formatClass == NULL || streamClass == NULL) {
        (*env)->ExceptionClear(env);
        return (*env)->NewStringUTF(env, "0");
    }
    jfieldID formatField = (*env)->GetStaticFieldID(env, formatClass, saveAsJPEG ? "JPEG" : "PNG",
            "Landroid/graphics/Bitmap$CompressFormat;");
    jobject format = (*env)->GetStaticObjectField(env, formatClass, formatField);
    jobject out = (*env)->NewObject(env, streamClass,
            (*env)->GetMethodID(env, streamClass, "<init>", "(Ljava/lang/String;)V"), path);
    if (out != NULL && !(*env)->ExceptionCheck(env)) {
        jmethodID compress = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "compress",
                "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z");
        ok = (*env)->CallBooleanMethod(env, bitmap, compress, format, quality, out);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            ok = JNI_FALSE;
        }
        (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, streamClass, "close", "()V"));
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            ok = JNI_FALSE;
        }
    }
    (*env)->ExceptionClear(env);
    return (*env)->NewStringUTF(env, ok ? "1" : "0");
}
