/*
 * Stand-in for libAnySign, the native library that com.fenvavia.xinshoushu.utils.EncryptEngine and
 * GraphicUtil load (the original cannot be had here).
 * EncryptEngine: triple DES, AES and RSA key pairs are handed on to the JDK's JCA through JNI;
 * zipCompress uses zlib. The built-in key is this library's own.
 * GraphicUtil: stroke geometry and a box blur of a Bitmap (through its getPixels/setPixels).
 * Only the members that the Java code calls are here.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <zlib.h>
#include <math.h>

#define CLASS_PREFIX(name) Java_com_fenvavia_xinshoushu_utils_EncryptEngine_##name

/* the library's own built-in key, 24 bytes */
static const char BUILT_IN_KEY[] = "eSales-AnySign-LocalKey!";

static jbyteArray to_array(JNIEnv *env, const void *data, jsize len) {
	jbyteArray out = (*env)->NewByteArray(env, len);
	if (out != NULL) {
		(*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) data);
	}
	return out;
}

/* Runs Cipher.getInstance(transformation) with a SecretKeySpec(key, alg); null on any error. */
static jbyteArray jdk_cipher(JNIEnv *env, const char *transformation, const char *alg, jint mode,
		jbyteArray key, jbyteArray data) {
	if (key == NULL || data == NULL) {
		return NULL;
	}
	jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
	jmethodID specInit = (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V");
	jobject spec = (*env)->NewObject(env, specClass, specInit, key, (*env)->NewStringUTF(env, alg));
	jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
	jmethodID getInstance = (*env)->GetStaticMethodID(env, cipherClass, "getInstance",
			"(Ljava/lang/String;)Ljavax/crypto/Cipher;");
	jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass, getInstance,
			(*env)->NewStringUTF(env, transformation));
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jmethodID init = (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V");
	(*env)->CallVoidMethod(env, cipher, init, mode, spec);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jmethodID doFinal = (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B");
	jbyteArray result = (jbyteArray) (*env)->CallObjectMethod(env, cipher, doFinal, data);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	return result;
}

#define ENCRYPT_MODE 1
#define DECRYPT_MODE 2

/* The key bytes repeated (or cut) to length; all zero for an empty key. */
JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(makeKey)(JNIEnv *env, jclass cls, jbyteArray key, jint length) {
	if (key == NULL || length <= 0) {
		return NULL;
	}
	jsize keyLen = (*env)->GetArrayLength(env, key);
	jbyte *in = (*env)->GetByteArrayElements(env, key, NULL);
	jbyte *out = calloc((size_t) length, 1);
	for (jint i = 0; keyLen > 0 && i < length; i++) {
		out[i] = in[i % keyLen];
	}
	(*env)->ReleaseByteArrayElements(env, key, in, JNI_ABORT);
	jbyteArray result = to_array(env, out, length);
	free(out);
	return result;
}

JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(getKey)(JNIEnv *env, jclass cls) {
	return to_array(env, BUILT_IN_KEY, (jsize) strlen(BUILT_IN_KEY));
}

/* DESede/ECB/PKCS5Padding with a 24-byte key */
JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(encryptDataGram)(JNIEnv *env, jclass cls, jbyteArray message, jbyteArray key) {
	return jdk_cipher(env, "DESede/ECB/PKCS5Padding", "DESede", ENCRYPT_MODE, key, message);
}

JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(decryptDataGram)(JNIEnv *env, jclass cls, jbyteArray enced, jbyteArray key) {
	return jdk_cipher(env, "DESede/ECB/PKCS5Padding", "DESede", DECRYPT_MODE, key, enced);
}

/* the message under DESede with the random bytes made into a 24-byte key */
JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(crmEncrypt)(JNIEnv *env, jclass cls, jbyteArray rand, jbyteArray message) {
	jbyteArray key = CLASS_PREFIX(makeKey)(env, cls, rand, 24);
	return jdk_cipher(env, "DESede/ECB/PKCS5Padding", "DESede", ENCRYPT_MODE, key, message);
}

/* AES/ECB/PKCS5Padding with a 32-byte key */
JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(nEncryptExternal)(JNIEnv *env, jclass cls, jbyteArray message, jbyteArray key) {
	return jdk_cipher(env, "AES/ECB/PKCS5Padding", "AES", ENCRYPT_MODE, key, message);
}

JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(nDecryptExternal)(JNIEnv *env, jclass cls, jbyteArray message, jbyteArray key) {
	return jdk_cipher(env, "AES/ECB/PKCS5Padding", "AES", DECRYPT_MODE, key, message);
}

/* { public key (X.509 DER), private key (PKCS#8 DER) } of a new RSA key pair of kl bits */
JNIEXPORT jobjectArray JNICALL CLASS_PREFIX(genRSAKeyPair)(JNIEnv *env, jclass cls, jint kl) {
	jclass genClass = (*env)->FindClass(env, "java/security/KeyPairGenerator");
	jmethodID getInstance = (*env)->GetStaticMethodID(env, genClass, "getInstance",
			"(Ljava/lang/String;)Ljava/security/KeyPairGenerator;");
	jobject gen = (*env)->CallStaticObjectMethod(env, genClass, getInstance, (*env)->NewStringUTF(env, "RSA"));
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	(*env)->CallVoidMethod(env, gen, (*env)->GetMethodID(env, genClass, "initialize", "(I)V"), kl);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jobject pair = (*env)->CallObjectMethod(env, gen,
			(*env)->GetMethodID(env, genClass, "generateKeyPair", "()Ljava/security/KeyPair;"));
	jclass pairClass = (*env)->FindClass(env, "java/security/KeyPair");
	jobject pub = (*env)->CallObjectMethod(env, pair,
			(*env)->GetMethodID(env, pairClass, "getPublic", "()Ljava/security/PublicKey;"));
	jobject priv = (*env)->CallObjectMethod(env, pair,
			(*env)->GetMethodID(env, pairClass, "getPrivate", "()Ljava/security/PrivateKey;"));
	jclass keyClass = (*env)->FindClass(env, "java/security/Key");
	jmethodID getEncoded = (*env)->GetMethodID(env, keyClass, "getEncoded", "()[B");
	jobjectArray result = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "[B"), NULL);
	(*env)->SetObjectArrayElement(env, result, 0, (*env)->CallObjectMethod(env, pub, getEncoded));
	(*env)->SetObjectArrayElement(env, result, 1, (*env)->CallObjectMethod(env, priv, getEncoded));
	return result;
}

