/*
 * Builds, for one needs analysis and the agent held by App, a single Map for PDF output: plain
 * strings for cover and section labels, file paths for the PDF, the cover image and the chart
 * images, and a one-element list holding an AnalysisPDFBO loaded with table descriptions.
 * printPDFMap does all the work in a fixed order: agent and customer fields, the family table,
 * then the family protection, child education, medical and retirement sections, and last the
 * combined charts. The analysis category picks the sections: "01" to "04" each enable one, while
 * "05" enables family, medical and retirement outright, child education when present, and swaps
 * the per-section chart keys for one combined set. Every table is a TableHeadData whose cell list
 * holds the header cells first and then the data cells row by row, so cell order decides which
 * column a value lands in. stringTransfer and isComplex are the two helpers the sections share.
 */
package com.cyderia.esales.client.analysis.service;

import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.analysis.bo.AnalysisPDFBO;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.Assets;
import com.cyderia.esales.client.analysis.vo.ChildEducationPrepared;
import com.cyderia.esales.client.analysis.vo.ChildEducationVO;
import com.cyderia.esales.client.analysis.vo.ChildMarryFee;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.HasPutInsure;
import com.cyderia.esales.client.analysis.vo.Loan;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseHasPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseHasPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalVO1;
import com.cyderia.esales.client.analysis.vo.OtherBenefit;
import com.cyderia.esales.client.analysis.vo.OtherPerMonthFee;
import com.cyderia.esales.client.analysis.vo.Project;
import com.cyderia.esales.client.analysis.vo.RetirePartnerHasPreparedVO;
import com.cyderia.esales.client.analysis.vo.RetirePartnerShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireSelfHasPreparedVO;
import com.cyderia.esales.client.analysis.vo.RetireSelfShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireVO;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.proposal.itext.TableHeadData;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.code.ManageComTable;
import com.cyderia.esales.client.pub.cst.SexCst;
import com.cyderia.esales.client.pub.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only state is the Context given to the constructor; everything else lives in local variables
 * of printPDFMap, so each call builds a new map and a new AnalysisPDFBO from scratch.
 */
public class AnalysisPDFService {
	/**
	 * Used to open the bundled cover image, to resolve codes through CodeTable, and to construct
	 * CustomerCI for occupation lookups; it is set once in the constructor and never reassigned.
	 */
	private Context context;
	
