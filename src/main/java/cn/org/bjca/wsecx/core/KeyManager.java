/*
 * Wraps one shared BJCAAPI handle in static calls that turn its boolean and status results into
 * integer codes (0 for success, otherwise one of the ERR_ constants) and turn any exception into a
 * printed stack trace plus a null or failure result. Only the private constructor assigns the
 * handle, so getInstance must run before any other call. release finalizes the handle and clears
 * both static fields, after which getInstance has to be called again. buildSignedRsaPublicKey and
 * verifyDatedPassword chain export, signing, XOR unmasking and login steps. Small private helpers
 * convert between bytes, integers and hex.
 */
package cn.org.bjca.wsecx.core;

import cn.org.bjca.wireless.BJCAAPI;
import cn.org.bjca.wireless.CertInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.bouncycastle.util.encoders.Base64;

public final class KeyManager {
  private static int errorCodeGeneral;
  private static int ERR_FAILED = 22;
  private static int ERR_DENIED = 13;
  private static int ERR_NULL_PARAM = 10;
  private static int ERR_BAD_MODE = 11;
  private static KeyManager instance;
   /**
    * Every call on this handle sits inside a try, so while it is null each method takes its
    * failure path instead of throwing.
    */
   private static BJCAAPI api = null;
  private KeyManager()
  {
     api=BJCAAPI.getInstance();
  }

  /**
   * Reports true unconditionally; no check of the handle is made.
   */
  public static boolean isAvailable()
  {
    return true;
  }

  /**
   * Returns 0 when genRSAKey reports true and ERR_FAILED when it reports false or throws; alias,
   * keyUse and keyLength are passed through unchecked.
   */
  public static int generateRsaKey(String alias, int keyUse, int keyLength)
  {
     int errorCode = 0;
     boolean ret = false;
      try {
        ret=api.genRSAKey(alias,keyUse,keyLength);
      }
      catch (Exception e) {
        e.printStackTrace();
        ret=false;
      }
      if (!ret)
        errorCode = ERR_FAILED;
    return errorCode;
  }

  /**
   * Uses the same 0 or ERR_FAILED mapping as generateRsaKey, with the certificate bytes handed
   * over as given.
   */
  public static int importCertificate(String alias, int keyUse, byte[] cert)
  {
    int errorCode = 0;
    boolean ret = false;
      try {
        ret=api.importCertificate(alias,keyUse,cert);
      }
      catch (Exception e) {
        ret=false;
        e.printStackTrace();
      }
      if (ret)
        errorCode = 0;
      else
        errorCode = ERR_FAILED;

    return errorCode;
  }

  /**
   * Uses the same mapping; the password stays a byte array here, unlike the String conversions
   * done for PINs.
   */
  public static int importP12(String alias, int keyUse, byte[] pfx, byte[] pwd)
  {
    int errorCode = 0;
    boolean ret = false;
      try {
        ret=api.importP12(alias,keyUse,pfx,pwd);
      }
      catch (Exception e) {
        ret=false;
        e.printStackTrace();
      }
      if (ret)
        errorCode = 0;
      else {
        errorCode = ERR_FAILED;
      }
    return errorCode;
  }

