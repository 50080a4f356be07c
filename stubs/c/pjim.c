/* Stand-in for the IM engine's native library libpjim: the engine's work is done in Java by the
 * service classes in stubs/java (com.taldalia.sdk.*), so this only lets System.loadLibrary("pjim") succeed. */
#include <jni.h>
