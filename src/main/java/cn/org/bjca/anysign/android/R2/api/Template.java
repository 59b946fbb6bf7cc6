package cn.org.bjca.anysign.android.R2.api;

import android.util.Base64;

import cn.org.bjca.anysign.android.R2.api.beans.serialize.template.PDFCrdRule;
import cn.org.bjca.anysign.android.R2.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R2.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.R2.api.security.crypto.CryptoUtil;

/**
 * 
 * 模板信息
 *
 */
public class Template extends DataObj{
	/**
	 * create a PDF template.
	 * @param template_type 模板类型，见{@link ContextID}
	 * @param contentUtf8 要签署的文件,unique
	 * @param businessId 唯一标识一个签章文档的字符串
	 * @param template_Serial 模板标识，写入PDFCrdRule块的DocStyleTid字段
	 * @throws WrongContextIdException param template_type is not a template id.
	 * @throws DataFormErrorException param contentUtf8 or businessId can not be null or empty.
	 * 
	 */
	public Template(int template_type, byte[] contentUtf8,String businessId,String template_Serial) throws WrongContextIdException,DataFormErrorException{
		if(contentUtf8==null||contentUtf8.length==0||businessId==null||businessId.length()==0)throw new DataFormErrorException("contentUtf8 or businessId can not be null or empty.");
		if(!ContextID.isTemplateTypeID(template_type))throw new WrongContextIdException("template_type not supported, see ContextID for detail.");
		Cid = template_type;
		// Only template types 10 and 13 get a PDFCrdRule; for other types getTemplateSerial()
		// returns null.
		if(10 == template_type || 13 == template_type){
			PDFCrdRule cr = new PDFCrdRule();
			cr.DocFormat = template_type;
			cr.DocStyleTid = template_Serial;
			PDFCrdRule =cr;
		}
		// The field template_Serial holds businessId, not the template_Serial argument, which only
		// reaches DocStyleTid; both this field and its SHA-1 are later sent as WONo and WOHash.
		this.template_Serial = businessId;
		// getBytes() uses the platform default charset, so a non-ASCII businessId hashes
		// differently across charsets.
		template_SerialSha1 = CryptoUtil.sha1(businessId.getBytes());
        Data = Base64.encodeToString(contentUtf8,Base64.NO_WRAP);
        encodeToDataGram = true;
        saveContentToRom = true;
	}

	/**
     * @deprecated   此构造方法已弃用，新集成engin业务时，请看{@link Template#Template(int, byte[], String, String)}
     * @param template_type 模板类型，见{@link ContextID}
     * @param contentUtf8 要签署的文件,unique
     * @param template_Serial 模板标识
     * @throws WrongContextIdException param template_type is not a template id.
     * @throws DataFormErrorException param contentUtf8 or template_serial can not be null or empty are needed.
     *
     */
	@Deprecated
    public Template(int template_type, byte[] contentUtf8,String template_Serial) throws WrongContextIdException,DataFormErrorException{
        // Unlike the newer constructor, no PDFCrdRule is built here, so getTemplateSerial() always
        // returns null for such templates.
        if(contentUtf8==null||template_Serial==null||contentUtf8.length==0||template_Serial.length()==0)throw new DataFormErrorException("contentUtf8 or template_serial can not be null or empty.");
        if(!ContextID.isTemplateTypeID(template_type))throw new WrongContextIdException("template_type not supported, see ContextID for detail.");
        Cid = template_type;
        this.template_Serial = template_Serial;
        template_SerialSha1 = CryptoUtil.sha1(template_Serial.getBytes());
        Data = Base64.encodeToString(contentUtf8,Base64.NO_WRAP);
        encodeToDataGram = true;
        saveContentToRom = true;
    }
	/**
	 * 获得PDF模板标识
	 * */
	public String getTemplateSerial(){
		// Returns the value written into DocStyleTid, not the template_Serial field.
		return (PDFCrdRule == null) ? null : PDFCrdRule.DocStyleTid;
	}
	/**
	 * 获得模板类型{@link Template#Template(int, byte[], String, String)}
	 * */
	public int getTemplateType(){
		return Cid;
	}

	protected String template_Serial;
	protected String template_SerialSha1;
}
