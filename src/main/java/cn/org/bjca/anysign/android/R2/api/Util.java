/*
 * Static helpers for the signing API. They fill the Script and device parts of PlainData from
 * encoded track data, convert streams and bytes, hex-encode and gzip data, and build encrypted
 * upload datagrams: an XML envelope, a JSON envelope, and a batch form that makes one JSON
 * datagram per template. Other helpers check submit-info JSON and flip a Dialog's mShowing flag by
 * reflection. Most methods catch their own exceptions and return null.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import cn.org.bjca.anysign.android.R2.api.beans.DeviceInfo;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.AnySignRoot;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.Digest;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.ExtInfo;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.FormInfo;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.BioFeature;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.CertOID;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.Device;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.P10Data;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.PlainData;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.Script;
import cn.org.bjca.anysign.android.R2.api.storage.DBAdapter;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.draw.stroke.DocumentElements;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.R2.api.security.crypto.CryptoUtil;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>Util</strong>为AnySign提供的工具类
 * */
public class Util {
	/**
	 *  将编码后的轨迹数据写入PlainData
	 * */
	public static final void setEncodedTrackInfo(PlainData plainData,int color,String encodedData,int count, int width, int height) {
		// Missing intermediate objects are created only when null, so any existing P10Data,
		// CertOID and BioFeature are kept.
		if(plainData.P10Data==null)plainData.P10Data  = new P10Data();
		if(plainData.CertOID==null)plainData.CertOID = new CertOID();
		if(plainData.CertOID.BioFeature==null)plainData.CertOID.BioFeature = new BioFeature();
		if(plainData.CertOID.BioFeature.Script==null)plainData.CertOID.BioFeature.Script = new Script();
		Script script = plainData.CertOID.BioFeature.Script;
		// Masking with 0xffffff drops the alpha byte; for example, color 0xFF112233 becomes
		// 0x112233, stored as "1122867".
		script.Color = Integer.toString(color&0xffffff);
		script.Data = DBAdapter.compressToBase64(encodedData);
		script.Count = String.valueOf(count);
		// The Device is always replaced, even when the Script already had one.
		script.Device = new Device();
		script.Device.Width = 99999;
		script.Device.Height = 99999;
		script.Device.DeiviceID = Build.ID;
		script.Device.DeviceName = "ANDROID_"+Build.DEVICE;
		script.Device.DriverVer = "v1.0";
		script.Device.PressMax = "1024";
		script.Device.SampleRate = "1024";
		script.RefHeight = height;
		script.RefWidth = width;
	}
	/**
	 * 由编码后的轨迹数据生成轨迹信息
	 */
	public static final PlainData getEncodedTrackInfo(int color,String encodedData,int count, int width, int height) {

		// Builds the same Script content as setEncodedTrackInfo, but in a new PlainData that the
		// caller owns.
		PlainData localPlainData = new PlainData();
		// Unlike setEncodedTrackInfo, this builds P10Data, CertOID and BioFeature fresh every time.
		localPlainData.P10Data = new P10Data();
		localPlainData.CertOID = new CertOID();
		localPlainData.CertOID.BioFeature = new BioFeature();
		if(localPlainData.CertOID.BioFeature.Script==null)localPlainData.CertOID.BioFeature.Script = new Script();
		Script localScript = localPlainData.CertOID.BioFeature.Script;
		localScript.Color = Integer.toString(color&0xffffff);
		localScript.Data = DBAdapter.compressToBase64(encodedData);
		localScript.Count = String.valueOf(count);
		localScript.Device = new Device();
		localScript.Device.Width = 99999;
		localScript.Device.Height = 99999;
		localScript.Device.DeiviceID = Build.ID;
		localScript.Device.DeviceName = ("ANDROID_" + Build.DEVICE);
		localScript.Device.DriverVer = "v1.0";
		localScript.Device.PressMax = "1024";
		localScript.Device.SampleRate = "1024";
		localScript.RefHeight = height;
		localScript.RefWidth = width;
		return localPlainData;
	}
	
