/*
 * Holds build-wide configuration for the signing library. The final fields are compile-time
 * constants fixed per build. The public static fields without final, such as face-detection use,
 * photo size, JPEG quality and signature scale ratio, can be reassigned at runtime, and every
 * reader then sees the new value.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.KeyPair;

/**
 * 可配置项记录类
 */
public class AnySignBuild {

    /**
     * 可配置项：是否是调试模式<br>
     * 发布版本需要关闭<br>
     * 默认关闭
     */
    public final static boolean debug = false;

    /**
     * 可配置项：是否开启内存监测功能<br>
     * 开发中使用测试，正式版本不需要打开 默认关闭
     */
    public final static boolean openMemoryMonitor = false;

    /**
     * 可配置项：是否使用v1版本的轨迹存储方案<br>
     * 默认关闭
     */
    public final static boolean useVersionOneTrack = false;

    /**
     * 可配置项：默认的电子签名密钥的位数<br>
     * 默认1024
     */
    public final static KeyPair.Type keyPairType = KeyPair.Type.RSA_1024;

    /**
     * 可配置项：是否使用native方法计算签名<br>
     * 默认开启
     */
    public final static boolean useNativeMethods = true;

    /**
     * Version and VersionCode are independent strings; nothing here keeps them in step.
     */
    public final static String Version = "4.2";
    public final static String VersionCode = "2.0.0";

    /**
     * Final like the switches above, so it cannot be tuned at runtime the way the photo settings
     * below can.
     */
    public final static int DEFAULT_GEO_TIMEOUT = 15000;
    /**
     * 是否使用系统自带的人脸检测功能 默认关闭
     */
    public static boolean useSysBuiltInFaceDetecion = false;

    /**
     * 证书默认的签名算法SHA1
     */
    public static final String Default_Cert_Signing_Alg = "SHA1";

    /**
     * 每次拍照图片默认的分辨率宽度
     */
    public static int DEFAULT_PRIVATE_EVIDENCE_PHOTO_WIDTH = 640;

    /**
     * 每次拍照图片默认的分辨率高度
     */
    public static int DEFAULT_PRIVATE_EVIDENCE_PHOTO_HEIGHT = 480;

    /**
     * 拍照图片默认imgQuality（1-100的整数）
     */
    public static int DEFAULT_IMG_QUALITY = 70;

    /**
     * 签名缩放比例
     */
    public static float SIG_SCALE_RATIO = 1.5f;
    
    /**
     * Final, unlike the photo width, height and quality fields, so it stays fixed for the whole
     * process.
     */
    public final static int MAX_DETECTED_FACES_STATIC_PHOTO = 1;
}
