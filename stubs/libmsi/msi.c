/*
 * Stand-in for libmsi, the device's native library that com.telvevel.android.SysMgr binds
 * through JNI. The device is not here: every path under /sys, /proc or /dev that a call names,
 * alone or inside a shell command, is taken under the folder that the environment variable
 * MSI_ROOT names, so nothing touches this machine's own nodes. Only the natives that the library
 * calls are here. A serial node that is a Unix socket is connected to, so that a test can play
 * the device at the far end of the line; as no real tty is opened, baudrate, parity and func
 * are not applied.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/un.h>
#include <unistd.h>

#define SYSMGR(name) Java_com_telvevel_android_SysMgr_##name

static const char *root(void)
{
	return getenv("MSI_ROOT");
}

static int starts_device_path(const char *text, const char *p)
{
	if (p != text && !strchr(" \t'\"<>=", p[-1]))
		return 0;
	return !strncmp(p, "/sys/", 5) || !strncmp(p, "/proc/", 6) || !strncmp(p, "/dev/", 5);
}

/* A copy of text with MSI_ROOT put before each device path in it; free it after use. */
static char *map_paths(const char *text)
{
	size_t count = 0;
	const char *p;
	for (p = text; *p; p++)
		count += starts_device_path(text, p);
	char *out = malloc(strlen(text) + count * strlen(root()) + 1), *o = out;
	for (p = text; *p; p++) {
		if (starts_device_path(text, p))
			o = stpcpy(o, root());
		*o++ = *p;
	}
	*o = '\0';
	return out;
}

static char *map_jstring(JNIEnv *env, jstring text)
{
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	char *mapped = map_paths(chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
	return mapped;
}

static int write_node(char *path, const char *text)
{
	char *slash;
	for (slash = strchr(path + 1, '/'); slash; slash = strchr(slash + 1, '/')) {
		*slash = '\0';
		mkdir(path, 0755);
		*slash = '/';
	}
	FILE *f = fopen(path, "w");
	if (!f)
		return -1;
	fputs(text, f);
	return fclose(f);
}

/* All that is left in the stream; free it after use. */
static char *read_stream(FILE *f)
{
	size_t size = 0, cap = 256, n;
	char *buf = malloc(cap);
	while ((n = fread(buf + size, 1, cap - size - 1, f)) > 0) {
		size += n;
		if (cap - size < 2)
			buf = realloc(buf, cap *= 2);
	}
	buf[size] = '\0';
	return buf;
}

/* The whole content of a node, or NULL where it can't be read; free it after use. */
static char *read_node(const char *path)
{
	FILE *f = fopen(path, "r");
	if (!f)
		return NULL;
	char *content = read_stream(f);
	fclose(f);
	return content;
}

static char *gpio_node(JNIEnv *env, jstring bank, jint n, const char *name)
{
	char *mapped = map_jstring(env, bank);
	char *path = malloc(strlen(mapped) + strlen(name) + 32);
	sprintf(path, "%s/gpio%d/%s", mapped, (int) n, name);
	free(mapped);
	return path;
}

static void write_gpio(JNIEnv *env, jstring bank, jint n, const char *name, const char *text)
{
	char *path = gpio_node(env, bank, n, name);
	write_node(path, text);
	free(path);
}

JNIEXPORT void JNICALL SYSMGR(init)(JNIEnv *env, jclass cls)
{
	if (!root())
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"),
				"MSI_ROOT is not set");
}

JNIEXPORT void JNICALL SYSMGR(switchDevice)(JNIEnv *env, jclass cls, jstring device, jint mode)
{
	char value[16], *path = map_jstring(env, device);
	sprintf(value, "%d", (int) mode);
	write_node(path, value);
	free(path);
}

JNIEXPORT void JNICALL SYSMGR(nativeSetGPIO)(JNIEnv *env, jclass cls, jstring bank, jint n,
		jstring direction, jint value)
{
	char text[16];
	const char *dir = (*env)->GetStringUTFChars(env, direction, NULL);
	write_gpio(env, bank, n, "direction", dir);
	(*env)->ReleaseStringUTFChars(env, direction, dir);
	sprintf(text, "%d", (int) value);
	write_gpio(env, bank, n, "value", text);
}