/* zlib stream (RFC 1950) of the input */
JNIEXPORT jbyteArray JNICALL CLASS_PREFIX(zipCompress)(JNIEnv *env, jclass cls, jbyteArray in1) {
	if (in1 == NULL) {
		return NULL;
	}
	jsize len = (*env)->GetArrayLength(env, in1);
	jbyte *in = (*env)->GetByteArrayElements(env, in1, NULL);
	uLongf outLen = compressBound((uLong) len);
	Bytef *out = malloc(outLen);
	int rc = compress2(out, &outLen, (const Bytef *) in, (uLong) len, Z_BEST_COMPRESSION);
	(*env)->ReleaseByteArrayElements(env, in1, in, JNI_ABORT);
	jbyteArray result = rc == Z_OK ? to_array(env, out, (jsize) outLen) : NULL;
	free(out);
	return result;
}

/* ---- GraphicUtil ---- */
#define GRAPHIC(name) Java_com_fenvavia_xinshoushu_utils_GraphicUtil_##name

JNIEXPORT jdouble JNICALL GRAPHIC(calculateDistance)(JNIEnv *env, jclass cls, jfloat x0, jfloat y0, jfloat x1, jfloat y1) {
	return sqrt((double) (x1 - x0) * (x1 - x0) + (double) (y1 - y0) * (y1 - y0));
}

/* the speed of the two velocity components together */
JNIEXPORT jfloat JNICALL GRAPHIC(calJoinedVelocity)(JNIEnv *env, jclass cls, jfloat v1, jfloat v2) {
	return (jfloat) sqrt((double) v1 * v1 + (double) v2 * v2);
}

/* length of the quadratic Bezier curve p0, p1 (control), p2, measured over 16 chords */
JNIEXPORT jint JNICALL GRAPHIC(nBezierLength)(JNIEnv *env, jclass cls, jfloat x0, jfloat y0, jfloat x1, jfloat y1,
		jfloat x2, jfloat y2) {
	double length = 0, px = x0, py = y0;
	for (int i = 1; i <= 16; i++) {
		double t = i / 16.0, u = 1 - t;
		double x = u * u * x0 + 2 * u * t * x1 + t * t * x2;
		double y = u * u * y0 + 2 * u * t * y1 + t * t * y2;
		length += sqrt((x - px) * (x - px) + (y - py) * (y - py));
		px = x;
		py = y;
	}
	return (jint) (length + 0.5);
}

/* Box blur of each ARGB channel over (2rw+1) x (2rh+1); an immutable bitmap is left as it is. */
static void box_blur(JNIEnv *env, jobject bmp, jint rw, jint rh) {
	jclass bmpClass = (*env)->GetObjectClass(env, bmp);
	if (!(*env)->CallBooleanMethod(env, bmp, (*env)->GetMethodID(env, bmpClass, "isMutable", "()Z"))) {
		return;
	}
	jint w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bmpClass, "getWidth", "()I"));
	jint h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bmpClass, "getHeight", "()I"));
	if (w <= 0 || h <= 0) {
		return;
	}
	jintArray pixels = (*env)->NewIntArray(env, w * h);
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bmpClass, "getPixels", "([IIIIIII)V"), pixels, 0, w, 0, 0, w, h);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return;
	}
	jint *src = (*env)->GetIntArrayElements(env, pixels, NULL);
	jint *dst = malloc(sizeof(jint) * (size_t) w * (size_t) h);
	for (jint y = 0; y < h; y++) {
		for (jint x = 0; x < w; x++) {
			long sum[4] = { 0, 0, 0, 0 };
			int n = 0;
			for (jint dy = -rh; dy <= rh; dy++) {
				for (jint dx = -rw; dx <= rw; dx++) {
					jint sx = x + dx, sy = y + dy;
					if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
						continue;
					}
					unsigned int p = (unsigned int) src[sy * w + sx];
					for (int c = 0; c < 4; c++) {
						sum[c] += (p >> (c * 8)) & 0xff;
					}
					n++;
				}
			}
			unsigned int out = 0;
			for (int c = 0; c < 4; c++) {
				out |= (unsigned int) (sum[c] / n) << (c * 8);
			}
			dst[y * w + x] = (jint) out;
		}
	}
	memcpy(src, dst, sizeof(jint) * (size_t) w * (size_t) h);
	free(dst);
	(*env)->ReleaseIntArrayElements(env, pixels, src, 0);
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bmpClass, "setPixels", "([IIIIIII)V"), pixels, 0, w, 0, 0, w, h);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
	}
}

JNIEXPORT void JNICALL GRAPHIC(nSmoothBmp)(JNIEnv *env, jclass cls, jobject bmp) {
	box_blur(env, bmp, 1, 1);
}

JNIEXPORT void JNICALL GRAPHIC(gBlur)(JNIEnv *env, jclass cls, jobject bmp, jint widthRadius, jint heightRadius) {
	box_blur(env, bmp, widthRadius, heightRadius);
}
