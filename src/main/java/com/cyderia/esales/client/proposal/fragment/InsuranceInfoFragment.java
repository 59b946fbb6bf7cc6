/*
 * Lets the user view, add, modify and delete the insurance products of one insurant in the
 * proposal held by App. The insurant spinner picks whose insurances fill the table. The type
 * checkboxes filter the main-product spinner, and the selected table row decides what the add-on
 * spinner offers. Picking a product appends a new InsuranceBO to the shared list, snapshots every
 * entry as JSON, and opens an editing dialog; its Handler messages go to HandlerCall, which
 * modifies, deletes, commits or rolls back. Each commit, rollback or delete rebuilds the table
 * through addInsuranceTableData, which also derives linked add-on entries and saves.
 * mCurrentInsuranceBO and backupInsuranceList are the state shared across these callbacks.
 */
package com.cyderia.esales.client.proposal.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.ProductType;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.LoadClassHelper;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.proposal.service.InsuranceService;
import com.cyderia.esales.client.proposal.service.PrintInfoService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.proposal.view.InsuranceTypeItem;
import com.cyderia.esales.client.proposal.view.table.ProposalInsuranceTable;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;
import com.cyderia.esales.client.pub.utils.FastClickUtil;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InsuranceInfoFragment extends GenericFragment{
	
	private InsuranceService mInsuranceService;
	private ProposalInsuranceTable mProsalInsuranceTable;
	/**
	 * Row that the delete and modify buttons and the add-on spinner act on. When a 121517 or
	 * 121607 row is picked, this holds that entry's parent instead.
	 */
	private InsuranceBO mCurrentInsuranceBO;
	private Spinner mInsuredPersonSpinner;

	/**
	 * Used only as the tag for debug and error log lines.
	 */
	private Class<InsuranceInfoFragment> TAG_LOG = InsuranceInfoFragment.class;

	private LinearLayout mInsuranceTypeLinearLayout;

	private Spinner mInsuranceSpinner;
	private Spinner mAddInsuranceSpinner;

	private ProposalService mProposalService;
	
	private PrintInfoService mPrintInfoService;

	/**
	 * First four characters of the agent's organ ID, set in onCreateView. When it equals "8650",
	 * main insurances cannot be modified or deleted from this screen.
	 */
	private String organID;

	private String mProvisionalInsuracne;

	private App app;

	/**
	 * Ids of the checked product types, each stored as both key and value. checkSimpleProduct
	 * receives it to filter the main-product spinner.
	 */
	private Map<String, String> currentProductType = new HashMap<String, String>();
	/**
	 * Last product list handed to mInsuranceSpinner, or to the add-on spinner on some paths.
	 * showSelectedProduct indexes into it, so it must line up with the spinner's items.
	 */
	private List<SimpleProduct> productList;
	/**
	 * Replaced before each popup or dialog, so that its HandlerCall is bound to the insurance
	 * being acted on.
	 */
	private Handler handler;
	private ModifAndDeletePop messagePop;

	/**
	 * Static, so newInstance can pass it outside the bundle. Every instance shares it, and the
	 * latest newInstance call wins.
	 */
	private static String selectedProductCode="";/// 获取握手界面选中的险种

	/**
	 * Only index goes into the arguments bundle. productCode lives in the static field, so it is
	 * not part of the saved fragment state.
	 */
	public static InsuranceInfoFragment newInstance(int index, String productCode) {
		InsuranceInfoFragment proposalDesignInfoFragment = new InsuranceInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		selectedProductCode = productCode;
		proposalDesignInfoFragment.setArguments(bundle);
		return proposalDesignInfoFragment;
	}
	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        checkAppData();
	}
	 
	 /**
	  * Root view, also stored in super.view. setTextView and HandlerCall look up the premium text
	  * and the modify button through it.
	  */
	 private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container, no view is inflated and none of the widgets or listeners below are
		// set up.
		if (container != null) {
			view = inflater.inflate(R.layout.pd_insuranceinfo, null);
			// Requires an organ ID of at least four characters; only the prefix is kept for the
			// "8650" checks.
			organID = ((App) getActivity().getApplication()).getAgent().getOrganId().toString().substring(0, 4);
			initWedget(view);
			super.view = view;
			return view;
		} else {
			return null;
		}
	}

	/**
	 * Creates the services and popup, finds the widgets, attaches spinner listeners, fills data,
	 * then wires the delete and modify buttons and the table.
	 */
	private void initWedget(final View view) {
		app = (App) getActivity().getApplication();
		// Guarantees a non-null list, because the loops and add calls throughout this class
		// iterate or append to it without null checks.
		if (app.getProposalBO().getInsuranceBOList() == null)
			app.getProposalBO().setInsuranceBOList(new ArrayList<InsuranceBO>()); // 进行初始化
		mProposalService = new ProposalService(app);
		mPrintInfoService = new PrintInfoService(app);
		mInsuranceService = new InsuranceService(getActivity());
		messagePop = new ModifAndDeletePop(getActivity(), "删除险种", "确定删除此险种吗？");
		mInsuranceTypeLinearLayout = (LinearLayout) view.findViewById(R.id.pd_insurance_types);
		mInsuranceSpinner = (Spinner) view.findViewById(R.id.pd_insured_main);
		mAddInsuranceSpinner = (Spinner) view.findViewById(R.id.pd_insured_add);
		mProsalInsuranceTable = (ProposalInsuranceTable) view.findViewById(R.id.pd_prosalinsurancetable);
		mInsuredPersonSpinner = (Spinner) view.findViewById(R.id.pd_insured_person);

		mInsuranceSpinner.setOnItemSelectedListener(new InsuranceOnItemSelectListener());
		mAddInsuranceSpinner.setOnItemSelectedListener(new InsuranceOnItemSelectListener());
		mInsuredPersonSpinner.setOnItemSelectedListener(new InsurantOnItemSelectListener());
		// The spinner listeners are attached before initData sets the adapters, so the selection
		// callbacks are in place when the spinners are first filled.
		initData();
		view.findViewById(R.id.pd_insruranceinfo_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fast double-click guard applies only to delete, so one tap cannot open two
				// delete dialogs.
				if (!FastClickUtil.isFastDoubleClick()) {
					if (mCurrentInsuranceBO != null) {
						// For organ "8650", a main insurance is refused here with a popup instead
						// of a delete dialog.
						if ("8650".equals(organID) && mCurrentInsuranceBO.isMain()) {
							ESalesActivity mActivity = (ESalesActivity) getActivity();
							mActivity.startMessagePopupWindow("请在问卷调查模块删除主险信息", 3);
							view.findViewById(R.id.pd_insruranceinfo_delete).setFocusable(false);
						} else {
							showDeleteDialog(mCurrentInsuranceBO);
						}
					} else {
						ESalesActivity mActivity = (ESalesActivity) getActivity();
						mActivity.startMessagePopupWindow("还没有选中要删除的险种呢", 2);
					}
				}
			}
		});

		// Modify has no double-click guard. Instead the button is made unclickable before the
		// dialog opens, and HandlerCall messages 2 and 3 make it clickable again.
		view.findViewById(R.id.pd_insruranceinfo_mod).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentInsuranceBO != null) {
					if ("8650".equals(organID) && mCurrentInsuranceBO.isMain()) {
						ESalesActivity mActivity = (ESalesActivity) getActivity();
						mActivity.startMessagePopupWindow("请在问卷调查模块修改主险信息", 3);
						view.findViewById(R.id.pd_insruranceinfo_mod).setFocusable(false);
					} else {
						view.findViewById(R.id.pd_insruranceinfo_mod).setClickable(false);
						modInsurance(mCurrentInsuranceBO);
					}

				} else {
					ESalesActivity mActivity = (ESalesActivity) getActivity();
					mActivity.startMessagePopupWindow("还没有选中要修改的险种呢", 2);
				}
			}
		});

		// Row items are maps carrying "product_code". A click selects the row, and the scroll
		// callback also selects it and opens the modify/delete popup.
		mProsalInsuranceTable.setListener(new OnTableClickListener() {
			@Override
			public void onTableLongClick(View view, String id, int position) {

			}

			@Override
			public void onTableClick(View view, String id, int position) {
				// Matches the first InsuranceBO in the whole proposal list with the row's product
				// code, whichever insurant it belongs to, then stops.
				try {
					if (mProsalInsuranceTable.getAdapter().getItem(position) != null
							&& mProsalInsuranceTable.getAdapter().getItem(position) instanceof Map) {
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) mProsalInsuranceTable.getAdapter().getItem(position);
						if (map.containsKey("product_code")) {
							for (InsuranceBO insuranceBO : app.getProposalBO().getInsuranceBOList()) {
								if (insuranceBO.getInsurance().getProductCode().equals(map.get("product_code"))) {
									// Rows for 121517 and 121607 select their parent, so the
									// buttons act on the main insurance they were derived from.
									if ("121517".equals(map.get("product_code"))
											|| "121607".equals(map.get("product_code"))) {
										mCurrentInsuranceBO = insuranceBO.getParent();
									} else {
										mCurrentInsuranceBO = insuranceBO;
									}
									// The add-on spinner offers the addition products of the main
									// product: its own for a main row, or the parent's for an
									// add-on row. The row's main code is passed along to
									// checkSimpleProduct.
									if (insuranceBO.isMain()) {
										setSpinnerContent(
												mAddInsuranceSpinner,
												mInsuranceService.checkSimpleProduct(insuranceBO.getProduct()
														.getAdditionInsurance(), app.getProposalBO(), insuranceBO
														.getInsurance().getProductCode()));
									} else {

										setSpinnerContent(
												mAddInsuranceSpinner,
												mInsuranceService.checkSimpleProduct(insuranceBO.getParent()
														.getProduct().getAdditionInsurance(),
														app.getProposalBO(), insuranceBO.getInsurance()
																.getMainProductCode()));
									}
									// 只处理第一个匹配的险种
									break;
								}
							}

						}
					}
				} catch (Exception e) {
					LogUtils.logError("insinfo", "exception-onTableClick:"+e.getMessage());
				}
			}

			@Override
			public void onScrollListener(final View view, String id, final int position, final float x, final float y) {
				try {
					if (mProsalInsuranceTable.getAdapter().getItem(position) != null
							&& mProsalInsuranceTable.getAdapter().getItem(position) instanceof Map) {
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) mProsalInsuranceTable.getAdapter().getItem(position);
						if (map.containsKey("product_code")) {
							for (InsuranceBO insuranceBO : app.getProposalBO().getInsuranceBOList()) {

								if (insuranceBO.getInsurance().getProductCode().equals(map.get("product_code"))) {
									if ("121517".equals(map.get("product_code"))
											|| "121607".equals(map.get("product_code"))) {
										mCurrentInsuranceBO = insuranceBO.getParent();
										handler = new Handler(new HandlerCall(mCurrentInsuranceBO));
									} else {
										mCurrentInsuranceBO = insuranceBO;
										handler = new Handler(new HandlerCall(insuranceBO));
									}
									if ("8650".equals(organID) && mCurrentInsuranceBO.isMain()) {
										// 该机构的主险不弹出修改/删除菜单
									} else {
										messagePop.showAsDropDown(view, handler, "", position, x, y);
									}
								}

							}

							// Runs after the loop. If nothing matched, the selection left over
							// from before decides the add-on list.
							if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isMain()) {
								setSpinnerContent(
										mAddInsuranceSpinner,
										mInsuranceService.checkSimpleProduct(mCurrentInsuranceBO.getProduct()
												.getAdditionInsurance(), app.getProposalBO(), mCurrentInsuranceBO
												.getInsurance().getProductCode()));
							} else {

								setSpinnerContent(
										mAddInsuranceSpinner,
										mInsuranceService.checkSimpleProduct(mCurrentInsuranceBO.getParent()
												.getProduct().getAdditionInsurance(), app.getProposalBO(),
												mCurrentInsuranceBO.getInsurance().getMainProductCode()));
							}

						}
					}
				} catch (Exception e) {
					LogUtils.logError("insinfo", "exception-onScrollListener:"+e.getMessage());
				}
			}
		});
	}

	/**
	 * Selects, in the main-product spinner, the product whose id equals selectedProductCode.
	 * Spinner position is the list index plus one; for example, a match at productList index 2
	 * selects position 3.
	 */
	private void showSelectedProduct() {// 获取握手界面选中的险种
		if(this.isNotNull(selectedProductCode)
				&&productList!=null&&productList.size()>0){
			
			Toast.makeText(this.getActivity(), "进~~~入"+selectedProductCode, Toast.LENGTH_LONG).show();
			
			LogUtils.logError("showSelectedProduct", "showSelectedProduct>>>");
			for(int i=0;i<productList.size();i++){
				LogUtils.logError("showSelectedProduct", "showSelectedProduct>>>11111111");
				SimpleProduct s=productList.get(i);
				if(selectedProductCode.equals(s.getId())){
					mInsuranceSpinner.setSelection(i+1);
					LogUtils.logError("showSelectedProduct", "showSelectedProduct>>>22222?>>>>"+i);
					break;
				}
			}
		}
		LogUtils.logError("showSelectedProduct", "showSelectedProduct>>>33333");
	}

	/**
	 * Fills the insurant spinner and, for the insurant selected right after, makes its first main
	 * insurance current and records that insurant in the proposal. It then builds the type
	 * checkboxes and fills the main spinner.
	 */
	private void initData() {
		initInsuredPersonSpinnerData(mInsuredPersonSpinner);
		if (mInsuredPersonSpinner.getSelectedItem() != null
				&& mInsuredPersonSpinner.getSelectedItem() instanceof InsurantBO) {
			InsurantBO insurantBO = (InsurantBO) mInsuredPersonSpinner.getSelectedItem();
			if (insurantBO.getMainInsurance() != null && !insurantBO.getMainInsurance().isEmpty())
				mCurrentInsuranceBO = insurantBO.getMainInsurance().get(0);

			app.getProposalBO().setCurrentInsurantBO(insurantBO);
		}

		// 险种类型初始化
		List<ProductType> list = mInsuranceService.getInsuranceProductType();
		// Each product type becomes a checkbox item that forwards toggles to
		// checkBoxOnClickListener; types that start selected are put into currentProductType.
		for (int i = 0; i < list.size(); i++) {
			InsuranceTypeItem view = new InsuranceTypeItem(getActivity().getApplicationContext(), list.get(i).getName(),
					list.get(i).getId(), list.get(i).isSelected()) {
				@Override
				protected void onCheckedClistener(CompoundButton buttonView, boolean isChecked) {
					checkBoxOnClickListener(buttonView, isChecked);
				}
			};
			if (list.get(i).isSelected()) {
				currentProductType.put(list.get(i).getId(), list.get(i).getId());
			}

			mInsuranceTypeLinearLayout.addView(view);
		}

		////////// 险种子分类默认填充全部险种
		productList = mInsuranceService.checkSimpleProduct(currentProductType, app.getProposalBO(), null);
		setSpinnerContent(mInsuranceSpinner, productList);
	}

	/**
	 * Rebuilds the table for the selected insurant, picks the highlighted row and the current
	 * insurance, refreshes both product spinners and the premium total, then saves with isReceive.
	 */
	private void addInsuranceTableData(boolean isReceive) {
		LogUtils.logInfo("insinfo", "addInsuranceTableData");
		InsurantBO insurantBO = null;
		if (mInsuredPersonSpinner.getSelectedItem() != null
				&& mInsuredPersonSpinner.getSelectedItem() instanceof InsurantBO) {
			insurantBO = (InsurantBO) mInsuredPersonSpinner.getSelectedItem();

			if (insurantBO.getAllInsurance() != null && insurantBO.getAllInsurance().size() > 0) {
				InsuranceBO addInsuranceBOTemp = null;
				boolean isCurrentKJ6 = false;
				int delInsuranceBOIndex = 0;
				// When the insurant's first main insurance is 112102 or 111201, a linked add-on
				// 121517 or 121607 is kept in step with it. Amount, pay and term fields are copied
				// from the main. Its seq is the main's seq plus one, so main seq "3" gives "4"; a
				// non-numeric main seq throws here.
				if ((insurantBO.getMainInsurance() != null && !insurantBO.getMainInsurance().isEmpty())
						&& ("112102".equals(insurantBO.getMainInsurance().get(0).getInsurance().getProductCode())
						|| "111201".equals(insurantBO.getMainInsurance().get(0).getInsurance().getProductCode()))) {
					InsuranceBO mainInsuranceBO = insurantBO.getMainInsurance().get(0);
					// This fresh entry is used only when the loop below finds no existing linked
					// add-on for the insurant.
					addInsuranceBOTemp = new InsuranceBO(this.getActivity().getApplicationContext());
					Insurance insuranceTemp = new Insurance();
					LogUtils.logDebug("insinfo", "new-id:" + insuranceTemp.getId());
					// Only the first 121517/121607 entry of this insurant in the proposal list is
					// taken.
					for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
						if (("121517".equals(app.getProposalBO().getInsuranceBOList().get(i).getInsurance()
								.getProductCode())
								|| "121607".equals(app.getProposalBO().getInsuranceBOList().get(i).getInsurance()
										.getProductCode()))
								&& String.valueOf(insurantBO.getInsurant().getSeq()).equals(String.valueOf(
										app.getProposalBO().getInsuranceBOList().get(i).getInsurance().getInsurantSeq()))) {
							addInsuranceBOTemp = app.getProposalBO().getInsuranceBOList().get(i);
							insuranceTemp = app.getProposalBO().getInsuranceBOList().get(i).getInsurance();
							LogUtils.logDebug("insinfo", "orig-id:" + insuranceTemp.getId());
							isCurrentKJ6 = true;
							delInsuranceBOIndex = i;
							break;
						}

					}
					if ("112102".equals(mainInsuranceBO.getInsurance().getProductCode())) {
						insuranceTemp.setProductCode("121517");
						insuranceTemp.setMainProductCode("112102");
					} else if ("111201".equals(mainInsuranceBO.getInsurance().getProductCode())) {
						insuranceTemp.setProductCode("121607");
						insuranceTemp.setMainProductCode("111201");
					}

					insuranceTemp.setInsurantSeq(insurantBO.getInsurant().getSeq());
					insuranceTemp.setProposalId(app.getProposalBO().getProposal().getId());
					// Both amount and amountWithJob take the main's amountWithJob value.
					insuranceTemp.setAmount(mainInsuranceBO.getInsurance().getAmountWithJob());
					insuranceTemp.setAmountWithJob(mainInsuranceBO.getInsurance().getAmountWithJob());
					insuranceTemp.setPayIntv(mainInsuranceBO.getInsurance().getPayIntv());
					insuranceTemp.setPayEndYear(mainInsuranceBO.getInsurance().getPayEndYear());
					insuranceTemp.setPayEndYearFlag(mainInsuranceBO.getInsurance().getPayEndYearFlag());
					insuranceTemp.setInsuYears(mainInsuranceBO.getInsurance().getInsuYears());
					insuranceTemp.setInsuYearsFlag(mainInsuranceBO.getInsurance().getInsuYearsFlag());
					insuranceTemp.setSeq(String.valueOf(Integer.valueOf(mainInsuranceBO.getInsurance().getSeq())+1));
					addInsuranceBOTemp.setInsurance(insuranceTemp);
					insurantBO.setProposalBO(app.getProposalBO());
					addInsuranceBOTemp.setProposalBO(app.getProposalBO());
					LogUtils.logDebug("insinfo", addInsuranceBOTemp.getProduct().getId());
					// The premium is recomputed from the copied fields, then mirrored into
					// premWithJob so the job-adjusted total includes it.
					addInsuranceBOTemp.computePrem(this.getActivity().getApplicationContext());
					addInsuranceBOTemp.getInsurance().setPremWithJob(addInsuranceBOTemp.getInsurance().getPrem());
					// An existing linked entry is replaced at the same index, keeping its list
					// position; otherwise the new one is appended.
					if (isCurrentKJ6) {
						app.getProposalBO().getInsuranceBOList().set(delInsuranceBOIndex, addInsuranceBOTemp);
					} else {
						app.getProposalBO().getInsuranceBOList().add(addInsuranceBOTemp);
					}
				}
				LogUtils.logInfo("insinfo", "size():" + insurantBO.getAllInsurance().size());

				// 融安保 需要判断是否有其它险种
				InsuranceBO insuranceBOTemp = null;
				// If 124401 or 124402 is present, the loop keeps the index of the last entry with
				// either code. Only one check runs: check124401 when 124401 is an add-on,
				// otherwise check124402 when 124402 is. A non-empty message removes the entry at
				// that index.
				if (app.getProposalBO().has124401() || app.getProposalBO().hasContainAddProductCode("124402")) {
					String delMsg = "";
					int delInsuranceBOTempIndex = 0;
					 insuranceBOTemp = null;
					// 查找融安保险种
					for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
						InsuranceBO bob = app.getProposalBO().getInsuranceBOList().get(i);
						if ("124401".equals(bob.getInsurance().getProductCode())|| "124402".equals(bob.getInsurance().getProductCode())) {
							insuranceBOTemp = bob;
							delInsuranceBOTempIndex = i;
						}
						
					}
					if (app.getProposalBO().hasContainAddProductCode("124401")) {

						delMsg = app.getProposalBO().check124401();
					} else if (app.getProposalBO().hasContainAddProductCode("124402")) {
						LogUtils.logInfo("insinfo456", "msg-1:" + delMsg);
						delMsg = app.getProposalBO().check124402(insuranceBOTemp, getActivity()
								.getApplicationContext());
						LogUtils.logInfo("insinfo456", "msg-2:" + delMsg);
					}
					// 判断状态
					if (!"".equals(delMsg)) {
						app.getProposalBO().getInsuranceBOList().remove(delInsuranceBOTempIndex);
					}
					LogUtils.logInfo("insinfo", "isReceive-size():" + insurantBO.getAllInsurance().size());
					}

				// The table shows every insurance of this insurant after the derived and removed
				// entries above have been applied.
				mProsalInsuranceTable.addMapObjectList(insurantBO.getAllInsurance());

			} else {
				mProsalInsuranceTable.addMapObjectList(new ArrayList<InsuranceBO>());
			}
		}

		// Highlights every row whose code matches the current insurance; with no current one,
		// highlights rows matching the insurant's first main insurance.
		if (mCurrentInsuranceBO != null) {
			for (int i = 0; i < mProsalInsuranceTable.getAdapter().getCount(); i++) {
				if (((String) ((Map<String, Object>) mProsalInsuranceTable.getAdapter().getItem(i)).get("product_code"))
						.equals(mCurrentInsuranceBO.getInsurance().getProductCode()))
					mProsalInsuranceTable.getAdapter().setSelectItem(i);
			}
		} else {
			for (int i = 0; i < mProsalInsuranceTable.getAdapter().getCount(); i++) {
				Map<String, String> map = (Map<String, String>) mProsalInsuranceTable.getAdapter().getItem(i);
				if (!insurantBO.getMainInsurance().isEmpty()) {
					if (map.get("product_code").equals(insurantBO.getMainInsurance().get(0).getInsurance().getProductCode()))
						mProsalInsuranceTable.getAdapter().setSelectItem(i);
				}
			}
		}

		// Add-on choices come from the current main, from a current add-on's parent, or from the
		// insurant's first main, which then becomes current. With no main insurance, the add-on
		// spinner is emptied.
		if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isMain()) {
			productList = mInsuranceService.checkSimpleProduct(mCurrentInsuranceBO.getProduct().getAdditionInsurance(),
					app.getProposalBO(), mCurrentInsuranceBO.getInsurance().getProductCode());
			setSpinnerContent(mAddInsuranceSpinner, productList);
		} else if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isAdd()) {
			setSpinnerContent(
					mAddInsuranceSpinner,
					mInsuranceService.checkSimpleProduct(mCurrentInsuranceBO.getParent().getProduct()
							.getAdditionInsurance(), app.getProposalBO(), mCurrentInsuranceBO.getInsurance()
							.getMainProductCode()));
		} else {
			if (!insurantBO.getMainInsurance().isEmpty()) {
				mCurrentInsuranceBO = insurantBO.getMainInsurance().get(0);
				productList = mInsuranceService.checkSimpleProduct(mCurrentInsuranceBO.getProduct()
						.getAdditionInsurance(), app.getProposalBO(), mCurrentInsuranceBO.getInsurance()
						.getProductCode());
				setSpinnerContent(mAddInsuranceSpinner, productList);
			} else {
				setSpinnerContent(mAddInsuranceSpinner, null);
			}
		}

		// The main spinner is refreshed on every rebuild, since checkSimpleProduct also receives
		// the proposal, whose insurances have just changed.
		productList = mInsuranceService.checkSimpleProduct(currentProductType, app.getProposalBO(), null);
		setSpinnerContent(mInsuranceSpinner, productList);
		setTextView();
		// Saving runs last, after the list adjustments and the premium text, and receives
		// isReceive unchanged.
		mProposalService.saveInsurace(app.getProposalBO(), getActivity(), isReceive);
	}

	/**
	 * Binds the proposal's insurant list to the spinner. If that list is null, the spinner's
	 * adapter is left as it was.
	 */
	private void initInsuredPersonSpinnerData(Spinner spinner) {

		List<InsurantBO> list = ((App) getActivity().getApplication()).getProposalBO().getInsurantBOList();
		if (list != null) {
			ArrayAdapter<InsurantBO> adapter = new ArrayAdapter<InsurantBO>(this.getActivity().getApplicationContext(),
					R.layout.simple_spinner_item, list);
			spinner.setAdapter(adapter);
		}

	}

	/**
	 * A null list is turned into an empty adapter, which clears the spinner. A new adapter is set
	 * on every call, even when the list is unchanged.
	 */
	public void setSpinnerContent(Spinner spinner, List<SimpleProduct> list) {
		if (list == null)
			list = new ArrayList<SimpleProduct>();
		ArrayAdapter<SimpleProduct> adapter = new ArrayAdapter<SimpleProduct>(app, R.layout.simple_spinner_item, list, true);
		spinner.setAdapter(adapter);

	}

	/**
	 * The button's parent is the InsuranceTypeItem holding the type id. Checking adds that id and
	 * unchecking removes it, and the main spinner is refiltered after either change.
	 */
	private void checkBoxOnClickListener(CompoundButton buttonView, boolean checked) {
		App app = (App) getActivity().getApplication();
		InsuranceTypeItem item = (InsuranceTypeItem) buttonView.getParent();
		if (checked) {
			currentProductType.put(item.getInsuranceId(), item.getInsuranceId());
		} else {
			currentProductType.remove(item.getInsuranceId());
		}

		productList = mInsuranceService.checkSimpleProduct(currentProductType, app.getProposalBO(), null);
		setSpinnerContent(mInsuranceSpinner, productList);
	}

	/**
	 * Shows the selected insurant's premium-with-job total followed by the unit suffix, or zero
	 * when no insurant is selected. Exceptions are only logged.
	 */
	private void setTextView() {
		try {
			InsurantBO insurantBO = (InsurantBO) mInsuredPersonSpinner.getSelectedItem();
			TextView textView = (TextView) view.findViewById(R.id.pd_insruranceinfo_prem);
			
			if(insurantBO != null){
				textView.setText(insurantBO.getAllInsurancePremWithJob() + "元");
			} else {
				textView.setText(" 0 元");
			}
		} catch (Exception e) {
			LogUtils.logDebug(TAG_LOG, "setTextView" + e.getMessage());
		}
	}

	/**
	 * Creates the entry for a chosen product and appends it to the proposal list right away,
	 * before the dialog opens. Its seq is the largest numeric seq in the list plus one; for
	 * example, seqs "1", "4", "2" give "5".
	 */
	private InsuranceBO initInsuranceBO(Product product, InsurantBO insurantBO) {
		InsuranceBO insuranceBO = new InsuranceBO(this.getActivity().getApplicationContext());
		Insurance insurance = new Insurance();
		insurance.setProductCode(product.getId());
		insurance.setInsurantSeq(insurantBO.getInsurant().getSeq());
		insurance.setProposalId(app.getProposalBO().getProposal().getId());
		insuranceBO.setProduct(product);
		if (app.getProposalBO().getInsuranceBOList() != null && !app.getProposalBO().getInsuranceBOList().isEmpty()) {
			// An add product gets its main code from the current selection: a main's own code, or
			// an add-on's main code. If nothing is selected, or the list was empty, it gets none.
			if (product.getKind().equals("add")) {
				if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isMain()) {
					insurance.setMainProductCode(mCurrentInsuranceBO.getInsurance().getProductCode());
				} else if (mCurrentInsuranceBO != null && mCurrentInsuranceBO.isAdd()) {
					insurance.setMainProductCode(mCurrentInsuranceBO.getInsurance().getMainProductCode());
				}
			}
		}
		int seq = 0;
		for (InsuranceBO cInsuranceBO : app.getProposalBO().getInsuranceBOList()) {
			int i = 0;
			try {
				i = Integer.valueOf(cInsuranceBO.getInsurance().getSeq());
			} catch (Exception e) {
				seq = 0;
			}
			if (i > seq)
				seq = i;

		}
		insurance.setSeq((++seq) + "");
		insurance.setInsurantSeq(insurantBO.getInsurant().getSeq());
		insuranceBO.setInsurance(insurance);

		insurantBO.setProposalBO(app.getProposalBO());
		insuranceBO.setProposalBO(app.getProposalBO());

		app.getProposalBO().getInsuranceBOList().add(insuranceBO);
		return insuranceBO;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The dialog receives a handler bound to this insurance, so its result messages reach
	 * HandlerCall with the right entry. Failures are only logged.
	 */
	private void showInsuranceDialog(InsuranceBO insuranceBO, InsurantBO insurantBO) {
		try {
			handler = new Handler(new HandlerCall(insuranceBO));
			Dialog dialog = LoadClassHelper.getInsuranceDialog(getActivity(), insuranceBO,
					R.style.dialog, handler, false);
			dialog.show();
		} catch (Exception e) {
			LogUtils.logError(TAG_LOG, "" + e.getMessage());
		}

	}

	/**
	 * Snapshots every insurance as JSON before editing, so that message 3 can roll the list back.
	 */
	@SuppressWarnings("unchecked")
	private void modInsurance(InsuranceBO insuranceBO) {
		// 险种备份
		backupInsuranceList = new ArrayList<String>();
		for (InsuranceBO backupInsuranceBO : app.getProposalBO().getInsuranceBOList()) {
			backupInsuranceList.add(getNewInsuranceBOJSON(backupInsuranceBO));
		}

		showInsuranceDialog(insuranceBO, insuranceBO.getInsurantBO());

	}

	/**
	 * Selecting a product in the main or add-on spinner loads its full details. Main and add kinds
	 * both snapshot the list, create an entry and open the dialog; mult does nothing.
	 */
	private class InsuranceOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (adapterView.getAdapter().getItem(position) != null && adapterView.getAdapter().getItem(position) instanceof SimpleProduct) {
				SimpleProduct simpleProduct = (SimpleProduct) adapterView.getAdapter().getItem(position);
				Product product = new Product();
				try {
					product = ProductPool.getProductDetailByID(simpleProduct.getId());
				} catch (Exception e) {
				}
				InsurantBO insurantBO = (InsurantBO) mInsuredPersonSpinner.getSelectedItem();

				// The snapshot is taken before initInsuranceBO appends the new entry, so a
				// rollback leaves that entry out.
				if (product.getKind().equals("main")) {

					backupInsuranceList = new ArrayList<String>();
					for (InsuranceBO backupInsuranceBO : app.getProposalBO().getInsuranceBOList()) {
						backupInsuranceList.add(getNewInsuranceBOJSON(backupInsuranceBO));
					}

					InsuranceBO insuranceBO = initInsuranceBO(product, insurantBO);
					showInsuranceDialog(insuranceBO, insurantBO);
				} else if (product.getKind().equals("add")) {

					backupInsuranceList = new ArrayList<String>();
					for (InsuranceBO backupInsuranceBO : app.getProposalBO().getInsuranceBOList()) {
						backupInsuranceList.add(getNewInsuranceBOJSON(backupInsuranceBO));
					}

					InsuranceBO insuranceBO = initInsuranceBO(product, insurantBO);
					showInsuranceDialog(insuranceBO, insurantBO);
				} else if (product.getKind().equals("mult")) {

				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Selecting an insurant records it as current in the proposal and rebuilds the table, saving
	 * with isReceive false.
	 */
	private class InsurantOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (adapterView.getAdapter().getItem(position) != null && adapterView.getAdapter().getItem(position) instanceof InsurantBO) {
				InsurantBO insurantBO = (InsurantBO) adapterView.getAdapter().getItem(position);
				App app = (App) getActivity().getApplication();
				app.getProposalBO().setCurrentInsurantBO(insurantBO);
				addInsuranceTableData(false);

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * JSON of each Insurance, taken just before a dialog opens. It is set to null after a commit
	 * or a rollback.
	 */
	List<String> backupInsuranceList;
	/**
	 * Any message it receives re-selects the product chosen earlier in the main spinner.
	 */
	private Handler proHandler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showSelectedProduct();// 获取握手界面选中的险种
		}
	} ;
	/**
	 * Receives results from the popup and the insurance dialog for one insurance. What 0 means is
	 * modify, 1 delete, 2 commit the edited entry, and 3 roll back to the snapshot. Every message
	 * returns true.
	 */
	private class HandlerCall implements Handler.Callback {
		private InsuranceBO insuranceBO;

		HandlerCall(InsuranceBO insuranceBO) {
			super();
			this.insuranceBO = insuranceBO;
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
			case 2:
				// Re-enables the modify button that the modify click disabled.
				view.findViewById(R.id.pd_insruranceinfo_mod).setClickable(true);
				boolean bo = true;
				for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
					InsuranceBO bob = app.getProposalBO().getInsuranceBOList().get(i);

					// Replacement goes by product code and insurant, not identity, so every entry of
					// this insurant sharing the code is replaced by this one; only when none matches
					// is it appended below.
					if (bob.getInsurance().getProductCode().equals(insuranceBO.getInsurance().getProductCode())
							&& String.valueOf(bob.getInsurance().getInsurantSeq()).equals(
									String.valueOf(insuranceBO.getInsurance().getInsurantSeq()))) {
						app.getProposalBO().getInsuranceBOList().set(i, insuranceBO);
						bo = false;
					}
				}
				// Cleared on the committed entry whether it replaced an existing one or is about
				// to be appended.
				insuranceBO.setComputeInterest(false);
				if (bo) {

					app.getProposalBO().getInsuranceBOList().add(insuranceBO);
				}
				// //************** 判断当前险种 是否为附加险或主险 start
				if ((!insuranceBO.isMain() && !insuranceBO.isMult())) {
					mCurrentInsuranceBO = insuranceBO.getParent();
				} else {
					mCurrentInsuranceBO = insuranceBO;

					// //************** 判断当前险种 是否为附加险或主险 end

					// //************ 获取险种 投保单封面 start
					List<ProposalCover> listProposal = mPrintInfoService.getListProposalCover();
					ProposalCover pc = mPrintInfoService.getProposalCoverByProductCode(insuranceBO.getInsurance().getProductCode());
					if(pc != null){
						ProposalCover proposalCover = pc;
						app.getProposalBO().getProposal().setCoverID(proposalCover.getId());
						mProposalService.saveProposal(app.getProposalBO(), InsuranceInfoFragment.this.getActivity());
					}else{
						if (listProposal != null && !listProposal.isEmpty()) {
							for (ProposalCover proposalCover : listProposal) {
								if (proposalCover.getMainProductCode() == null || "".equals(proposalCover.getMainProductCode())) {
									app.getProposalBO().getProposal().setCoverID(proposalCover.getId());
									mProposalService.saveProposal(app.getProposalBO(), InsuranceInfoFragment.this.getActivity());
									break;
								}
							}
						}
					}
					// //************ 获取险种 投保单封面 end

				}
				// The snapshot is dropped before the rebuild, so a later message 3 cannot restore
				// stale data.
				backupInsuranceList = null;
				addInsuranceTableData(true);
				setTextView();
				break;
			case 3:
				view.findViewById(R.id.pd_insruranceinfo_mod).setClickable(true);
				// With no snapshot at all, rollback leaves the proposal with an empty insurance
				// list.
				if (backupInsuranceList != null && !backupInsuranceList.isEmpty()) {
					// Restores the snapshot taken before the dialog opened: each backed-up
					// insurance is matched to the live entry by product code and insurant, so entries added
					// after the backup (such as one created by initInsuranceBO) have no backup and
					// are dropped from the rebuilt list. An entry whose code appears in no backup
					// is discarded too.
					List<InsuranceBO> backupInsuranceBOList = new ArrayList<InsuranceBO>();
					for (Iterator<String> iterator = backupInsuranceList.iterator(); iterator.hasNext();) {
						String backupInsurance = iterator.next();
						Insurance insurance = (Insurance) JsonUtils.json2Obj(Insurance.class, backupInsurance);
						for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
							InsuranceBO bob = app.getProposalBO().getInsuranceBOList().get(i);

							if (bob.getInsurance().getProductCode().equals(insurance.getProductCode())
									&& String.valueOf(bob.getInsurance().getInsurantSeq()).equals(
											String.valueOf(insurance.getInsurantSeq()))) {
								bob.setInsurance(insurance);
								backupInsuranceBOList.add(bob);
								break;
							}
						}
					}
					app.getProposalBO().setInsuranceBOList(backupInsuranceBOList);
				} else {
					// Any entry created before the dialog is dropped too, because the list is
					// replaced outright.
					app.getProposalBO().setInsuranceBOList(new ArrayList<InsuranceBO>());
				}
				backupInsuranceList = null;
				addInsuranceTableData(false);
				setTextView();
				break;
			}
			return true;
		}
	}

	/**
	 * Serializes only the Insurance part of the entry. On a JSONException, an empty string is
	 * returned and stored as the snapshot.
	 */
	private String getNewInsuranceBOJSON(InsuranceBO insuranceBO) {
		String newInsurance = "";
		try {
			newInsurance = JsonUtils.obj2Json(insuranceBO.getInsurance());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newInsurance;
	}

	/**
	 * Acts on the first entry in the list with the same product code, for any insurant. Deleting a
	 * main removes its add-ons for the same insurant; deleting an add-on calls
	 * setComputeInterest(false) on entries whose code is its main code. Afterwards the entry
	 * itself is removed, the main spinner refreshed, the rules rechecked and the table rebuilt.
	 */
	private void deleteInsurance(InsuranceBO insuranceBO) {
		for (InsuranceBO insBO : app.getProposalBO().getInsuranceBOList()) {
			if (insuranceBO.getInsurance().getProductCode().equals(insBO.getInsurance().getProductCode())) {
				if (insuranceBO.isMain()) {
					// Iterating a copy lets add-ons be removed from the live list without breaking
					// the loop with a ConcurrentModificationException.
					InsuranceBO insuranceBOs[] = new InsuranceBO[app.getProposalBO().getInsuranceBOList().size()];
					int i = 0;
					for (InsuranceBO inBO : app.getProposalBO().getInsuranceBOList()) {
						insuranceBOs[i++] = inBO;
					}

					for (InsuranceBO inBO : insuranceBOs) {
						if (inBO.getInsurance().getMainProductCode() != null
								&& inBO.getInsurance().getMainProductCode()
								.equals(insuranceBO.getInsurance().getProductCode())
								&& String.valueOf(inBO.getInsurance().getInsurantSeq()).equals(
										String.valueOf(insuranceBO.getInsurance().getInsurantSeq()))) {
							app.getProposalBO().getInsuranceBOList().remove(inBO);
							try {
								// Store deletion of each add-on is attempted, and any failure is
								// swallowed.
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

				app.getProposalBO().getInsuranceBOList().remove(insuranceBO);

				// The deleted row must not stay selected; addInsuranceTableData then falls back to
				// the insurant's first main.
				mCurrentInsuranceBO = null;
				productList = mInsuranceService.checkSimpleProduct(currentProductType, app.getProposalBO(), null);
				setSpinnerContent(mInsuranceSpinner, productList);
				mProposalService.deleteInsurance(insuranceBO.getInsurance().getId().intValue());
				// The outer for-each runs over the list just changed, so stopping here avoids a
				// ConcurrentModificationException on the next step.
				break;
			}

		}
		// 唯一性重大疾病 险种校验 (不允许既有唯一性重大疾病，又有重大疾病 以及附加险)
		mInsuranceService.checkInsuranceRule(app.getProposalBO());
		
		// Rebuilds with isReceive true, so the save after a delete uses the same flag as a commit.
		addInsuranceTableData(true);
	}

	/**
	 * The parameter shadows the field, so the OK button deletes the insurance captured when the
	 * dialog opened, even if the selection changes meanwhile.
	 */
	public void showDeleteDialog(final InsuranceBO mCurrentInsuranceBO) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();

		// The content view is set after show(), since the window is only fully set up once the
		// dialog is shown.
		window.setContentView(R.layout.message_dialog);

		final TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		final TextView tv_Title = (TextView) window.findViewById(R.id.message_dialog_title);
		tv_Title.setText("删除险种");
		textView.setText("确定删除选中险种吗？");
		final Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteInsurance(mCurrentInsuranceBO);
				dlg.cancel();
			}
		});

		final Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.cancel();

			}
		});

	}
}