JNIEXPORT jint JNICALL SYSMGR(nativeGetGPIOValue)(JNIEnv *env, jclass cls, jstring bank, jint n,
		jstring direction)
{
	const char *dir = (*env)->GetStringUTFChars(env, direction, NULL);
	write_gpio(env, bank, n, "direction", dir);
	(*env)->ReleaseStringUTFChars(env, direction, dir);
	char *path = gpio_node(env, bank, n, "value"), *content = read_node(path), *end;
	long value = content ? strtol(content, &end, 10) : -1;
	if (content && end == content)
		value = -1;
	free(content);
	free(path);
	return (jint) value;
}

JNIEXPORT jobject JNICALL SYSMGR(nativeOpen)(JNIEnv *env, jclass cls, jstring device,
		jint baudrate, jint parity, jint func)
{
	char *path = map_jstring(env, device);
	struct stat st;
	int fd;
	if (stat(path, &st) == 0 && S_ISSOCK(st.st_mode)) {
		struct sockaddr_un addr = { .sun_family = AF_UNIX };
		strncpy(addr.sun_path, path, sizeof(addr.sun_path) - 1);
		fd = socket(AF_UNIX, SOCK_STREAM, 0);
		if (fd >= 0 && connect(fd, (struct sockaddr *) &addr, sizeof(addr)) != 0) {
			close(fd);
			fd = -1;
		}
	} else {
		fd = open(path, O_RDWR | O_NOCTTY);
	}
	free(path);
	if (fd < 0)
		return NULL;
	jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
	jobject descriptor = (*env)->NewObject(env, fdClass,
			(*env)->GetMethodID(env, fdClass, "<init>", "()V"));
	(*env)->SetIntField(env, descriptor, (*env)->GetFieldID(env, fdClass, "fd", "I"), fd);
	return descriptor;
}

JNIEXPORT jint JNICALL SYSMGR(nativeClose)(JNIEnv *env, jobject thiz)
{
	jobject descriptor = (*env)->GetObjectField(env, thiz, (*env)->GetFieldID(env,
			(*env)->GetObjectClass(env, thiz), "mFd", "Ljava/io/FileDescriptor;"));
	if (!descriptor)
		return -1;
	jfieldID fdField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, descriptor), "fd", "I");
	int fd = (*env)->GetIntField(env, descriptor, fdField);
	if (fd < 0)
		return 0;
	(*env)->SetIntField(env, descriptor, fdField, -1);
	return close(fd);
}

static char *run_with_result(const char *cmd)
{
	FILE *out = popen(cmd, "r");
	if (!out)
		return strdup("ERROR");
	char *result = read_stream(out);
	pclose(out);
	size_t len = strlen(result);
	if (len > 0 && result[len - 1] == '\n')
		result[len - 1] = '\0';
	return result;
}

JNIEXPORT jstring JNICALL SYSMGR(nativeSetProp)(JNIEnv *env, jclass cls, jstring key,
		jstring value)
{
	const char *name = (*env)->GetStringUTFChars(env, key, NULL);
	char *mapped = map_jstring(env, value), *result;
	if (!strcmp(name, "excuteSystemCmd")) {
		result = strdup(system(mapped) == 0 ? "" : "ERROR");
	} else if (!strcmp(name, "excuteSystemCmdWithResult")) {
		result = run_with_result(mapped);
	} else if (!strcmp(name, "openFileReturnContent")) {
		result = read_node(mapped);
		if (!result)
			result = strdup("ERROR");
	} else {
		/* a property, kept as a file so that it can be read back */
		char *path = malloc(strlen(root()) + strlen(name) + 16);
		sprintf(path, "%s/properties/%s", root(), name);
		result = strdup(write_node(path, mapped) == 0 ? mapped : "ERROR");
		free(path);
	}
	(*env)->ReleaseStringUTFChars(env, key, name);
	free(mapped);
	jstring answer = (*env)->NewStringUTF(env, result);
	free(result);
	return answer;
}