	/**
	 * Only stores the Context; no files, tables or lookups are touched until printPDFMap runs.
	 */
	public AnalysisPDFService(Context context) {
		this.context = context;
	}
	/**
	 * Both arguments must be non-null and app must hold an agent, because their getters are called
	 * without checks. Besides returning the map, the call may create the PDF folder, may copy the
	 * cover image to disk, and overwrites aVO's sex from its customer list. For a section that is
	 * not chosen, only its title key is set, to an empty string; its other label keys, chart keys
	 * and tables are not set at all, so whoever reads the map must allow for absent keys.
	 */
	public Map<String, Object> printPDFMap(AnalysisVO aVO,App app){
		try {
			// Makes sure the output folder exists before a path inside it is handed out as
			// "document"; mkdirs also creates any missing parent folders. An exception here does
			// not stop the method, so the map is still built.
			File file = new File(Env.ANALYSIS_PDF_PATH);
			if (!file.exists()) {
				file.mkdirs();// 创建文件夹
			}
		} catch (Exception e) {
			e.getMessage();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// The agency text is the ManageComTable description of the first four characters of the
		// organ id, so the id needs at least four characters or substring throws. When the id is
		// null the key is not put at all.
		if(app.getAgent().getOrganId()!=null){
			map.put("agentAgency",ManageComTable.getManageComDescByComCode(app,app.getAgent().getOrganId().substring(0,4)) + "");
		}
		// Appending "" turns each value into a String; by Java's concatenation rules a null getter
		// result becomes the text "null", not an absent key.
		map.put("agentTel", app.getAgent().getPhone() + "");
		map.put("agentCode", app.getAgent().getAgentCode() + "");
		map.put("agentName", app.getAgent().getAgentName() + "");
		// Copies the sex of the customer whose relation code is "00" onto aVO, which the
		// salutation just below reads. With several such customers the last one in the list wins;
		// with none, aVO keeps the sex it already had. Each customer needs a non-null relation
		// code, since equals is called on it.
		for (CustomerVO cusVo : aVO.getCustomerList()) {
			if (cusVo.getRelationToSelf().equals("00")) {
				aVO.setSex(cusVo.getSex());
			}
		}
		String customerName;
		// Sex "0" gives the 先生 salutation and any other value gives 女士; aVO's sex must be non-null
		// here. The name and the salutation are joined by one space.
		if(aVO.getSex().equals("0")){
			 customerName = aVO.getCustomerName()+" 先生";
		}
		else{
			 customerName = aVO.getCustomerName()+" 女士";
		}
		// The analysis id is appended straight to the folder path with ".pdf", with no separator
		// added in between; an id of 17 gives ANALYSIS_PDF_PATH followed by "17.pdf".
		map.put("document",Env.ANALYSIS_PDF_PATH+aVO.getId()+".pdf" );
		// Later puts replace earlier ones under the same key. "agentName" ends with the value set
		// here, not the one set from the agent above.
		map.put("agentName",aVO.getAgentName() + "");			
		map.put("customerName", customerName);			
		// The date is the moment the map is built, formatted by DateUtils.formatDate, not a date
		// taken from the analysis.
		map.put("date", DateUtils.formatDate(new Date()));
		// The cover image is copied from the app assets into the chart folder only when no file of
		// that name exists yet; an existing file is reused as it is and never overwritten.
		File f = new File(Env.ANALYSIS_CHART_PATH + "analysis_cover.jpg");
		try {
			if (!f.exists()) { 
				InputStream is = context.getAssets().open("image/analysis_cover.jpg");
				OutputStream os = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the stream, which ends the loop; each pass writes
				// only the length bytes that were actually read, so the last partial buffer adds
				// no extra bytes.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("backgroundimage",Env.ANALYSIS_CHART_PATH+"analysis_cover.jpg");
		// One AnalysisPDFBO collects every table built below; it is wrapped in a list and put
		// under "list" only at the very end.
		List<AnalysisPDFBO> analysisPDFBOList = new ArrayList<AnalysisPDFBO>();
		AnalysisPDFBO analysisPDFBO = new AnalysisPDFBO();
		// Title for the family table, which, unlike the four sections below, is built for every
		// category.
		map.put("ztitle", "家庭基本资料");
		String[] familyTableHead = new String[] { "关系", "客户姓名", "出生日期", "性别",
				"年龄", "职业类别" };
		// Six equal widths, one per header. setColumns takes the header count, so adding a column
		// means growing both arrays and adding one more cell per customer in the loop below.
		float[] familyTableHeadWidths = new float[] { 100F, 100F, 100F, 100F, 100F, 100F };
		ArrayList<TableHeadData> arrayList = new ArrayList<TableHeadData>();
		TableHeadData familyTable = new TableHeadData();
		familyTable.setAlign(1);
		familyTable.setColumns(familyTableHead.length);
		familyTable.setColspan(1);
		familyTable.setWidths(familyTableHeadWidths);
		// Header cells go into the list first; the table gets one flat list, so the header order
		// here must match the order in which each customer's cells are added.
		for (int i = 0; i < familyTableHead.length; i++) {
			TableHeadData tableHeadItem = new TableHeadData();
			tableHeadItem.setData(familyTableHead[i]);
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			arrayList.add(tableHeadItem);
		}
		// Adds exactly six cells per customer, in header order: relation, name, birthday, sex, age
		// and occupation. Two customers thus add 12 cells after the 6 headers, 18 in all, which
		// fills three rows of six.
		for(CustomerVO cvo : aVO.getCustomerList()){
			TableHeadData tableHeadItem = new TableHeadData();
			String relationNumber = cvo.getRelationToSelf();
			// The raw relation code is replaced by its description from the "relation" code table,
			// so only the description reaches the table.
			String relationString = CodeTable.getCodeDescByCode(context,relationNumber,"relation");
			tableHeadItem.setData(relationString);
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			arrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(cvo.getRealName());
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			arrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(cvo.getBirthday());
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			arrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(SexCst.getSexMale(cvo.getSex()));
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			arrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			// The age gets the 岁 suffix, so 35 is shown as "35岁".
			tableHeadItem.setData(cvo.getAge()+"岁");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);			
			arrayList.add(tableHeadItem);
			// A new CustomerCI is created for each customer to resolve the occupation code;
			// getName is called straight on the lookup result, so each customer's code must yield
			// an object.
			CustomerCI cci = new CustomerCI(context);
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(cci.findOccupationByCode(cvo.getOccupationCode()).getName());
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			arrayList.add(tableHeadItem);
		}

		// The family table is stored on the BO before any section check runs, which is why it is
		// present for every category.
		familyTable.setHeaderData(arrayList);
		analysisPDFBO.setFamilyTable(familyTable);
		// Put as Boolean false and not changed again anywhere in this method.
		map.put("F_CHART", false);
		//家庭保障
		if ((aVO.getAnalysisCategory().equals("01") && aVO.getFamilyEnsure()!=null) || isComplex(aVO) ) {
			if(!isComplex(aVO)){
				// Each chart path repeats the folder name: first with the slash removed, then with
				// the slash turned into "_" plus a number. For "family_ensure/" this gives
				// family_ensure/family_ensure.jpg and family_ensure/family_ensure_1.jpg to _4.jpg
				// under the chart path. A "05" analysis skips these and gets the Com keys instead.
				map.put("Fchartz",Env.ANALYSIS_CHART_PATH+"family_ensure/" + "family_ensure/".replace("/", "")+".jpg");
				map.put("Fcharta",Env.ANALYSIS_CHART_PATH+"family_ensure/" + "family_ensure/".replace("/", "_")+"1.jpg");
				map.put("Fchartb",Env.ANALYSIS_CHART_PATH+"family_ensure/" + "family_ensure/".replace("/", "_")+"2.jpg");
				map.put("Fchartc",Env.ANALYSIS_CHART_PATH+"family_ensure/" + "family_ensure/".replace("/", "_")+"3.jpg");
				map.put("Fchartd",Env.ANALYSIS_CHART_PATH+"family_ensure/" + "family_ensure/".replace("/", "_")+"4.jpg");
			}
			FamilyEnsureVO fVO = aVO.getFamilyEnsure();
			map.put("atitle", "家庭保障");
			map.put("astitle", "应备费用");
			map.put("aptitle", "已备费用");
			// Each label below is either its text or an empty string. Single values count as
			// present when non-null; list-based labels also need at least one entry, so an empty
			// list hides its label just as a null list does.
			map.put("rentFee",fVO.getPerMonthRentFee()!=null?"租房费用":"");

			// Either income being set is enough to show the 年收入 label; the income table further
			// down always carries both value cells.
			map.put("mateIncomeYear",(fVO.getSelfYearIncome()!=null || fVO.getMateYearIncome()!=null)?"年收入":"");
			map.put("parentFee",(fVO.getSelfParentKeepFee()!=null || fVO.getMateParentKeepFee()!=null)?"父母孝养金":"");
			map.put("liveFee",fVO.getPerMonthLiveFee()!=null?"生活费用":"");
			map.put("loanFee",(fVO.getLoanVO()!=null&&fVO.getLoanVO().size()>0)?"贷款费用":"");
			map.put("marryFee",(fVO.getChildMarryFeeVo()!=null&&fVO.getChildMarryFeeVo().size()>0)?"子女婚嫁费用":"");
			map.put("otherFee", (fVO.getOtherPerMonthFeeVo()!=null&&fVO.getOtherPerMonthFeeVo().size()>0)? "其他费用" : "");

			//已备
			map.put("otherIncomeMate", (fVO.getMateOtherIncomeList()!=null&& fVO.getMateOtherIncomeList().size()>0)? "配偶其他收入": "");
			// Same rule for the already-prepared side: each label shows only when its list is
			// non-null and has at least one entry.
			map.put("hasputInsuranceSelf", (fVO.getSelfHasPutInsureList()!=null&&fVO.getSelfHasPutInsureList().size()>0)?"本人已投险种":"");
			map.put("hasputInsuranceMate",(fVO.getMateHasPutInsureList()!=null&&fVO.getMateHasPutInsureList().size()>0)?"配偶已投险种":"");
			map.put("assetsSelf", (fVO.getSelfAssetsList()!=null&&fVO.getSelfAssetsList().size()>0)? "本人资产":"");
			map.put("assetsMate", (fVO.getMateAssetsList()!=null&&fVO.getMateAssetsList().size()>0)? "配偶资产":"");
			map.put("otherBenifitSelf",(fVO.getSelfOtherBenefit()!=null&&fVO.getSelfOtherBenefit().size()>0)? "本人其他给付":"");
			map.put("otherBenifitMate",(fVO.getMateOtherBenefit()!=null&&fVO.getMateOtherBenefit().size()>0)? "配偶其他给付":"");
			
			// The live-fee table is built whether or not the live fee was entered, with four
			// headers and one row of four value cells.
			String[] liveFeeTableHead = new String[] {"每月生活费","被保险人身故后生活费用百分比","最幼子女独立后生活费用百分比","最幼子女独立年龄"};
			float[] liveFeeTableHeadWidths =new float[]{110F,110F,110F,110F};
			
			ArrayList<TableHeadData> liveFeeArrayList = new ArrayList<TableHeadData>();
			TableHeadData liveFeeTable = new TableHeadData();
			liveFeeTable.setAlign(1);
			liveFeeTable.setColumns(liveFeeTableHead.length);
			liveFeeTable.setColspan(1);
			liveFeeTable.setWidths(liveFeeTableHeadWidths);
			for (int i = 0; i < liveFeeTableHead.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(liveFeeTableHead[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);
				liveFeeArrayList.add(tableHeadItem);
			}
			TableHeadData tableHeadItem = new TableHeadData();
			// The monthly live fee is printed as stored with 元/月 appended; no unit conversion is
			// done.
			tableHeadItem.setData(fVO.getPerMonthLiveFee() + "元/月");
			tableHeadItem. setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			liveFeeArrayList.add(tableHeadItem);
			
			// These two cells carry no text; they are added so the data row keeps four cells under
			// the four headers. Removing them would shift the age cell under the wrong column.
			tableHeadItem = new TableHeadData();
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			liveFeeArrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem. setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			liveFeeArrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			// The age value from getChildSelfelpAge is printed with 岁, e.g. 22 becomes "22岁",
			// filling the last column.
			tableHeadItem.setData(fVO.getChildSelfelpAge()+ "岁");
			tableHeadItem. setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			liveFeeArrayList.add(tableHeadItem);
			liveFeeTable.setHeaderData(liveFeeArrayList);
			analysisPDFBO.setLiveFeeTable(liveFeeTable);
			
			
			
			// Two headers and exactly two value cells follow, self first and then mate, each in
			// 元/月.
			String[] parentKeepFeeTableHead = new String[] {"本人父母孝养金","配偶父母孝养金"};
			float[] parentKeepFeeTableHeadWidths =new float[]{110F,110F};
			
			ArrayList<TableHeadData> parentKeepFeeArrayList = new ArrayList<TableHeadData>();
			TableHeadData parentKeepFeeFeeTable = new TableHeadData();
			parentKeepFeeFeeTable.setAlign(1);
			parentKeepFeeFeeTable.setColumns(parentKeepFeeTableHead.length);
			parentKeepFeeFeeTable.setColspan(1);
			parentKeepFeeFeeTable.setWidths(parentKeepFeeTableHeadWidths);
			for (int i = 0; i < parentKeepFeeTableHead.length; i++) {
				TableHeadData tableHeadItem1 = new TableHeadData();
				tableHeadItem1.setData(parentKeepFeeTableHead[i]);
				tableHeadItem1.setAlign(1);
				tableHeadItem1.setColumns(1);
				tableHeadItem1.setColspan(1);
				parentKeepFeeArrayList.add(tableHeadItem1);
			}
			
			tableHeadItem = new TableHeadData();
			tableHeadItem. setData(fVO.getSelfParentKeepFee()+"元/月");
			tableHeadItem. setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			// Only the two parent-keep-fee value cells call setRows(2); every other cell built in
			// this method leaves rows as TableHeadData has it by default.
			tableHeadItem. setRows(2);
			parentKeepFeeArrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(fVO.getMateParentKeepFee()+"元/月");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);
			tableHeadItem. setRows(2);
			parentKeepFeeArrayList.add(tableHeadItem);
			
			parentKeepFeeFeeTable.setHeaderData(parentKeepFeeArrayList);
			analysisPDFBO.setParentKeepFeeTable(parentKeepFeeFeeTable);
			
		
			// Rent table: monthly rent in 元/月 and estimated lease in years, one row, built even
			// when no rent was entered.
			String[] rentFeeTableHead = new String[] {"住房费用","预计租期"};
			float[] rentFeeTableHeadWidths =new float[]{110F,110F};
			
			ArrayList<TableHeadData> rentFeeArrayList = new ArrayList<TableHeadData>();
			TableHeadData rentFeeTable = new TableHeadData();
			rentFeeTable.setAlign(1);
			// The column count comes from the widths array here, not the header array; both hold
			// two entries, and they must stay the same length for header and data cells to line
			// up.
			rentFeeTable.setColumns(rentFeeTableHeadWidths.length);
			rentFeeTable.setColspan(1);
			rentFeeTable.setWidths(rentFeeTableHeadWidths);
			for (int i = 0; i < rentFeeTableHead.length; i++) {
				TableHeadData tableHeadItem1 = new TableHeadData();
				tableHeadItem1.setData(rentFeeTableHead[i]);
				tableHeadItem1.setAlign(1);
				tableHeadItem1.setColumns(1);
				tableHeadItem1.setColspan(1);					
				rentFeeArrayList.add(tableHeadItem1);
			}
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(fVO.getPerMonthRentFee()+"元/月");
			tableHeadItem. setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			rentFeeArrayList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(fVO.getEstimateRentTime()+"年");
			tableHeadItem. setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			rentFeeArrayList.add(tableHeadItem);
			
			rentFeeTable.setHeaderData(rentFeeArrayList);
			analysisPDFBO.setRentFeeTable(rentFeeTable);
			
			
			
			// Seven columns; each loan below adds exactly seven cells in header order, so a new
			// column needs a header text, a width and a cell in the loop.
			String[] loanTableHead = new String[] {"贷款类型","贷款总额","贷款年限","还款方式","已还年限","月还款额","贷款利率"};
			float[] loanTableHeadWidths =new float[]{110F,110F,110F,110F,110F,110F,110F};
			
			ArrayList<TableHeadData> loanArrayList = new ArrayList<TableHeadData>();
			TableHeadData loanTable = new TableHeadData();
			loanTable.setAlign(1);
			loanTable.setColumns(loanTableHeadWidths.length);
			loanTable.setColspan(1);
			loanTable.setWidths(loanTableHeadWidths);
			for (int i = 0; i < loanTableHead.length; i++) {
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(loanTableHead[i]);
				tableHeadItem2.setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				loanArrayList.add(tableHeadItem2);
			}
			// A null loan list leaves the table with only its header row, as does an empty one.
			if(fVO.getLoanVO()!=null){
			for(Loan loan : fVO.getLoanVO()){						
				// Loan type and, further down, repayment type are shown as their descriptions from
				// the "loantype" and "repaymenttype" code tables, not as raw codes.
				String loanTypeString = CodeTable.getCodeDescByCode(context,loan.getLoanType(), "loantype");
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(loanTypeString);
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);
				loanArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				// The total is divided by 10000.0 and shown in 万元; 500000 gives "50.0万元", since a
				// whole double prints with one decimal. getLoanTotalValue must be non-null, as
				// doubleValue is called on it.
				tableHeadItem2. setData(loan.getLoanTotalValue().doubleValue() / 10000.0 + "万元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);
				loanArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(loan.getLoanYear() + "年");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);
				loanArrayList.add(tableHeadItem2);
				
				String repayTypeString = CodeTable.getCodeDescByCode(context,loan.getLoanRepaymentType(),"repaymenttype");
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(repayTypeString);
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				loanArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(loan.getLoanRepaymentYear() + "年");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);								
				loanArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				// The monthly repayment is printed as stored with 元/月, without the 万元 conversion
				// used for the total.
				tableHeadItem2. setData(loan.getLoanRepaymentPerMonth() +"元/月");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				loanArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				// The rate is multiplied by 100.0 and shown with %; 0.25 becomes "25.0%". No
				// rounding is applied, so the text is whatever Java prints for the product, and
				// getLoanRate must be non-null.
				tableHeadItem2. setData(loan.getLoanRate().doubleValue() * 100.0 + "%");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);								
				loanArrayList.add(tableHeadItem2);
				}
			}
			loanTable.setHeaderData(loanArrayList);
			analysisPDFBO.setLoanTable(loanTable);
			
			
		
			// Child marriage table: name, expected marriage age in 岁 and the fee, three cells per
			// child, headers only when the list is null.
			String[] childMarryFeeTableHead = new String[] {"子女姓名","预计结婚年龄","预备婚嫁金"};
			float[] childMarryFeeTableHeadWidths =new float[]{110F,110F,110F};
			
			ArrayList<TableHeadData> childMarryFeeArrayList = new ArrayList<TableHeadData>();
			TableHeadData childMarryFeeTable = new TableHeadData();
			childMarryFeeTable.setAlign(1);
			childMarryFeeTable.setColumns(childMarryFeeTableHeadWidths.length);
			childMarryFeeTable.setColspan(1);
			childMarryFeeTable.setWidths(childMarryFeeTableHeadWidths);
			for (int i = 0; i < childMarryFeeTableHead.length; i++) {
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(childMarryFeeTableHead[i]);
				tableHeadItem2.setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				childMarryFeeArrayList.add(tableHeadItem2);
			}
			if(fVO.getChildMarryFeeVo()!=null){
			for(ChildMarryFee list : fVO.getChildMarryFeeVo()){						
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(list.getName());
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);									
				childMarryFeeArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(list.getMarryAge()+"岁");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				childMarryFeeArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				// The fee is entered in 万元.
				tableHeadItem2. setData(list.getMarryFee() + "万元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);		
				childMarryFeeArrayList.add(tableHeadItem2);
				}
			}
			childMarryFeeTable.setHeaderData(childMarryFeeArrayList);
			analysisPDFBO.setChildMarryFeeTable(childMarryFeeTable);				
			
		
			// Other monthly fees: the type described through the "otherFeeType" code table and the
			// amount in 元/月, two cells per fee.
			String[] otherFeeTableHead = new String[] {"费用类型","每月费用总额"};
			float[] otherFeeTableHeadWidths =new float[]{110F,110F};
			
			ArrayList<TableHeadData> otherFeeArrayList = new ArrayList<TableHeadData>();
			TableHeadData otherFeeTable = new TableHeadData();
			otherFeeTable.setAlign(1);
			otherFeeTable.setColumns(otherFeeTableHeadWidths.length);
			otherFeeTable.setColspan(1);
			otherFeeTable.setWidths(otherFeeTableHeadWidths);
			for (int i = 0; i < otherFeeTableHead.length; i++) {
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(otherFeeTableHead[i]);
				tableHeadItem2.setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				otherFeeArrayList.add(tableHeadItem2);
			}
			// A null fee list leaves just the two header cells in this table.
			if(fVO.getOtherPerMonthFeeVo()!=null){
			for(OtherPerMonthFee list : fVO.getOtherPerMonthFeeVo()){						
				String feeType = CodeTable.getCodeDescByCode(context,list.getOtherFeeType(),"otherFeeType");
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(feeType);
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				otherFeeArrayList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2. setData(list.getOtherFee() + "元/月");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);								
				otherFeeArrayList.add(tableHeadItem2);
				}
			}
			otherFeeTable.setHeaderData(otherFeeArrayList);
			analysisPDFBO.setOtherFeeTable(otherFeeTable);
			
			
		
