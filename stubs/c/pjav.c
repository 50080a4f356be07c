/* Stand-in for the call engine's native library libpjav (a device: SIP lines, microphone and
 * speaker, video streams). It gives the JNI symbols that com.selderia.sdk.Phone, SIP, VideoJNI,
 * AudioDevice and AudioSession declare.
 * There is no SIP server: numbers register with an in-process registrar, and a call to a number
 * registered here rings that line (incoming call on a new call-in line, ringing on the call-out
 * line); accept connects both, hangup ends both, hold and refer act on both legs. A call to a
 * number nobody registered ends at once with 404. Events reach Java through Phone.on_event(id,
 * type). The connected call's audio is looped: what AudioDevice.native_recorder_write hands in is
 * what native_playback_read hands out (32 kHz mono, 16-bit), with the ring waves (WAV files from
 * the assets or a path) mixed in while they play. Video frames sent on a line's send stream are
 * handed to the receive stream of the other leg. The image helpers convert, scale, flip and rotate
 * YUV frames whose size is packed as (width << 16) | height. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_LINES 64
#define MAX_STREAMS 64
#define MAX_WAVES 8
#define RATE 32000
#define AUDIO_LEN RATE
#define RES_720P ((1280 << 16) | 720)

/* Phone event types (Phone.event_*) and line types (Phone.LINE_TYPE_*) */
enum { EV_REG_OK = 0, EV_REG_FAILED, EV_INCOMING, EV_RINGING, EV_CONNECTED, EV_END, EV_SELF_HOLD,
       EV_MATE_HOLD, EV_REFER_FAILED, EV_DTMF, EV_STREAM_LOST };
enum { LT_UNKNOWN = 0, LT_REGISTER, LT_CALLOUT, LT_CALLIN };
/* Phone.INFO_* keys and call end reasons */
enum { INFO_NUMBER = 1, INFO_LINE_TYPE, INFO_VIDEO_MODE, INFO_RESPONSE_CODE, INFO_RESPONSE_REASON,
       INFO_CALL_END_REASON };
enum { END_UNKNOWN = 0, END_ERROR, END_BUSY, END_HANGUP, END_TIMEOUT, END_NO_RESPONSE, END_NO_ACK,
       END_UNSUPPORT_MEDIA };

typedef struct {
    int used, type, registered, connected, ended, hold, video, peer, reg_line;
    int code, end_reason, dtmf, call_seq;
    char number[128], display[128], reason[64];
} line_t;

typedef struct {
    int used, line, type, request_res, size, res, key, pending;
    unsigned char *buf;
    int cap;
} stream_t;

typedef struct {
    short *data;
    int len, pos, playing, interval_ms, gap_left, growing, gain;
} wave_t;

static line_t lines[MAX_LINES + 1];
static stream_t streams[MAX_STREAMS + 1];
static wave_t waves[MAX_WAVES];
static short audio[AUDIO_LEN];
static int audio_head = 0, audio_count = 0;
static int record_mute = 0, playout_mute = 0, signal_level = 0;
static int started = 0, hevc_ok = 0, call_seq = 0;
static char useragent[128], local_ip[64], stun[128], turn[128];
static int play_itf = 1, sip_api = 2;
static long long play_set = 0, sip_set = 0;

