/*
 * Hosts a local HTML questionnaire in a WebView and connects it, through a JavaScript object named
 * "questionjson", to the proposal held by the App. When the page saves, the answers are stored on
 * the proposal's QuestionSurvey and mapped from yes/no flags to product type codes. Matching
 * products are shown in a popup list. Picking a main product appends a new InsuranceBO and opens
 * an insurance dialog, whose Handler messages either commit or roll back the proposal's insurance
 * list. The page is then refreshed through javascript:insurance_info. The save path fills the
 * fields result, MainInsuranceName_D, backupInsuranceList and mCurrentInsuranceBO, and the dialog
 * callbacks read them later, so the page must call saveData before a product can be picked.
 */
package com.cyderia.esales.client.proposal.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.view.AddInsureAdapter;
import com.cyderia.esales.client.customer.dao.impl.SpinnerDaoImpl;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.LoadClassHelper;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.bo.QuestionSurveyBO;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.proposal.model.QuestionSurvey;
import com.cyderia.esales.client.proposal.service.InsuranceService;
import com.cyderia.esales.client.proposal.service.PrintInfoService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.cst.SexCst;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSurveyFragment extends GenericFragment {

	private View view;
	private WebView webView;
	private App app;
	private Activity activity;
	private ProposalService proposalService;
	private InsuranceService mInsuranceService;
	private PopupWindow mPopwindow;
	private SimpleProduct curProduct;
	private Dialog insuranceDialog;
	private Handler handler;
	private InsuranceBO insuranceBO;
	private InsurantBO insurantBO;
	/**
	 * The main insurance the next add-on attaches to. The confirm path sets it (to the parent for
	 * an add-on), initInsuranceBO reads it, and deleteInsurance resets it to null.
	 */
	private InsuranceBO mCurrentInsuranceBO;
	private List<SimpleProduct> productList;
	private List<SimpleProduct> productListAll;
	private List<SimpleProduct> productFinalList;
	private ProposalService mProposalService;
	private SpinnerDaoImpl  spinnerImpl;
	/**
	 * The last summary JSON built by showInsuranceData; it keeps its old value when a later call
	 * gets an empty list.
	 */
	private String insuranceInfo;
	private PrintInfoService mPrintInfoService;



	/**
	 * The answers JSON parsed by the last saveData, passed to the insurance dialog. It is null
	 * before the first save, or when the JSON could not be parsed.
	 */
	public JSONObject result;
	/**
	 * Kept as a field because the confirm handler runs its extra age check from this answer long
	 * after saveData has returned.
	 */
	boolean MainInsuranceName_D = false;



	/**
	 * Stores the customer in the argument bundle under the key "customer", so it survives the
	 * fragment being recreated.
	 */
	public static QuestionSurveyFragment newInstance(Customer customer) {
		QuestionSurveyFragment questionFragment = new QuestionSurveyFragment();
		Bundle args = new Bundle();
		args.putSerializable("customer", customer);
		questionFragment.setArguments(args);
		return questionFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pd_question, null);
		activity = getActivity();
		app = (App)getActivity().getApplication();
		proposalService = new ProposalService(getActivity());
		mInsuranceService = new InsuranceService(getActivity());
		spinnerImpl = new SpinnerDaoImpl(getActivity());
		mProposalService = new ProposalService(app);
		mPrintInfoService = new PrintInfoService(app);
		 webView = (WebView) view.findViewById(R.id.question_survry_webView);
	        // 加载本地资源文件
	        webView.loadUrl("file:///android_asset/question_survey/question_survey.html");
	        // 如果要和 JS 交互（调用 JS 代码），需要设置 WebSettings 属性，让 webView 可以执行 JS 代码：
	        webView.getSettings().setJavaScriptEnabled(true);
	        // Sets the default encoding the WebView uses for pages that do not declare their own,
	        // so the Chinese text in the asset page decodes correctly.
	        webView.getSettings().setDefaultTextEncodingName("utf-8");
	        //  添加 JS 接口类，以便在 js 里面调用我们定义的方法。第一个参数是提供对象，
	        //  第二个参数是接口对象的别名，通过这个别名即可在 JS 里访问我们的对象。
	        webView.addJavascriptInterface(new Object(){

				//设置检验数据
				@JavascriptInterface
				public void checkData(final String ErrorInfo) {
					// An empty string from the page means the answers passed validation. Any other
					// text is shown as a type 3 message, posted to the UI thread because
					// JavascriptInterface calls arrive on a WebView background thread.
					if (!"".equals(ErrorInfo)) {
						webView.post(new Runnable() {
							@Override
							public void run() {
								((ESalesActivity) getActivity()).startMessagePopupWindow(ErrorInfo,
										3);
							}
						});
					}  
				
				}
	        	
	        	
 		        @JavascriptInterface
 		        public void saveData(final String json) {  	
	        		// All work is posted to the UI thread because it touches the proposal the
	        		// dialogs use and opens a popup window.
	        		webView.post(new Runnable() {
	        		@Override
	        		public void run() {
	        		//保存之前删除老的险种
	        		if( (null!=app.getProposalBO().getInsuranceBOList()
	     					&&app.getProposalBO().getInsuranceBOList().size()>0 ) ){
	        	            // Only the first insurance in the list is removed. When it is a main
	        	            // product, deleteInsurance also removes its add-ons, so the new
	        	            // recommendation starts from an emptied main plan.
	        	            deleteInsurance(app.getProposalBO().getInsuranceBOList().get(0));	        	      
	     				}   
	        		// Reset first, so that if parsing fails, result stays null and does not keep
	        		// the previous answers.
	        		result = null;    
	        		try {
	        			QuestionSurvey questionSurvey = getQuestionSurvey();
						questionSurvey.setQuestionDetail(json);
						ProposalBO proposalBO = (ProposalBO) app.getProposalBO();
						// The raw answers are stored on the survey (created if missing) before the
						// proposal is checked, so they persist even if a later key lookup fails.
						mProposalService.checkSaveQuestionSurvey(proposalBO,activity);				
						
						result= new JSONObject(json);
						
						// getBoolean throws JSONException when a key is missing or not a boolean.
						// The catch below only prints the stack trace, so every listed key must be
						// present or no list appears.
						boolean MainInsuranceName_a = result.getBoolean("InsuranceProtection_A_00");
						boolean MainInsuranceName_b = result.getBoolean("InsuranceProtection_A_01");
						boolean MainInsuranceName_c = result.getBoolean("InsuranceProtection_A_02");
						boolean MainInsuranceName_d = result.getBoolean("InsuranceProtection_A_03");
						boolean MainInsuranceName_e = result.getBoolean("InsuranceProtection_A_04");					
						boolean MainInsuranceName_B = result.getBoolean("InsuranceProtection_B_00");
						boolean MainInsuranceName_B1 = result.getBoolean("InsuranceProtection_B_01");
						boolean MainInsuranceName_B2 = result.getBoolean("InsuranceProtection_B_02");
						boolean MainInsuranceName_C = result.getBoolean("InsuranceProtection_C_00");
						boolean MainInsuranceName_C1 = result.getBoolean("InsuranceProtection_C_01");
						MainInsuranceName_D = result.getBoolean("InsuranceProtection_D_00");
						final boolean insure_Type_a=result.getBoolean("insure_type_a");
											
	    				        				
	    				// Collects product type codes; each contains check keeps a code from being
	    				// added twice. Example: A, c and d answered yes gives [15, 12, 14, 11],
	    				// and D yes then adds 13, giving [15, 12, 14, 11, 13].
	    				List<String> listType = new ArrayList<String>();
	    				productList = new ArrayList<SimpleProduct>();
	    				//如果A选项选择有，筛选产品的类型
	    				if ( MainInsuranceName_a==true ) {
	    					if (MainInsuranceName_b==true) {
	    						if (!listType.contains("13")){
	    							listType.add("13");
	    						}
	    					}
	    					if (MainInsuranceName_c){
	    						if (!listType.contains("15")){
	    							listType.add("15");
	    						}
	    						if (!listType.contains("12")){
	    							listType.add("12");
	    						}
	    					}
	    					if (MainInsuranceName_d||MainInsuranceName_e){	    		    
	    						if (!listType.contains("14")){
	    				    			listType.add("14");
	    						}	 
	    						if (!listType.contains("11")){
	    				    			listType.add("11");
	    						}
	    					}
	    				}
	    				//如果B选项选择有，筛选产品的清单
	        			if (MainInsuranceName_B==true) {
	        				if (MainInsuranceName_B1==true) {
	        					if (!listType.contains("14")){
	        	    				listType.add("14");
	        	    			}
	        				}
	        				if (MainInsuranceName_B2==true) {
	        					if (!listType.contains("11")){
	        	    				listType.add("11");
	        	    			}
	        				}
	        			}
	        			//如果C选项选择有，筛选产品的清单
	        			if (MainInsuranceName_C==true) {
    						if (MainInsuranceName_C1==true) {
        	    				if (!listType.contains("14")){
        	    	    			listType.add("14");
        	    				}
        	    				if (!listType.contains("11")){
    	        	    			listType.add("11");
        	    				}
    						}
    					}
	        			//如果D选项选择有，筛选产品的清单
    					if (MainInsuranceName_D==true) {
    						if (!listType.contains("11")){
            	    				listType.add("11");
    						}
    						if (!listType.contains("12")){
        	    				listType.add("12");
    						}
    						if (!listType.contains("13")){
        	    				listType.add("13");
    						}
    						if (!listType.contains("14")){
        	    				listType.add("14");
    						}
    						if (!listType.contains("15")){
        	    				listType.add("15");
    						}
    					}
    					productList = ProductPool.getProudctsByType(listType);
    					// The first insurant becomes the current one before checkSimpleProduct
    					// receives the proposal.
    					app.getProposalBO().setCurrentInsurantBO((InsurantBO) ((App) getActivity()
    							.getApplication()).getProposalBO().getInsurantBOList().get(0));    				
    					
    					productList = mInsuranceService.checkSimpleProduct(productList,
    							app.getProposalBO(), null);
    					productFinalList = new ArrayList<SimpleProduct>();
    					// When insure_type_a is yes, products of all five types for which
    					// getMainProoduct answers true under "question_survey_fh" are appended.
    					// contains uses SimpleProduct equality to skip entries already listed.
    					if (insure_Type_a==true) {			
    						productListAll = new ArrayList<SimpleProduct>();
    						List<String> listTypeAll = new ArrayList<String>();
    						listTypeAll.add("11");
    						listTypeAll.add("12");
    						listTypeAll.add("13");
    						listTypeAll.add("14");
    						listTypeAll.add("15");
    						
    						productListAll = ProductPool.getProudctsByType(listTypeAll);  
    						productListAll = mInsuranceService.checkSimpleProduct(productListAll,
    								app.getProposalBO(), null);
    							
    						for(int i=0;i<productListAll.size();i++){
    	    					boolean boo = spinnerImpl.getMainProoduct("question_survey_fh",productListAll.get(i).getId());
    	    					if (boo) {
    	    						productFinalList.add(productListAll.get(i));							
    	
    	    					}
    	    				}
    						for(int j=0;j<productFinalList.size();j++){
      						  if (!productList.contains(productFinalList.get(j))) {
      							  	productList.add(productFinalList.get(j));
  								}
  							}	
    						getMainInsuranceView(productList);
    						
        				}else{
        					getMainInsuranceView(productList);
	    				}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        		}
	        		});
	            	            
 		        }
	        	
 		        @JavascriptInterface
 		        public String recoverData() {
	        		// getQuestionSurvey creates and attaches an empty survey when none exists, so
	        		// even this read changes the proposal.
	        		QuestionSurvey questionSurvey = getQuestionSurvey();
	        		return questionSurvey.getQuestionDetail();
	        	}
	        	
	        	
 		        @JavascriptInterface
 		        public void recoverResultData() {
	        		//恢复险种信息
	        		insurantBO = app.getProposalBO().getInsurantBOList().get(0);
    				final String info = showInsuranceData(insurantBO.getAllInsurance());					

					webView.post(new Runnable() {
						@Override
						public void run() {
							// The summary is placed inside single quotes as the argument of the
							// page's insurance_info function. loadUrl is posted because this
							// method runs off the UI thread.
							webView.loadUrl("javascript:insurance_info('"+info+"')");  
						}
					});

	        	}
	        	
 		        @JavascriptInterface
 		        public String recoverBaseInfo() {
	        		String name = app.getProposalBO().getApplicantBO().getApplicant().getRealName();
	        		String sex = app.getProposalBO().getApplicantBO().getApplicant().getSex();
	        		String age = app.getProposalBO().getApplicantBO().getApplicant().getAge()+"";	
	        		sex = SexCst.getSexMale(sex);
	        		// Builds the JSON by string concatenation. The sex value is first converted
	        		// with SexCst.getSexMale, and an age of 35 is sent as "baseage":"35".
	        		String baseInfo = "{\"basename\":\""+name+"\",\"basesex\":\""+sex+"\",\"baseage\":\""+age+"\"}";
	        		LogUtils.logInfo("LS","基本信息======="+baseInfo);
	        		return baseInfo;
	        	}
	        	
		
			}, "questionjson");

		
		return view;
	}
	
	/**
	 * Shows the recommended products in a centred 600 by 300 pixel popup. It is focusable and
	 * outside-touchable with a background drawable set, so a tap outside closes it. An empty or
	 * null list shows only a "no recommended products" message.
	 */
	public void getMainInsuranceView(final List<SimpleProduct> simpleProduceList) {
		View viewMainInsurance = LayoutInflater.from(getActivity()).inflate(R.layout.append_insure, null);
		ListView append_Insure = (ListView) viewMainInsurance.findViewById(R.id.Analysis_append_Insure);
		if (simpleProduceList != null && simpleProduceList.size() != 0) {
			final AddInsureAdapter adapter = new AddInsureAdapter(simpleProduceList, getActivity());
			append_Insure.setAdapter(adapter);
			mPopwindow = new PopupWindow(viewMainInsurance, 600, 300);
			mPopwindow.setTouchable(true);
			mPopwindow.setFocusable(true);
			mPopwindow.setOutsideTouchable(true);
			Drawable pop = getActivity().getResources().getDrawable(R.drawable.sm_content_bg);
			mPopwindow.setBackgroundDrawable(pop);
			mPopwindow.setAnimationStyle(R.style.communication_pop);
			mPopwindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
			append_Insure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the clicked row position, which indexes simpleProduceList directly
					// because the adapter is built on that same list.
					String productCode = simpleProduceList.get(arg2).getId();
					curProduct = ProductPool.getSimpleProductByID(productCode);
					Product product = new Product();
					try {
						product = ProductPool.getProductDetailByID(curProduct.getId());
					} catch (Exception e) {
					}
					// Only main products open the insurance dialog. Any other kind just closes the
					// popup.
					if (product.getKind().equals("main")) {
						// The existing insurances are copied to JSON before initInsuranceBO
						// appends the new one. That way a cancel (message 3) rebuilds the list
						// without the new entry.
						backupInsuranceList = new ArrayList<String>();
						for (InsuranceBO backupInsuranceBO : app.getProposalBO().getInsuranceBOList()) {
							backupInsuranceList.add(getNewInsuranceBOJSON(backupInsuranceBO));
						}
						insurantBO = app.getProposalBO().getInsurantBOList().get(0);
						insuranceBO = initInsuranceBO(product, insurantBO);
						showInsuranceDialog(insuranceBO, insurantBO);
					}
					mPopwindow.dismiss();
				}

			});
		} else {
			((ESalesActivity) getActivity()).startMessagePopupWindow("暂无推荐险种",  1);
		}
	}
	
	
	private void showInsuranceDialog(final InsuranceBO insuranceBO, InsurantBO insurantBO) {
		try {
			// A new Handler is made for each dialog and bound to this insuranceBO, so a confirm
			// acts on the product picked for that dialog.
			handler = new Handler(new HandlerCall(insuranceBO));
			
			// The questionnaire answers in result are passed on to the dialog together with the
			// Handler that receives the confirm and cancel messages.
			insuranceDialog = LoadClassHelper.getInsuranceDialogByChongqing(getActivity(), insuranceBO,
					R.style.dialog, handler,false,result);
			insuranceDialog.show();
		} catch (Exception e) {
			LogUtils.logError("RecommendInsuranceFragment", e.getMessage() + "");
		}
	}
	
	private class HandlerCall implements Handler.Callback {

		private InsuranceBO insuranceBO;

		HandlerCall(InsuranceBO insuranceBO) {
			this.insuranceBO = insuranceBO;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// 取消：按备份恢复险种信息
				if (backupInsuranceList == null || backupInsuranceList.isEmpty()) {
					app.getProposalBO().setInsuranceBOList(new ArrayList<InsuranceBO>());
				} else {
					List<InsuranceBO> backupInsuranceBOList = new ArrayList<InsuranceBO>();
					for (String backupInsurance : backupInsuranceList) {
						Insurance insurance = (Insurance) JsonUtils.json2Obj(Insurance.class, backupInsurance);
						for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
							InsuranceBO inBO = app.getProposalBO().getInsuranceBOList().get(i);
							if (inBO.getInsurance().getProductCode().equals(insurance.getProductCode())) {
								inBO.setInsurance(insurance);
								backupInsuranceBOList.add(inBO);
								break;
							}
						}
						
					}
					app.getProposalBO().setInsuranceBOList(backupInsuranceBOList);
				}
				break;
			case 2:
				// 确定：保存险种
				app.getProposalBO().getInsuranceBOList().remove(insuranceBO);
				boolean needAdd = true;
				for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
					InsuranceBO inBO = app.getProposalBO().getInsuranceBOList().get(i);
					if (inBO.getInsurance().getProductCode().equals(insuranceBO.getInsurance().getProductCode())) {
						app.getProposalBO().getInsuranceBOList().set(i, insuranceBO);
						needAdd = false;
					}
				}
				insuranceBO.setComputeInterest(false);
				if (needAdd) {
					app.getProposalBO().getInsuranceBOList().add(insuranceBO);
				}
				// For a main or multiple product, the proposal cover is chosen. A cover tied to
				// this product code wins; otherwise the first cover with no main product code is
				// used. The proposal is saved only when a cover is found.
				if (insuranceBO.isMain()
						|| insuranceBO.isMult()) {
					mCurrentInsuranceBO = insuranceBO;
					List<ProposalCover> listProposal=mPrintInfoService.getListProposalCover();
					ProposalCover pc=mPrintInfoService.getProposalCoverByProductCode(insuranceBO.getInsurance()
							.getProductCode());
					if (pc!=null) {
						app.getProposalBO().getProposal().setCoverID(pc.getId());
						mProposalService.saveProposal(app.getProposalBO(),getActivity());
					}else if(listProposal!=null&&!listProposal.isEmpty()){
						for(ProposalCover proposalCover:listProposal){
							if(proposalCover.getMainProductCode()==null||"".equals(proposalCover.getMainProductCode())){
								app.getProposalBO().getProposal().setCoverID(proposalCover.getId());
								mProposalService.saveProposal(app.getProposalBO(),getActivity());
								break;
							}
						}
					}
				} else {
					mCurrentInsuranceBO = ((InsuranceBO) insuranceBO.getParent());
				}
				// The backup is dropped once the change is committed, so it cannot be restored
				// over confirmed data.
				backupInsuranceList = null;
				mProposalService.saveInsurace(app.getProposalBO(), getActivity(), true);	
				//刷新界面
				final String info = showInsuranceData(insurantBO.getAllInsurance());
				webView.post(new Runnable() {
					@Override
					public void run() {
						
						// Age warnings: single payment ("趸交" is normalised to "一次交清") warns at
						// applicant age 65 or over. Other plans warn at 60 or over, and separately
						// when age plus payment years reaches 70, so 50 plus 20 warns. Both
						// warnings can appear together.
						String payIntv = insuranceBO.getProduct().getItemValueByKey("payIntv",
								insuranceBO.getInsurance().getPayIntv(), null);
						if (payIntv != null && payIntv.trim().equals("趸交")) {
							payIntv = "一次交清";
						}
						if (payIntv != null && payIntv.trim().equals("一次交清")) {
							if (app.getProposalBO().getApplicantBO().getApplicant().getAge() >= 65) {
								((ESalesActivity) getActivity()).startMessagePopupWindow("温馨提示：因投、被保人年龄问题需要人工核保",
										1);
							}
						} else {
						
							if (app.getProposalBO().getApplicantBO().getApplicant().getAge() >= 60) {
								((ESalesActivity) getActivity()).startMessagePopupWindow("温馨提示：因投、被保人年龄问题需要人工核保",
										1);
							} 
							int endYear = insuranceBO.getPayPeriodYear(insuranceBO.getInsurance().getPayEndYear(),
									insuranceBO.getInsurance().getPayEndYearFlag());
							if (app.getProposalBO().getApplicantBO().getApplicant().getAge() + endYear >=70) {
									((ESalesActivity) getActivity()).startMessagePopupWindow("温馨提示：因投、被保人年龄问题需要人工核保",
											1);
								}
						}
						
						// A yes to D adds one more check: the first insurant's age plus the
						// coverage years. For example, 45 plus 30 reaches 75 and warns.
						if(MainInsuranceName_D==true){
							int insuYears=insuranceBO.getPolicyPeriodYear(insuranceBO.getInsurance().getInsuYears(), insuranceBO.getInsurance().getInsuYearsFlag());
							int ageYear=app.getProposalBO().getInsurantBOList().get(0).getBaseInsured().getAge();				
							if(insuYears+ageYear>=75){
								((ESalesActivity) getActivity()).startMessagePopupWindow("温馨提示：因投、被保人年龄问题需要人工核保",
										1);
							}
							
						}
						
						webView.loadUrl("javascript:insurance_info('"+info+"')");  
					}
				});

				break;
			default:
				break;
			}
			// Returning true marks the message as handled, including the unmatched codes that
			// reach the default case.
			return true;
		}
	}
	
	/**
	 * Builds an Insurance for the product and current insurant. An add-on is linked to
	 * mCurrentInsuranceBO's product code, or to that BO's own main code when it is itself an
	 * add-on. The result is appended to the proposal's list right away.
	 */
	private InsuranceBO initInsuranceBO(Product product, InsurantBO insurantBO) {
		InsuranceBO insuranceBO = new InsuranceBO(getActivity().getApplicationContext());

		Insurance insurance = new Insurance();
		insurance.setProductCode(product.getId());
		insurance.setInsurantSeq(insurantBO.getInsurant().getSeq());
		insuranceBO.setProduct(product);
		if (app.getProposalBO().getInsuranceBOList() != null && !app.getProposalBO().getInsuranceBOList().isEmpty()) {
			if (product.getKind().equals("add")) {
				if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isMain()) {
					insurance.setMainProductCode(mCurrentInsuranceBO.getInsurance().getProductCode());
				} else if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isAdd()) {
					insurance.setMainProductCode(mCurrentInsuranceBO.getInsurance().getMainProductCode());
				}
			}
		}
		// The new sequence is the largest existing numeric seq plus one: seqs 1 and 2 give 3, and
		// an empty list gives 1. A seq that fails to parse sets the running maximum back to 0.
		int seq = 0;
		for (InsuranceBO cInsuranceBO : app.getProposalBO().getInsuranceBOList()) {
			int i = 0;
			try {
				i = Integer.valueOf(cInsuranceBO.getInsurance().getSeq());
			} catch (Exception e) {
				seq = 0;
			}
			if (i > seq) {
				seq = i;
			}
		}
		insurance.setSeq(String.valueOf(++seq));
		insurance.setInsurantSeq(insurantBO.getInsurant().getSeq());
		insuranceBO.setInsurance(insurance);
		insuranceBO.setProposalBO(app.getProposalBO());
		app.getProposalBO().getInsuranceBOList().add(insuranceBO);
		return insuranceBO;
	}

	public static String mErrorInfo = "";// 检验提示信息
	/*
	 * 险种数据
	 */
	public String showInsuranceData(List<InsuranceBO> mlistInsurance) {
		for (int i = 0; i < mlistInsurance.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			InsuranceBO insuranceBO = mlistInsurance.get(i);
			map.put("product_code", insuranceBO.getInsurance().getProductCode());
			map.put("insurant_name", insuranceBO.getProduct().getName());
			map.put("multi", insuranceBO.getInsurance().getMulti());

			// Products 112219 and 111802 with a multi value show the amount as a count of shares,
			// for example "2份". Products 121704 and 121713 show a per-day amount. All others show
			// the amount in yuan.
			if (!StringUtils.isNullOrEmpty(insuranceBO.getInsurance().getMulti())
					&& (insuranceBO.getProduct().getId().equals("112219")
							|| insuranceBO.getProduct().getId().equals("111802"))) {
				map.put("amount", String.valueOf(insuranceBO.getInsurance().getMulti()) + "份");
				LogUtils.logError("test", "it`s work !");
			} else if (insuranceBO.getProduct().getId().equals("121704")
					|| insuranceBO.getProduct().getId().equals("121713")) {
				map.put("amount", String.valueOf(insuranceBO.getInsurance().getAmountWithJob()) + "元/天");
			} else {
				map.put("amount", String.valueOf(insuranceBO.getInsurance().getAmountWithJob()) + "元");
			}
			map.put("prem", String.valueOf(insuranceBO.getInsurance().getPremWithJob()) + "元");
			// The job surcharge defaults to "0" when empty or null, so add_prem always ends with a
			// unit.
			String add_prem = "0";
			if (insuranceBO.getInsurance().getJobAddFeeWithJob() != null
					&& !"".equals(insuranceBO.getInsurance().getJobAddFeeWithJob())) {
				add_prem = insuranceBO.getInsurance().getJobAddFeeWithJob();
			}
			map.put("add_prem", add_prem + "元");
			String payIntv = insuranceBO.getProduct().getItemValueByKey("payIntv",
					insuranceBO.getInsurance().getPayIntv(), null);
			if (payIntv != null && payIntv.trim().equals("趸交")) {
				payIntv = "一次交清";
			}
			map.put("payIntv",payIntv );
			String payYear = insuranceBO.getProduct().getItemValueByKey("payEndYear",
					insuranceBO.getInsurance().getPayEndYear(), insuranceBO.getInsurance().getPayEndYearFlag());
			if (payYear != null && payYear.trim().equals("趸交")) {
				payYear = "一次交清";
			}
			map.put("payEndYear", payYear);
			map.put("insuYears", insuranceBO.getProduct().getItemValueByKey("insuYears",
					insuranceBO.getInsurance().getInsuYears(),insuranceBO.getInsurance().getInsuYearsFlag()));
			insuranceInfo = "{\"insurant_name\":\"" +map.get("insurant_name")+"\",\"amount\":\"" +map.get("amount")+ "\",\"prem\":\"" +map.get("prem")+ "\",\"payIntv\":\"" +
					map.get("payIntv")+ "\",\"insuYears\":\"" +map.get("insuYears")+ "\",\"payEndYear\":\"" +map.get("payEndYear")+"\"}";
		}
		return insuranceInfo;
	}

	private List<String> backupInsuranceList;

	/*
	 * 将险种信息转换为json，用于备份
	 * 
	 */
	public String getNewInsuranceBOJSON(InsuranceBO insuranceBO) {
		String newInsurance = "";
		try {
			newInsurance = JsonUtils.obj2Json(insuranceBO.getInsurance());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newInsurance;
	}
	/**
	 * Removes the first entry whose product code matches. For a main product, its add-ons are
	 * removed from the list and deleted from storage, ignoring errors. For an add-on, its main has
	 * computeInterest cleared. The break stops the outer loop right after the list changes.
	 * checkInsuranceRule runs even when nothing matched.
	 */
	private void deleteInsurance(InsuranceBO insuranceBO) {
		for (InsuranceBO insBO : app.getProposalBO().getInsuranceBOList()) {
			if (insuranceBO.getInsurance().getProductCode().equals(insBO.getInsurance().getProductCode())) {
				if (insuranceBO.isMain()) {
					// The list is copied into an array so add-ons can be removed while iterating
					// without a ConcurrentModificationException.
					InsuranceBO[] insuranceBOs = new InsuranceBO[app.getProposalBO().getInsuranceBOList().size()];
					int i = 0;
					for (InsuranceBO inBO : app.getProposalBO().getInsuranceBOList()) {
						insuranceBOs[i] = inBO;
						i++;
					}
					for (InsuranceBO inBO : insuranceBOs) {
						if (inBO.getInsurance().getMainProductCode() != null
								&& inBO.getInsurance().getMainProductCode().equals(insuranceBO.getInsurance().getProductCode())) {
							app.getProposalBO().getInsuranceBOList().remove(inBO);    //附加险信息
							try {
								mProposalService.deleteInsurance(inBO.getInsurance().getId().intValue());
							} catch (Exception e) {

							}
						}
					}
				} else {
					LogUtils.logDebug(ProposalService.class, "-------删除--------------insurance");
					for (InsuranceBO inBO : app.getProposalBO().getInsuranceBOList()) {
						if (inBO.getInsurance().getProductCode() != null
								&& inBO.getInsurance().getProductCode()
										.equals(insuranceBO.getInsurance().getMainProductCode())) {
							inBO.setComputeInterest(false);
						}
					}
				}
				app.getProposalBO().getInsuranceBOList().remove(insuranceBO);  //主险险信息
				mCurrentInsuranceBO = null;
				mProposalService.deleteInsurance(insuranceBO.getInsurance().getId().intValue());
				break;
			}
		}

		mInsuranceService.checkInsuranceRule(app.getProposalBO());

		
	}

	 /*
 	 * 获取问卷调查信息，不存在时新建
 	 */
	private QuestionSurvey getQuestionSurvey() {
		if (app.getProposalBO().getQuestionSurveyBO() == null) {
			QuestionSurveyBO questionSurveyBO = new QuestionSurveyBO();
			app.getProposalBO().setQuestionSurveyBO(questionSurveyBO);
		}
		QuestionSurvey questionSurvey;
		if (app.getProposalBO().getQuestionSurveyBO().getQuestionSurvey() == null) {
			questionSurvey = new QuestionSurvey();
			// The proposal id is copied only when present, so a survey created for an unsaved
			// proposal carries no id yet.
			if (!StringUtils.isNullOrEmpty(app.getProposalBO().getProposal().getId())) {
				questionSurvey.setProposalId(app.getProposalBO().getProposal().getId());
			}
			app.getProposalBO().getQuestionSurveyBO().setQuestionSurvey(questionSurvey);
		} else {
			questionSurvey = app.getProposalBO().getQuestionSurveyBO().getQuestionSurvey();
		}
		return questionSurvey;
	}


	@Override
	public void onStop() {
		super.onStop();
	}
	
}
