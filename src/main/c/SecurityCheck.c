/*
 * SecurityCheck.c - native side of com.meltezo.security.SecurityCheck.
 *
 * Implements  public native static boolean isSimulator();
 * It answers JNI_TRUE when the device shows signs of an Android emulator
 * (QEMU/goldfish/ranchu, the SDK emulator images, Genymotion/VirtualBox):
 * emulator device files and binaries, and emulator system properties.
 *
 * On Android the properties come from __system_property_get(); elsewhere
 * (e.g. a Linux host running unit tests) they are read from the property
 * files an Android device has ("key=value" lines). On a plain Linux host
 * none of these exist, so the answer there is false.
 */
#include <jni.h>
#include <string.h>
#include <stdio.h>
#include <unistd.h>

#ifdef __ANDROID__
#include <sys/system_properties.h>
#else
#define PROP_VALUE_MAX 92
#endif

/* Files and binaries found only on emulators. */
static const char *const emulator_files[] = {
    "/dev/qemu_pipe",
    "/dev/socket/qemud",
    "/dev/goldfish_pipe",
    "/system/lib/libc_malloc_debug_qemu.so",
    "/sys/qemu_trace",
    "/system/bin/qemu-props",
    "/system/bin/qemud",
    "/dev/socket/genyd",
    "/dev/socket/baseband_genyd",
    "/system/lib/vboxguest.ko",
    "/system/lib/vboxsf.ko",
    NULL
};

#ifndef __ANDROID__
/* Property files of an Android device, searched in this order. */
static const char *const prop_files[] = {
    "/default.prop",
    "/system/build.prop",
    "/vendor/build.prop",
    NULL
};
#endif

/* Reads property `name` into `value` (empty string when it is not set). */
static void get_prop(const char *name, char value[PROP_VALUE_MAX])
{
    value[0] = '\0';
#ifdef __ANDROID__
    __system_property_get(name, value);
#else
    size_t name_len = strlen(name);
    char line[512];
    int i;

    for (i = 0; prop_files[i] != NULL; i++) {
        FILE *f = fopen(prop_files[i], "r");
        if (f == NULL)
            continue;
        while (fgets(line, sizeof line, f) != NULL) {
            if (strncmp(line, name, name_len) != 0 || line[name_len] != '=')
                continue;
            line[strcspn(line, "\r\n")] = '\0';
            strncpy(value, line + name_len + 1, PROP_VALUE_MAX - 1);
            value[PROP_VALUE_MAX - 1] = '\0';
            fclose(f);
            return;
        }
        fclose(f);
    }
#endif
}

static int prop_equals(const char *name, const char *expected)
{
    char value[PROP_VALUE_MAX];
    get_prop(name, value);
    return strcmp(value, expected) == 0;
}

static int prop_contains(const char *name, const char *needle)
{
    char value[PROP_VALUE_MAX];
    get_prop(name, value);
    return value[0] != '\0' && strstr(value, needle) != NULL;
}

static int prop_starts_with(const char *name, const char *prefix)
{
    char value[PROP_VALUE_MAX];
    get_prop(name, value);
    return strncmp(value, prefix, strlen(prefix)) == 0;
}

static int has_emulator_files(void)
{
    int i;
    for (i = 0; emulator_files[i] != NULL; i++) {
        if (access(emulator_files[i], F_OK) == 0)
            return 1;
    }
    return 0;
}

static int has_emulator_props(void)
{
    return prop_equals("ro.kernel.qemu", "1")
        || prop_contains("ro.hardware", "goldfish")
        || prop_contains("ro.hardware", "ranchu")
        || prop_contains("ro.hardware", "vbox86")
        || prop_contains("ro.product.model", "sdk")
        || prop_contains("ro.product.model", "Emulator")
        || prop_contains("ro.product.model", "Android SDK built for")
        || prop_starts_with("ro.product.device", "generic")
        || prop_contains("ro.product.manufacturer", "Genymotion")
        || prop_contains("ro.product.product", "sdk");
}

JNIEXPORT jboolean JNICALL
Java_com_meltezo_security_SecurityCheck_isSimulator(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return (has_emulator_files() || has_emulator_props()) ? JNI_TRUE : JNI_FALSE;
}
