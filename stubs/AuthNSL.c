/*
 * Stand-in for the native authorization library "AuthNSL", which these
 * machines lack. It answers libAuthNSL's three calls from two text files in
 * the folder named by the environment variable AUTHNSL_DIR, read afresh on
 * every call:
 *   user_attr  user:qualifier:res1:res2:attributes
 *              attributes auths=name,...;profiles=name,...
 *   exec_attr  profile:policy:type:res1:res2:command:attributes
 *              attributes euid=N;uid=N;egid=N;gid=N
 * Blank lines and lines that begin with '#' are skipped.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LINE 4096

static const char *ids[] = {"euid", "uid", "egid", "gid"};

/* Opens a database file of AUTHNSL_DIR, or gives NULL. */
static FILE *db(const char *name) {
    char path[LINE];
    const char *dir = getenv("AUTHNSL_DIR");

    if (dir == NULL)
        return NULL;
    snprintf(path, sizeof path, "%s/%s", dir, name);
    return fopen(path, "r");
}

/* Reads the next line that is neither blank nor a comment; 0 at the end. */
static int next_line(FILE *f, char *line) {
    while (fgets(line, LINE, f) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        if (line[0] != '\0' && line[0] != '#')
            return 1;
    }
    return 0;
}

/* Splits s at sep into at most n fields, the last keeping the rest; gives the count. */
static int split(char *s, int sep, char **f, int n) {
    int i = 0;

    f[i++] = s;
    while (i < n && (s = strchr(s, sep)) != NULL) {
        *s++ = '\0';
        f[i++] = s;
    }
    return i;
}

/* Copies the value of key in "key=value;..." into out; 0 where the key is absent. */
static int attr(const char *attrs, const char *key, char *out) {
    size_t n = strlen(key), m;

    for (const char *p = attrs; p != NULL; p = strchr(p, ';')) {
        if (*p == ';')
            p++;
        if (strncmp(p, key, n) == 0 && p[n] == '=') {
            m = strcspn(p + n + 1, ";");
            memcpy(out, p + n + 1, m);
            out[m] = '\0';
            return 1;
        }
    }
    return 0;
}

/*
 * Whether the comma separated list holds name; with wild, an item ending
 * in '*' holds every name that begins with the text before the '*'.
 */
static int listed(const char *list, const char *name, int wild) {
    size_t m;

    for (const char *p = list; *p != '\0'; p += m + (p[m] == ',')) {
        m = strcspn(p, ",");
        if ((m == strlen(name) && strncmp(p, name, m) == 0)
            || (wild && m > 0 && p[m - 1] == '*' && strncmp(p, name, m - 1) == 0))
            return 1;
    }
    return 0;
}

/* Copies the value of key in the user's attributes into out, "" where absent; 0 where user_attr has no line for the user. */
static int user_attr(JNIEnv *env, jstring juser, const char *key, char *out) {
    char line[LINE], *f[5];
    const char *user = (*env)->GetStringUTFChars(env, juser, NULL);
    FILE *file = db("user_attr");
    int found = 0;

    out[0] = '\0';
    while (file != NULL && !found && next_line(file, line)) {
        if (split(line, ':', f, 5) == 5 && strcmp(f[0], user) == 0) {
            attr(f[4], key, out);
            found = 1;
        }
    }
    if (file != NULL)
        fclose(file);
    (*env)->ReleaseStringUTFChars(env, juser, user);
    return found;
}

JNIEXPORT jobjectArray JNICALL
Java_com_sun_management_viperimpl_services_authorization_libAuthNSL_getUserAuths(
    JNIEnv *env, jclass cls, jstring juser) {
    char auths[LINE], copy[LINE], *t, *save;
    jobjectArray result;
    int n = 0;

    if (!user_attr(env, juser, "auths", auths))
        return NULL;
    strcpy(copy, auths);
    for (t = strtok_r(copy, ",", &save); t != NULL; t = strtok_r(NULL, ",", &save))
        n++;
    result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    n = 0;
    for (t = strtok_r(auths, ",", &save); t != NULL; t = strtok_r(NULL, ",", &save))
        (*env)->SetObjectArrayElement(env, result, n++, (*env)->NewStringUTF(env, t));
    return result;
}

JNIEXPORT jboolean JNICALL
Java_com_sun_management_viperimpl_services_authorization_libAuthNSL_checkAuthName(
    JNIEnv *env, jclass cls, jstring juser, jstring jauth) {
    char auths[LINE];
    const char *auth = (*env)->GetStringUTFChars(env, jauth, NULL);
    int ok = user_attr(env, juser, "auths", auths) && listed(auths, auth, 1);

    (*env)->ReleaseStringUTFChars(env, jauth, auth);
    return ok;
}

JNIEXPORT jboolean JNICALL
Java_com_sun_management_viperimpl_services_authorization_libAuthNSL_checkCommandExec(
    JNIEnv *env, jclass cls, jstring juser, jstring jcommand, jintArray jdata) {
    char profiles[LINE], line[LINE], value[LINE], *f[7];
    const char *command = (*env)->GetStringUTFChars(env, jcommand, NULL);
    FILE *file = user_attr(env, juser, "profiles", profiles) ? db("exec_attr") : NULL;
    jint data[4];
    int ok = 0;

    while (file != NULL && !ok && next_line(file, line)) {
        if (split(line, ':', f, 7) == 7 && listed(profiles, f[0], 0)
            && strcmp(f[5], command) == 0) {
            for (int i = 0; i < 4; i++)
                data[i] = attr(f[6], ids[i], value) ? atoi(value) : -1;
            (*env)->SetIntArrayRegion(env, jdata, 0, 4, data);
            ok = 1;
        }
    }
    if (file != NULL)
        fclose(file);
    (*env)->ReleaseStringUTFChars(env, jcommand, command);
    return ok;
}