static void post(JNIEnv *env, jclass phone, int id, int type) {
    jmethodID m = (*env)->GetStaticMethodID(env, phone, "on_event", "(II)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, phone, m, id, type);
}

static void copy_str(JNIEnv *env, jstring s, char *dst, int cap) {
    dst[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(dst, cap, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static line_t *get_line(int id) {
    if (id <= 0 || id > MAX_LINES || !lines[id].used) return NULL;
    return &lines[id];
}

static int new_line(int type) {
    for (int i = 1; i <= MAX_LINES; i++) {
        if (!lines[i].used) {
            memset(&lines[i], 0, sizeof(line_t));
            lines[i].used = 1;
            lines[i].type = type;
            lines[i].code = 0;
            return i;
        }
    }
    return 0;
}

static int find_registered(const char *number, int except) {
    for (int i = 1; i <= MAX_LINES; i++)
        if (i != except && lines[i].used && lines[i].type == LT_REGISTER && lines[i].registered
            && strcmp(lines[i].number, number) == 0)
            return i;
    return 0;
}

static void end_line(JNIEnv *env, jclass phone, int id, int reason, int code, const char *text) {
    line_t *l = get_line(id);
    if (l == NULL || l->ended) return;
    l->ended = 1;
    l->connected = 0;
    l->end_reason = reason;
    l->code = code;
    snprintf(l->reason, sizeof(l->reason), "%s", text);
    post(env, phone, id, EV_END);
}

/* ---- Phone ---- */

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_startup(JNIEnv *env, jclass c, jstring ua, jboolean video, jstring level) {
    copy_str(env, ua, useragent, sizeof(useragent));
    started = 1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_Phone_cleanup(JNIEnv *env, jclass c) {
    for (int i = 1; i <= MAX_STREAMS; i++) free(streams[i].buf);
    memset(lines, 0, sizeof(lines));
    memset(streams, 0, sizeof(streams));
    audio_head = audio_count = 0;
    started = 0;
}

JNIEXPORT jint JNICALL Java_com_selderia_sdk_Phone_reg__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ZI(
        JNIEnv *env, jclass c, jstring number, jstring display, jstring server, jboolean udp, jint expire) {
    if (!started) return 0;
    int id = new_line(LT_REGISTER);
    if (id == 0) return 0;
    line_t *l = &lines[id];
    copy_str(env, number, l->number, sizeof(l->number));
    copy_str(env, display, l->display, sizeof(l->display));
    if (l->number[0] == 0 || find_registered(l->number, id)) {
        l->code = l->number[0] == 0 ? 400 : 409;
        snprintf(l->reason, sizeof(l->reason), "%s", l->number[0] == 0 ? "Bad Request" : "Conflict");
        post(env, c, id, EV_REG_FAILED);
        return id;
    }
    l->registered = 1;
    l->code = 200;
    snprintf(l->reason, sizeof(l->reason), "OK");
    post(env, c, id, EV_REG_OK);
    return id;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_unreg(JNIEnv *env, jclass c, jint id) {
    line_t *l = get_line(id);
    if (l == NULL || l->type != LT_REGISTER) return JNI_FALSE;
    l->used = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_reg__I(JNIEnv *env, jclass c, jint id) {
    line_t *l = get_line(id);
    if (l == NULL || l->type != LT_REGISTER) return JNI_FALSE;
    if (find_registered(l->number, id)) {
        l->registered = 0;
        l->code = 409;
        snprintf(l->reason, sizeof(l->reason), "Conflict");
        post(env, c, id, EV_REG_FAILED);
        return JNI_FALSE;
    }
    l->registered = 1;
    l->code = 200;
    snprintf(l->reason, sizeof(l->reason), "OK");
    post(env, c, id, EV_REG_OK);
    return JNI_TRUE;
}

static int call_number(JNIEnv *env, jclass c, const char *number, int video, int reg_id) {
    line_t *reg = get_line(reg_id);
    int out = new_line(LT_CALLOUT);
    if (out == 0) return 0;
    line_t *o = &lines[out];
    snprintf(o->number, sizeof(o->number), "%s", number);
    o->video = video;
    o->reg_line = reg_id;
    o->call_seq = ++call_seq;
    int callee = find_registered(number, reg != NULL ? reg_id : 0);
    if (callee == 0) {
        end_line(env, c, out, END_ERROR, 404, "Not Found");
        return out;
    }
    int in = new_line(LT_CALLIN);
    if (in == 0) {
        end_line(env, c, out, END_BUSY, 486, "Busy Here");
        return out;
    }
    line_t *i = &lines[in];
    snprintf(i->number, sizeof(i->number), "%s", reg != NULL ? reg->number : "");
    i->video = video;
    i->reg_line = callee;
    i->call_seq = o->call_seq;
    i->peer = out;
    o->peer = in;
    o->code = i->code = 180;
    snprintf(o->reason, sizeof(o->reason), "Ringing");
    snprintf(i->reason, sizeof(i->reason), "Ringing");
    post(env, c, in, EV_INCOMING);
    post(env, c, out, EV_RINGING);
    return out;
}

JNIEXPORT jint JNICALL Java_com_selderia_sdk_Phone_invite(JNIEnv *env, jclass c, jstring number, jboolean video, jint lineId) {
    char num[128];
    copy_str(env, number, num, sizeof(num));
    return call_number(env, c, num, video ? 1 : 0, lineId);
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_accept(JNIEnv *env, jclass c, jint id) {
    line_t *l = get_line(id);
    if (l == NULL || l->type != LT_CALLIN || l->ended || l->connected) return JNI_FALSE;
    line_t *p = get_line(l->peer);
    if (p == NULL || p->ended) return JNI_FALSE;
    l->connected = p->connected = 1;
    l->code = p->code = 200;
    snprintf(l->reason, sizeof(l->reason), "OK");
    snprintf(p->reason, sizeof(p->reason), "OK");
    audio_head = audio_count = 0;
    post(env, c, id, EV_CONNECTED);
    post(env, c, l->peer, EV_CONNECTED);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_hangup(JNIEnv *env, jclass c, jint id) {
    line_t *l = get_line(id);
    if (l == NULL || l->type == LT_REGISTER || l->ended) return JNI_FALSE;
    int was_connected = l->connected;
    int peer = l->peer;
    end_line(env, c, id, END_HANGUP, 200, "OK");
    if (was_connected)
        end_line(env, c, peer, END_HANGUP, 200, "OK");
    else if (l->type == LT_CALLIN)
        end_line(env, c, peer, END_BUSY, 486, "Busy Here");   /* the callee declined */
    else
        end_line(env, c, peer, END_HANGUP, 487, "Request Terminated");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_set_1stun_1turn(JNIEnv *env, jclass c, jstring s, jstring t, jstring user, jint sport, jint tport) {
    copy_str(env, s, stun, sizeof(stun));
    copy_str(env, t, turn, sizeof(turn));
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_set_1useragent(JNIEnv *env, jclass c, jstring ua) {
    copy_str(env, ua, useragent, sizeof(useragent));
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_selderia_sdk_Phone_version(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "pjav stand-in 1.0");
}

JNIEXPORT jstring JNICALL Java_com_selderia_sdk_Phone_get_1call_1id(JNIEnv *env, jclass c, jint id) {
    line_t *l = get_line(id);
    if (l == NULL || l->call_seq == 0) return NULL;
    char buf[128];
    snprintf(buf, sizeof(buf), "call-%d@%s", l->call_seq, local_ip[0] ? local_ip : "127.0.0.1");
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jint JNICALL Java_com_selderia_sdk_Phone_get_1signal_1level(JNIEnv *env, jclass c, jint id) {
    line_t *l = get_line(id);
    return (l != NULL && l->connected) ? signal_level : 0;
}

JNIEXPORT jstring JNICALL Java_com_selderia_sdk_Phone_get_1info_1str(JNIEnv *env, jclass c, jint id, jint type) {
    line_t *l = get_line(id);
    if (l == NULL) return (*env)->NewStringUTF(env, "");
    if (type == INFO_NUMBER) return (*env)->NewStringUTF(env, l->number);
    if (type == INFO_RESPONSE_REASON) return (*env)->NewStringUTF(env, l->reason);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_selderia_sdk_Phone_get_1info_1int(JNIEnv *env, jclass c, jint id, jint type) {
    line_t *l = get_line(id);
    if (l == NULL) return 0;
    switch (type) {
        case INFO_LINE_TYPE: return l->type;
        case INFO_VIDEO_MODE: return l->video;
        case INFO_RESPONSE_CODE: return l->code;
        case INFO_CALL_END_REASON: return l->end_reason;
        default: return 0;
    }
}

JNIEXPORT jlong JNICALL Java_com_selderia_sdk_Phone_getPlayItf(JNIEnv *env, jclass c) {
    return (jlong) (size_t) &play_itf;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_Phone_setSipItf(JNIEnv *env, jclass c, jlong itf) {
    sip_set = itf;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_send_1dtmf(JNIEnv *env, jclass c, jint id, jint digit) {
    line_t *l = get_line(id);
    if (l == NULL || !l->connected) return JNI_FALSE;
    line_t *p = get_line(l->peer);
    if (p == NULL) return JNI_FALSE;
    p->dtmf = digit;
    post(env, c, l->peer, EV_DTMF);
    return JNI_TRUE;
}

/* The other leg is handed to the new number: it calls that number, and this leg ends. */
JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_refer(JNIEnv *env, jclass c, jint id, jstring number) {
    line_t *l = get_line(id);
    char num[128];
    copy_str(env, number, num, sizeof(num));
    if (l == NULL || !l->connected || !find_registered(num, 0)) {
        if (l != NULL) post(env, c, id, EV_REFER_FAILED);
        return JNI_FALSE;
    }
    line_t *p = get_line(l->peer);
    int reg = p != NULL ? p->reg_line : 0;
    int video = l->video;
    end_line(env, c, id, END_HANGUP, 202, "Accepted");
    end_line(env, c, l->peer, END_HANGUP, 202, "Accepted");
    call_number(env, c, num, video, reg);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_hold(JNIEnv *env, jclass c, jint id, jboolean on) {
    line_t *l = get_line(id);
    if (l == NULL || !l->connected) return JNI_FALSE;
    line_t *p = get_line(l->peer);
    l->hold = on ? 1 : 0;
    if (p != NULL) p->hold = l->hold;
    post(env, c, id, EV_SELF_HOLD);
    if (p != NULL) post(env, c, l->peer, EV_MATE_HOLD);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_Phone_get_1hold_1status(JNIEnv *env, jclass c, jint id) {
    line_t *l = get_line(id);
    return (l != NULL && l->hold) ? JNI_TRUE : JNI_FALSE;
}

/* ---- SIP ---- */

JNIEXPORT void JNICALL Java_com_selderia_sdk_SIP_setIP(JNIEnv *env, jclass c, jstring ip) {
    copy_str(env, ip, local_ip, sizeof(local_ip));
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_SIP_setPlay(JNIEnv *env, jclass c, jlong itf) {
    play_set = itf;
}

JNIEXPORT jlong JNICALL Java_com_selderia_sdk_SIP_getApi(JNIEnv *env, jclass c) {
    return (jlong) (size_t) &sip_api;
}

/* ---- AudioDevice: the connected call's audio loop ---- */

JNIEXPORT void JNICALL Java_com_selderia_sdk_AudioDevice_native_1recorder_1write(JNIEnv *env, jclass c, jshortArray block, jint count) {
    jshort *pcm = (*env)->GetShortArrayElements(env, block, NULL);
    long long sum = 0;
    for (int i = 0; i < count; i++) {
        short s = record_mute ? 0 : pcm[i];
        sum += s < 0 ? -s : s;
        audio[(audio_head + audio_count) % AUDIO_LEN] = s;
        if (audio_count < AUDIO_LEN) audio_count++;
        else audio_head = (audio_head + 1) % AUDIO_LEN;
    }
    signal_level = count > 0 ? (int) (sum / count * 100 / 32768) : 0;
    (*env)->ReleaseShortArrayElements(env, block, pcm, JNI_ABORT);
}

static int wave_sample(wave_t *w) {
    if (w->gap_left > 0) {
        w->gap_left--;
        return 0;
    }
    int s = w->data[w->pos++];
    if (w->growing && w->gain < 256) w->gain++;
    s = w->growing ? s * w->gain / 256 : s;
    if (w->pos >= w->len) {
        w->pos = 0;
        if (w->interval_ms <= 0) w->playing = 0;       /* played once */
        else w->gap_left = RATE / 1000 * w->interval_ms;
    }
    return s;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_AudioDevice_native_1playback_1read(JNIEnv *env, jclass c, jshortArray block, jint count) {
    jshort *pcm = (*env)->GetShortArrayElements(env, block, NULL);
    for (int i = 0; i < count; i++) {
        int s = 0;
        if (audio_count > 0) {
            s = audio[audio_head];
            audio_head = (audio_head + 1) % AUDIO_LEN;
            audio_count--;
        }
        for (int w = 0; w < MAX_WAVES; w++)
            if (waves[w].playing && waves[w].len > 0) s += wave_sample(&waves[w]);
        if (playout_mute) s = 0;
        pcm[i] = (jshort) (s > 32767 ? 32767 : s < -32768 ? -32768 : s);
    }
    (*env)->ReleaseShortArrayElements(env, block, pcm, 0);
}

/* ---- AudioSession: ring waves and mute ---- */

/* 16-bit PCM WAV: the samples of the "data" chunk; a file without RIFF header is taken as raw. */
static int load_wave_bytes(int type, const unsigned char *b, long n) {
    if (type < 0 || type >= MAX_WAVES || n <= 0) return 0;
    long off = 0, len = n;
    if (n > 12 && memcmp(b, "RIFF", 4) == 0 && memcmp(b + 8, "WAVE", 4) == 0) {
        long p = 12;
        len = 0;
        while (p + 8 <= n) {
            long sz = b[p + 4] | (b[p + 5] << 8) | (b[p + 6] << 16) | ((long) b[p + 7] << 24);
            if (memcmp(b + p, "data", 4) == 0) {
                off = p + 8;
                len = sz < n - off ? sz : n - off;
                break;
            }
            p += 8 + sz + (sz & 1);
        }
        if (len <= 0) return 0;
    }
    free(waves[type].data);
    memset(&waves[type], 0, sizeof(wave_t));
    waves[type].len = (int) (len / 2);
    waves[type].data = (short *) malloc((waves[type].len > 0 ? waves[type].len : 1) * sizeof(short));
    memcpy(waves[type].data, b + off, waves[type].len * sizeof(short));
    return waves[type].len > 0;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_AudioSession_native_1load_1wave__ILjava_lang_String_2(JNIEnv *env, jclass c, jint type, jstring file) {
    char path[512];
    copy_str(env, file, path, sizeof(path));
    FILE *f = fopen(path, "rb");
    if (f == NULL) return JNI_FALSE;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *b = (unsigned char *) malloc(n > 0 ? n : 1);
    n = (long) fread(b, 1, n, f);
    fclose(f);
    int ok = load_wave_bytes(type, b, n);
    free(b);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* Reads the asset through AssetManager.open(name) and InputStream.read(byte[]). */
JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_AudioSession_native_1load_1wave__ILandroid_content_res_AssetManager_2Ljava_lang_String_2(
        JNIEnv *env, jclass c, jint type, jobject assets, jstring file) {
    if (assets == NULL || file == NULL) return JNI_FALSE;
    jclass am = (*env)->GetObjectClass(env, assets);
    jmethodID open = (*env)->GetMethodID(env, am, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, assets, open, file);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    jclass is = (*env)->GetObjectClass(env, in);
    jmethodID read = (*env)->GetMethodID(env, is, "read", "([B)I");
    jmethodID close = (*env)->GetMethodID(env, is, "close", "()V");
    jbyteArray chunk = (*env)->NewByteArray(env, 8192);
    long n = 0, cap = 65536;
    unsigned char *b = (unsigned char *) malloc(cap);
    for (;;) {
        jint r = (*env)->CallIntMethod(env, in, read, chunk);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            break;
        }
        if (r <= 0) break;
        if (n + r > cap) {
            cap = (n + r) * 2;
            b = (unsigned char *) realloc(b, cap);
        }
        (*env)->GetByteArrayRegion(env, chunk, 0, r, (jbyte *) (b + n));
        n += r;
    }
    (*env)->CallVoidMethod(env, in, close);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    int ok = load_wave_bytes(type, b, n);
    free(b);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_AudioSession_native_1unload_1wave(JNIEnv *env, jclass c, jint type) {
    if (type < 0 || type >= MAX_WAVES) return;
    free(waves[type].data);
    memset(&waves[type], 0, sizeof(wave_t));
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_AudioSession_native_1play_1wave(JNIEnv *env, jclass c, jint type, jint interval_ms) {
    if (type < 0 || type >= MAX_WAVES || waves[type].len <= 0) return JNI_FALSE;
    waves[type].playing = 1;
    waves[type].pos = 0;
    waves[type].gap_left = 0;
    waves[type].gain = 0;
    waves[type].interval_ms = interval_ms;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_selderia_sdk_AudioSession_native_1wave_1state(JNIEnv *env, jclass c, jint type) {
    if (type < 0 || type >= MAX_WAVES) return 0;
    return waves[type].playing ? 2 : (waves[type].len > 0 ? 1 : 0);
}

/* -1 stops every wave. */
JNIEXPORT void JNICALL Java_com_selderia_sdk_AudioSession_native_1stop_1wave(JNIEnv *env, jclass c, jint type) {
    for (int w = 0; w < MAX_WAVES; w++)
        if (type < 0 || type == w) waves[w].playing = 0;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_AudioSession_native_1set_1volume_1growing(JNIEnv *env, jclass c, jint type, jboolean growing) {
    if (type >= 0 && type < MAX_WAVES) waves[type].growing = growing ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_AudioSession_native_1set_1record_1mute(JNIEnv *env, jclass c, jboolean on) {
    record_mute = on ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_AudioSession_native_1set_1playout_1mute(JNIEnv *env, jclass c, jboolean on) {
    playout_mute = on ? 1 : 0;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_AudioSession_native_1is_1record_1mute(JNIEnv *env, jclass c) {
    return record_mute ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_AudioSession_native_1is_1playout_1mute(JNIEnv *env, jclass c) {
    return playout_mute ? JNI_TRUE : JNI_FALSE;
}

/* ---- VideoJNI: streams (type 1 = receive, 2 = send) ---- */

static stream_t *get_stream(jlong h) {
    if (h <= 0 || h > MAX_STREAMS || !streams[h].used) return NULL;
    return &streams[h];
}

JNIEXPORT jlong JNICALL Java_com_selderia_sdk_VideoJNI_native_1get_1stream(JNIEnv *env, jclass c, jint line, jint type) {
    line_t *l = get_line(line);
    if (l == NULL || l->ended || !l->video) return 0;
    for (int i = 1; i <= MAX_STREAMS; i++) {
        if (!streams[i].used) {
            memset(&streams[i], 0, sizeof(stream_t));
            streams[i].used = 1;
            streams[i].line = line;
            streams[i].type = type;
            return i;
        }
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1release_1stream(JNIEnv *env, jclass c, jlong h) {
    stream_t *s = get_stream(h);
    if (s == NULL) return;
    free(s->buf);
    memset(s, 0, sizeof(stream_t));
}

static stream_t *peer_receiver(stream_t *s) {
    line_t *l = get_line(s->line);
    if (l == NULL) return NULL;
    for (int i = 1; i <= MAX_STREAMS; i++)
        if (streams[i].used && streams[i].type == 1 && streams[i].line == l->peer) return &streams[i];
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_VideoJNI_native_1sendable(JNIEnv *env, jclass c, jlong h) {
    stream_t *s = get_stream(h);
    line_t *l = s != NULL ? get_line(s->line) : NULL;
    return (l != NULL && l->connected && !l->hold && peer_receiver(s) != NULL) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_selderia_sdk_VideoJNI_native_1prefer_1resolution(JNIEnv *env, jclass c, jlong h) {
    stream_t *s = get_stream(h);
    stream_t *r = s != NULL ? peer_receiver(s) : NULL;
    return (r != NULL && r->request_res != 0) ? r->request_res : RES_720P;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1request_1resolution(JNIEnv *env, jclass c, jlong h, jint res) {
    stream_t *s = get_stream(h);
    if (s != NULL) s->request_res = res;
}

/* Key frame: an IDR slice (5) or SPS (7) NAL unit in the Annex B stream. */
static int is_key(const unsigned char *b, int n) {
    for (int i = 0; i + 3 < n; i++) {
        if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1) {
            int t = b[i + 3] & 0x1f;
            if (t == 5 || t == 7) return 1;
        }
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1send(JNIEnv *env, jclass c, jlong h, jobject buf, jint size, jint res, jlong pts) {
    stream_t *s = get_stream(h);
    stream_t *r = s != NULL ? peer_receiver(s) : NULL;
    if (r == NULL || size <= 0) return;
    if (r->cap < size) {
        r->buf = (unsigned char *) realloc(r->buf, size);
        r->cap = size;
    }
    unsigned char *src = (unsigned char *) (*env)->GetDirectBufferAddress(env, buf);
    if (src != NULL) {
        memcpy(r->buf, src, size);
    } else {
        jclass bb = (*env)->GetObjectClass(env, buf);
        jbyteArray arr = (jbyteArray) (*env)->CallObjectMethod(env, buf, (*env)->GetMethodID(env, bb, "array", "()[B"));
        jint off = (*env)->CallIntMethod(env, buf, (*env)->GetMethodID(env, bb, "arrayOffset", "()I"));
        if ((*env)->ExceptionCheck(env) || arr == NULL) {
            (*env)->ExceptionClear(env);
            return;
        }
        (*env)->GetByteArrayRegion(env, arr, off, size, (jbyte *) r->buf);
    }
    r->size = size;
    r->res = res;
    r->key = is_key(r->buf, size);
    r->pending = 1;
}

/* info: [0] frame size, [1] resolution, [2] key frame. A frame larger than buf stays pending so
 * that the caller can grow its buffer and read again. */
JNIEXPORT jboolean JNICALL Java_com_selderia_sdk_VideoJNI_native_1read_1stream(JNIEnv *env, jclass c, jlong h, jbyteArray buf, jintArray info) {
    stream_t *s = get_stream(h);
    if (s == NULL || !s->pending) return JNI_FALSE;
    jint out[3] = { s->size, s->res, s->key };
    (*env)->SetIntArrayRegion(env, info, 0, 3, out);
    if ((*env)->GetArrayLength(env, buf) < s->size) return JNI_TRUE;
    (*env)->SetByteArrayRegion(env, buf, 0, s->size, (const jbyte *) s->buf);
    s->pending = 0;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1set_1hevc_1available(JNIEnv *env, jclass c, jboolean ok) {
    hevc_ok = ok ? 1 : 0;
}

/* ---- VideoJNI: image helpers ---- */

/* NV21 (Y, then V/U interleaved) to I420 (Y, U plane, V plane), in place. */
JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1nv21_1to_1yuv420p(JNIEnv *env, jclass c, jbyteArray yuv, jint wh) {
    int w = wh >> 16, h = wh & 0xffff, ys = w * h, cs = ys / 4;
    jbyte *b = (*env)->GetByteArrayElements(env, yuv, NULL);
    jbyte *tmp = (jbyte *) malloc(cs * 2 > 0 ? cs * 2 : 1);
    for (int i = 0; i < cs; i++) {
        tmp[i] = b[ys + 2 * i + 1];          /* U */
        tmp[cs + i] = b[ys + 2 * i];         /* V */
    }
    memcpy(b + ys, tmp, cs * 2);
    free(tmp);
    (*env)->ReleaseByteArrayElements(env, yuv, b, 0);
}

/* NV21 to NV12: the chroma pairs swap to U/V, in place. */
JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1nv21_1to_1yuv420sp(JNIEnv *env, jclass c, jbyteArray yuv, jint wh) {
    int w = wh >> 16, h = wh & 0xffff, ys = w * h, cs = ys / 4;
    jbyte *b = (*env)->GetByteArrayElements(env, yuv, NULL);
    for (int i = 0; i < cs; i++) {
        jbyte v = b[ys + 2 * i];
        b[ys + 2 * i] = b[ys + 2 * i + 1];
        b[ys + 2 * i + 1] = v;
    }
    (*env)->ReleaseByteArrayElements(env, yuv, b, 0);
}

/* Nearest-neighbour scale of an NV21 frame, the result written at the start of the same array. */
static void scale_nv21(jbyte *b, int w1, int h1, int w2, int h2) {
    int ys2 = w2 * h2;
    jbyte *out = (jbyte *) malloc(ys2 + ys2 / 2 + 1);
    for (int y = 0; y < h2; y++)
        for (int x = 0; x < w2; x++)
            out[y * w2 + x] = b[(y * h1 / h2) * w1 + x * w1 / w2];
    for (int y = 0; y < h2 / 2; y++)
        for (int x = 0; x < w2 / 2; x++) {
            int sy = y * h1 / h2, sx = x * w1 / w2;
            out[ys2 + y * w2 + 2 * x] = b[w1 * h1 + sy * w1 + 2 * sx];
            out[ys2 + y * w2 + 2 * x + 1] = b[w1 * h1 + sy * w1 + 2 * sx + 1];
        }
    memcpy(b, out, ys2 + ys2 / 2);
    free(out);
}

JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1scale(JNIEnv *env, jclass c, jbyteArray org, jint wh1, jint wh2) {
    int w1 = wh1 >> 16, h1 = wh1 & 0xffff, w2 = wh2 >> 16, h2 = wh2 & 0xffff;
    if (w2 <= 0 || h2 <= 0 || (*env)->GetArrayLength(env, org) < w2 * h2 * 3 / 2) return;
    jbyte *b = (*env)->GetByteArrayElements(env, org, NULL);
    scale_nv21(b, w1, h1, w2, h2);
    (*env)->ReleaseByteArrayElements(env, org, b, 0);
}

/* Halves both sides shift times; returns the new packed size. */
JNIEXPORT jint JNICALL Java_com_selderia_sdk_VideoJNI_native_1downscale(JNIEnv *env, jclass c, jbyteArray org, jint wh, jint shift) {
    int w1 = wh >> 16, h1 = wh & 0xffff;
    int w2 = (w1 >> shift) & ~1, h2 = (h1 >> shift) & ~1;
    if (shift <= 0 || w2 <= 0 || h2 <= 0) return wh;
    jbyte *b = (*env)->GetByteArrayElements(env, org, NULL);
    scale_nv21(b, w1, h1, w2, h2);
    (*env)->ReleaseByteArrayElements(env, org, b, 0);
    return (w2 << 16) | h2;
}

/* Mirrors an NV21 frame left to right (the front camera's picture). */
JNIEXPORT void JNICALL Java_com_selderia_sdk_VideoJNI_native_1flip(JNIEnv *env, jclass c, jbyteArray yuv, jint wh) {
    int w = wh >> 16, h = wh & 0xffff;
    jbyte *b = (*env)->GetByteArrayElements(env, yuv, NULL);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w / 2; x++) {
            jbyte t = b[y * w + x];
            b[y * w + x] = b[y * w + w - 1 - x];
            b[y * w + w - 1 - x] = t;
        }
    jbyte *uv = b + w * h;
    for (int y = 0; y < h / 2; y++)
        for (int x = 0; x < w / 4; x++) {
            int a = y * w + 2 * x, z = y * w + w - 2 - 2 * x;
            jbyte t0 = uv[a], t1 = uv[a + 1];
            uv[a] = uv[z];
            uv[a + 1] = uv[z + 1];
            uv[z] = t0;
            uv[z + 1] = t1;
        }
    (*env)->ReleaseByteArrayElements(env, yuv, b, 0);
}

/* Rotates an I420 frame of x * y by 90, 180 or 270 degrees; returns the new packed size. */
JNIEXPORT jint JNICALL Java_com_selderia_sdk_VideoJNI_native_1rotation(JNIEnv *env, jclass c, jbyteArray yuv, jint angle, jint x, jint y) {
    int w = x, h = y;
    angle = ((angle % 360) + 360) % 360;
    if (angle != 90 && angle != 180 && angle != 270) return (w << 16) | h;
    int nw = angle == 180 ? w : h, nh = angle == 180 ? h : w;
    jbyte *b = (*env)->GetByteArrayElements(env, yuv, NULL);
    int total = w * h * 3 / 2;
    jbyte *out = (jbyte *) malloc(total > 0 ? total : 1);
    int offs[3] = { 0, w * h, w * h + w * h / 4 };
    int pw[3] = { w, w / 2, w / 2 }, ph[3] = { h, h / 2, h / 2 };
    for (int p = 0; p < 3; p++) {
        int sw = pw[p], sh = ph[p], dw = angle == 180 ? sw : sh;
        for (int j = 0; j < sh; j++)
            for (int i = 0; i < sw; i++) {
                int di, dj;
                if (angle == 90) { di = sh - 1 - j; dj = i; }
                else if (angle == 180) { di = sw - 1 - i; dj = sh - 1 - j; }
                else { di = j; dj = sw - 1 - i; }
                out[offs[p] + dj * dw + di] = b[offs[p] + j * sw + i];
            }
    }
    memcpy(b, out, total);
    free(out);
    (*env)->ReleaseByteArrayElements(env, yuv, b, 0);
    return (nw << 16) | nh;
}