	/**
	 * 将inputStream转化为byte[]
	 * @param in 输入流
	 * @return byte[]
	 */
    public static byte[] getByteArrayFromInputStream(InputStream in){  
          
        byte[] ret = null;  
          
        try {  
            BufferedInputStream bis = new BufferedInputStream(in);  
            // available() is only an estimate; when it is 0 the read buffer falls back to 1024
            // bytes, and the loop reads until end of stream whatever the size.
            int i = bis.available();
            
            byte[] buff = new byte[i > 0 ? i : 1024];  
            int len = -1;    //-1表示读取完毕
          
            ByteArrayOutputStream baos = new ByteArrayOutputStream(bis.available());  
            while ((len = bis.read(buff)) != -1) {  
                baos.write(buff, 0, len);  
            }  
            // Closing the buffered stream also closes the caller's stream.
            bis.close();  
            ret = baos.toByteArray();  
            baos.close();  
        }  
        catch(Exception e){  
            // On any failure the message is printed and null is returned, so callers must check
            // for null.
            System.out.println(e.getMessage());  
        }  
          
        return ret;  
    }  
    /**
     * 将bytes 转化为 hexString
     * @param b byte[] 数组
     * @return hexString
     */
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and single digits are
            // zero-padded; for example, byte -1 becomes "ff" and byte 10 becomes "0a".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
            // A newline follows every 16th byte, so 32 bytes give two lines of 32 hex characters,
            // each ending in a newline.
            if((i+1)%16==0&& i!=0){//每行多少后换行
            	ret += "\n";
            }
        }
        return ret;
    }
    public static String getUploadDataGram(Context context,ConfigManager configManager,String data) throws ConfigNotFoundException, BadFormatException{
    	WSecXInterfaceImpl impl = new WSecXInterfaceImpl(context);
    	// This call is outside the try, so anything it throws reaches the caller, while failures
    	// inside the try only print and return null.
    	String serverCert = configManager.getServerCert();
        
        String upload = null;
		try {
			StringBuffer buffer = new StringBuffer();
			// The random value, Base64-decoded, is the symmetric key; it is sent RSA-encrypted
			// with the server certificate and used to encrypt the data.
			byte[] keyArray = impl.Base64Decode(impl.genRandom(24));
			buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			buffer.append("<BJCAROOT>");
			buffer.append("<Version>1</Version>");
			buffer.append("<EncKey>"+impl.RSAPubKeyEncrypt(keyArray,serverCert)+"</EncKey>");
			buffer.append("<Cert>");
			buffer.append("<EncCertSN>"+impl.getCertInfo(serverCert,(byte) 2)+"</EncCertSN>");
			buffer.append("<EncCertKeyID>N/A</EncCertKeyID>");
			buffer.append("<EncAlg>1</EncAlg>");
			buffer.append("</Cert>");
			
			// The data is encoded as UTF-8 before encryption, so the server must decrypt to UTF-8.
			byte[] dataArray = CryptoUtil.encryptData(data.getBytes("UTF-8"), keyArray);
			buffer.append("<EncData>"+impl.Base64Encode(dataArray)+"</EncData>");
			
			buffer.append("<SignCertSN>NA</SignCertSN>");
			buffer.append("<SignValue>NULL</SignValue>");
			buffer.append("</BJCAROOT>");
			upload = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
        
        return upload;
    }
    
    public static final String getUploadDataGramV2(Context context,ConfigManager configManager,ArrayList<SignatureObj> pen, ArrayList<DataObj> data,ArrayList<CachetObj> cachetObjs,String p10,String p10digest,DeviceInfo deviceInfo,String channel){
    	String upload = null;
    	// Builds a JSON envelope: a fresh random key, RSA-encrypted with the server certificate,
    	// encrypts the JSON of a FormInfo that carries the signatures, data and cachets, and a
    	// CRC32 of the Base64 ciphertext is added as the digest.
    	WSecXInterfaceImpl impl = CryptoUtil.newWSecXInterface(context);
        AnySignRoot anySignRoot = new AnySignRoot();
		FormInfo formInfo = new FormInfo();
		try {
			byte[] random = impl.Base64Decode(impl.genRandom(24));// 随机生成24个字节的原文，base64解码后作为加密key
			String b64CertStr = configManager.getServerCert();
			anySignRoot.Version = "4.2";
			anySignRoot.EncKey = impl.RSAPubKeyEncrypt(random, b64CertStr);
			anySignRoot.EncCertSN = impl.getCertInfo(b64CertStr, (byte) 2);
			
			formInfo.Channel = channel;
			formInfo.WONo = p10;
			formInfo.WOHash = p10digest;
			formInfo.USignArray = pen;
			formInfo.DataArray = data;
			formInfo.CachetArray = cachetObjs;
			formInfo.ExtInfo = new ExtInfo();
			// IsUnit is set only when at least one cachet is present; otherwise it is left at its
			// default.
			if (cachetObjs != null && cachetObjs.size() > 0) {
				formInfo.IsUnit = true;
			}
			anySignRoot.EncData = Base64.encodeToString(
					EncryptEngine.encryptData(formInfo.getJsonStr().getBytes(
							"UTF-8"),
							random), Base64.NO_WRAP);// 进行base64编码
			anySignRoot.Digest = new Digest();
			anySignRoot.Digest.Alg = "CRC32";
			// The CRC32 covers the Base64 text of EncData, not the raw ciphertext.
			anySignRoot.Digest.Value = CryptoUtil.crc32(anySignRoot.EncData.getBytes());
			upload = anySignRoot.getJsonStr();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives null rather than a partial datagram.
			upload = null;
		}
		return upload;
    }
    /**
     * 支持多模版的批量签名
     */
    public static final ArrayList<String> getUploadDataGramV2Batch(Context context,ConfigManager configManager,DocumentElements elements,DeviceInfo deviceInfo,String channel){
    	// Gives one datagram per template, in template order, or null if anything throws; with no
    	// templates it returns an empty list.
    	ArrayList<String> dataGrams = null;
    	try{
	    	ArrayList<SignatureObj> pen = elements.getSignatures();
	        ArrayList<DataObj> data = elements.getData();
	        ArrayList<Template> t = elements.getTemplates();
	        ArrayList<CachetObj> cachetObjs = elements.getCachets();
	
	        dataGrams = new ArrayList<String>();
	        ArrayList<DataObj> phase  = new ArrayList<DataObj>();
	        int templateCount = t.size();
	    	for(int ti=0;ti<templateCount;ti++){
	    		Template template = t.get(ti);
	    		phase.add(template);
	    		// The data objects go only into the first template's datagram; with 3 templates
	    		// and 2 data objects, datagram 0 holds the template plus 2 data objects, and
	    		// datagrams 1 and 2 hold only their template.
	    		if(ti==0){phase.addAll(data);}
	    		int signCount = pen.size();
	    		for(int s=0;s<signCount;s++){
	    			SignatureObj sign = pen.get(s);
	    			if(sign instanceof BatchSignatureObj){
	    				// Each BatchSignatureObj is switched to the rule for template ti before
	    				// serialization, so the same signature list gives per-template rules; a
	    				// nonzero return is logged as a rule-count mismatch but does not stop the
	    				// batch.
	    				int checkedRuleCount = ((BatchSignatureObj)sign).setCurrentRule(ti);//设置多模版单签名的当前规则
	    				if(checkedRuleCount!=0){
	    					Log.w("AnySignLogger", String.format("BatchSignatureObj:%d's number of sign rules:%d mismatch with the number of templates:%d", sign.Cid,checkedRuleCount,templateCount));
	    				}
	    			}
	    		}
	    		// The template's serial and its SHA-1 fill the WONo and WOHash fields of that
	    		// datagram.
	    		String item = getUploadDataGramV2(context,configManager,pen, phase, cachetObjs, template.template_Serial, template.template_SerialSha1,deviceInfo,channel);
	    		dataGrams.add(item);
	    		// Clearing is safe here because the datagram string was already built from phase,
	    		// and it lets the next template start from an empty list.
	    		phase.clear();
	    		
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    		dataGrams = null;
    	}

        
    	return dataGrams;
    }
	/**
	 * Reads one byte per call until end of stream and does not close the input.
	 */
	public static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int transfer;
		while ((transfer=input.read()) != -1) {
			output.write(transfer);
		}
		byte[] result = output.toByteArray();
        output.close();
		return result;
	}
	/**
	 * 压缩字符串
	 * @return 经过压缩的String
	 * @throws IOException 
	 */
	public static String compress(String str) throws IOException{  
	    // Null and empty strings are returned unchanged.
	    if (str == null || str.length() == 0) {  
	        return str;  
	    }  
	    ByteArrayOutputStream out = new ByteArrayOutputStream();  
	    GZIPOutputStream gzip = new GZIPOutputStream(out);  
	    // The string is encoded with the platform default charset before compression.
	    gzip.write(str.getBytes());  
	    gzip.close();  
	    // ISO-8859-1 maps each gzip byte to exactly one char, so the compressed bytes can be
	    // recovered from the string with the same charset.
	    return out.toString("ISO-8859-1");  
	}
	public static FileOutputStream getFileOutputStream(String fileName){
		File file = new File(fileName);
		FileOutputStream fos = null;
		try {
			// createNewFile does nothing if the file exists, and the stream then truncates it.
			file.createNewFile();
			fos = new FileOutputStream(file);
			
		} catch (IOException e) {
			// On IOException the error is printed and null is returned.
			e.printStackTrace();
		}
		return fos;
	}
	/**
	 * 校验json中submitinfo的username和identitycardnbr不能为空
	 * @param jsonString 待校验的json数据
	 * @throws WrongContextIdException
	 */
	public static void validateJsonData(String jsonString) throws WrongContextIdException{
		if(jsonString==null||jsonString.length()<=0){
			throw new WrongContextIdException("json data can not be null");
		}
		try {
			JSONObject jsonO = new JSONObject(jsonString);
			// Only when a "bjcaxssrequest" object is present is the content checked; JSON without
			// it passes.
			JSONObject jsonBjcaXssRequest = jsonO.optJSONObject("bjcaxssrequest");
			if(jsonBjcaXssRequest!=null){
				// getJSONArray throws JSONException when "submitinfo" is missing or not an array,
				// and that becomes the format error below.
				JSONArray jsonSubmitInfo = jsonBjcaXssRequest.getJSONArray("submitinfo");
				if (jsonSubmitInfo==null) {
					throw new WrongContextIdException("username and identitycardnbr can not be null");
				}
				for(int i=0;i<jsonSubmitInfo.length();i++){
					JSONObject jsonSunmitInfoElement = jsonSubmitInfo.getJSONObject(i);
					// optString returns "" for a missing key, so a missing field fails the empty
					// check; for example, an element with only "username":"a" throws the
					// identitycardnbr error.
					String userName = jsonSunmitInfoElement.optString("username");
					String identityCardNbr = jsonSunmitInfoElement.optString("identitycardnbr");
					if (userName==null||"".equals(userName)) {
						throw new WrongContextIdException("username not be null or \"\"");
					}
					if (identityCardNbr==null||"".equals(identityCardNbr)) {
						throw new WrongContextIdException("identitycardnbr not be null or \"\"");
					}
				}
			}
		} catch (JSONException e) {
			throw new WrongContextIdException("json format is not right:"+e.getMessage());
		}
	}
	
	public static void setDialogStatic(Dialog dialog) {
		try {
			// getDeclaredField searches only the immediate superclass of the runtime class, so the
			// dialog's class must directly extend the class that declares mShowing; otherwise the
			// exception is printed and nothing changes.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setDialogDismissable(Dialog dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// Sets mShowing back to true, the opposite of setDialogStatic.
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static PlainData getPointsFromSigObj(SignatureObj obj){
		// Returns the signature's own Points object, so changes made through it affect the
		// signature.
		return obj.Points;
	}
}
