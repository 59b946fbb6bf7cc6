/*
 * Turns a proposal JSON string into a display-ready copy for the policy preview. The public entry
 * point parses the JSON, stamps in the agent's details, then walks the base info, the applicant,
 * and each insured person with their products and beneficiaries. It replaces stored codes with
 * readable names from the spinner, place, bank, occupation and product lookups. Each field is
 * converted in its own try block, so a failed lookup only leaves that field as it was. The private
 * income helper is shared by the applicant and insured passes.
 */
package com.cyderia.esales.client.apply.service;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.apply.fragment.PolicyPreviewFragment;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.service.PlaceSpinnerService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****************************************************************
 * 预览信息参数服务
 ***************************************************************/
public class PreviewPolicyService extends GenericService {

	/**
	 * Used for getApplication() to reach the App and its logged-in agent; it comes from the
	 * constructor's context.
	 */
	private Activity activity;
	private SpinnerService spinnerService;
	private PlaceSpinnerService placeSpinnerService;
	private CustomerCI customerCI;
	/**
	 * First four characters of the agent's organ id, refreshed on every applyTOJosn call. When it
	 * equals "8614", addresses joined with "@%@" are reassembled.
	 */
	private String organID;

	/**
	 * The context must be an Activity, because the constructor casts it and fails with a
	 * ClassCastException otherwise. The lookup services are built once here and reused for every
	 * conversion.
	 */
	public PreviewPolicyService(Context context) {
		super(context);
		activity = (Activity) context;
		spinnerService = new SpinnerService(context);
		placeSpinnerService = new PlaceSpinnerService(context);
		customerCI = new CustomerCI(context);
	}

