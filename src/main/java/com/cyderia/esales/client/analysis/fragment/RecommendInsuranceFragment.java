/*
 * Shows the products recommended for the current analysis category, lets the user pick one main
 * product and riders, and keeps the chosen coverage on the proposal held by App. onCreateView
 * builds the applicant and first insurant from App.analysisVO's customers, fills the
 * recommendation table, and wires two tables whose taps open popups. Popup and dialog results come
 * back as Handler messages: mHandler for the recommendation table and HandlerCall, bound to one
 * InsuranceBO, for dialogs and the proposal table. Shared state is app.getProposalBO()'s insurance
 * list, insurantBO, mCurrentInsuranceBO and backupInsuranceList, which holds JSON snapshots for
 * undoing a cancelled dialog.
 */
package com.cyderia.esales.client.analysis.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.bo.ChildEducationBO;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationChartFragment;
import com.cyderia.esales.client.analysis.fragment.family_ensure.EnsureAchartMap;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalChartFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireChartFragment;
import com.cyderia.esales.client.analysis.sax.AnalysisWorkXml;
import com.cyderia.esales.client.analysis.service.AnalysisManageService;
import com.cyderia.esales.client.analysis.service.AnalysisPDFService;
import com.cyderia.esales.client.analysis.view.AddInsureAdapter;
import com.cyderia.esales.client.analysis.view.PersonInsuranceClickPop;
import com.cyderia.esales.client.analysis.view.RecInsuranceClickPop;
import com.cyderia.esales.client.analysis.view.RecInsuranceTable;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.customer.dao.impl.SpinnerDaoImpl;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.LoadClassHelper;
import com.cyderia.esales.client.proposal.bo.ApplicantBO;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;
import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.proposal.service.InsuranceService;
import com.cyderia.esales.client.proposal.service.PrintInfoService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.proposal.view.table.ProposalInsuranceTable;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

public class RecommendInsuranceFragment extends GenericFragment implements View.OnClickListener {
	private View view;
	private int type;// 分析类型 对应表ananlysiscategory中的type字段
	private LinearLayout ll_chart;// 饼图容器
	private RecInsuranceTable aTable;
	private ProposalInsuranceTable mProsalInsuranceTable; // 险种条目生成
	private RelativeLayout goProposal; // 去建议书
	private TextView mProposalTv; // 建议书
	private List<SimpleProduct> productList;// 购买险种清单
	private List<Map<String, String>> recInsuranceList;// 推荐险种清单
	private SimpleProduct curProduct;
	private InsuranceService mInsuranceService;
	private App app;
	private PrintInfoService printInfoService;
	private ProposalService mProposalService;
	private ModifAndDeletePop messagePop;
	private InsurantBO insurantBO; // 被保人
	private InsuranceBO insuranceBO; // 当前险种
	/**
	 * JSON snapshots of each Insurance taken before a dialog opens; HandlerCall case 3 restores
	 * the list from it, and an empty or null list makes that cancel empty the proposal's insurance
	 * list.
	 */
	List<String> backupInsuranceList; // 险种的备存

	/**
	 * Rows of the recommendation table, with the category's preset products first; row positions
	 * from table taps and msg.arg1 index into this list.
	 */
	private List<Map<String, String>> listDetail;

	/**
	 * Preset rows for the current category from the spinner DAO, compared against built rows by
	 * Map equality.
	 */
	private List<Map<String, String>> listFirst;

	/**
	 * Handler for the most recently opened dialog or popup, each one created with a HandlerCall
	 * bound to a single InsuranceBO.
	 */
	private Handler handler;
	/**
	 * Anchor for riders: initInsuranceBO takes a rider's main product code from it, and case 4
	 * offers riders only when it is a main product.
	 */
	private InsuranceBO mCurrentInsuranceBO; // 当前词条记录

	private PersonInsuranceClickPop mPerPop;

	private SpinnerDaoImpl spinnerImpl;

	private static ChildEducationBO bo;

	/**
	 * Rider candidates for the popup opened by HandlerCall case 4; item clicks index into it.
	 */
	private List<SimpleProduct> mAddList;

	private PopupWindow mPopwindow;

	private String openPdfPath = "";

	/**
	 * Stores the argument in the static field shared by every instance before returning a new
	 * fragment.
	 */
	public static RecommendInsuranceFragment newInstance(ChildEducationBO bos) {
		bo = bos;
		RecommendInsuranceFragment fragment = new RecommendInsuranceFragment();
		return fragment;
	}