			// Income table with a self column and a mate column; its widths are 60 each, narrower
			// than the other tables in this section.
			String[] mateYearIncomeTableHead = new String[] {"本人年收入","配偶年收入"};
			float[] mateYearIncomeTableHeadWidths =new float[]{60F,60F};
			
			ArrayList<TableHeadData> mateYearIncomeArrayList = new ArrayList<TableHeadData>();
			TableHeadData mateYearIncomeTable = new TableHeadData();
			mateYearIncomeTable.setAlign(1);
			mateYearIncomeTable.setColumns(mateYearIncomeTableHeadWidths.length);
			mateYearIncomeTable.setColspan(1);
			mateYearIncomeTable.setWidths(mateYearIncomeTableHeadWidths);
			for (int i = 0; i < mateYearIncomeTableHead.length; i++) {
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(mateYearIncomeTableHead[i]);
				tableHeadItem2.setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);					
				mateYearIncomeArrayList.add(tableHeadItem2);
			}
				
			// The self and mate value cells are added even when an income is null; such a cell
			// has no text in it.
			for (Double income : new Double[] {fVO.getSelfYearIncome(), fVO.getMateYearIncome()}) {
			TableHeadData tableHeadItem2 = new TableHeadData();
			if(income!=null){
				// A set income is shown in 万元: 120000.0 becomes "12.0万元".
				tableHeadItem2. setData(income.doubleValue() / 10000.0 + "万元");
			}
			tableHeadItem2. setAlign(1);
			tableHeadItem2.setColumns(1);
			tableHeadItem2.setColspan(1);				
			mateYearIncomeArrayList.add(tableHeadItem2);
			}
			
			mateYearIncomeTable.setHeaderData(mateYearIncomeArrayList);
			analysisPDFBO.setMateYearIncomeTable(mateYearIncomeTable);
			
				
			
				// Mate's other income: each project adds four cells, the name, the amount in 元/月,
				// and start and end ages in 岁.
				String[] mateOtherIncomeTableHead = new String[] {"项目名称 ","项目金额 ","起始年龄 ","终止年龄"};
				float[] mateOtherIncomeTableHeadWidths =new float[]{100F, 100F, 100F, 100F};
				
				ArrayList<TableHeadData> mateOtherIncomeArrayList = new ArrayList<TableHeadData>();
				TableHeadData mateOtherIncomeTable = new TableHeadData();
				mateOtherIncomeTable.setAlign(1);
				mateOtherIncomeTable.setColumns(mateOtherIncomeTableHeadWidths.length);
				mateOtherIncomeTable.setColspan(1);
				mateOtherIncomeTable.setWidths(mateOtherIncomeTableHeadWidths);
				for (int i = 0; i < mateOtherIncomeTableHead.length; i++) {
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(mateOtherIncomeTableHead[i]);
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					mateOtherIncomeArrayList.add(tableHeadItem);
				}
				// With a null list only the four header cells go into the table.
				if(fVO.getMateOtherIncomeList()!=null){
				for(Project p : fVO.getMateOtherIncomeList()){			
					TableHeadData tableHeadItem1 = new TableHeadData();
					tableHeadItem1.setData(p.getProjectName());
					tableHeadItem1.setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);
					mateOtherIncomeArrayList.add(tableHeadItem1);
					
					tableHeadItem1 = new TableHeadData();
					tableHeadItem1. setData(p.getProjectFee() + "元/月");
					tableHeadItem1. setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);
					mateOtherIncomeArrayList.add(tableHeadItem1);
					
					tableHeadItem1 = new TableHeadData();
					tableHeadItem1.setData(p.getProjectStartAge()+"岁");
					tableHeadItem1. setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);						
					mateOtherIncomeArrayList.add(tableHeadItem1);
					
					tableHeadItem1 = new TableHeadData();
					tableHeadItem1. setData(p.getProjectEndAge()+"岁");
					tableHeadItem1. setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);								
					mateOtherIncomeArrayList.add(tableHeadItem1);
					}		
				}
				mateOtherIncomeTable.setHeaderData(mateOtherIncomeArrayList);
				analysisPDFBO.setMateOtherIncomeTable(mateOtherIncomeTable);
				
				
			
					// Self insurance table: policy name, sum insured in 万元 and expiry age, three
					// cells per policy. The mate table below has the same layout but reads the
					// mate list.
					String[] selfHasInsuranceTableHead = new String[] {"险种名称 ","保险金额 ","满期年龄 "};
					float[] selfHasInsuranceTableHeadWidths =new float[]{100F, 100F, 100F};
					
					ArrayList<TableHeadData> selfHasInsuranceArrayList = new ArrayList<TableHeadData>();
					TableHeadData selfHasInsuranceTable = new TableHeadData();
					selfHasInsuranceTable.setAlign(1);
					selfHasInsuranceTable.setColumns(selfHasInsuranceTableHeadWidths.length);
					selfHasInsuranceTable.setColspan(1);
					selfHasInsuranceTable.setWidths(selfHasInsuranceTableHeadWidths);
					for (int i = 0; i < selfHasInsuranceTableHead.length; i++) {
						TableHeadData tableHeadItem1 = new TableHeadData();
						tableHeadItem1.setData(selfHasInsuranceTableHead[i]);
						tableHeadItem1.setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);					
						selfHasInsuranceArrayList.add(tableHeadItem1);
					}
					if(fVO.getSelfHasPutInsureList()!=null){
					for(HasPutInsure h : fVO.getSelfHasPutInsureList()){					
						TableHeadData tableHeadItem1 = new TableHeadData();
						tableHeadItem1.setData(h.getInsuranceName());
						tableHeadItem1.setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);					
						selfHasInsuranceArrayList.add(tableHeadItem1);
						
						tableHeadItem1 = new TableHeadData();
						// getAmount must be non-null; 300000 is shown as "30.0万元".
						tableHeadItem1. setData(h.getAmount().doubleValue() / 10000.0 + "万元");
						tableHeadItem1. setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);						
						selfHasInsuranceArrayList.add(tableHeadItem1);
					
						tableHeadItem1 = new TableHeadData();
						tableHeadItem1.setData(h.getExpireAge()+"岁");
						tableHeadItem1. setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);								
						selfHasInsuranceArrayList.add(tableHeadItem1);
						}
					}
					selfHasInsuranceTable.setHeaderData(selfHasInsuranceArrayList);
					analysisPDFBO.setSelfHasInsuranceTable(selfHasInsuranceTable);
					
					
				
					String[] mateHasInsuranceTableHead = new String[] {"险种名称 ","保险金额 ","满期年龄 "};
					float[] mateHasInsuranceTableHeadWidths =new float[]{100F, 100F, 100F};
					
					ArrayList<TableHeadData> mateHasInsuranceArrayList = new ArrayList<TableHeadData>();
					TableHeadData mateHasInsuranceTable = new TableHeadData();
					mateHasInsuranceTable.setAlign(1);
					mateHasInsuranceTable.setColumns(mateHasInsuranceTableHeadWidths.length);
					mateHasInsuranceTable.setColspan(1);
					mateHasInsuranceTable.setWidths(mateHasInsuranceTableHeadWidths);
					for (int i = 0; i < mateHasInsuranceTableHead.length; i++) {
						TableHeadData tableHeadItem1 = new TableHeadData();
						tableHeadItem1.setData(mateHasInsuranceTableHead[i]);
						tableHeadItem1.setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);					
						mateHasInsuranceArrayList.add(tableHeadItem1);
					}
					if(fVO.getMateHasPutInsureList()!=null){
					for(HasPutInsure h : fVO.getMateHasPutInsureList()){					
						TableHeadData tableHeadItem1 = new TableHeadData();
						tableHeadItem1.setData(h.getInsuranceName());
						tableHeadItem1.setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);					
						mateHasInsuranceArrayList.add(tableHeadItem1);
						
						tableHeadItem1 = new TableHeadData();
						tableHeadItem1. setData(h.getAmount().doubleValue() / 10000.0 + "万元");
						tableHeadItem1. setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);						
						mateHasInsuranceArrayList.add(tableHeadItem1);
					
						tableHeadItem1 = new TableHeadData();
						tableHeadItem1.setData(h.getExpireAge()+"岁");
						tableHeadItem1. setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);								
						mateHasInsuranceArrayList.add(tableHeadItem1);
						}
					}
					mateHasInsuranceTable.setHeaderData(mateHasInsuranceArrayList);
					analysisPDFBO.setMateHasInsuranceTable(mateHasInsuranceTable);
				
				
						// Assets: name and value in 万元, two cells per item; the mate table below
						// mirrors this layout with the mate list.
						String[] selfAssetsTableHead = new String[] {"项目名称 ","项目金额 "};
						float[] selfAssetsTableHeadWidths =new float[]{100F, 100F};
						
						ArrayList<TableHeadData> selfAssetsArrayList = new ArrayList<TableHeadData>();
						TableHeadData selfAssetsTable = new TableHeadData();
						selfAssetsTable.setAlign(1);
						selfAssetsTable.setColumns(selfAssetsTableHeadWidths.length);
						selfAssetsTable.setColspan(1);
						selfAssetsTable.setWidths(selfAssetsTableHeadWidths);
						for (int i = 0; i < selfAssetsTableHead.length; i++) {
							TableHeadData tableHeadItem1 = new TableHeadData();
							tableHeadItem1.setData(selfAssetsTableHead[i]);
							tableHeadItem1.setAlign(1);
							tableHeadItem1.setColumns(1);
							tableHeadItem1.setColspan(1);					
							selfAssetsArrayList.add(tableHeadItem1);
						}
						if(fVO.getSelfAssetsList()!=null){
						for(Assets a : fVO.getSelfAssetsList()){					
							TableHeadData tableHeadItem1 = new TableHeadData();
							tableHeadItem1.setData(a.getName());
							tableHeadItem1.setAlign(1);
							tableHeadItem1.setColumns(1);
							tableHeadItem1.setColspan(1);					
							selfAssetsArrayList.add(tableHeadItem1);
							
							tableHeadItem1 = new TableHeadData();
							// getAssetsValue must be non-null; 1500000 is shown as "150.0万元".
							tableHeadItem1. setData(a.getAssetsValue().doubleValue() / 10000.0 + "万元");
							tableHeadItem1. setAlign(1);
							tableHeadItem1.setColumns(1);
							tableHeadItem1.setColspan(1);						
							selfAssetsArrayList.add(tableHeadItem1);
							}
						}
						selfAssetsTable.setHeaderData(selfAssetsArrayList);
						analysisPDFBO.setSelfAssetsTable(selfAssetsTable);
						
					
						String[] mateAssetsTableHead = new String[] {"项目名称 ","项目金额 "};
						float[] mateAssetsTableHeadWidths =new float[]{100F, 100F};
						
						ArrayList<TableHeadData> mateAssetsArrayList = new ArrayList<TableHeadData>();
						TableHeadData mateAssetsTable = new TableHeadData();
						mateAssetsTable.setAlign(1);
						mateAssetsTable.setColumns(mateAssetsTableHeadWidths.length);
						mateAssetsTable.setColspan(1);
						mateAssetsTable.setWidths(mateAssetsTableHeadWidths);
						for (int i = 0; i < mateAssetsTableHead.length; i++) {
							TableHeadData tableHeadItem1 = new TableHeadData();
							tableHeadItem1.setData(mateAssetsTableHead[i]);
							tableHeadItem1.setAlign(1);
							tableHeadItem1.setColumns(1);
							tableHeadItem1.setColspan(1);					
							mateAssetsArrayList.add(tableHeadItem1);
						}
						if(fVO.getMateAssetsList()!=null){
						for(Assets a : fVO.getMateAssetsList()){					
							TableHeadData tableHeadItem1 = new TableHeadData();
							tableHeadItem1.setData(a.getName());
							tableHeadItem1.setAlign(1);
							tableHeadItem1.setColumns(1);
							tableHeadItem1.setColspan(1);					
							mateAssetsArrayList.add(tableHeadItem1);
							
							tableHeadItem1 = new TableHeadData();
							tableHeadItem1. setData(a.getAssetsValue().doubleValue() / 10000.0 + "万元");
							tableHeadItem1. setAlign(1);
							tableHeadItem1.setColumns(1);
							tableHeadItem1.setColspan(1);						
							mateAssetsArrayList.add(tableHeadItem1);
							}
						}
						mateAssetsTable.setHeaderData(mateAssetsArrayList);
						analysisPDFBO.setMateAssetsTable(mateAssetsTable);
						
					
							// Other benefits: wills allowance and company pension, both divided by
							// 10000.0; getWillsValue and getCompanyPension must be non-null for
							// every entry.
							String[] selfOtherBenifitTableHead = new String[] {"遗嘱津贴 ","公司抚恤金 "};
							float[] selfOtherBenifitTableHeadWidths =new float[]{100F, 100F};
							
							ArrayList<TableHeadData> selfOtherBenifitArrayList = new ArrayList<TableHeadData>();
							TableHeadData selfOtherBenifitTable = new TableHeadData();
							selfOtherBenifitTable.setAlign(1);
							selfOtherBenifitTable.setColumns(selfOtherBenifitTableHeadWidths.length);
							selfOtherBenifitTable.setColspan(1);
							selfOtherBenifitTable.setWidths(selfOtherBenifitTableHeadWidths);
							for (int i = 0; i < selfOtherBenifitTableHead.length; i++) {
								TableHeadData tableHeadItem1 = new TableHeadData();
								tableHeadItem1.setData(selfOtherBenifitTableHead[i]);
								tableHeadItem1.setAlign(1);
								tableHeadItem1.setColumns(1);
								tableHeadItem1.setColspan(1);					
								selfOtherBenifitArrayList.add(tableHeadItem1);
							}
							if(fVO.getSelfOtherBenefit()!=null){
							// Each benefit adds two cells, one per header column, in 万元 as in
							// the asset and insurance tables.
							for(OtherBenefit o : fVO.getSelfOtherBenefit()){																					
								TableHeadData tableHeadItem1 = new TableHeadData();
								tableHeadItem1.setData(o.getWillsValue().doubleValue() / 10000.0 + "万元");
								tableHeadItem1.setAlign(1);
								tableHeadItem1.setColumns(1);
								tableHeadItem1.setColspan(1);					
								selfOtherBenifitArrayList.add(tableHeadItem1);
								
								tableHeadItem1 = new TableHeadData();
								tableHeadItem1.setData(o.getCompanyPension().doubleValue() / 10000.0 + "万元");
								tableHeadItem1.setAlign(1);
								tableHeadItem1.setColumns(1);
								tableHeadItem1.setColspan(1);					
								selfOtherBenifitArrayList.add(tableHeadItem1);
								}
							}
							selfOtherBenifitTable.setHeaderData(selfOtherBenifitArrayList);
							analysisPDFBO.setSelfOtherBenifitTable(selfOtherBenifitTable);
								
						
							// Same two columns for the mate's benefits, read from
							// getMateOtherBenefit instead of the self list.
							String[] mateOtherBenifitTableHead = new String[] {"遗嘱津贴 ","公司抚恤金 "};
							float[] mateOtherBenifitTableHeadWidths =new float[]{100F, 100F};
							
							ArrayList<TableHeadData> mateOtherBenifitArrayList = new ArrayList<TableHeadData>();
							TableHeadData mateOtherBenifitTable = new TableHeadData();
							mateOtherBenifitTable.setAlign(1);
							mateOtherBenifitTable.setColumns(mateOtherBenifitTableHeadWidths.length);
							mateOtherBenifitTable.setColspan(1);
							mateOtherBenifitTable.setWidths(mateOtherBenifitTableHeadWidths);
							for (int i = 0; i < mateOtherBenifitTableHead.length; i++) {
								TableHeadData tableHeadItem1 = new TableHeadData();
								tableHeadItem1.setData(mateOtherBenifitTableHead[i]);
								tableHeadItem1.setAlign(1);
								tableHeadItem1.setColumns(1);
								tableHeadItem1.setColspan(1);					
								mateOtherBenifitArrayList.add(tableHeadItem1);
							}
							if(fVO.getMateOtherBenefit()!=null){
								for(OtherBenefit o : fVO.getMateOtherBenefit()){													
									TableHeadData tableHeadItem1 = new TableHeadData();
									tableHeadItem1.setData(o.getWillsValue().doubleValue() / 10000.0 + "万元");
									tableHeadItem1.setAlign(1);
									tableHeadItem1.setColumns(1);
									tableHeadItem1.setColspan(1);					
									mateOtherBenifitArrayList.add(tableHeadItem1);
									
									tableHeadItem1 = new TableHeadData();
									tableHeadItem1.setData(o.getCompanyPension().doubleValue() / 10000.0 + "万元");
									tableHeadItem1.setAlign(1);
									tableHeadItem1.setColumns(1);
									tableHeadItem1.setColspan(1);					
									mateOtherBenifitArrayList.add(tableHeadItem1);
									}
								}
								mateOtherBenifitTable.setHeaderData(mateOtherBenifitArrayList);
								analysisPDFBO.setMateOtherBenifitTable(mateOtherBenifitTable);
		} else {
			// When the family section is skipped, only atitle is put, as an empty string; none of
			// its labels, chart keys or tables are set.
			map.put("atitle", "");
		}
		// Category "05" enters this section as well when it has a child education part.
		if ((aVO.getAnalysisCategory().equals("02") || isComplex(aVO)) && aVO.getChildEducation()!=null) {
			// Chart keys follow the same folder-name pattern as the family ones, giving
			// child_edu/child_edu.jpg and child_edu/child_edu_1.jpg to _4.jpg; a "05" analysis
			// skips them.
			if(!isComplex(aVO)){
				map.put("Cchartz",Env.ANALYSIS_CHART_PATH+"child_edu/" + "child_edu/".replace("/", "")+".jpg");
				map.put("Ccharta",Env.ANALYSIS_CHART_PATH+"child_edu/" + "child_edu/".replace("/", "_")+"1.jpg");
				map.put("Cchartb",Env.ANALYSIS_CHART_PATH+"child_edu/" + "child_edu/".replace("/", "_")+"2.jpg");
				map.put("Cchartc",Env.ANALYSIS_CHART_PATH+"child_edu/" + "child_edu/".replace("/", "_")+"3.jpg");
				map.put("Cchartd",Env.ANALYSIS_CHART_PATH+"child_edu/" + "child_edu/".replace("/", "_")+"4.jpg");
			}
			ChildEducationVO cVO = aVO.getChildEducation();
			map.put("btitle", "子女教育");
			map.put("bstitle", "应备费用");
			map.put("bptitle", "已备费用");
			// The 学费 and 赞助费 labels test the same prepared list, so they appear or disappear
			// together, just like the two fee tables built from that list below.
			map.put("schoolFee",(cVO.getEducationPreparedList()!=null&&cVO.getEducationPreparedList().size()>0)?"学费":"" );
			map.put("sponsorFee",(cVO.getEducationPreparedList()!=null&&cVO.getEducationPreparedList().size()>0)? "赞助费":"");
			
			// 储蓄教育金 shows when either saved amount is set, while 保险教育金 depends only on the total
			// value being set.
			map.put("preEduvalue", (cVO.getAlredyEduValue()!=null||cVO.getEstimatePerYearEduValue()!=null)?"储蓄教育金":"");
			map.put("childInsuranceValue",cVO.getTotalEduValue()!=null ? "保险教育金":"");			
			// The school-fee table is built only when the prepared list has entries; otherwise
			// setChildPreSchoolFeeTable is not called at all.
			if(cVO.getEducationPreparedList()!=null&&cVO.getEducationPreparedList().size()>0){	
			// Nine columns: the child's name plus eight school stages; each child below adds nine
			// cells in the same stage order.
			String[] childPreHead = new String[] {"姓名 ","学龄前 ","幼儿园 ","小学 ","初中 ","高中 ","大学 ","研究生 ","博士"};
			float[] childPreHeadWidths =new float[]{100F, 100F, 100F, 100F,100F,100F,100F,100F,100F};
			
			ArrayList<TableHeadData> childPreArrayList = new ArrayList<TableHeadData>();
			TableHeadData childPreSchoolFeeTable = new TableHeadData();
			childPreSchoolFeeTable.setAlign(1);
			childPreSchoolFeeTable.setColumns(childPreHeadWidths.length);
			childPreSchoolFeeTable.setColspan(1);
			childPreSchoolFeeTable.setWidths(childPreHeadWidths);
			for (int i = 0; i < childPreHead.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(childPreHead[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				childPreArrayList.add(tableHeadItem);
			}
			if(cVO.getEducationPreparedList()!=null){
			for(ChildEducationPrepared c : cVO.getEducationPreparedList()){			
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(c.getChildName());
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				childPreArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				// stringTransfer turns a null fee into "" and an empty one into "0", so null
				// prints as "元" alone and "" prints as "0元"; any other text stays as it is, e.g.
				// "3000" gives "3000元".
				tableHeadItem.setData(stringTransfer(c.getPreschoolSchoolFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreArrayList.add(tableHeadItem);
			
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getKindergartenSchoolFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);						
				childPreArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getGradeSchoolFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getJuniorSchollFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getHighSchoolFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getUniversityShoolFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getPostgraduateSchoolFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getDoctorSchoolFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);									
				childPreArrayList.add(tableHeadItem);
				}
			}
			childPreSchoolFeeTable.setHeaderData(childPreArrayList);
			analysisPDFBO.setChildPreSchoolFeeTable(childPreSchoolFeeTable);
		}	
			
			if(cVO.getEducationPreparedList()!=null&&cVO.getEducationPreparedList().size()>0){
			// The sponsor-fee table mirrors the school-fee table with the same nine columns,
			// reading each stage's sponsor getter instead of its school getter.
			String[] childPreSponsorFeeTableHead = new String[] {"姓名 ","学龄前 ", "幼儿园 ","小学 ","初中 ","高中 ","大学 ","研究生 ","博士"};
			float[] childPreSponsorFeeTableHeadWidths =new float[]{100F, 100F, 100F, 100F,100F,100F,100F,100F,100F};
			
			ArrayList<TableHeadData> childPreSponsorFeeArrayList = new ArrayList<TableHeadData>();
			TableHeadData childPreSponsorFeeTable = new TableHeadData();
			childPreSponsorFeeTable.setAlign(1);
			childPreSponsorFeeTable.setColumns(childPreSponsorFeeTableHeadWidths.length);
			childPreSponsorFeeTable.setColspan(1);
			childPreSponsorFeeTable.setWidths(childPreSponsorFeeTableHeadWidths);
			for (int i = 0; i < childPreSponsorFeeTableHead.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(childPreSponsorFeeTableHead[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				childPreSponsorFeeArrayList.add(tableHeadItem);
			}
			if(cVO.getEducationPreparedList()!=null){
			for(ChildEducationPrepared c : cVO.getEducationPreparedList()){			
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(c.getChildName());
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				childPreSponsorFeeArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getPreschoolSponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreSponsorFeeArrayList.add(tableHeadItem);
			
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getKindergartenSponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);						
				childPreSponsorFeeArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getGradeSponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreSponsorFeeArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getJuniorSponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreSponsorFeeArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getHighSponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreSponsorFeeArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getUniversitySponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreSponsorFeeArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getPostgraduateSponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);							
				childPreSponsorFeeArrayList.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(stringTransfer(c.getDoctorSponsorFee())+"元");
				tableHeadItem. setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);									
				childPreSponsorFeeArrayList.add(tableHeadItem);
					}
				}
				childPreSponsorFeeTable.setHeaderData(childPreSponsorFeeArrayList);
				analysisPDFBO.setChildPreSponsorFeeTable(childPreSponsorFeeTable);
				
		
			}
			
			

			// Saved education money table, built whenever this section runs, with two cells after
			// stringTransfer, both in 万元.
			String[] childHasPreHead = new String[] {"已备储蓄教育金 ","预计之后每年储蓄教育金"};
			float[] childHasPreWidths =new float[]{100F, 100F};
			
			ArrayList<TableHeadData> childHasPreList = new ArrayList<TableHeadData>();
			TableHeadData childHasPreFeeTable = new TableHeadData();
			childHasPreFeeTable.setAlign(1);
			childHasPreFeeTable.setColumns(childHasPreWidths.length);
			childHasPreFeeTable.setColspan(1);
			childHasPreFeeTable.setWidths(childHasPreWidths);
			for (int i = 0; i < childHasPreHead.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(childHasPreHead[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);	
				childHasPreList.add(tableHeadItem);
			}
			
			TableHeadData tableHeadItem = new TableHeadData();
			// A null saved amount prints as "万元" alone and an empty one as "0万元".
			tableHeadItem.setData(stringTransfer(cVO.getAlredyEduValue())+"万元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);	
			childHasPreList.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(stringTransfer(cVO.getEstimatePerYearEduValue())+"万元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);	
			childHasPreList.add(tableHeadItem);
		
			childHasPreFeeTable.setHeaderData(childHasPreList);
			analysisPDFBO.setChildHasPreFeeTable(childHasPreFeeTable);
			
			
	
			// Insurance education money: eight stage columns plus a total, filled in one row from
			// cVO itself rather than one row per child, with amounts in 元.
			String[] childInsuranceHead = new String[] {"学龄前 ","幼儿园 ","小学 ","初中 ","高中 ","大学 ","研究生 ","博士","总额"};
			float[] childInsuranceHeadWidths =new float[]{100F, 100F, 100F, 100F,100F,100F,100F,100F,100F};
			
			ArrayList<TableHeadData> childInsuranceList = new ArrayList<TableHeadData>();
			TableHeadData childInsuranceTable = new TableHeadData();
			childInsuranceTable.setAlign(1);
			childInsuranceTable.setColumns(childInsuranceHeadWidths.length);
			childInsuranceTable.setColspan(1);
			childInsuranceTable.setWidths(childInsuranceHeadWidths);
			for (int i = 0; i < childInsuranceHead.length; i++) {
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(childInsuranceHead[i]);
				tableHeadItem2.setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);			
				childInsuranceList.add(tableHeadItem2);
			}
		
				// Nine cells follow in header order, the eight stages and then the total, each
				// passed through stringTransfer.
				TableHeadData tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getPreschoolEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);							
				childInsuranceList.add(tableHeadItem2);
			
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getKindergartenEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);
				childInsuranceList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getGradeEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);							
				childInsuranceList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getJuniorEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);							
				childInsuranceList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getHighEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);							
				childInsuranceList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getUniversityEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);							
				childInsuranceList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getPostgraduateEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);							
				childInsuranceList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getDoctorEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);									
				childInsuranceList.add(tableHeadItem2);
				
				tableHeadItem2 = new TableHeadData();
				tableHeadItem2.setData(stringTransfer(cVO.getTotalEduValue())+"元");
				tableHeadItem2. setAlign(1);
				tableHeadItem2.setColumns(1);
				tableHeadItem2.setColspan(1);									
				childInsuranceList.add(tableHeadItem2);
				
			childInsuranceTable.setHeaderData(childInsuranceList);
			analysisPDFBO.setChildInsuranceTable(childInsuranceTable);
		} else {
			// Skipping child education sets only btitle to an empty string.
			map.put("btitle", "");
		}
		// Entered for "03" when a MedicalVO1 exists, and for "05" in every case; getHeavyDiseaseVO
		// and getNormalDiseaseVO must return objects, since their lists are read without checks.
		if ((aVO.getAnalysisCategory().equals("03") && aVO.getMedical()!=null) || isComplex(aVO)) {
			if(!isComplex(aVO)){
				// Medical has just one chart key, giving medical_ensure/medical_ensure.jpg, with
				// none of the numbered charts the other sections get.
				map.put("Mcharta",Env.ANALYSIS_CHART_PATH+"medical_ensure/" + "medical_ensure/".replace("/", "")+".jpg");
			}
			MedicalVO1 mVO = aVO.getMedical();
			map.put("ctitle", "医疗保障");
			map.put("cstitle", "应备费用");
			map.put("cptitle", "已备费用");
			// These four labels use the same non-null and non-empty test as the four table blocks
			// below, so a label shows exactly when its table is built.
			map.put("mHeavyY",(mVO.getHeavyDiseaseVO().getShouldPrepareVOs()!=null && mVO.getHeavyDiseaseVO().getShouldPrepareVOs().size()>0)? "重大疾病应备费用" : "");
			map.put("mHeavyHas",(mVO.getHeavyDiseaseVO().getHasPrepareVOs()!=null&&mVO.getHeavyDiseaseVO().getHasPrepareVOs().size()>0)? "重大疾病已备费用" : "");
			map.put("mNormalY",(mVO.getNormalDiseaseVO().getShouldPrepareVOs()!=null &&mVO.getNormalDiseaseVO().getShouldPrepareVOs().size()>0)? "普通疾病应备费用" : "");
			map.put("mNormalHas",(mVO.getNormalDiseaseVO().getHasPrepareVOs()!=null &&mVO.getNormalDiseaseVO().getHasPrepareVOs().size()>0)? "普通疾病已备费用" : "");
			// Heavy disease should-prepare table: the fee type from the "feetype" code table, then
			// self, mate, child and dependant amounts, five cells per entry.
			if (mVO.getHeavyDiseaseVO().getShouldPrepareVOs()!=null&&mVO.getHeavyDiseaseVO().getShouldPrepareVOs().size()>0) {
				String[] medicalHead1 = new String[] {"费用类别 ","本人 ","配偶 ","子女 ","供养人"};
				float[] medicalHead1Widths =new float[]{100F, 100F, 100F, 100F, 100F};
				
				ArrayList<TableHeadData> medicalHead1List = new ArrayList<TableHeadData>();
				TableHeadData medicalHeadTable1 = new TableHeadData();
				medicalHeadTable1.setAlign(1);
				medicalHeadTable1.setColumns(medicalHead1Widths.length);
				medicalHeadTable1.setColspan(1);
				medicalHeadTable1.setWidths(medicalHead1Widths);
				for (int i = 0; i < medicalHead1.length; i++) {
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(medicalHead1[i]);
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead1List.add(tableHeadItem);
				}
				for(MedicalHeavyDiseaseShouldPrepareVO m : mVO.getHeavyDiseaseVO().getShouldPrepareVOs()){					
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(CodeTable.getCodeDescByCode(context,m.getFeeType(),"feetype"));
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead1List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					// Fees are printed as stored with 万元 appended; there is no division by 10000
					// here, unlike the loan and asset cells.
					tableHeadItem.setData(m.getSelfFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);						
					medicalHead1List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getMateFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);						
					medicalHead1List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getChildFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);						
					medicalHead1List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getDonorsFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);						
					medicalHead1List.add(tableHeadItem);
					
				}
				medicalHeadTable1.setHeaderData(medicalHead1List);
				analysisPDFBO.setMedicalTable1(medicalHeadTable1);
			}
			
			//重大疾病已备费用
			if (mVO.getHeavyDiseaseVO().getHasPrepareVOs()!=null&&mVO.getHeavyDiseaseVO().getHasPrepareVOs().size()>0) {
				// Heavy disease already-prepared table: member type from the "medpn_serhas" code
				// table, then social, commercial and other amounts in 万元, four cells per entry.
				String[] medicalHead2 = new String[] {"成员类别 ","社会保险 ","商业保险 ","其他补贴"};
				float[] medicalHead2Widths =new float[]{100F, 100F, 100F, 100F};
				
				ArrayList<TableHeadData> medicalHead2List = new ArrayList<TableHeadData>();
				TableHeadData medicalHeadTable2 = new TableHeadData();
				medicalHeadTable2.setAlign(1);
				medicalHeadTable2.setColumns(medicalHead2Widths.length);
				medicalHeadTable2.setColspan(1);
				medicalHeadTable2.setWidths(medicalHead2Widths);
				for (int i = 0; i < medicalHead2.length; i++) {
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(medicalHead2[i]);
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead2List.add(tableHeadItem);
				}
				for(MedicalHeavyDiseaseHasPrepareVO m : mVO.getHeavyDiseaseVO().getHasPrepareVOs()){					
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(CodeTable.getCodeDescByCode(context,m.getMembership(),"medpn_serhas"));
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead2List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getSocialFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead2List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getBusinessFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead2List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getOtherFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead2List.add(tableHeadItem);
				}
				medicalHeadTable2.setHeaderData(medicalHead2List);
				analysisPDFBO.setMedicalTable2(medicalHeadTable2);
			}
			
			//普通疾病应备费用
			if(mVO.getNormalDiseaseVO().getShouldPrepareVOs()!=null &&mVO.getNormalDiseaseVO().getShouldPrepareVOs().size()>0) {
				// Normal disease should-prepare table: member type from "medpn_norshould", the fee
				// in 万元, the ward daily amount in 元 and the days in 天, so units differ within one
				// row.
				String[] medicalHead3 = new String[] {"成员类别 ","应备费用", "病房日额 ","预计住院天数 "};
				float[] medicalHead3Widths =new float[]{100F, 100F, 100F, 100F};
				
				ArrayList<TableHeadData> medicalHead3List = new ArrayList<TableHeadData>();
				TableHeadData medicalHeadTable3 = new TableHeadData();
				medicalHeadTable3.setAlign(1);
				medicalHeadTable3.setColumns(medicalHead3Widths.length);
				medicalHeadTable3.setColspan(1);
				medicalHeadTable3.setWidths(medicalHead3Widths);
				for (int i = 0; i < medicalHead3.length; i++) {
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(medicalHead3[i]);
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead3List.add(tableHeadItem);
				}
				for(MedicalNormalDiseaseShouldPrepareVO m : mVO.getNormalDiseaseVO().getShouldPrepareVOs()){					
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(CodeTable.getCodeDescByCode(context,m.getMembership(),"medpn_norshould"));
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead3List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getShouldPrepareFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead3List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getSickroomFee()+"元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead3List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getDayNum()+"天");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead3List.add(tableHeadItem);
					
				}
				medicalHeadTable3.setHeaderData(medicalHead3List);
				analysisPDFBO.setMedicalTable3(medicalHeadTable3);
			}
			
			//普通疾病已备费用
			if (mVO.getNormalDiseaseVO().getHasPrepareVOs()!=null && mVO.getNormalDiseaseVO().getHasPrepareVOs().size()>0) {
				// Normal disease already-prepared table, laid out like the heavy one, with member
				// type from the "medpn_norhas" code table.
				String[] medicalHead4 = new String[] {"成员类别 ","社会保险", "商业保险 ","其他补贴 "};
				float[] medicalHead4Widths =new float[]{100F, 100F, 100F, 100F};
				
				ArrayList<TableHeadData> medicalHead4List = new ArrayList<TableHeadData>();
				TableHeadData medicalHeadTable4 = new TableHeadData();
				medicalHeadTable4.setAlign(1);
				medicalHeadTable4.setColumns(medicalHead4Widths.length);
				medicalHeadTable4.setColspan(1);
				medicalHeadTable4.setWidths(medicalHead4Widths);
				for (int i = 0; i < medicalHead4.length; i++) {
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(medicalHead4[i]);
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead4List.add(tableHeadItem);
				}
				for(MedicalNormalDiseaseHasPrepareVO m : mVO.getNormalDiseaseVO().getHasPrepareVOs()){					
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(CodeTable.getCodeDescByCode(context,m.getMembership(),"medpn_norhas"));
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead4List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getSocialFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead4List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getBusinessFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead4List.add(tableHeadItem);
					
					tableHeadItem = new TableHeadData();
					tableHeadItem.setData(m.getOtherFee()+"万元");
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);					
					medicalHead4List.add(tableHeadItem);
			
				}
				medicalHeadTable4.setHeaderData(medicalHead4List);
				analysisPDFBO.setMedicalTable4(medicalHeadTable4);
			}
		} else {
			// Skipping the medical section sets only ctitle to an empty string.
			map.put("ctitle", "");			
		}
		// Entered for "04" when a RetireVO exists, and for "05" in every case;
		// getReShouldPrepareVO must be non-null, while each has-prepared part may be null and then
		// just leaves its table out.
		if ((aVO.getAnalysisCategory().equals("04") && aVO.getRetireVO()!=null) || isComplex(aVO)) {
			if(!isComplex(aVO)){
				map.put("Rchartz",Env.ANALYSIS_CHART_PATH+"retire_ensure/" + "retire_ensure/".replace("/", "")+".jpg");
				map.put("Rcharta",Env.ANALYSIS_CHART_PATH+"retire_ensure/" + "retire_ensure/".replace("/", "_")+"1.jpg");
				map.put("Rchartb",Env.ANALYSIS_CHART_PATH+"retire_ensure/" + "retire_ensure/".replace("/", "_")+"2.jpg");
				map.put("Rchartc",Env.ANALYSIS_CHART_PATH+"retire_ensure/" + "retire_ensure/".replace("/", "_")+"3.jpg");
				map.put("Rchartd",Env.ANALYSIS_CHART_PATH+"retire_ensure/" + "retire_ensure/".replace("/", "_")+"4.jpg");
			}
			RetireVO rVO = aVO.getRetireVO();
			map.put("dtitle", "退休养老");
			map.put("dstitle", "应备费用");
			map.put("dptitle", "已备费用");	
			map.put("rSelfY",(rVO.getReShouldPrepareVO().getSelfShouldPrepareVOs()!=null&&rVO.getReShouldPrepareVO().getSelfShouldPrepareVOs().size()>0)?"本人应备费用" : "");
			map.put("rMateY",(rVO.getReShouldPrepareVO().getPartnerShouldPrepareVOs()!=null&&rVO.getReShouldPrepareVO().getPartnerShouldPrepareVOs().size()>0)? "配偶应备费用": "");
			// These two labels only test for a non-null object, unlike the list labels above,
			// which also need entries.
			map.put("rSelfHas", rVO.getSelfHasPreparedVO()!=null? "本人已备费用":"" );
			map.put("rMateHas", rVO.getPartnerHasPreparedVO()!=null ? "配偶已备费用" : "");
			// A retire age of 0 counts as not set and hides the label; 60 gives "本人预计退休年龄60岁". The
			// partner label below uses the same rule.
			map.put("rSelfAge",rVO.getReShouldPrepareVO().getSelfRetierAge()!= 0?("本人预计退休年龄"+rVO.getReShouldPrepareVO().getSelfRetierAge()+"岁") : "");
			map.put("rMateAge", rVO.getReShouldPrepareVO().getPartnerRetierAge()!= 0? ("配偶预计退休年龄"+rVO.getReShouldPrepareVO().getPartnerRetierAge()+"岁"): "");
			// Self should-prepare table: project from the "retirepn_should" code table, yearly
			// amount in 元, start and end ages; four cells per item. The partner table below uses
			// the same layout and code table.
			if(rVO.getReShouldPrepareVO().getSelfShouldPrepareVOs()!=null&&rVO.getReShouldPrepareVO().getSelfShouldPrepareVOs().size()>0){
			String[] retireHead1 = new String[] {"项目名称 ","年度金额 ","起始年龄","终止年龄 "};
			float[] retireHead1Widths =new float[]{100F, 100F, 100F, 100F};
			
			ArrayList<TableHeadData> retireHead1List = new ArrayList<TableHeadData>();
			TableHeadData retireHeadTable1 = new TableHeadData();
			retireHeadTable1.setAlign(1);
			retireHeadTable1.setColumns(retireHead1Widths.length);
			retireHeadTable1.setColspan(1);
			retireHeadTable1.setWidths(retireHead1Widths);
			for (int i = 0; i < retireHead1.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(retireHead1[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead1List.add(tableHeadItem);
			}
			for(RetireSelfShouldPrepareVO r : rVO.getReShouldPrepareVO().getSelfShouldPrepareVOs()){					
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(CodeTable.getCodeDescByCode(context,r.getProject(),"retirepn_should"));
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead1List.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(r.getEveryYearFee()+"元");
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead1List.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(r.getStartAge()+"岁");
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead1List.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(r.getEndAge()+"岁");
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead1List.add(tableHeadItem);
			}
			retireHeadTable1.setHeaderData(retireHead1List);
			analysisPDFBO.setRetireTable1(retireHeadTable1);
		}
		
			if(rVO.getReShouldPrepareVO().getPartnerShouldPrepareVOs()!=null&&rVO.getReShouldPrepareVO().getPartnerShouldPrepareVOs().size()>0){
			String[] retireHead2 = new String[] {"项目名称 ","年度金额","起始年龄","终止年龄 "};
			float[] retireHead2Widths =new float[]{100F, 100F, 100F, 100F};
			
			ArrayList<TableHeadData> retireHead2List = new ArrayList<TableHeadData>();
			TableHeadData retireHeadTable2 = new TableHeadData();
			retireHeadTable2.setAlign(1);
			retireHeadTable2.setColumns(retireHead2Widths.length);
			retireHeadTable2.setColspan(1);
			retireHeadTable2.setWidths(retireHead2Widths);
			for (int i = 0; i < retireHead2.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(retireHead2[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead2List.add(tableHeadItem);
			}
			for(RetirePartnerShouldPrepareVO r : rVO.getReShouldPrepareVO().getPartnerShouldPrepareVOs()){					
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(CodeTable.getCodeDescByCode(context,r.getProject(),"retirepn_should"));
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead2List.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(r.getEveryYearFee()+"元");
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead2List.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(r.getStartAge()+"岁");
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead2List.add(tableHeadItem);
				
				tableHeadItem = new TableHeadData();
				tableHeadItem.setData(r.getEndAge()+"岁");
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead2List.add(tableHeadItem);
			}
			retireHeadTable2.setHeaderData(retireHead2List);
			analysisPDFBO.setRetireTable2(retireHeadTable2);
		}
		// Self already-prepared table: one row of five cells built from a single object, not from
		// a list.
		if (rVO.getSelfHasPreparedVO()!=null) {
			String[] retireHead3 = new String[] {"社会养老 ","公司退休金 ","商业养老保险金","养老自备储备金 ","退休每月预计收入"};
			float[] retireHead3Widths =new float[]{100F, 100F, 100F, 100F, 100F};
			
			ArrayList<TableHeadData> retireHead3List = new ArrayList<TableHeadData>();
			TableHeadData retireHeadTable3 = new TableHeadData();
			retireHeadTable3.setAlign(1);
			retireHeadTable3.setColumns(retireHead3Widths.length);
			retireHeadTable3.setColspan(1);
			retireHeadTable3.setWidths(retireHead3Widths);
			for (int i = 0; i < retireHead3.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(retireHead3[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead3List.add(tableHeadItem);
			}
			RetireSelfHasPreparedVO rSelf = rVO.getSelfHasPreparedVO();
			TableHeadData tableHeadItem = new TableHeadData();
			// Type and amount are joined with no space; stringTransfer turns a null type into "",
			// so the cell then holds just the amount followed by 元.
			tableHeadItem.setData(stringTransfer(rSelf.getSocialType())+rSelf.getSocialFee()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead3List.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(stringTransfer(rSelf.getCompanyType())+rSelf.getCompanyFee()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead3List.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			// This cell has three lines joined by \n; which text fills the second and third lines
			// depends only on whether the per-month type is null, with getYears used when it is.
			if(rSelf.getBussinessPerMonthType()!=null){
				tableHeadItem.setData(stringTransfer(rSelf.getBussinessType())+rSelf.getBussinessFee()+"元"+"\n"+"领取年龄: "+rSelf.getStartAge()+"岁"+"\n"+"领取方式:"+rSelf.getBussinessPerMonthType());
			}
			else
			{
				tableHeadItem.setData(stringTransfer(rSelf.getBussinessType())+rSelf.getBussinessFee()+"元"+"\n"+"领取年龄: "+rSelf.getYears()+"年"+"\n"+" 领取年限(年):"+rSelf.getYears());
			}
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead3List.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			// Own savings and the expected monthly income are printed as stored with 元 appended.
			tableHeadItem.setData(rSelf.getHasStore()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead3List.add(tableHeadItem);
		
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(rSelf.getPerMonthFee()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead3List.add(tableHeadItem);			

			retireHeadTable3.setHeaderData(retireHead3List);
			analysisPDFBO.setRetireTable3(retireHeadTable3);
		}
		
			// Partner already-prepared table mirrors the self block, reading rMate; mtype keeps
			// the per-month type so it is fetched once for the test and the text.
			if(rVO.getPartnerHasPreparedVO()!=null){
			String[] retireHead4 = new String[] {"社会养老 ","公司退休金 ","商业养老保险金","养老自备储备金 ","退休每月预计收入"};
			float[] retireHead4Widths =new float[]{100F, 100F, 100F, 100F, 100F};
			
			ArrayList<TableHeadData> retireHead4List = new ArrayList<TableHeadData>();
			TableHeadData retireHeadTable4 = new TableHeadData();
			retireHeadTable4.setAlign(1);
			retireHeadTable4.setColumns(retireHead4Widths.length);
			retireHeadTable4.setColspan(1);
			retireHeadTable4.setWidths(retireHead4Widths);
			for (int i = 0; i < retireHead4.length; i++) {
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(retireHead4[i]);
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);					
				retireHead4List.add(tableHeadItem);
			}
		
			RetirePartnerHasPreparedVO rMate = rVO.getPartnerHasPreparedVO();
			TableHeadData tableHeadItem = new TableHeadData();
			tableHeadItem.setData(stringTransfer(rMate.getSocialType())+rMate.getSocialFee()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead4List.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(stringTransfer(rMate.getCompanyType())+rMate.getCompanyFee()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead4List.add(tableHeadItem);
			
			tableHeadItem = new TableHeadData();
			String mtype = rMate.getBussinessPerMonthType();
			if(mtype!=null){
				// Same three-line layout as the self cell when mtype is set; in the null branch
				// the two years values share the second line.
				tableHeadItem.setData(stringTransfer(rMate.getBussinessType())+rMate.getBussinessFee()+"元"+"\n"+"领取年龄: "+rMate.getStartAge()+"岁"+"\n"+"领取方式:"+mtype);
			}else{
				tableHeadItem.setData(stringTransfer(rMate.getBussinessType())+rMate.getBussinessFee()+"元"+"\n"+"领取年龄: "+rMate.getYears()+" 领取年限:"+rMate.getYears()+"年");
			}
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead4List.add(tableHeadItem);
			
	
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(rMate.getHasStore()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead4List.add(tableHeadItem);
		
			tableHeadItem = new TableHeadData();
			tableHeadItem.setData(rMate.getPerMonthFee()+"元");
			tableHeadItem.setAlign(1);
			tableHeadItem.setColumns(1);
			tableHeadItem.setColspan(1);					
			retireHead4List.add(tableHeadItem);
		
			retireHeadTable4.setHeaderData(retireHead4List);
			analysisPDFBO.setRetireTable4(retireHeadTable4);
		}
	} else {
		// Skipping retirement sets only dtitle to an empty string.
		map.put("dtitle", "");	
	}
		// A "05" analysis gets five chart keys from the complex folder, complex/complex.jpg and
		// complex/complex_1.jpg to _4.jpg, in place of the per-section ones.
		if (isComplex(aVO)) {
			map.put("Comz",Env.ANALYSIS_CHART_PATH+"complex/" + "complex/".replace("/", "")+".jpg");
			map.put("Coma",Env.ANALYSIS_CHART_PATH+"complex/" + "complex/".replace("/", "_")+"1.jpg");
			map.put("Comb",Env.ANALYSIS_CHART_PATH+"complex/" + "complex/".replace("/", "_")+"2.jpg");
			map.put("Comc",Env.ANALYSIS_CHART_PATH+"complex/" + "complex/".replace("/", "_")+"3.jpg");
			map.put("Comd",Env.ANALYSIS_CHART_PATH+"complex/" + "complex/".replace("/", "_")+"4.jpg");
		}
		// The BO is added last, after every section has set its tables; the list always holds
		// exactly this one element.
		analysisPDFBOList.add(analysisPDFBO);
		map.put("list", analysisPDFBOList);

		return map;
	}
	/**
	 * True only for category "05"; printPDFMap calls it several times, each a fresh string
	 * compare, and the category must be non-null.
	 */
	public boolean isComplex(AnalysisVO aVO){
		return aVO.getAnalysisCategory().equals("05");
	}
	/**
	 * Normalises optional text for display: null becomes "" so it prints as nothing, "" becomes
	 * "0" so a blank amount shows as zero, and any other string, whitespace included, is returned
	 * unchanged.
	 */
	public String stringTransfer(String str){
		if (str == null) {
            str = "";
        } else {
        	if("".equals(str))
			{
				str ="0";
			}
        }		
		return str;
	}
	
}
