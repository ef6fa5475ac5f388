/* Host stand-in for the native bridge of the vendor key-value store
 * (com.bilibili.lib.blkv.internal.NativeBridge), which no registry serves: raw memory access at an
 * address plus a byte offset, freeing and unmapping, and disk space reservation. */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/mman.h>
#include <unistd.h>

#define BRIDGE(name) Java_com_bilibili_lib_blkv_internal_NativeBridge_##name

static void throw_io(JNIEnv *env, int error) {
    jclass type = (*env)->FindClass(env, "java/io/IOException");
    if (type != NULL) {
        (*env)->ThrowNew(env, type, strerror(error));
    }
}

static void *at(jlong address, jint index) {
    return (char *) (intptr_t) address + index;
}

JNIEXPORT jint JNICALL BRIDGE(pageSize)(JNIEnv *env, jclass type) {
    return (jint) sysconf(_SC_PAGESIZE);
}

JNIEXPORT void JNICALL BRIDGE(free)(JNIEnv *env, jclass type, jlong address) {
    free((void *) (intptr_t) address);
}

JNIEXPORT void JNICALL BRIDGE(munmap)(JNIEnv *env, jclass type, jlong address, jlong size) {
    if (munmap((void *) (intptr_t) address, (size_t) size) != 0) {
        throw_io(env, errno);
    }
}

/* The descriptor number is the "fd" field of the host JDK's java.io.FileDescriptor. */
JNIEXPORT void JNICALL BRIDGE(posix_1fallocate)(JNIEnv *env, jclass type, jobject descriptor, jlong offset,
                                                 jlong length) {
    jclass descriptorType = (*env)->GetObjectClass(env, descriptor);
    jfieldID field = (*env)->GetFieldID(env, descriptorType, "fd", "I");
    if (field == NULL) {
        return;
    }
    int fd = (*env)->GetIntField(env, descriptor, field);
    int error = posix_fallocate(fd, (off_t) offset, (off_t) length);
    if (error != 0) {
        throw_io(env, error);
    }
}

#define PEEK(name, jtype) \
    JNIEXPORT jtype JNICALL BRIDGE(name)(JNIEnv *env, jclass type, jlong address, jint index) { \
        jtype value; \
        memcpy(&value, at(address, index), sizeof value); \
        return value; \
    }

#define POKE(name, jtype) \
    JNIEXPORT void JNICALL BRIDGE(name)(JNIEnv *env, jclass type, jlong address, jint index, jtype value) { \
        memcpy(at(address, index), &value, sizeof value); \
    }

PEEK(peekByte, jbyte)
PEEK(peekShort, jshort)
PEEK(peekInt, jint)
PEEK(peekLong, jlong)
POKE(pokeByte, jbyte)
POKE(pokeShort, jshort)
POKE(pokeInt, jint)
POKE(pokeLong, jlong)

JNIEXPORT void JNICALL BRIDGE(peekBytes)(JNIEnv *env, jclass type, jlong address, jint index, jbyteArray bytes,
                                          jint offset, jint length) {
    (*env)->SetByteArrayRegion(env, bytes, offset, length, (const jbyte *) at(address, index));
}

JNIEXPORT void JNICALL BRIDGE(pokeBytes)(JNIEnv *env, jclass type, jlong address, jint index, jbyteArray bytes,
                                          jint offset, jint length) {
    (*env)->GetByteArrayRegion(env, bytes, offset, length, (jbyte *) at(address, index));
}