  /**
   * Logs in as user type 1 with lockAlia as the PIN and, only if login returns 1, unlocks with pwd
   * decoded in the platform default charset. A null or empty lockAlia, a failed login, a null pwd
   * or any exception all yield false.
   */
  private static boolean unlockWithPassword(String lockAlia, byte[] pwd)
  {
    boolean ret = false;
    if (lockAlia != null && lockAlia.length() != 0) {
      try {
        if (api.login(1, lockAlia) == 1)
          ret = api.unLockUserPass(new String(pwd));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  private static int decodeLeUnsignedShort(byte[] b)
  {
    // Reads the first two bytes as a little-endian unsigned value: {0x34, 0x12} gives 0x34 |
    // 0x1200 = 0x1234. The masks stop sign extension of either byte, and an array shorter than two
    // bytes throws.
    return 0xFF & b[0] | 0xFF00 & b[1] << 8;
  }

  /**
   * Maps the login status: 1 becomes 0, 0 becomes ERR_DENIED and any other value is negated, so -5
   * returns 5 and 2 returns -2. An exception, including one from a null pin, returns ERR_FAILED
   * directly.
   */
  public static int loginWithPin(byte[] pin, int userType)
  {
    int errorCode = 0;
    int ret=-1;
      try {
        ret=  api.login(userType,new String(pin));
      }
      catch (Exception e) {
        e.printStackTrace();
        return ERR_FAILED;
      }
      if(ret==1)
        errorCode=0;
      else if (ret==0)
        errorCode=ERR_DENIED;
      else
        errorCode=-ret;
    return errorCode;
  }

  /**
   * Result by path: a null newPin gives ERR_NULL_PARAM, user type 0 or 1 with a null oldPin gives
   * ERR_BAD_MODE, a successful change gives 0, an exception gives ERR_FAILED, and any other user
   * type gives ERR_FAILED.
   */
  public static int changePin(byte[] oldPin, byte[] newPin, int userType)
  {
    int errorCode = ERR_BAD_MODE;
    if (newPin == null)
      errorCode = ERR_NULL_PARAM;
    else if (userType == 0) {

      if (oldPin != null) {
        try {
          if (api.changeUserPin(new String(oldPin), new String(newPin)))
            errorCode = 0;
        }
        catch (Exception e) {
          e.printStackTrace();
          errorCode = ERR_FAILED;
        }
      }

    }
    else {
      // A false result from changeAdminPin falls through to the ERR_FAILED assignment below.
      if (userType == 1)
      {
        if (oldPin == null)
          return errorCode;
        try {
          if (api.changeAdminPin(new String(oldPin), new String(newPin)))
            return 0;
        }
        catch (Exception e) {
          e.printStackTrace();
          return ERR_FAILED;
        }
      }
      errorCode = ERR_FAILED;
    }
    return errorCode;
  }

  /**
   * This is the only place the api handle gets assigned, so it must come before any other call.
   */
  public static KeyManager getInstance()
  {
    if (instance == null)
      instance = new KeyManager();
    return instance;
  }

  /**
   * Returns the signature, or null if the call throws; hashAlg is not validated.
   */
  public static byte[] signData(String alias, int keyUse, byte[] data, int hashAlg)
  {
    byte[] signed = null;
    try {
      signed = api.SignedData_Sign(alias,keyUse,hashAlg,data);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return signed;
  }

  public static byte[] decryptWithPrivateKey(byte[] encryptedAndEnveloped, String alias, int keyUse)
  {
    // Returns null if the call throws.
    byte[] bjcaRet = null;
    try {
      bjcaRet = api.priKeyDec(alias,keyUse,encryptedAndEnveloped);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return bjcaRet;
  }

  public static byte[] exportCertificate(String alias, int keyUse)
  {
    byte[] cert = null;
    try {
      cert = api.exportCertificate(alias,keyUse);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return cert;
  }

  // Copies the exported key into a template chosen by its length, signs the request body and puts the signature in its place
  public static String buildSignedRsaPublicKey(String alias,int keyUse)
  {
    // Only exported keys of exactly 140, 74 or 270 bytes are handled. Any other length, or an
    // exception from export or signing, returns null.
    String retData = null;
    byte[] pubKey;
    try {
      pubKey = api.exportPubRSA(alias,keyUse);
    }
    catch (Exception e) {
      e.printStackTrace();
      return retData;
    }
    // For this length the key overwrites template bytes 34 to 173, and the signed region is the
    // 172 bytes from offset 4 (bytes 4 to 175), so it covers the whole key.
    if (pubKey.length == 140) {
      byte[] templ = Base64.decode("MIIBPzCBqQIBADAAMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCTAZfdmjRViBgnmKJ3FGwaA4+AdtIk7vm3SVww7rg+bNKYyjS/OVrK/AfXXExc6PQCIuHhKshp+Ix1iPdZ8GWFBsyjkRXFhJjDzCH5IyKC4DzA6Pihgb/Gg1Gu1Ne7svrghKYYqDfXdPaOLm39MgkxdJkyHDr0dvGBjqyIyT69mQIDAQABoAAwDQYJKoZIhvcNAQEFBQADgYEAR0Jf4dxw4ayU9eejjhX29saBWqUb9TBMlvLy4JbbELcxUc/sJc3DtU2Gd00Aj9R5BT8HXX4EPJLTwwA96DovyWRIMhOLn4TdlrTITuyEmYWguRHWmoxEgqnbdU8acNFvXu0ZXzkyhkIxxz+adewiXsH/nQFXAKYjgIHD3W6pgWQ=");

      byte[] tmpBuf = new byte[172];
      System.arraycopy(pubKey, 0, templ, 34, pubKey.length);

      System.arraycopy(templ, 4, tmpBuf, 0, 172);
      byte[] signed;
      try {
        // Hash algorithm 3 is fixed in every branch. The signature must fit in the template from
        // offset 195, since that copy is outside any try.
        signed = api.SignedData_Sign(alias,keyUse, 3, tmpBuf);
      }
      catch (Exception e) {
        e.printStackTrace();
        return retData;
      }
      System.arraycopy(signed, 0, templ, 195, signed.length);
      retData = new String(Base64.encode(templ));
    }
    else if (pubKey.length == 74) {
      // Same steps with other offsets: the key fills bytes 30 to 103, the signed region is bytes 3
      // to 105, and the signature goes in at 124.
      byte[] templ = Base64.decode("MIG5MGUCAQAwADBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQDmKT69U3gXHyM2g/EBjI/mOoGwIgkw37vp856rlKVkZj+udrqhTSuVrWx+pLgRDgj+D9RAaAtq05Png1pyaDvXAgMBAAGgADANBgkqhkiG9w0BAQUFAANBAF90RdaVR/axDaFhCOUO3aa5NGAEZv1aIkI1QDElV0n0xxr4coYmx+cXaiA7HdSFyyBkcj3XOIlh/+Hr4t7sRMQ=");

      byte[] tmpBuf = new byte[103];
      System.arraycopy(pubKey, 0, templ, 30, pubKey.length);

      System.arraycopy(templ, 3, tmpBuf, 0, 103);
      byte[] signed;
      try {
        signed = api.SignedData_Sign(alias, keyUse, 3, tmpBuf);
      }
      catch (Exception e) {
        e.printStackTrace();
        return retData;
      }
      System.arraycopy(signed, 0, templ, 124, signed.length);
      retData = new String(Base64.encode(templ));
    }
    else if (pubKey.length == 270) {
      // Here the key fills bytes 37 to 306, the signed region is bytes 4 to 308, and the signature
      // goes in at 329.
      byte[] templ = Base64.decode("MIICRTCCAS0CAQAwADCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMOS1oEULLM7UZnOlVV/USR+l2Y7hRsINHS6RMZWE29HKgk7eNNLEQOnF865TNRszLmJTJ9Sbv5Wu/HC1dPO3dum1ggwkHpdcQ0aesg5wciy1mfnn6iNrEezYEfrIZORK0dcN20v5kuKW84hMzsyl8RREyfAn5aeZGrhTMfZxZIviO1patmNwOIkikVgMCssE3IFlGzjp9ZdOrkKJffrqbwn55oLvqAMT3OIUlrrazcINyAJ+b7j7/P+aqXizlMbw17OuGQaazvLm29n64rQAtPndvz4zx2h5JC6LgQcjpOCZI3ACWdJ8WGQnDgSGqLDjD5AY73tbXWnWlqIbOSJESUCAwEAAaAAMA0GCSqGSIb3DQEBBQUAA4IBAQBLXS8P7EtaeccqM5i5Jiy1S90hLI0HnRva2qWKtfvITsbut9E6zCuJ9bDRomAXv/9nYK6J9Rgfd+ZpGGMKuCAmAyJ7R7ux7lqKVOLsi7qkHeD9ko2fXi+MSuWwYJsD7Zch7mNtZhG1kiS7FQnrrDC+Y1wPib6nN/kL6HFgE90UPmzHmWQIWZL79+1KLQYcqfblxiDRRh7EAqJBHaSzUM/1TkM86KT8kER9zLgEaLvDTkUK3GqmgBpwsmS1cootUqek32VcoyuA+2JqR0pVgmmXwsYVXMUTI1HBdCJKuu8ULcID85OxGRxjRnXWNspUKtpwti/Bb0953JaNzIHDfBUx");

      byte[] tmpBuf = new byte[305];
      System.arraycopy(pubKey, 0, templ, 37, pubKey.length);

      System.arraycopy(templ, 4, tmpBuf, 0, 305);
      byte[] signed;
      try {
        signed = api.SignedData_Sign(alias, keyUse,  3, tmpBuf);
      }
      catch (Exception e) {
        e.printStackTrace();
        return retData;
      }
      System.arraycopy(signed, 0, templ, 329, signed.length);
      retData = new String(Base64.encode(templ));
    }
    return retData;
  }

  /**
   * Writes the low 16 bits big-endian: 0x1234 gives {0x12, 0x34}. Higher bits are dropped, so
   * 0x11234 gives the same bytes.
   */
  private static byte[] intToBytes2(int in) {
    byte[] b = new byte[2];
    b[1] = (byte)(in & 0xFF);
    b[0] = (byte)((0xFF00 & in) >> 8);

    return b;
  }

  /**
   * -1 gives 255, while 127 stays 127.
   */
  private static short toUnsignedByte(byte b)
  {
    return (short)(b >= 0 ? b : 256 + b);
  }

  /**
   * Unmasks embeddedDatedPass by XOR with a fixed ASCII string laid over its first bytes. Returns
   * false for an expired date; otherwise it returns the unlock result for the text after the date.
   * This is an instance method, unlike the rest.
   */
  public final boolean verifyDatedPassword(byte[] embeddedDatedPass, byte[] pwd)
  {
    boolean ret = false;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    byte[] xorData = new byte[embeddedDatedPass.length];
    byte[] realData = new byte[8];
    byte[] realPass = null;

    // The mask is zero past the string's nine bytes, so later bytes pass through unchanged. Mask
    // and input have equal length, so xorBytes never returns null here. Input shorter than nine
    // bytes makes this copy throw.
    System.arraycopy("ACMEAdmin".getBytes(), 0, xorData, 0, "ACMEAdmin".getBytes().length);

    xorData = xorBytes(embeddedDatedPass, xorData);

    // The first 8 decoded bytes hold the expiry date, the password starts after one separator byte
    System.arraycopy(xorData, 0, realData, 0, 8);

    Date currDate = new Date();
    try
    {
      // The date parses to the start of its day, so a stored date counts as expired from the start
      // of that same day. SimpleDateFormat is lenient by default, so out-of-range digits roll over
      // rather than fail.
      Date pDate = dateFormat.parse(new String(realData));
      if (pDate.before(currDate))
      {
        return false;
      }
    }
    catch (ParseException e)
    {
      e.printStackTrace();

      // Input whose first eight bytes don't parse as a date is treated as undated, and the raw,
      // still-masked bytes are used whole for the unlock.
      return unlockWithPassword(new String(embeddedDatedPass), pwd);
    }

    // Byte 8 is skipped as the separator. With exactly nine input bytes the password is empty, and
    // unlockWithPassword returns false without logging in.
    realPass = new byte[xorData.length - 9];
    System.arraycopy(xorData, 9, realPass, 0, realPass.length);

    return unlockWithPassword(new String(realPass), pwd);
  }

  /**
   * {0x0A, 0xFF} gives "0AFF". Each byte is masked first so that negative bytes don't print as
   * eight-digit values.
   */
  private static String toHexString(byte[] b)
  {
    String ret = "";
    for (int i = 0; i < b.length; i++) {
      String hex = Integer.toHexString(b[i] & 0xFF);
      if (hex.length() == 1)
        hex = '0' + hex;
      ret = ret + hex.toUpperCase();
    }
    return ret;
  }

  /**
   * Returns null rather than truncating when the lengths differ.
   */
  private static byte[] xorBytes(byte[] source1, byte[] source2) {
    if (source1.length == source2.length) {
      byte[] retBytes = new byte[source1.length];
      for (int i = 0; i < source1.length; i++) {
        retBytes[i] = (byte)(source1[i] ^ source2[i]);
      }
      return retBytes;
    }
    return null;
  }

  /**
   * api and instance are cleared even when finalizeBjapi throws, so the next getInstance builds a
   * fresh handle.
   */
  public static void release()
  {
    try {
      api.finalizeBjapi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    api=null;
    instance=null;
  }

  public static byte[] getRandomBytes(int length)
  {
    // Returns null if getRandom throws; length is not checked.
    byte[] random=null;
    try {
      random= api.getRandom(length);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return random;
  }
  /**
   * Returns null on an exception or on a null or empty list, and never returns an empty map.
   */
  public static HashMap getKeyUseByAlias(){
    Vector keyList = null;
    try{
     keyList = api.getKeysList();
    }
    catch(Exception e){
      e.printStackTrace();
      return null;
    }
    if(keyList==null||keyList.isEmpty()){
      return null;
    }
    HashMap map=new HashMap();
    // The copy requires every element to be a CertInfo; otherwise it throws ArrayStoreException
    // outside the try.
    CertInfo[] cerInfo= (CertInfo[]) keyList.toArray(new CertInfo[keyList.size()]);

    for(int i=0;i<cerInfo.length;i++){
      // An alias seen more than once is marked with key use 3
      if(map.containsKey(cerInfo[i].getAlias())){
        map.put(cerInfo[i].getAlias(),3);
      }else{
        map.put(cerInfo[i].getAlias(),cerInfo[i].getKeyUse());
      }
    }
    return map;
  }

}
