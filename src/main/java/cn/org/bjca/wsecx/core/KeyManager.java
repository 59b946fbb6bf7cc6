package cn.org.bjca.wsecx.core;

import cn.org.bjca.bouncycastle.c.a.a_2;
import cn.org.bjca.wireless.BJCAAPI;
import cn.org.bjca.wireless.CertInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public final class KeyManager {
  private static int errorCodeGeneral;
  private static int ERR_FAILED = 22;
  private static int ERR_DENIED = 13;
  private static int ERR_NULL_PARAM = 10;
  private static int ERR_BAD_MODE = 11;
  private static KeyManager instance;
   private static BJCAAPI api = null;
  private KeyManager()
  {
     api=BJCAAPI.getInstance();
  }

  public static boolean isAvailable()
  {
    return true;
  }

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
    return 0xFF & b[0] | 0xFF00 & b[1] << 8;
  }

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

  public static KeyManager getInstance()
  {
    if (instance == null)
      instance = new KeyManager();
    return instance;
  }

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

  // Copies the exported key into a template chosen by its length, signs the covered bytes and appends the signature
  public static String buildSignedRsaPublicKey(String alias,int keyUse)
  {
    String retData = null;
    byte[] pubKey;
    try {
      pubKey = api.exportPubRSA(alias,keyUse);
    }
    catch (Exception e) {
      e.printStackTrace();
      return retData;
    }
    if (pubKey.length == 140) {
      byte[] templ = a_2.a("MIIBPjCBqAIAMAAwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAJMBl92aNFWIGCeYoncUbBoDj4B20iTu+bdJXDDuuD5s0pjKNL85Wsr8B9dcTFzo9AIi4eEqyGn4jHWI91nwZYUGzKORFcWEmMPMIfkjIoLgPMDo+KGBv8aDUa7U17uy+uCEphioN9d09o4ubf0yCTF0mTIcOvR28YGOrIjJPr2ZAgMBAAGgADANBgkqhkiG9w0BAQUFAAOBgQBHQl/h3HDhrJT156OOFfb2xoFapRv1MEyW8vLgltsQtzFRz+wlzcO1TYZ3TQCP1HkFPwddfgQ8ktPDAD3oOi/JZEgyE4ufhN2WtMhO7ISZhaC5EdaajESCqdt1Txpw0W9e7RlfOTKGQjHHP5p17CJewf+dAVcApiOAgcPdbqmBZA==");

      byte[] tmpBuf = new byte[186];
      System.arraycopy(pubKey, 0, templ, 33, pubKey.length);

      System.arraycopy(templ, 4, tmpBuf, 0, 186);
      byte[] signed;
      try {
        signed = api.SignedData_Sign(alias,keyUse, 3, tmpBuf);
      }
      catch (Exception e) {
        e.printStackTrace();
        return retData;
      }
      System.arraycopy(signed, 0, templ, 194, signed.length);
      retData = new String(a_2.a(templ));
    }
    else if (pubKey.length == 74) {
      byte[] templ = a_2.a("MIG4MGQCADAAMFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAOYpPr1TeBcfIzaD8QGMj+Y6gbAiCTDfu+nznquUpWRmP652uqFNK5WtbH6kuBEOCP4P1EBoC2rTk+eDWnJoO9cCAwEAAaAAMA0GCSqGSIb3DQEBBQUAA0EAX3RF1pVH9rENoWEI5Q7dprk0YARm/VoiQjVAMSVXSfTHGvhyhibH5xdqIDsd1IXLIGRyPdc4iWH/4evi3uxExA==");

      byte[] tmpBuf = new byte[117];
      System.arraycopy(pubKey, 0, templ, 30, pubKey.length);

      System.arraycopy(templ, 3, tmpBuf, 0, 117);
      byte[] signed;
      try {
        signed = api.SignedData_Sign(alias, keyUse, 3, tmpBuf);
      }
      catch (Exception e) {
        e.printStackTrace();
        return retData;
      }
      System.arraycopy(signed, 0, templ, 124, signed.length);
      retData = new String(a_2.a(templ));
    }
    else if (pubKey.length == 270) {
      byte[] templ = a_2.a("MIICRDCCASwCADAAMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw5LWgRQssztRmc6VVX9RJH6XZjuFGwg0dLpExlYTb0cqCTt400sRA6cXzrlM1GzMuYlMn1Ju/la78cLV087d26bWCDCQel1xDRp6yDnByLLWZ+efqI2sR7NgR+shk5ErR1w3bS/mS4pbziEzOzKXxFETJ8Cflp5kauFMx9nFki+I7Wlq2Y3A4iSKRWAwKywTcgWUbOOn1l06uQol9+upvCfnmgu+oAxPc4hSWutrNwg3IAn5vuPv8/5qpeLOUxvDXs64ZBprO8ubb2fritAC0+d2/PjPHaHkkLouBByOk4JkjcAJZ0nxYZCcOBIaosOMPkBjve1tdadaWohs5IkRJQIDAQABoAAwDQYJKoZIhvcNAQEFBQADggEBAEtdLw/sS1p5xyozmLkmLLVL3SEsjQedG9rapYq1+8hOxu630TrMK4n1sNGiYBe//2dgron1GB935mkYYwq4ICYDIntHu7HuWopU4uyLuqQd4P2SjZ9eL4xK5bBgmwPtlyHuY21mEbWSJLsVCeusML5jXA+Jvqc3+QvocWAT3RQ+bMeZZAhZkvv37UotBhyp9uXGINFGHsQCokEdpLNQz/VOQzzopPyQRH3MuARou8NORQrcaqaAGnCyZLVyii1Sp6TfZVyjK4D7YmpHSlWCaZfCxhVcxRMjUcF0Ikq67xQtwgPzk7EZHGNGddY2ylQq2nC2L8FvT3nclo3MgcN8FTE=");

      byte[] tmpBuf = new byte[319];
      System.arraycopy(pubKey, 0, templ, 35, pubKey.length);

      System.arraycopy(templ, 4, tmpBuf, 0, 319);
      byte[] signed;
      try {
        signed = api.SignedData_Sign(alias, keyUse,  3, tmpBuf);
      }
      catch (Exception e) {
        e.printStackTrace();
        return retData;
      }
      System.arraycopy(signed, 0, templ, 327, signed.length);
      retData = new String(a_2.a(templ));
    }
    return retData;
  }

  private static byte[] intToBytes2(int in) {
    byte[] b = new byte[2];
    b[1] = (byte)(in & 0xFF);
    b[0] = (byte)((0xFF00 & in) >> 8);

    return b;
  }

  private static short toUnsignedByte(byte b)
  {
    return (short)(b >= 0 ? b : 256 + b);
  }

  public final boolean verifyDatedPassword(byte[] embeddedDatedPass, byte[] pwd)
  {
    boolean ret = false;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    byte[] xorData = new byte[embeddedDatedPass.length];
    byte[] realData = new byte[8];
    byte[] realPass = null;

    System.arraycopy("ACMEAdmin".getBytes(), 0, xorData, 0, "ACMEAdmin".getBytes().length);

    xorData = xorBytes(embeddedDatedPass, xorData);

    // The first 8 decoded bytes hold the expiry date, the password starts after one separator byte
    System.arraycopy(xorData, 0, realData, 0, 8);

    Date currDate = new Date();
    try
    {
      Date pDate = dateFormat.parse(new String(realData));
      if (pDate.before(currDate))
      {
        return false;
      }
    }
    catch (ParseException e)
    {
      e.printStackTrace();

      return unlockWithPassword(new String(embeddedDatedPass), pwd);
    }

    realPass = new byte[xorData.length - 9];
    System.arraycopy(xorData, 9, realPass, 0, realPass.length);

    return unlockWithPassword(new String(realPass), pwd);
  }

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
    byte[] random=null;
    try {
      random= api.getRandom(length);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return random;
  }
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
