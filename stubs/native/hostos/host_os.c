/* Host stand-in for the device's file mapping calls: under Robolectric, libcore.io.Linux's mmap and
 * posix_fallocate are empty natives (mmap returns address 0), so the app's key-value store mapped
 * nothing. The test shadow blkv.buffer.ShadowHostLinux hands them to the host's own calls here.
 * Errors come back as negative errno (mmap) or errno (posix_fallocate). */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdint.h>
#include <sys/mman.h>

#define SHADOW(name) Java_blkv_buffer_ShadowHostLinux_##name

/* The descriptor number is the "fd" field of the host JDK's java.io.FileDescriptor. */
static int fd_of(JNIEnv *env, jobject fd) {
    jclass type = (*env)->GetObjectClass(env, fd);
    return (*env)->GetIntField(env, fd, (*env)->GetFieldID(env, type, "fd", "I"));
}

JNIEXPORT jlong JNICALL SHADOW(mmap0)(JNIEnv *env, jclass type, jlong address, jlong byteCount,
                                      jint prot, jint flags, jobject fd, jlong offset) {
    void *mapped = mmap((void *) (intptr_t) address, (size_t) byteCount, prot, flags, fd_of(env, fd),
                        (off_t) offset);
    return mapped == MAP_FAILED ? -(jlong) errno : (jlong) (intptr_t) mapped;
}

JNIEXPORT jint JNICALL SHADOW(fallocate0)(JNIEnv *env, jclass type, jobject fd, jlong offset,
                                          jlong length) {
    return posix_fallocate(fd_of(env, fd), (off_t) offset, (off_t) length);
}