	public static RecommendInsuranceFragment newInstance() {
		RecommendInsuranceFragment fragment = new RecommendInsuranceFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_family_recommend_insurance, null);
		// A non-numeric category throws NumberFormatException; values 1 to 5 select the category
		// branches below, and any other value matches none of them.
		type = Integer.parseInt(App.analysisVO.getAnalysisCategory());

		productList = new ArrayList<SimpleProduct>();
		listDetail = new ArrayList<Map<String, String>>();
		listFirst = new ArrayList<Map<String, String>>();
		mAddList = new ArrayList<SimpleProduct>();
		insurantBO = new InsurantBO();
		// Must exist before initWidget, because setInsurantBo calls spinnerImpl.getReverseCode.
		spinnerImpl = new SpinnerDaoImpl(getActivity());

		messagePop = new ModifAndDeletePop(getActivity(), "删除险种", "确定删除此险种吗？");
		// Runs before getMainInsure, which needs the app and mInsuranceService fields that
		// initWidget assigns.
		initWidget();
		getMainInsure();
		aTable.setAdapter(listDetail);
		// Keeps only the current category's chart directory.
		deleteOtherTypePic(type);
		preButtonDataSet();
		mPop = new RecInsuranceClickPop(getActivity());
		new AnalysisManageService(getActivity());
		aTable.setListener(new TableClickListener());
		mProsalInsuranceTable.setListener(new OnTableClickListener() {
			@Override
			public void onTableLongClick(View arg0, String arg1, int arg2) {
			}

			@Override
			public void onScrollListener(View view, String id, int position, float x, float y) {
				// Finds the proposal's insurances whose product code matches the tapped row, makes
				// each match current, and opens a popup whose modify, delete or add-rider choice
				// reaches a HandlerCall bound to that entry.
				Map<String, String> map = (Map<String, String>) mProsalInsuranceTable.getAdapter().getItem(position);
				for (InsuranceBO bbo : app.getProposalBO().getInsuranceBOList()) {
					if (bbo.getInsurance().getProductCode().equals(map.get("product_code"))) {
						mCurrentInsuranceBO = bbo;
						handler = new Handler(new HandlerCall(bbo));
						mPerPop = new PersonInsuranceClickPop(getActivity(), "删除险种", "确定删除此险种吗？", insurantBO.getAllInsurance(), position);
						mPerPop.showAsDropDown(view, handler, "", position, x, y);
					}
				}
			}

			@Override
			public void onTableClick(View arg0, String arg1, int arg2) {
			}
		});

