/* Host stand-in for libversa_recognize_jni.so, the native side of the versa.recognize.jni engines, a
 * proprietary recognition SDK that no registry serves. No recognition engine exists here: the
 * licence-checked engine pool refuses to start, an engine's create refuses its licence as overdue
 * (the IllegalStateException whose message the app's recognizer threads read) and every run fails
 * with ENGINE_UNAVAILABLE, which the Java side reports as a failed engine. */
#include <jni.h>

#define ENGINE_UNAVAILABLE (-1)
/* EngineState.UnAvailable. */
#define STATE_UNAVAILABLE 2

#define JNI(cls, name) Java_versa_recognize_jni_##cls##_##name

JNIEXPORT jint JNICALL JNI(EngineStaticJni, initVersaSDK)(JNIEnv *env, jobject self, jstring path) {
    return 0;
}

JNIEXPORT jint JNICALL JNI(EngineStaticJni, releaseVersaSDK)(JNIEnv *env, jobject self) {
    return 0;
}

/* The engine's licence check (the licence comes in as norm) refuses every licence as past its term. */
JNIEXPORT jint JNICALL JNI(BaseEngineJni, create)(JNIEnv *env, jobject self, jobject context, jint frameworkType,
                                                  jint processor, jstring libPath, jstring descPath,
                                                  jstring paramPath, jstring mean, jstring norm, jint numThread,
                                                  jint subThread) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "licence overdue");
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(BaseEngineJni, release)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL JNI(AiSelectEngineJni, run)(JNIEnv *env, jobject self, jfloatArray keypoint,
                                                   jfloatArray edge, jfloatArray score, jfloatArray memory,
                                                   jfloatArray edgeReinforce) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(KeyPointEngineJni, run)(JNIEnv *env, jobject self, jfloatArray image, jfloatArray mask,
                                                   jfloatArray keypoint, jfloatArray score) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(MemoriesTrackEngineJni, run)(JNIEnv *env, jobject self, jobject currentFrame,
                                                        jobject memory, jobject score, jobject position,
                                                        jobject index, jobject shape, jobject frameDescription) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(ObjectTrackEngineJni, run)(JNIEnv *env, jobject self, jobject featureProcess,
                                                      jobject frameScores, jobject frameDescription,
                                                      jobject position, jobject positionCount, jobject count) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(PreProcessEngineJni, run)(JNIEnv *env, jobject self, jfloatArray image,
                                                     jfloatArray continuum, jobject result, jobject reprocess) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(SegmentationEngineJni, run)(JNIEnv *env, jobject self, jobject input, jobject output,
                                                       jobject output2) {
    return ENGINE_UNAVAILABLE;
}

/* The pool's start is its licence check, and it refuses. */
JNIEXPORT jint JNICALL JNI(EnginePoolJni, init)(JNIEnv *env, jobject self, jobject context, jstring license,
                                                jstring key) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(EnginePoolJni, submit)(JNIEnv *env, jobject self, jobjectArray configs) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(EnginePoolJni, destroyFeature)(JNIEnv *env, jobject self, jint featureIndex) {
    return 0;
}

JNIEXPORT jint JNICALL JNI(EnginePoolJni, destroy)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL JNI(EnginePoolJni, release)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL JNI(EnginePoolJni, getEngineState)(JNIEnv *env, jobject self, jlong index) {
    return STATE_UNAVAILABLE;
}

/* No engine is configured, so no configuration value exists. */
JNIEXPORT jlong JNICALL JNI(EnginePoolJni, getVisionConfigLong)(JNIEnv *env, jclass type, jlong index) {
    return -1;
}

JNIEXPORT jint JNICALL JNI(EnginePoolJni, getVisionConfigInt)(JNIEnv *env, jclass type, jlong index) {
    return -1;
}

JNIEXPORT jint JNICALL JNI(Tracking3DEngineJni, construct)(JNIEnv *env, jobject self) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT void JNICALL JNI(Tracking3DEngineJni, destroy)(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL JNI(Tracking3DEngineJni, release)(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL JNI(Tracking3DEngineJni, preload)(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL JNI(Tracking3DEngineJni, firstFrameProcess)(JNIEnv *env, jobject self, jobject tensor,
                                                                   jobject pointCloud, jobject position,
                                                                   jobject desc, jobject depth, jint radio,
                                                                   jint padding) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(Tracking3DEngineJni, attachPreProcess)(JNIEnv *env, jobject self, jobject alpha,
                                                                  jint frameWidth, jint frameHeight) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(Tracking3DEngineJni, tracking3D)(JNIEnv *env, jobject self, jobject origin, jobject mask,
                                                            jobject desc, jobject memory, jobject index,
                                                            jobject shape, jint tp, jint outTp, jint outWidth,
                                                            jobject recipes) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(Tracking3DEngineJni, attach)(JNIEnv *env, jobject self, jobject depth,
                                                        jobject confidenceMap, jobject iterations, jobject size,
                                                        jobject pixelNeedDepthCount, jint frameWidth,
                                                        jobject buffer, jint outTp, jint limitTp) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(TrackingEngineJni, panoramic)(JNIEnv *env, jobject self, jobject in, jobject out) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(TrackingEngineJni, scene)(JNIEnv *env, jobject self, jobject in, jobject out) {
    return ENGINE_UNAVAILABLE;
}

JNIEXPORT jint JNICALL JNI(TrackingEngineJni, depth)(JNIEnv *env, jobject self, jobject in, jobject reserveIn,
                                                     jobject reserveSize, jobject out) {
    return ENGINE_UNAVAILABLE;
}
