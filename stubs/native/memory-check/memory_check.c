/* Host stand-in for libmemory-check.so, the native side of com.eltator.memorycheck.MemoryCheckService,
 * which no registry serves: it really allocates (and touches) the memory asked for and frees it. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* Allocates size bytes and writes them so the pages are committed; 0 when that fails. */
JNIEXPORT jlong JNICALL
Java_com_eltator_memorycheck_MemoryCheckService_tryAllocate(JNIEnv *env, jobject self, jlong size) {
    if (size <= 0) {
        return 0;
    }
    void *block = malloc((size_t) size);
    if (block == NULL) {
        return 0;
    }
    memset(block, 1, (size_t) size);
    return (jlong) (intptr_t) block;
}

/* Frees every non-zero address of the array. */
JNIEXPORT jboolean JNICALL
Java_com_eltator_memorycheck_MemoryCheckService_freeAllocate(JNIEnv *env, jobject self, jlongArray addresses) {
    if (addresses == NULL) {
        return JNI_FALSE;
    }
    jsize count = (*env)->GetArrayLength(env, addresses);
    jlong *values = (*env)->GetLongArrayElements(env, addresses, NULL);
    if (values == NULL) {
        return JNI_FALSE;
    }
    for (jsize i = 0; i < count; i++) {
        if (values[i] != 0) {
            free((void *) (intptr_t) values[i]);
        }
    }
    (*env)->ReleaseLongArrayElements(env, addresses, values, JNI_ABORT);
    return JNI_TRUE;
}