	/***
	 * 将Proposal 字符串转为初步录入信息
	 * @param applyTOJson
	 */
	public String applyTOJosn(String applyTOJson) {
		// The substring below runs before the try block, so an organ id shorter than four
		// characters throws out of this method instead of being caught.
		App app = ((App)activity.getApplication());
		organID = ((App) activity.getApplication()).getAgent()
				.getOrganId().toString().substring(0, 4);
		// Only a JSONException reaches the catch at the end. For example, a missing "applicant" or
		// "insuredList" key returns the input string unchanged, because applyTOJson is only
		// overwritten after every step has finished.
		try {
			JSONObject processJson = new JSONObject(applyTOJson);
			processJson.put("agentCode", app.getAgent().getAgentCode());
			processJson.put("agentName", app.getAgent().getAgentName());
			// The agent's branch type is shown as its name from the "branchtype" code list rather
			// than as the raw code.
			processJson.put("agentOrg", spinnerService.findCodeNameByKey("branchtype", app.getAgent().getBranchType()));
			LogUtils.logDebug("PreviewPolicyService", "agentCode="
					+ app.getAgent().getAgentCode() + "---agentName="
					+ app.getAgent().getAgentName());
			/*** 基本信息替换 ***/
			try {
				// If baseInfo or renewBankCode is missing, the catch logs it and the preview
				// simply has no bankName key.
				JSONObject baseJson = processJson.getJSONObject("baseInfo");
				String bankCode = baseJson.getString("renewBankCode");
				String bankName = (new BankService(activity))
						.findBankNameByCode(bankCode);
				baseJson.put("bankName", bankName);

			} catch (Exception e) {
				LogUtils.logError(getClass(), "replace bankName error: "
						+ e.getMessage());
			}
			/*** 投保人替换 ***/
			JSONObject applicantJson = processJson.getJSONObject("applicant");
			// 证件类型
			try {
				// These code-to-name swaps overwrite the code in place, so the converted JSON no
				// longer carries the original idType, relation or nativePlace codes.
				String idType = applicantJson.getString("idType");
				String idTypeName = spinnerService.findCodeNameByKey("idtype", idType);
				applicantJson.put("idType", idTypeName);
			} catch (Exception e) {
				LogUtils.logError(getClass(), "replace idType error: "
						+ e.getMessage());
			}
			// 与主被保险人关系
			try {
				String relationToMainInsured = applicantJson.getString("relationToMainInsured");
				String relationToMainInsuredName = spinnerService.findCodeNameByKey("relation", relationToMainInsured);
				applicantJson.put("relationToMainInsured", relationToMainInsuredName);
			} catch (Exception e) {
				LogUtils.logError(getClass(), "replace relationToMainInsured error: "
						+ e.getMessage());
			}
			// 国籍
			try {
				String nativePlace = applicantJson.getString("nativePlace");
				String nativePlaceName = spinnerService.findCodeNameByKey("nativeplace", nativePlace);
				applicantJson.put("nativePlace", nativePlaceName);
			} catch (Exception e) {
				LogUtils.logError(getClass(), "replace nativePlace error: "
						+ e.getMessage());
			}

			// 签发省市
			try {
				// The city lookup also takes the province code, since city codes are resolved
				// within their province. The joined province+city text is stored back under
				// rgtProvince, and rgtCity itself is left as it is.
				String rgtProvince = placeSpinnerService.findPlaceFullName(
						"01", applicantJson.getString("rgtProvince"), "");
				String rgtCity = placeSpinnerService.findPlaceFullName(
						"02", applicantJson.getString("rgtCity"),
						applicantJson.getString("rgtProvince"));
				applicantJson.put("rgtProvince", rgtProvince + rgtCity);
			} catch (Exception e) {
				LogUtils.logError(getClass(), "replace rgtProvince error: "
						+ e.getMessage());
			}

			// 婚姻状况
			try {
				String marriage = applicantJson.getString("marriage");
				String marriageName = spinnerService.findCodeNameByKey("marriage", marriage);
				applicantJson.put("marriage", marriageName);
			} catch (Exception e) {
				LogUtils.logError(getClass(), "replace marriage error: "
						+ e.getMessage());
			}

			// 收入来源
			try {
				// If otherIncomeWay is missing, getString throws before getIncomeWay runs, and
				// incomeWay keeps its raw codes.
				String incomeWayCode = applicantJson.getString("incomeWay");
				if(incomeWayCode!=null){
					String incomeWayName = getIncomeWay(incomeWayCode,applicantJson.getString("otherIncomeWay"));
					applicantJson.put("incomeWay", incomeWayName);
				}
			} catch (Exception e) {
				LogUtils.logError(getClass(), "replace incomeWay error: "
						+ e.getMessage());
			}

			// 职业名称

			String appntOccupationCode="";
			String appntOccupationName="";
			String appntPluralityOccupationName = "";
			
			try {
				// Both occupations are looked up by code. compareTo then decides which code is
				// kept: if the main occupation compares greater than or equal to the plurality
				// one, its code wins; otherwise the plurality code is used. Any exception in this
				// block leaves the code (and possibly the names) as empty strings.
				Occupation occupation = null;
				Occupation pluralityOccupation = null;
				LogUtils.logDebug(PolicyPreviewFragment.class, "getOccupationCode>>>>"+ applicantJson.getString("occupationCode"));
				occupation = customerCI.findOccupationByCode(applicantJson
						.getString("occupationCode"));
				// A missing or failed plurality lookup is caught here so that the main
				// occupation's name can still be filled in.
				try {
					pluralityOccupation = customerCI.findOccupationByCode(applicantJson
							.getString("pluralityOccupationCode"));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				appntOccupationName=occupation==null?"":occupation.getName();
				appntPluralityOccupationName=pluralityOccupation==null?"":pluralityOccupation.getName();
				if(occupation.compareTo(pluralityOccupation)>=0){
					appntOccupationCode=occupation.getCode();//主职业
				}else{
					appntOccupationCode=pluralityOccupation.getCode();
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(getClass(),
						"get applicant occupation error: " + e.getMessage());
			}
			
			
			
			
			try {
				applicantJson.put("occupationCodeName", appntOccupationName);
			} catch (Exception e) {
				LogUtils.logError(getClass(),
						"replace occupationCodeName error: " + e.getMessage());
			}
			
			try {
				// The pluralityOccupationCode key ends up holding the plurality occupation's name,
				// not a code.
				applicantJson.put("pluralityOccupationCode", appntPluralityOccupationName);
			} catch (Exception e) {
				LogUtils.logError(getClass(),
						"replace pluralityOccupationCode error: " + e.getMessage());
			}
			
			try {
				
				// occupationCode is overwritten with whichever code the comparison above picked,
				// which may be the plurality one.
				applicantJson.put("occupationCode", appntOccupationCode);
			} catch (Exception e) {
				LogUtils.logError(getClass(),
						"replace occupationCode error: " + e.getMessage());
			}

			// 联系地址
			try {
				// The postal address is built as province + city + county + street. For "北京",
				// "上海", "天津" and "重庆" the province part is dropped. For other provinces a county
				// of "空白" is blanked instead.
				String postalProvince = placeSpinnerService.findPlaceFullName("01", applicantJson.getString("postalProvince"), "");
				String postalCity = placeSpinnerService.findPlaceFullName("02", applicantJson.getString("postalCity"), applicantJson.getString("postalProvince"));
				String postalCountry = applicantJson.getString("postalCounty");
				if("北京".equals(postalProvince)||"上海".equals(postalProvince)||"天津".equals(postalProvince)||"重庆".equals(postalProvince)){
					postalProvince="";
				}else{
					if("空白".equals(postalCountry)){
						postalCountry="";
					}
				}
				
				String postalAddress=applicantJson.getString("postalAddress");
				// Only for organ "8614", a street stored as "@%@"-separated segments is joined
				// back without separators. Any segment equal to "请选择" is skipped. For example,
				// "A@%@请选择@%@B" becomes "AB".
				if(organID!=null&&"8614".equals(organID)&&isNotNull(postalAddress)&&postalAddress.contains("@%@")){
					String[] strHome=postalAddress.split("@%@");
					StringBuffer strBuffer=new StringBuffer();
					for(int i=0;i<strHome.length;i++){
						if("请选择".equals(strHome[i])){
							strBuffer.append("");
						}else{
							strBuffer.append(strHome[i]);
						}
					}
					postalAddress=strBuffer.toString();
				}
				
				applicantJson.put("postalAddress", postalProvince+postalCity+postalCountry+postalAddress);
			} catch (Exception e) {
				LogUtils.logError(getClass(),
						"replace occupationCode error: " + e.getMessage());
			}
			// 家庭地址
			try {

				String homeProvince = placeSpinnerService.findPlaceFullName("01", applicantJson.getString("homeProvince"), "");
				String homeCity = placeSpinnerService.findPlaceFullName("02", applicantJson.getString("homeCity"), applicantJson.getString("homeProvince"));
				String homeCountry = applicantJson.getString("homeCounty");
				// Unlike the postal address, the home county placeholder "请选择..." is also blanked,
				// both for the four municipalities and for other provinces.
				if("北京".equals(homeProvince)||"上海".equals(homeProvince)||"天津".equals(homeProvince)||"重庆".equals(homeProvince)){
					homeProvince="";
					if("请选择...".equals(homeCountry)){
						homeCountry="";
					}
				}else{
					if("空白".equals(homeCountry)||"请选择...".equals(homeCountry)){
						homeCountry="";
					}
				}
				String homeAddress=applicantJson.getString("homeAddress");
				
				if(organID!=null&&"8614".equals(organID)&&isNotNull(homeAddress)&&homeAddress.contains("@%@")){
					
					String[] strHome=homeAddress.split("@%@");
					StringBuffer strBuffer=new StringBuffer();
					for(int i=0;i<strHome.length;i++){
						if("请选择".equals(strHome[i])){
							strBuffer.append("");
						}else{
							strBuffer.append(strHome[i]);
						}
					}
					homeAddress=strBuffer.toString();
				}
				applicantJson.put("homeAddress", homeProvince+homeCity+homeCountry+homeAddress);
			} catch (Exception e) {
				LogUtils.logError(getClass(),
						"replace occupationCode error: " + e.getMessage());
			}

			/*** 被保人替换 ***/
			JSONArray insuredArray = processJson.getJSONArray("insuredList");
			// Each insured entry holds an "insurant" object plus optional insuranceList and
			// beneficiaryList arrays. A missing "insurant" throws a JSONException that ends the
			// whole conversion.
			for (int i = 0; i < insuredArray.length(); i++) {
				JSONObject insuredListJson = insuredArray.getJSONObject(i);
				JSONObject insuredJson = insuredListJson
						.getJSONObject("insurant");
				// 证件类型
				try {
					String idTypeCode = insuredJson.getString("idType");
					String idTypeName = spinnerService.findCodeNameByKey(
							"idtype", idTypeCode);
					insuredJson.put("idType", idTypeName);
				} catch (Exception e) {
					LogUtils.logError(getClass(), "replace idType error: "
							+ e.getMessage());
				}
				// 国籍
				try {
					String nativePlace = insuredJson.getString("nativePlace");
					String nativePlaceName = spinnerService.findCodeNameByKey("nativeplace", nativePlace);
					insuredJson.put("nativePlace", nativePlaceName);
				} catch (Exception e) {
					LogUtils.logError(getClass(), "replace nativePlace error: "
							+ e.getMessage());
				}
				// 签发省市
				try {
					String rgtProvince = placeSpinnerService.findPlaceFullName(
							"01", insuredJson.getString("rgtProvince"), "");
					String rgtCity = placeSpinnerService.findPlaceFullName(
							"02", insuredJson.getString("rgtCity"),
							insuredJson.getString("rgtProvince"));
					insuredJson.put("rgtProvince", rgtProvince + rgtCity);
				} catch (Exception e) {
					LogUtils.logError(getClass(), "replace rgtProvince error: "
							+ e.getMessage());
				}

				// 家庭地址
				try {
					// Insured home addresses follow the same rules as the applicant's postal
					// address. The province is dropped for the four municipalities, otherwise "空白"
					// counties are blanked, and the "8614" segment join applies.
					String homeProvince = placeSpinnerService.findPlaceFullName(
							"01", insuredJson.getString("homeProvince"), "");
					String homeCity = placeSpinnerService.findPlaceFullName("02",
							insuredJson.getString("homeCity"),
							insuredJson.getString("homeProvince"));
					String homeCountry = insuredJson.getString("homeCounty");
					if("北京".equals(homeProvince)||"上海".equals(homeProvince)||"天津".equals(homeProvince)||"重庆".equals(homeProvince)){
						homeProvince="";
					}else{
						if("空白".equals(homeCountry)){
							homeCountry="";
						}
					}
					String homeAddress=insuredJson.getString("homeAddress");
					if(organID!=null&&"8614".equals(organID)&&isNotNull(homeAddress)&&homeAddress.contains("@%@")){
						String[] strHome=homeAddress.split("@%@");
						StringBuffer strBuffer=new StringBuffer();
						for(int j=0;j<strHome.length;j++){
							if("请选择".equals(strHome[j])){
								strBuffer.append("");
							}else{
								strBuffer.append(strHome[j]);
							}
						}
						homeAddress=strBuffer.toString();
					}
					
					
					insuredJson.put("homeAddress", homeProvince + homeCity
							+ homeCountry + homeAddress);
				} catch (Exception e) {
					LogUtils.logError(getClass(), "replace rgtProvince error: "
							+ e.getMessage());
				}

				// 收入来源
				try {
					// The same income conversion as for the applicant. Again, a missing
					// otherIncomeWay key leaves the codes untouched.
					String incomeWayCode = insuredJson.getString("incomeWay");
					if(incomeWayCode!=null){
						String incomeWayName = getIncomeWay(incomeWayCode,insuredJson.getString("otherIncomeWay"));
						insuredJson.put("incomeWay", incomeWayName);
					}
				} catch (Exception e) {
					LogUtils.logError(getClass(), "replace incomeWay error: "
							+ e.getMessage());
				}
				
				try {
					String marriage = insuredJson.getString("marriage");
					String marriageName = spinnerService.findCodeNameByKey("marriage", marriage);
					insuredJson.put("marriage", marriageName);
				} catch (Exception e) {
					LogUtils.logError(getClass(), "replace marriage error: "
							+ e.getMessage());
				}

				// 职业名称
				 String occupationCode = "";
				String occupationCodeName = "";
				String insurantPluralityOccupationName = "";
				// The occupation choice mirrors the applicant's: compareTo picks the main or
				// plurality code, and any exception leaves empty strings.
				try {
					Occupation occupation = null;
					occupation = customerCI.findOccupationByCode(insuredJson
							.getString("occupationCode"));
					
					Occupation pluralityOccupation = null;
					try {
						pluralityOccupation = customerCI.findOccupationByCode(insuredJson
								.getString("pluralityOccupationCode"));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					occupationCodeName=occupation==null?"":occupation.getName();
					insurantPluralityOccupationName=pluralityOccupation==null?"":pluralityOccupation.getName();
					if(occupation.compareTo(pluralityOccupation)>=0){
						occupationCode=occupation.getCode();
					}else{
						occupationCode=pluralityOccupation.getCode();
					}
					
				} catch (Exception e) {
					LogUtils.logError(getClass(),
							"get applicant occupation error: " + e.getMessage());
				}
				
				try {
					insuredJson.put("occupationCodeName", occupationCodeName);
				} catch (Exception e) {
					LogUtils.logError(getClass(),
							"replace occupationCodeName error: " + e.getMessage());
				}
				
				try {
					// As for the applicant, this key is overwritten with the plurality
					// occupation's name.
					insuredJson.put("pluralityOccupationCode", insurantPluralityOccupationName);
				} catch (Exception e) {
					LogUtils.logError(getClass(),
							"replace pluralityOccupationCode error: " + e.getMessage());
				}
				
				try {
					insuredJson.put("occupationCode", occupationCode);
					
					
				} catch (Exception e) {
					LogUtils.logError(getClass(),
							"replace occupationCode error: " + e.getMessage());
				}

				/*** 险种替换 ***/
				try{
					// Exceptions from the product block are swallowed without logging. A failure
					// inside it skips the remaining products of this insured person but still lets
					// the beneficiary block run.
					JSONArray insuranceArray = insuredArray.getJSONObject(i)
							.getJSONArray("insuranceList");
					for (int k = 0; k < insuranceArray.length(); k++) {
						JSONObject insuranceJson = insuranceArray.getJSONObject(k);
						try {
							insuranceJson.put("productDetail", "");
						} catch (Exception e) {
							insuranceJson.put("productDetail", "");
						}

						try{
							// This assignment is replaced by the name written in the next block.
							// When that lookup fails, both fall back to the raw productCode.
							insuranceJson.put("productName", ProductPool.getProductDetailByID(insuranceJson.get("productCode").toString()));
						}catch(Exception ex){
							insuranceJson.put("productName", insuranceJson.get("productCode"));
						}
						
						// 险种名称
						try {
							String productName = ProductPool.getProductDetailByID(insuranceJson.get("productCode").toString()).getName();
							insuranceJson.put("productName", productName);
						} catch (Exception e) {
							insuranceJson.put("productName", insuranceJson.get("productCode"));
						}
						// 保险期间
						try {
							// Converts the stored period value together with its flag into the
							// product's display text. On failure the original insuYears value is
							// written back.
							String insuYears = ProductPool.getProductDetailByID(insuranceJson.get("productCode").toString()).getItemValueByKey("insuYears", insuranceJson.get("insuYears").toString(), insuranceJson.get("insuYearsFlag").toString());
							insuranceJson.put("insuYears", insuYears);
						} catch (Exception e) {
							insuranceJson.put("insuYears", insuranceJson.get("insuYears"));
						}
						
						// 缴费年期
						try {
							String payEndYear = ProductPool.getProductDetailByID(insuranceJson.get("productCode").toString()).getItemValueByKey("payEndYear", insuranceJson.get("payEndYear").toString(), insuranceJson.get("payEndYearFlag").toString());
							
							// The product's single-payment label "趸交" is shown as "一次交清".
							if(payEndYear != null && payEndYear.trim().equals("趸交")){
                                payEndYear = "一次交清";
							}
							// For product code "124401", the payment term is shown blank whenever
							// the lookup produced a value.
							if(payEndYear != null && insuranceJson.get("productCode").toString().equals("124401")){
								payEndYear = "";
							}
							
							// When the lookup or any key read fails, the catch writes the original
							// payEndYear back. The get call there throws again if that key is
							// missing.
							insuranceJson.put("payEndYear", payEndYear);
						} catch (Exception e) {
							insuranceJson.put("payEndYear", insuranceJson.get("payEndYear"));
						}
					}
				}catch(Exception e){
				}
				/*** 受益人替换 ***/
				try {
					// A missing beneficiaryList is silently ignored. Each beneficiary's catch
					// writes back the original value, which keeps the code when only the name
					// lookup fails.
					JSONArray beneficiaryArray = insuredArray.getJSONObject(i).getJSONArray("beneficiaryList");
					for (int j = 0; j < beneficiaryArray.length(); j++) {
						JSONObject beneficiaryJson = beneficiaryArray.getJSONObject(j);
						// 证件类型
						try {
							String idType = beneficiaryJson.getString("idType");
							String idTypeName = spinnerService.findCodeNameByKey("idtype", idType);
							beneficiaryJson.put("idType", idTypeName);
						} catch (Exception e) {
							beneficiaryJson.put("idType",beneficiaryJson.get("idType"));
						}
						// 与被保险人关系
						try {
							String relationToInsured = beneficiaryJson.getString("relationToInsured");
							String relationToInsuredName = spinnerService.findCodeNameByKey("relation", relationToInsured);
							beneficiaryJson.put("relationToInsured", relationToInsuredName);
						} catch (Exception e) {
							beneficiaryJson.put("relationToInsured", beneficiaryJson.get("relationToInsured"));
						}
						
						//bnfType
						try {
							// A bnfType of "1" gives "身故受益人", and any other value gives
							// "其他保险金受益人". The result goes into a new bnfTypeName key, so bnfType
							// itself keeps its code.
							String benType=beneficiaryJson.getString("bnfType");
							if(benType!=null&&benType.equals("1")){
								benType="身故受益人";
							}else{
								benType="其他保险金受益人";
							}
							beneficiaryJson.put("bnfTypeName", benType);
						} catch (Exception e) {
							beneficiaryJson.put("bnfTypeName", beneficiaryJson.get("bnfType"));
						}
					}
				} catch (Exception e) {
				}

			}
			// All the edits above were made to processJson in place, so serialising it once here
			// captures every nested change.
			applyTOJson = processJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// On this path applyTOJson still holds the unmodified input, so the log shows the
			// original string.
			LogUtils.logDebug(PolicyPreviewFragment.class, "json转义之后-------------"+applyTOJson);
		}
		return applyTOJson;
	}
	/**
	 * 收入转换，获取收入描述
	 * @param incomeWayCode
	 */
	private String getIncomeWay(String incomeWayCode,String otherIncomeWay) throws JSONException {
		// Splits the comma-separated codes and maps each one through the "incomeway" code list.
		// The names are joined with commas, and the trailing comma is removed. For example, "1,3"
		// becomes "nameOf1,nameOf3,", which is trimmed to "nameOf1,nameOf3".
		LogUtils.logDebug(PreviewPolicyService.class, ("incomeWayCode>>>" + incomeWayCode));
		String incomeWayName = "";
		String[] incomeWays = incomeWayCode.split(",");
		String incomews;String incomewsValue;
		for (int n = 0; n < incomeWays.length; n++) {
			incomews = incomeWays[n];
			incomewsValue = spinnerService.findCodeNameByKey("incomeway", incomews);
			// Whatever the lookup returns is concatenated as-is, so a null result appears as the
			// text "null" in the joined string.
			incomeWayName = incomeWayName + incomewsValue + ",";
		}
		if (isNotNull(incomeWayName)
				&& incomeWayName.endsWith(",")) {
			incomeWayName = incomeWayName.substring(0,
					incomeWayName.length() - 1);
		}
		// Every occurrence of "其他" in the joined names is replaced by the free-text
		// otherIncomeWay, so the preview shows the text the user wrote instead of the generic
		// label.
		if(incomeWayName.contains("其他")&&otherIncomeWay!=null){
			incomeWayName=incomeWayName.replace("其他", otherIncomeWay);
		}
		return incomeWayName;
	}
}
