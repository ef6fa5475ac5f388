/* Host stand-in for libclcheck.so, the native side of versa.recognize.jni.EngineHelperJni, part of a
 * proprietary recognition SDK that no registry serves. The licence check always refuses; no GPU or
 * NPU acceleration is offered; the file descriptor figures and the Rodrigues conversion are real. */
#include <jni.h>
#include <dirent.h>
#include <math.h>
#include <sys/resource.h>

#define HELPER(name) Java_versa_recognize_jni_EngineHelperJni_##name

/* Version of this native side. */
#define JNI_VERSION_CODE 1

static int logLevel;

JNIEXPORT jboolean JNICALL HELPER(checkAuth)(JNIEnv *env, jclass type, jstring packageName, jint issuerId,
                                              jstring authorization) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL HELPER(isSupportOpenCL)(JNIEnv *env, jclass type) {
    return JNI_FALSE;
}

/* 0 would mean supported. */
JNIEXPORT jint JNICALL HELPER(isSupportNpu)(JNIEnv *env, jclass type) {
    return 1;
}

JNIEXPORT jlong JNICALL HELPER(getDeviceFDLimit)(JNIEnv *env, jclass type) {
    struct rlimit limit;
    if (getrlimit(RLIMIT_NOFILE, &limit) != 0) {
        return -1;
    }
    return (jlong) limit.rlim_cur;
}

/* Open descriptors of this process, not counting the one used to list them. */
JNIEXPORT jlong JNICALL HELPER(getDeviceFDUse)(JNIEnv *env, jclass type) {
    DIR *dir = opendir("/proc/self/fd");
    if (dir == NULL) {
        return -1;
    }
    jlong count = 0;
    struct dirent *entry;
    while ((entry = readdir(dir)) != NULL) {
        if (entry->d_name[0] != '.') {
            count++;
        }
    }
    closedir(dir);
    return count - 1;
}

/* Rotation matrix (3x3, row by row) to rotation vector (3 values), or the reverse. */
static int rotation_to_vector(const float *m, float *v) {
    double rx = m[7] - m[5], ry = m[2] - m[6], rz = m[3] - m[1];
    double s = sqrt((rx * rx + ry * ry + rz * rz) * 0.25);
    double c = (m[0] + m[4] + m[8] - 1) * 0.5;
    c = c > 1 ? 1 : c < -1 ? -1 : c;
    double theta = acos(c);
    if (s < 1e-5) {
        if (c > 0) {
            v[0] = v[1] = v[2] = 0;
            return 0;
        }
        /* theta is pi: (R + I) / 2 is k k^T; take the column with the largest diagonal. */
        int j = 0;
        for (int i = 1; i < 3; i++) {
            if (m[i * 4] > m[j * 4]) {
                j = i;
            }
        }
        double d = sqrt((m[j * 4] + 1) * 0.5);
        for (int i = 0; i < 3; i++) {
            double b = (m[i * 3 + j] + (i == j ? 1 : 0)) * 0.5;
            v[i] = (float) (M_PI * b / d);
        }
        return 0;
    }
    double scale = theta / (2 * s);
    v[0] = (float) (rx * scale);
    v[1] = (float) (ry * scale);
    v[2] = (float) (rz * scale);
    return 0;
}

static int vector_to_rotation(const float *v, float *m) {
    double theta = sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    if (theta < 1e-12) {
        for (int i = 0; i < 9; i++) {
            m[i] = i % 4 == 0 ? 1 : 0;
        }
        return 0;
    }
    double k[3] = {v[0] / theta, v[1] / theta, v[2] / theta};
    double c = cos(theta), s = sin(theta);
    double cross[9] = {0, -k[2], k[1], k[2], 0, -k[0], -k[1], k[0], 0};
    for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 3; j++) {
            m[i * 3 + j] = (float) ((i == j ? c : 0) + (1 - c) * k[i] * k[j] + s * cross[i * 3 + j]);
        }
    }
    return 0;
}

/* 0 on success, -1 when the shapes are neither 3x3 to 3 values nor 3 values to 3x3. */
JNIEXPORT jint JNICALL HELPER(rodrigues)(JNIEnv *env, jclass type, jfloatArray src, jint srcRow, jint srcCol,
                                          jfloatArray dst, jint dstRow, jint dstCol) {
    int matrixIn = srcRow == 3 && srcCol == 3 && dstRow * dstCol == 3;
    int vectorIn = srcRow * srcCol == 3 && dstRow == 3 && dstCol == 3;
    if (src == NULL || dst == NULL || !(matrixIn || vectorIn)
            || (*env)->GetArrayLength(env, src) < srcRow * srcCol
            || (*env)->GetArrayLength(env, dst) < dstRow * dstCol) {
        return -1;
    }
    float in[9], out[9];
    (*env)->GetFloatArrayRegion(env, src, 0, srcRow * srcCol, in);
    int result = matrixIn ? rotation_to_vector(in, out) : vector_to_rotation(in, out);
    (*env)->SetFloatArrayRegion(env, dst, 0, dstRow * dstCol, out);
    return result;
}

JNIEXPORT jint JNICALL HELPER(getJniVersionCode)(JNIEnv *env, jclass type) {
    return JNI_VERSION_CODE;
}

/* Kept for the engines, which log nothing here. */
JNIEXPORT void JNICALL HELPER(setVersaLogLevel)(JNIEnv *env, jclass type, jint index) {
    logLevel = index;
}
