/*
 * Stand-in for the native licence library behind com.qualara.licensing.SPSSLic
 * (loaded as "spsslic"). Every feature test is refused with SC_ERR_SERVERDOWN (9),
 * which scGetTestErrorCode then reports; the server calls give no id and no
 * licence, the status values are all 0 (no date, not in grace, not expired),
 * and the setter and the exit do nothing. Only the natives that are called are here.
 */
#include <jni.h>

#define SC_ERR_SERVERDOWN 9

static jlong lastError = 0;

JNIEXPORT void JNICALL Java_com_qualara_licensing_SPSSLic_scSetAutoUpdate(JNIEnv *env, jclass cls, jint fAuto)
{
}

JNIEXPORT jint JNICALL Java_com_qualara_licensing_SPSSLic_scTestInternal(JNIEnv *env, jclass cls, jlong feature)
{
	lastError = SC_ERR_SERVERDOWN;
	return SC_ERR_SERVERDOWN;
}

JNIEXPORT jlong JNICALL Java_com_qualara_licensing_SPSSLic_scGetTestErrorCode(JNIEnv *env, jclass cls)
{
	return lastError;
}

JNIEXPORT jint JNICALL Java_com_qualara_licensing_SPSSLic_scServerTestInternal(JNIEnv *env, jclass cls, jlong feature, jint uniqueId)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_qualara_licensing_SPSSLic_scServerIsFeatLicense(JNIEnv *env, jclass cls, jint lsrvtype, jlong feature)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_qualara_licensing_SPSSLic_scServerRelease(JNIEnv *env, jclass cls, jint clientCount, jint uniqueId, jlong feature)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_qualara_licensing_SPSSLic_scGetLicStatusValue(JNIEnv *env, jclass cls, jint lsType)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_qualara_licensing_SPSSLic_scExit(JNIEnv *env, jclass cls)
{
}
