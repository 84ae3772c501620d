/*
 * Stand-in for the licence server client library behind
 * com.qualara.licensing.CommuterLicenseLibrary (loaded as "licensecomlic").
 * It grants nothing: the calls that only prepare a session succeed (0), every
 * request for features, commuter data, check-out or check-in is refused with
 * status 5 (no authorization available). Only the natives that are called are here.
 */
#include <jni.h>

#define LS_SUCCESS 0
#define NO_AUTHORIZATION 5

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_initialize(JNIEnv *env, jobject self)
{
	return LS_SUCCESS;
}

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_cleanup(JNIEnv *env, jobject self)
{
	return LS_SUCCESS;
}

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_errorHandle(JNIEnv *env, jobject self, jshort on)
{
	return LS_SUCCESS;
}

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_setContactServer(JNIEnv *env, jobject self, jstring server)
{
	return LS_SUCCESS;
}

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_getFeatureInfo(JNIEnv *env, jobject self,
	jstring feature, jstring version, jint index, jstring unused, jobject info)
{
	return NO_AUTHORIZATION;
}

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_getCommuterInfo(JNIEnv *env, jobject self,
	jstring feature, jstring version, jint index, jobject info)
{
	return NO_AUTHORIZATION;
}

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_getAndInstallCommuterCode(JNIEnv *env, jobject self,
	jstring feature, jstring version, jlong units, jint duration, jint mask, jstring comment, jstring challenge)
{
	return NO_AUTHORIZATION;
}

JNIEXPORT jshort JNICALL Java_com_qualara_licensing_CommuterLicenseLibrary_uninstallAndReturnCommuterCode(JNIEnv *env, jobject self,
	jstring feature, jstring version, jstring comment)
{
	return NO_AUTHORIZATION;
}
