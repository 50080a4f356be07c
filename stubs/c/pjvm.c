/* Stand-in for the voice engine's native library libpjvm (a device: microphone and speaker).
 * It gives the JNI symbols that com.elvovex.sdk.VoiceMessage and VoiceDevice declare.
 * Recording writes a file of 16-bit mono PCM at 8000 Hz ("PVMF" header + sample count): the
 * samples handed in through VoiceDevice.native_recorder_write, padded with silence up to the
 * time the recording was held; end_record returns that length in ms. Playback loads such a file; its length in ms comes from the
 * sample count, the position from the time since player_run, and
 * VoiceDevice.native_playback_read hands the samples out. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define RATE 8000

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* recorder */
static FILE *rec_file = NULL;
static long long rec_start = 0;
static long rec_samples = 0;
static int rec_volume = 0;

/* player: state 0 = empty, 1 = loaded, 2 = playing */
static short *play_data = NULL;
static long play_samples = 0;
static int play_state = 0;
static long long play_start = 0;
static int play_offset_ms = 0;
static long play_read = 0;

static void write_header(FILE *f, long samples) {
    int n = (int) samples, rate = RATE;
    fseek(f, 0, SEEK_SET);
    fwrite("PVMF", 1, 4, f);
    fwrite(&rate, 4, 1, f);
    fwrite(&n, 4, 1, f);
}

static int play_position(void) {
    int len = (int) (play_samples * 1000 / RATE);
    int pos = play_offset_ms;
    if (play_state == 2) pos += (int) (now_ms() - play_start);
    return pos > len ? len : pos;
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_player_1get_1state(JNIEnv *env, jclass c) {
    if (play_state == 2 && play_position() >= (int) (play_samples * 1000 / RATE)) play_state = 1;
    return play_state;
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_player_1load(JNIEnv *env, jclass c, jstring name) {
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, name, path);
    if (f == NULL) return -1;
    char magic[4];
    int rate = 0, n = 0;
    if (fread(magic, 1, 4, f) != 4 || memcmp(magic, "PVMF", 4) != 0 || fread(&rate, 4, 1, f) != 1
        || fread(&n, 4, 1, f) != 1 || rate != RATE || n < 0) {
        fclose(f);
        return -2;
    }
    free(play_data);
    play_data = (short *) calloc(n > 0 ? n : 1, sizeof(short));
    play_samples = (long) fread(play_data, sizeof(short), n, f);
    fclose(f);
    play_state = 1;
    play_offset_ms = 0;
    play_read = 0;
    return 0;
}

JNIEXPORT void JNICALL Java_com_elvovex_sdk_VoiceMessage_player_1unload(JNIEnv *env, jclass c) {
    free(play_data);
    play_data = NULL;
    play_samples = 0;
    play_state = 0;
    play_offset_ms = 0;
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_player_1get_1position(JNIEnv *env, jclass c) {
    return play_state == 0 ? 0 : play_position();
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_player_1get_1length(JNIEnv *env, jclass c) {
    return play_state == 0 ? 0 : (jint) (play_samples * 1000 / RATE);
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_player_1run(JNIEnv *env, jclass c) {
    if (play_state == 0 || play_samples <= 0) return -1;
    if (play_position() >= (int) (play_samples * 1000 / RATE)) play_offset_ms = 0;
    play_start = now_ms();
    play_state = 2;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_player_1stop(JNIEnv *env, jclass c) {
    if (play_state == 2) {
        play_offset_ms = play_position();
        play_state = 1;
    }
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_elvovex_sdk_VoiceMessage_is_1recording(JNIEnv *env, jclass c) {
    return rec_file != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_begin_1record(JNIEnv *env, jclass c, jstring name) {
    if (rec_file != NULL) return -1;
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    rec_file = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, name, path);
    if (rec_file == NULL) return -2;
    write_header(rec_file, 0);
    rec_start = now_ms();
    rec_samples = 0;
    rec_volume = 0;
    return 0;
}

static void record_samples(const short *buf, long n) {
    long long sum = 0;
    for (long i = 0; i < n; i++) sum += (long long) buf[i] * buf[i];
    fwrite(buf, sizeof(short), n, rec_file);
    rec_samples += n;
    if (n > 0) {
        double rms = 0;
        long long mean = sum / n;
        while ((rms + 1) * (rms + 1) <= mean) rms += 1;
        rec_volume = (int) (rms * 100 / 32768);
    }
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_get_1record_1volume(JNIEnv *env, jclass c) {
    return rec_volume;
}

JNIEXPORT jint JNICALL Java_com_elvovex_sdk_VoiceMessage_end_1record(JNIEnv *env, jclass c) {
    if (rec_file == NULL) return -1;
    long held = (long) ((now_ms() - rec_start) * RATE / 1000);
    static const short silence[RATE / 10];
    while (rec_samples < held) {
        long n = held - rec_samples < RATE / 10 ? held - rec_samples : RATE / 10;
        fwrite(silence, sizeof(short), n, rec_file);
        rec_samples += n;
    }
    write_header(rec_file, rec_samples);
    fclose(rec_file);
    rec_file = NULL;
    /* the caller (VoiceTouchListener) takes the result as the message's duration in ms */
    return (jint) (rec_samples * 1000 / RATE);
}

JNIEXPORT void JNICALL Java_com_elvovex_sdk_VoiceDevice_native_1recorder_1write(JNIEnv *env, jclass c, jshortArray buff, jint len) {
    if (rec_file == NULL || len <= 0) return;
    short *tmp = (short *) malloc(sizeof(short) * len);
    (*env)->GetShortArrayRegion(env, buff, 0, len, tmp);
    record_samples(tmp, len);
    free(tmp);
}

JNIEXPORT void JNICALL Java_com_elvovex_sdk_VoiceDevice_native_1playback_1read(JNIEnv *env, jclass c, jshortArray buff, jint len) {
    if (len <= 0) return;
    short *tmp = (short *) calloc(len, sizeof(short));
    if (play_state == 2) {
        for (jint i = 0; i < len && play_read < play_samples; i++) tmp[i] = play_data[play_read++];
    }
    (*env)->SetShortArrayRegion(env, buff, 0, len, tmp);
    free(tmp);
}