		return view;
	}

	private RecInsuranceClickPop mPop;

	/**
	 * Handles messages from the recommendation popup and progress steps: 1 and 3 start and stop
	 * the progress dialog, 115 opens the insurance dialog for curProduct, and 116 opens the
	 * proposal page for row msg.arg1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.logError("handleMessage", "handleMessage=" + msg.what);
			switch (msg.what) {
			case 1:
				LogUtils.logError(this.getClass(), "正在生成需求分析文档...");
				ESalesActivity.startProgressDialog("正在生成需求分析文档...", getActivity(), null);
				break;
			case 3:
				LogUtils.logError(this.getClass(), "生成PDF成功");
				ESalesActivity.stopProgressDialog();

				break;
			case 115:
				showInsuranceInfo();

				break;
			case 116:
				gotoPageProposal(listDetail.get(msg.arg1).get("product_code"));
				break;
			}
		}

		// Loads the full product for curProduct, which TableClickListener set; if the lookup
		// throws, the empty Product created above is used.
		private void showInsuranceInfo() {
			Product product = new Product();
			try {
				product = ProductPool.getProductDetailByID(curProduct.getId());
			} catch (Exception ex) {
			}
			// For a main product the snapshot list is left empty, so cancelling the dialog empties
			// the proposal's insurance list, while a rider snapshots every current insurance so
			// that cancelling restores them; a "mult" product gets no dialog.
			if (product.getKind().equals("main")) {
				backupInsuranceList = new ArrayList<String>();
				// initInsuranceBO already appends the new entry to the proposal's list, which is
				// why a snapshot is needed before the dialog can be cancelled.
				insuranceBO = initInsuranceBO(product, insurantBO);
				showInsuranceDialog(insuranceBO, insurantBO);
			} else if (product.getKind().equals("add")) {
				backupInsuranceList = new ArrayList<String>();
				for (InsuranceBO bbo : app.getProposalBO().getInsuranceBOList()) {
					backupInsuranceList.add(getNewInsuranceBOJSON(bbo));
				}
				InsuranceBO insuranceBO = initInsuranceBO(product, insurantBO);
				showInsuranceDialog(insuranceBO, insurantBO);
			} else if (product.getKind().equals("mult")) {

			}
		}

		// Serialises only the Insurance model of the entry, and yields "" if JSON conversion
		// fails.
		private String getNewInsuranceBOJSON(InsuranceBO bbo) {
			String newInsurance = "";
			try {
				newInsurance = JsonUtils.obj2Json(bbo.getInsurance());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return newInsurance;
		}

		// Binds a new HandlerCall to this entry, so the dialog's messages act on it; any failure
		// building or showing the dialog is only logged.
		private void showInsuranceDialog(InsuranceBO insuranceBO, InsurantBO insurantBO) {
			try {
				handler = new Handler(new HandlerCall(insuranceBO));
				Dialog dialog = LoadClassHelper.getInsuranceDialog(getActivity(), insuranceBO, R.style.dialog, handler, false);
				dialog.show();
			} catch (Exception ex) {
				LogUtils.logError("RecommendInsuranceFragment", "" + ex.getMessage());
			}
		}
	};

	/**
	 * Index into listDetail of the last tapped recommendation row, -1 until one is tapped.
	 */
	private int mPosition = -1;

	/**
	 * Gets the products of the five type codes, filters them against the proposal, and turns each
	 * into a row map of code, name and type.
	 */
	private void getMainInsure() {
		// 显示主选险种
		List<String> listType = new ArrayList<String>();
		listType.add("13");
		listType.add("15");
		listType.add("14");
		listType.add("11");
		listType.add("12");
		productList = ProductPool.getProudctsByType(listType);
		productList = mInsuranceService.checkSimpleProduct(productList, app.getProposalBO(), null);

		List<Map<String, String>> firstList = new ArrayList<Map<String, String>>();
		switch (type) {
		case 1:
			listFirst = spinnerImpl.getSimpleProoduct("family_ensure");
			break;
		case 2:
			listFirst = spinnerImpl.getSimpleProoduct("children_edu");
			break;
		case 3:
			listFirst = spinnerImpl.getSimpleProoduct("medical");
			break;
		case 4:
			listFirst = spinnerImpl.getSimpleProoduct("retire");
			break;
		case 5:
			listFirst = spinnerImpl.getSimpleProoduct("complex");
			break;
		}
		for (int i = 0; i < productList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("product_code", productList.get(i).getId() + "");
			map.put("product_name", productList.get(i).getName() + "");
			map.put("product_type", productList.get(i).getType() + "");
			// Uses Map equality, so a preset row matches only if it has exactly these three keys
			// with the same strings; for example, products A, B and C with only B preset end up
			// ordered B, A, C.
			if (listFirst.contains(map)) {
				firstList.add(map);
			} else {
				listDetail.add(map);
			}
		}
		// Puts the preset matches ahead of the rest; listDetail is new in onCreateView, so rows
		// are not duplicated.
		listDetail.addAll(0, firstList);

	}

	private void getMainXian() {

	}

	// 删除其他分析类型的图表目录
	private void deleteOtherTypePic(int type) {
		// With a type outside 1 to 5, all five directories are deleted.
		for (int i = 1; i <= 5; i++) {
			if (i != type)
				deleteFileDir(i);
		}
	}

	// 删除指定分析类型的图表目录
	private void deleteFileDir(int type) {
		// A type outside 1 to 5 leaves the path empty; file errors are printed and swallowed.
		String path = "";
		switch (type) {
		case 1:
			path = Env.ANALYSIS_CHART_PATH + "family_ensure/";
			break;
		case 2:
			path = Env.ANALYSIS_CHART_PATH + "child_edu/";
			break;
		case 3:
			path = Env.ANALYSIS_CHART_PATH + "medical_ensure/";
			break;
		case 4:
			path = Env.ANALYSIS_CHART_PATH + "retire_ensure/";
			break;
		case 5:
			path = Env.ANALYSIS_CHART_PATH + "complex/";
			break;
		}
		try {
			FileUtils.deletefile(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void preButtonDataSet() {
		// Returns to the chart page of the current category by posting it to the activity handler
		// with flag 300.
		view.findViewById(R.id.prePageBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.logError(this.getClass(), "type is :" + type);
				switch (type) {
				case 1:
					EnsureAchartMap ensureFragment = EnsureAchartMap.newInstance();
					commitFragment(ensureFragment, 300);
					break;
				case 2:
					ChildEducationChartFragment childEduFragment = ChildEducationChartFragment.newInstance();
					commitFragment(childEduFragment, 300);
					break;
				case 3:
					MedicalChartFragment medicalFragment = MedicalChartFragment.newInstance();
					commitFragment(medicalFragment, 300);
					break;
				case 4:
					RetireChartFragment retireFragment = RetireChartFragment.newInstance();
					commitFragment(retireFragment, 300);
					break;
				case 5:
					ComplexCharMap complexFragment = ComplexCharMap.newInstance();
					commitFragment(complexFragment, 300);
					break;
				}
			}
		});
	}

	/**
	 * printInfoService must be assigned before setInsurantBo, because getProposalBO reads print
	 * and cover options through it.
	 */
	private void initWidget() {
		app = (App) getActivity().getApplication();
		printInfoService = new PrintInfoService(app);
		mProposalService = new ProposalService(app);
		mInsuranceService = new InsuranceService(getActivity());
		insurantBO = setInsurantBo();

		goProposal = (RelativeLayout) view.findViewById(R.id.analisis_GoPropasal);
		mProposalTv = (TextView) view.findViewById(R.id.nouse_proposal);
		aTable = (RecInsuranceTable) view.findViewById(R.id.tb_recinsurance);
		mProsalInsuranceTable = (ProposalInsuranceTable) view.findViewById(R.id.pd_prosalinsurancetable);

		goProposal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.analisis_GoPropasal:
			// Needs both a tapped row and at least one insurance on the insurant before it leaves
			// for the proposal page.
			if (mPosition == -1 || insurantBO.getAllInsurance().size() <= 0) {
				((ESalesActivity) getActivity()).startMessagePopupWindow("请选择险种", 3);
			} else {
				gotoPageProposal(listDetail.get(mPosition).get("product_code"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the last customer whose relation is "00", or an empty Customer if there is none, and
	 * posts the proposal design page to the activity handler with what = 4.
	 */
	private void gotoPageProposal(String prductCode) {
		Class<ESalesActivity> clazz = ESalesActivity.class;
		Customer customer = new Customer();
		for (CustomerVO temp_customer : App.analysisVO.getCustomerList()) {
			String relast = temp_customer.getRelationToSelf();

			LogUtils.logDebug(this.getClass(), "relation is :" + relast);
			if ("00".equals(temp_customer.getRelationToSelf())) {
				customer = temp_customer;
			}
		}

		Fragment frag = null;
		frag = ProposalDesignFragment.newInstance(customer, prductCode, 0);
		LogUtils.logDebug(clazz, frag);
		ESalesActivity esa = (ESalesActivity) getActivity();
		Message m = new Message();
		m.obj = frag;
		m.what = 4;
		esa.handler.sendMessage(m);

	}

	/**
	 * Fills the proposal's applicant from the "00" customer and its single insurant, seq "1", from
	 * the first other customer. With customers [self "00", spouse, child], the spouse becomes the
	 * insurant and the child is skipped; with only one "00" customer, that person is both
	 * applicant and insurant.
	 */
	private InsurantBO setInsurantBo() {

		ProposalBO proposalBo = getProposalBO();
		InsurantBO insuranceBO = new InsurantBO();
		List<InsurantBO> insurantBOList = new ArrayList<InsurantBO>();
		List<CustomerVO> customers = App.analysisVO.getCustomerList();
		LogUtils.logDebug("dbg", "customers-size" + customers.size());
		for (CustomerVO cu : customers) {
			LogUtils.logDebug("dbg", "customers:" + cu.getRealName() + ":" + cu.getRelationToSelf() + ":" + cu.getBirthday());

		}
		ApplicantBO applicantBO = new ApplicantBO();
		Applicant applicant = new Applicant();
		for (int i = 0; i < customers.size(); i++) {
			String relation = customers.get(i).getRelationToSelf();
			if ("00".equals(relation)) {

				applicant.setBirthday(customers.get(i).getBirthday());
				applicant.setCustomerId(customers.get(i).getId());
				applicant.setOccupationCode(customers.get(i).getOccupationCode());
				applicant.setPluralityOccupationCode(customers.get(i).getPluralityOccupationCode());
				applicant.setProposalId(null);
				applicant.setRealName(customers.get(i).getRealName());
				applicant.setSex(customers.get(i).getSex());
				applicantBO.setApplicant(applicant);
				proposalBo.setApplicantBO(applicantBO);

			}
			// The applicant's sex is read as it stands at this point, so the relation below is set
			// only if the "00" customer came earlier in the list or is the same customer.
			if (!"00".equals(relation) || customers.size() == 1) {
				if (insurantBOList.size() == 0) {
					InsurantBO insuranceBOs = new InsurantBO();
					Insurant insurant = new Insurant();
					insurant.setSeq("1");
					insurant.setBirthday(customers.get(i).getBirthday());
					insurant.setCustomerId(customers.get(i).getId());
					insurant.setOccupationCode(customers.get(i).getOccupationCode());
					insurant.setPluralityOccupationCode(customers.get(i).getPluralityOccupationCode());
					insurant.setProposalId(null);
					insurant.setRealName(customers.get(i).getRealName());
					insurant.setSex(customers.get(i).getSex());
					// A code holding ":" is split, and the applicant's sex "0" or "1" picks the
					// first or second part; any other sex leaves the relation unset.
					String s = spinnerImpl.getReverseCode("relation", relation);
					if (s.contains(":")) {
						String[] str = s.split(":");
						if ("0".equals(applicant.getSex())) {
							applicant.setRelationToFirstInsurant(str[0]);
						} else if ("1".equals(applicant.getSex())) {
							applicant.setRelationToFirstInsurant(str[1]);
						}
					} else {
						applicant.setRelationToFirstInsurant(s);
					}
					// The returned InsurantBO, also the proposal's current insurant, and the one
					// in the list are separate objects sharing the same Insurant.
					insuranceBO.setInsurant(insurant);
					insuranceBOs.setInsurant(insurant);
					insurantBOList.add(insuranceBOs);
					proposalBo.setCurrentInsurantBO(insuranceBO);
					proposalBo.setInsurantBOList(insurantBOList);
				}
			}

		}
		// Publishes the proposal on App, where every later step reads it.
		insuranceBO.setProposalBO(proposalBo);
		app.setProposalBO(proposalBo);
		return insuranceBO;
	}

	/**
	 * Reuses App's proposal if it already has a Proposal, and otherwise builds one with fresh id
	 * and code, agent code, print options, cover and print interval.
	 */
	private ProposalBO getProposalBO() {
		ProposalBO proposalBo = app.getProposalBO();
		if (proposalBo == null || proposalBo.getProposal() == null) {
			if (proposalBo == null)
				proposalBo = new ProposalBO();
			Proposal proposal = new Proposal();
			proposal.setId(CodeUtils.getCode(getActivity()));
			proposal.setAgentCode(app.getAgent().getAgentCode());
			proposal.setIsPrint("N");
			// 保存打印选项
			List<ItemView> listprint = printInfoService.getContent("printoption");
			// Joins the keys of options whose reserve is "Y" with commas, then drops the trailing
			// comma, so keys a and b give "a,b".
			StringBuffer printOptionsBuffer = new StringBuffer("");
			for (ItemView bo : listprint) {
				if (bo.getReserve() != null && bo.getReserve().equals("Y")) {
					printOptionsBuffer.append(bo.getKey());
					printOptionsBuffer.append(",");
				}
			}
			if (printOptionsBuffer.length() > 0) {
				printOptionsBuffer.deleteCharAt(printOptionsBuffer.length() - 1);
			}
			proposal.setPrintOptions(printOptionsBuffer.toString());

			// 保存封面选项
			List<ProposalCover> listProposal = printInfoService.getListProposalCover();
			LogUtils.logDebug("listProposal", "listProposal=" + listProposal.size());
			if (listProposal != null && !listProposal.isEmpty()) {
				proposal.setCoverID(listProposal.get(0).getId());
				LogUtils.logDebug("listProposal", "listProposal=" + listProposal.get(0).getId());
			}
			// The print interval is the key of the second spinner entry; a key that does not parse
			// leaves 0.
			List<ItemView> list = printInfoService.getSpinnerList();
			if (list != null && list.size() > 1) {
				int intval = 0;
				try {
					intval = Integer.parseInt(list.get(1).getKey());
				} catch (Exception ex) {
				}
				proposal.setPrintInterval(intval);
			}
			proposal.setCode(CodeUtils.getCode(getActivity()));
			proposalBo.setProposal(proposal);
			app.setProposalBO(proposalBo);
		}
		return proposalBo;
	}

	/**
	 * Creates an Insurance for the product on the given insurant and appends it to the proposal's
	 * list at once, before any dialog confirms it.
	 */
	private InsuranceBO initInsuranceBO(Product product, InsurantBO insurantBO) {
		InsuranceBO insuranceBO = new InsuranceBO(getActivity().getApplicationContext());
		Insurance insurance = new Insurance();
		insurance.setProductCode(product.getId());
		insurance.setInsurantSeq(insurantBO.getInsurant().getSeq());

		insuranceBO.setProduct(product);

		// A rider takes its main product code from mCurrentInsuranceBO: the current entry's own
		// code if it is a main product, or the main code it points to if it is a rider.
		if (app.getProposalBO().getInsuranceBOList() != null && !app.getProposalBO().getInsuranceBOList().isEmpty()) {
			if (product.getKind().equals("add")) {
				if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isMain()) {
					insurance.setMainProductCode(mCurrentInsuranceBO.getInsurance().getProductCode());
				} else if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isAdd()) {
					insurance.setMainProductCode(mCurrentInsuranceBO.getInsurance().getMainProductCode());
				}
			}

		}

		// Keeps the highest seq parsed so far, starting at 0, and gives the new entry that value
		// plus one; seqs "1" and "3" give "4", and an empty list gives "1".
		int seq = 0;
		for (InsuranceBO bo : app.getProposalBO().getInsuranceBOList()) {
			int s = 0;
			try {
				s = Integer.valueOf(bo.getInsurance().getSeq());
			} catch (Exception ex) {
				seq = 0;
			}
			if (s > seq) {
				seq = s;
			}
		}

		insurance.setSeq((++seq) + "");
		insurance.setInsurantSeq(insurantBO.getInsurant().getSeq());
		insuranceBO.setInsurance(insurance);
		insuranceBO.setProposalBO(app.getProposalBO());
		app.getProposalBO().getInsuranceBOList().add(insuranceBO);
		return insuranceBO;
	}

	public void openPdf(String path) {

		File ff = new File(path);
		if (ff.exists()) {
			String type = "application/pdf";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + path), type);
			startActivity(intent);

		} else {
			MessageDialog m = new MessageDialog(getActivity());
			m.show("请先生成pdf", 2);
		}
	}

	// 按模板解析生成文档
	private boolean creatPDF(Map map1) {

		// Parses the bundled template with the values in map1; parser and IO errors are printed,
		// and the method returns true whatever happens.
		try {
			InputStream input = AnalysisPDFService.class.getClassLoader().getResourceAsStream("template/default2.xml");
			AnalysisWorkXml workxml = new AnalysisWorkXml();
			workxml.Prase(input, map1);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Posts the fragment to the activity handler with the default what of 0; the overload below
	 * sets what to the given flag.
	 */
	private void commitFragment(Fragment frag) {
		ESalesActivity esa = (ESalesActivity) getActivity();
		Message m = new Message();
		m.obj = frag;
		esa.handler.sendMessage(m);
	}

	private void commitFragment(Fragment frag, int flag) {
		ESalesActivity esa = (ESalesActivity) getActivity();
		Message m = new Message();
		m.obj = frag;
		m.what = flag;
		esa.handler.sendMessage(m);
	}

	/**
	 * Only taps, delivered as onScrollListener, do anything; click and long click are ignored.
	 */
	private class TableClickListener implements OnTableClickListener {
		@Override
		public void onTableLongClick(View arg0, String arg1, int arg2) {
		}

		@Override
		public void onTableClick(View arg0, String arg1, int arg2) {
		}

		/**
		 * Only one main product is allowed: if the insurant already has any insurance, a message
		 * is shown instead of the popup.
		 */
		@Override
		public void onScrollListener(View arg0, String arg1, int arg2, float arg3, float arg4) {
			// 已有主险时不可再选主险
			if (insurantBO.getAllInsurance() != null && insurantBO.getAllInsurance().size() != 0) {
				((ESalesActivity) (getActivity())).startMessagePopupWindow("只能选择一项主选！请先删除私人定制所选主险以便添加", 3);
			} else {
				mPosition = arg2;
				String product_code = listDetail.get(arg2).get("product_code");

				curProduct = ProductPool.getSimpleProductByID(product_code);

				// The popup gets mHandler, whose cases 115 and 116 act on curProduct and on row
				// arg2.
				mPop.showAsDropDown(arg0, mHandler, arg1, arg2, arg3, arg4);
			}
		}
	}

	/**
	 * Dialog and popup callback bound to one InsuranceBO: 0 modifies it, 1 deletes it, 2 confirms
	 * it, 3 cancels by restoring the snapshots, and 4 offers riders; every message counts as
	 * handled.
	 */
	private class HandlerCall implements Handler.Callback {
		private InsuranceBO insuranceBO;

		HandlerCall(InsuranceBO bbo) {
			insuranceBO = bbo;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				modInsurance(insuranceBO);
				break;

			case 1:
				deleteInsurance(insuranceBO);
				break;

			// Confirm replaces the entries with the same product code by this one, or appends it
			// if there is none; after initInsuranceBO the entry is usually already present and is
			// replaced in place.
			case 2:
				boolean bo = true;
				for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
					InsuranceBO b = app.getProposalBO().getInsuranceBOList().get(i);
					if (b.getInsurance().getProductCode().equals(insuranceBO.getInsurance().getProductCode())) {
						app.getProposalBO().getInsuranceBOList().set(i, insuranceBO);
						bo = false;
					}
				}
				insuranceBO.setComputeInterest(false);
				if (bo) {
					app.getProposalBO().getInsuranceBOList().add(insuranceBO);
				}
				// Main and mult entries become current themselves, while a rider makes its parent
				// current, so further riders attach to the main product.
				if (insuranceBO.isMain() || insuranceBO.isMult()) {
					mCurrentInsuranceBO = insuranceBO;
				} else {
					mCurrentInsuranceBO = insuranceBO.getParent();
				}
				// Dropping the snapshots means a later cancel empties the insurance list.
				backupInsuranceList = null;

				addInsuranceTableData(true);
				break;
			// Rebuilds the list from the snapshots, overwriting the first entry with each
			// snapshot's product code and keeping only those entries; with snapshot [A] and list
			// [A, R], the list becomes [A] with A's saved fields. The table is not refreshed here.
			case 3:

				if (backupInsuranceList != null && !backupInsuranceList.isEmpty()) {
					List<InsuranceBO> backupInsuranceBOList = new ArrayList<InsuranceBO>();
					for (String backupInsurance : backupInsuranceList) {
						Insurance insurance = (Insurance) JsonUtils.json2Obj(Insurance.class, backupInsurance);
						for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
							InsuranceBO b = app.getProposalBO().getInsuranceBOList().get(i);
							if (b.getInsurance().getProductCode().equals(insurance.getProductCode())) {
								b.setInsurance(insurance);
								backupInsuranceBOList.add(b);
								break;
							}
						}
					}
					app.getProposalBO().setInsuranceBOList(backupInsuranceBOList);
				} else {
					app.getProposalBO().setInsuranceBOList(new ArrayList<InsuranceBO>());
				}
				break;

			// The rider picker opens only when the current entry is a main product; candidates are
			// its product's riders filtered against the proposal.
			case 4:

				View view = LayoutInflater.from(getActivity()).inflate(R.layout.append_insure, null);
				ListView append_Insure = (ListView) view.findViewById(R.id.Analysis_append_Insure);

				if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isMain()) {

					mAddList = mInsuranceService.checkSimpleProduct(insuranceBO.getProduct().getAdditionInsurance(), app.getProposalBO(), insuranceBO.getInsurance()
							.getProductCode());
					if (mAddList == null) {
						mAddList = new ArrayList<SimpleProduct>();
					}
					if (mAddList.size() == 0 || mAddList == null) {
						((ESalesActivity) (getActivity())).startMessagePopupWindow("无附加险", 3);

					} else {
						AddInsureAdapter adapter = new AddInsureAdapter(mAddList, getActivity());
						append_Insure.setAdapter(adapter);
						// A 600 by 300 focusable popup centred on the fragment, which closes on an
						// outside touch.
						mPopwindow = new PopupWindow(view, 600, 300);
						mPopwindow.setTouchable(true);
						mPopwindow.setFocusable(true);
						mPopwindow.setOutsideTouchable(true);
						Drawable drawble = getActivity().getResources().getDrawable(R.drawable.sm_content_bg);
						mPopwindow.setBackgroundDrawable(drawble);
						mPopwindow.setAnimationStyle(R.style.communication_pop);
						mPopwindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);

						append_Insure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// If the product lookup throws, the empty Product is used; "main"
								// and "add" kinds snapshot the list and open a dialog, and any
								// kind closes the popup.
								SimpleProduct product = mAddList.get(arg2);
								Product newProduct = new Product();
								try {
									newProduct = ProductPool.getProductDetailByID(product.getId());
								} catch (Exception ex) {

								}
								if (newProduct.getKind().equals("main")) {
									backupInsuranceList = new ArrayList<String>();
									for (InsuranceBO b : app.getProposalBO().getInsuranceBOList()) {
										backupInsuranceList.add(getNewInsuranceBOJSON(b));
									}
									InsuranceBO insuranceBO = initInsuranceBO(newProduct, insurantBO);
									showInsuranceDialog(insuranceBO, insurantBO);
								} else if (newProduct.getKind().equals("add")) {
									backupInsuranceList = new ArrayList<String>();
									for (InsuranceBO b : app.getProposalBO().getInsuranceBOList()) {
										backupInsuranceList.add(getNewInsuranceBOJSON(b));
									}
									InsuranceBO insuranceBO = initInsuranceBO(newProduct, insurantBO);
									showInsuranceDialog(insuranceBO, insurantBO);
								}
								mPopwindow.dismiss();

							}
						});
					}
				} else {
					((ESalesActivity) (getActivity())).startMessagePopupWindow("无附加险", 3);
					mAddList = null;

				}

				break;

			}

			return true;
		}

		/**
		 * Deletes the first entry whose product code matches. A main product also takes its riders
		 * with it; a rider clears computeInterest on its main entry. Both the in-memory list and
		 * stored records are updated, then the table is refreshed.
		 */
		private void deleteInsurance(InsuranceBO insuranceBO) {
			for (InsuranceBO bo : app.getProposalBO().getInsuranceBOList()) {
				if (insuranceBO.getInsurance().getProductCode().equals(bo.getInsurance().getProductCode()) == false) {
					continue;
				}
				if (insuranceBO.isMain()) {
					// Iterates over a copy so that removing riders from the list does not break
					// the iteration with ConcurrentModificationException; failures deleting stored
					// riders are ignored.
					InsuranceBO bs[] = new InsuranceBO[app.getProposalBO().getInsuranceBOList().size()];
					int z = 0;
					for (InsuranceBO b : app.getProposalBO().getInsuranceBOList()) {
						bs[z] = b;
						z++;
					}

					for (InsuranceBO b : bs) {
						if (b.getInsurance().getMainProductCode() != null && b.getInsurance().getMainProductCode().equals(insuranceBO.getInsurance().getProductCode())) {
							app.getProposalBO().getInsuranceBOList().remove(b);
							try {
								mProposalService.deleteInsurance(b.getInsurance().getId().intValue());
							} catch (Exception ex) {

							}
						}
					}
				} else {
					LogUtils.logDebug(ProposalService.class, "-------删除--------------insurance");
					for (InsuranceBO b : app.getProposalBO().getInsuranceBOList()) {
						if (b.getInsurance().getProductCode() != null && b.getInsurance().getProductCode().equals(insuranceBO.getInsurance().getMainProductCode())) {
							b.setComputeInterest(false);
						}
					}

				}
				app.getProposalBO().getInsuranceBOList().remove(insuranceBO);
				mCurrentInsuranceBO = null;
				mProposalService.deleteInsurance(insuranceBO.getInsurance().getId().intValue());
				// The list was just changed, so the for-each loop must stop here.
				break;
			}
			addInsuranceTableData(true);

		}

		/**
		 * Snapshots every insurance so that cancelling the edit restores them, then edits with the
		 * entry's own insurant.
		 */
		private void modInsurance(InsuranceBO insuranceBO) {
			backupInsuranceList = new ArrayList<String>();
			for (InsuranceBO b : app.getProposalBO().getInsuranceBOList()) {
				backupInsuranceList.add(getNewInsuranceBOJSON(b));
			}

			showInsuranceDialog(insuranceBO, insuranceBO.getInsurantBO());
		}

		/**
		 * Same as the mHandler version, except that failures are dropped without logging.
		 */
		private void showInsuranceDialog(InsuranceBO insuranceBO, InsurantBO insurantBO) {
			try {
				handler = new Handler(new HandlerCall(insuranceBO));
				Dialog dialog = LoadClassHelper.getInsuranceDialog(getActivity(), insuranceBO, R.style.dialog, handler, false);
				dialog.show();
			} catch (Exception e) {
				return;
			}
		}

		/**
		 * Serialises only the Insurance model, and returns "" on a JSON error.
		 */
		private String getNewInsuranceBOJSON(InsuranceBO bbo) {
			String newInsurance = "";
			try {
				newInsurance = JsonUtils.obj2Json(bbo.getInsurance());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return newInsurance;
		}

		/**
		 * 添加内容到显示列表中
		 * 
		 * @param flag
		 */
		private void addInsuranceTableData(boolean flag) {
			// Reloads the proposal table from the insurant's insurances; the flag is not read.
			mProsalInsuranceTable.addMapObjectList(insurantBO.getAllInsurance());
		}
	}
}
