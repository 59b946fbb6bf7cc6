/*
 * Assembles, from the proposal held by an App, a map of named values for PDF output: target file
 * path, agent details, greeting and notice texts, cover image path, dates, print options and a
 * "list" of PDFInsurantBO, one per insured person. Each public builder first stores the table head
 * and width arrays it needs in instance fields. It then walks the insured persons and their
 * insurances, running computeInterest before reading benefit styles and data. Product rows and
 * benefit tables are built as flat or nested TableHeadData cell lists; getInterestStyle groups
 * styles under parent headings and getInteresttable fills one table. The builders write to the
 * proposal and insurance objects they read.
 */
package com.cyderia.esales.client.proposal.service;

import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.proposal.bo.ApplicantBO;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.PrintOptionsBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.compute.ComputeCst;
import com.cyderia.esales.client.proposal.compute.Interest;
import com.cyderia.esales.client.proposal.compute.InterestStyle;
import com.cyderia.esales.client.proposal.dao.impl.BaseContentDaoImpl;
import com.cyderia.esales.client.proposal.dao.impl.GreetingDaoImpl;
import com.cyderia.esales.client.proposal.dao.impl.ProposalCoverDaoImpl;
import com.cyderia.esales.client.proposal.itext.TableHeadData;
import com.cyderia.esales.client.proposal.itext.bo.PDFInsurantBO;
import com.cyderia.esales.client.proposal.model.BaseContent;
import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.code.ManageComTable;
import com.cyderia.esales.client.pub.cst.SexCst;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no per-proposal state apart from the head and width selection made at the start of each
 * builder call; everything else is read from the App passed in or looked up through DAOs.
 */
public class PrintPDFService extends GenericService {

	/**
	 * Created once in the constructor and reused by getProposalCover for both of its queries; the
	 * greeting and content DAOs are instead created fresh on each lookup.
	 */
	private ProposalCoverDaoImpl proposalCoverDaoImpl;
	/**
	 * Kept to construct the greeting and content DAOs on demand and passed to InsuranceBO.compute
	 * inside computeInterest.
	 */
	private Context context;
	
	/**
	 * Five column titles (product name, basic amount/level/units, insured period, payment period,
	 * first-year premium), selected when proposalBO.hasJobAddFee() is false.
	 */
	private String[] insuranceTabeHeadNoJobFee = new String[] 
	               { "产品名称","基本保险金额/档次/份数","保险期间","交费年期","首年保险费"};
	/**
	 * Adds occupation surcharge and subtotal columns, giving seven; each product row then
	 * contributes seven cells: the five common ones plus the two appended under hasJobAddFee().
	 */
	private String[] insuranceTabeHeadWithJobFee = new String[] 
              	   { "产品名称","基本保险金额/档次/份数","保险期间","交费年期","首年保险费","职业加费","小计"};
	/**
	 * Widths matching insuranceTabeHeadNoJobFee position by position; both arrays must keep the
	 * same length, since the column count comes from the head and the widths from this array.
	 */
	private float[] insuranceTabeWidthsNoJobFee = new float[] 
	              { 150, 120, 60, 60, 80};
	/**
	 * Widths for the seven-column head; the two extra columns get 80 each, so the total grows from
	 * 470 to 630 units.
	 */
	private float[] insuranceTabeWidthsWithJobFee = new float[] 
             	  { 150, 120, 60, 60, 80, 80, 80};
	
	
	/**
	 * Set to one of the two head arrays at the start of every builder and read later for the
	 * column count, the header cells and the colspan of the premium total row.
	 */
	private String[] insuranceTabeHead ;
	/**
	 * Assigned together with insuranceTabeHead in every builder and passed as the product table's
	 * widths.
	 */
	private float[] insuranceTabeWidths;

	/**
	 * Passes the same context to GenericService, then keeps it and builds the cover DAO used by
	 * getProposalCover.
	 */
	public PrintPDFService(Context context) {
		super(context);
		this.context = context;
		proposalCoverDaoImpl = new ProposalCoverDaoImpl(context);
	}
	
	/**
	 * Wraps the proposal in a new PrintOptionsBO on every call, so option changes made by a
	 * builder (article end, toast) affect only the object stored in that build's map.
	 */
	private PrintOptionsBO getPrintOptionsBO(Proposal proposal){
		
		PrintOptionsBO printOptionsBO = new PrintOptionsBO(proposal);
		return printOptionsBO;
	}
	
	
	/**
	 * Turns a flat style array into top-level columns: a style with a parent name is collected
	 * under a new InterestStyle named after that parent, and the other styles pass through.
	 * Example: [A, B(parent P), C(parent P), D] gives [A, P{B, C}, D]. The input styles themselves
	 * are only added as children, never changed.
	 */
	private List<InterestStyle> getInterestStyle(InterestStyle[] interestStyles){
		
		Map<String,InterestStyle> map = new HashMap<String, InterestStyle>();
		// Raw set of parent names already seen; add returns false for a repeat, which sends that
		// style to the existing group instead of creating a second one.
		Set set= new HashSet();
		
		List<InterestStyle> result = new ArrayList<InterestStyle>();
		
		for (int i = 0; i < interestStyles.length; i++) {
			
			// A null or empty parent name means a top-level column; any other value places the
			// style in a group.
			if(interestStyles[i].getParentName()!=null&&!interestStyles[i].getParentName().equals("")){
				
				
				if(set.add(interestStyles[i].getParentName())){
					
					InterestStyle iterestStyle = new InterestStyle();
					// The group takes the id of its first child and the parent name as its own
					// name; callers read only its name and its children.
					iterestStyle.setId(interestStyles[i].getId());
					iterestStyle.setName(interestStyles[i].getParentName());
					
					iterestStyle.getChildren().add(interestStyles[i]);
					
					map.put(interestStyles[i].getParentName(), iterestStyle);
					
					// The group enters the result at the position of its first child.
					result.add(iterestStyle);
					
				}else{
					// Later members of a known group join it even if other styles came between
					// them, e.g. [A, B(P), C, D(P)] gives [A, P{B, D}, C]; the map lookup finds
					// the group because set and map are filled in the same branch.
					map.get(interestStyles[i].getParentName()).getChildren().add(interestStyles[i]);
					
				}
				
				
				
			}else{
				
				// Ungrouped styles keep their order relative to the groups.
				result.add(interestStyles[i]);
			}
		}
		
		
		// The result can be shorter than the input (one entry per group or ungrouped style), so
		// callers take column counts and widths from the input array, not from this list.
		return result;

	}
	
	/**
	 * Builds the print map with three extra benefit tables per main or multi insurance. Besides
	 * the full benefit table, styles from getInterestStyleExcludeAdd("124402") are split by
	 * getShowInterestStyleOf124402 at levels 1, 2 and 3 into the L, M and H tables of the
	 * PDFInsurantBO. In the product rows, a "124402" insurance shows
	 * ComputeCst.ZERO_INTEREST_TO_STRING as its payment period, and missing premiums or surcharges
	 * read as 0. Any exception outside the inner try blocks ends the build and returns the keys
	 * collected so far.
	 */
	public Map<String,Object> printPDFMapOf124402(App baseApp) {
		final App app=baseApp;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			ProposalBO proposalBO = app.getProposalBO();
			Proposal proposal = proposalBO.getProposal();
    		// The choice is stored in fields because the per-insured loop reads it several times:
    		// the column count, the header cells, the extra surcharge cells and the total row span
    		// must all agree.
    		if(proposalBO.hasJobAddFee()){
    			insuranceTabeHead=insuranceTabeHeadWithJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsWithJobFee;
    		}else{
    			insuranceTabeHead=insuranceTabeHeadNoJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsNoJobFee;
    		}
    		
			// An interval of 0 is replaced by 1 on the proposal itself before the row filter uses
			// it as a divisor; (j + 1) % 0 would throw ArithmeticException.
			if (proposal.getPrintInterval() == 0) {
				proposal.setPrintInterval(1);
			}
			//投保人
			ApplicantBO applicantBO = proposalBO.getApplicantBO();
			//被保人
			List<InsurantBO> insurantBOList = proposalBO.getInsurantBOList();
			//判断PDF存储目录时候存在,不存在建立目录
			try {
				// Any failure to create the directory is ignored, and the "document" path below is
				// set regardless.
				File file = new File(Env.PROPOSAL_PDF_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
			} catch (Exception e) {
			}
			//PDF路径+名称
			map.put("document", Env.PROPOSAL_PDF_PATH + proposal.getId()+ ".pdf");
			// The agency description is looked up from the first four characters of the agent's
			// organ id; the key is left out when the organ id is null, and an organ id shorter
			// than four characters throws and ends the build.
			if (app.getAgent().getOrganId() != null) {
				map.put("agentAgency", ""+ ManageComTable.getManageComDescByComCode(app, app.getAgent().getOrganId().substring(0, 4)));
			}
			// Ids, phone, code and name are stored as strings built by concatenation with an empty
			// string.
			map.put("proposalID",proposal.getId()+"");
			map.put("agentTel",app.getAgent().getPhone()+"");
			map.put("agentCode",app.getAgent().getAgentCode()+"");
			map.put("agentName",app.getAgent().getAgentName()+"");
			try {
				// A foreword id of 0 means none and stores a single space; otherwise the greeting
				// text gets one leading space. A lookup failure is logged and stores an empty
				// string.
				if(proposal.getForeWordID()==0){
					map.put("foreWord", " ");
				}else{
					map.put("foreWord", " "+getGreetingWord(proposal.getForeWordID()));
				}
			} catch (Exception e) {
				LogUtils.logError(getClass(), "get ForeWord error:  "+e.getMessage());
				map.put("foreWord", "");
			}
			
			try {
				// Unlike the foreword, no leading space is added. An id of 0 or a failed lookup
				// stores an empty string, and a missing greeting row stores null.
				if(proposal.getEpiLogueID()==0){
					map.put("epiLogue", "");
				}else{
					map.put("epiLogue", getGreetingWord(proposal.getEpiLogueID()));
				}
				
				
			} catch (Exception e) {
				map.put("epiLogue", "");
			}	
			
			PrintOptionsBO printOptionsBO = getPrintOptionsBO(proposal);
			// The article-end print option is switched off when the epilogue ended up null or
			// blank, so the stored options match the text actually available.
			if(map.get("epiLogue")==null || map.get("epiLogue").toString().trim().equals("") )
			{
				printOptionsBO.setArticleendOption(false);
			}
			
			map.put("printOptions", printOptionsBO);
			try {
				// getProposalCover returns null when no cover file is found; if it throws, the key
				// is not set at all.
				map.put("backgroundimage", getProposalCover(proposal.getCoverID()));
			} catch (Exception e) {
			}
			map.put("cName",applicantBO.getApplicant().getRealName());
			
			// Sex "1" gets the 女士 suffix and every other value gets 先生; a null sex throws here and
			// ends the build through the outer catch.
			if(applicantBO.getApplicant().getSex().equals("1")){
				map.put("customerName",applicantBO.getApplicant().getRealName()+"女士");
			}else{
				map.put("customerName",applicantBO.getApplicant().getRealName()+"先生");
			}
			
			try {
				// The update time is parsed and formatted as a Chinese date; if parsing fails, the
				// current date is used.
				map.put("date",DateUtils.getChineseDate(DateUtils.parseDate(proposal.getUpdateTime())));
			} catch (Exception e) {
				map.put("date",DateUtils.getChineseDate(new Date()));
			}
			
			try {
				// Stored notice texts are fetched by type: the row of type "02" goes under
				// "thankLetter" and type "01" under "companyInfo". A type with no row stores null,
				// and failures only print a stack trace.
				map.put("thankLetter", getBaseContext("02"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				map.put("companyInfo", getBaseContext("01"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// One PDFInsurantBO is built per insured person, in the order getInsurantBOList
			// returns them.
			List<PDFInsurantBO> pInsurantBOList = new ArrayList<PDFInsurantBO>();
			LogUtils.logDebug("pdf123", "insurantBOList-size:"+insurantBOList.size());
			for(InsurantBO insurantBO:insurantBOList){
				PDFInsurantBO pInsurant = new PDFInsurantBO();
				pInsurant.setAge(insurantBO.getAge()+"");
				//最高职务类型
				try {
					// When the highest occupation cannot be resolved, two spaces are stored as the
					// occupation type.
					pInsurant.setOccupationType(insurantBO.getHigherOccupation(app).getType());
				} catch (Exception e) {
					pInsurant.setOccupationType("  ");
				}
				
				pInsurant.setSex(SexCst.getSexMale(insurantBO.getInsurant().getSex()));
				
				// Two name forms are kept, with the honorific in parentheses and without; sex "1"
				// selects 女士 and anything else 先生.
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(女士)");
				}else{
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(先生)");
				}
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"女士");
				}else{
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"先生");
				}
				// These buffers collect text from every insurance of this insured person and are
				// stored on the PDFInsurantBO after the loop.
				StringBuffer interestText = new StringBuffer("");
				StringBuffer interestTipText = new StringBuffer("");
				StringBuffer insuranceName = new StringBuffer("");
				
				
				
				// Product summary table: its column count and widths come from the selected head,
				// and its cells are supplied later as one flat list.
				TableHeadData insurancetable = new TableHeadData();
				insurancetable.setAlign(1);
				insurancetable.setColumns(insuranceTabeHead.length);
				insurancetable.setColspan(1);
				insurancetable.setWidths(insuranceTabeWidths);
				
				// One benefit table per insured person. Every main or multi insurance overwrites
				// its type, height, widths and cell list, so with several such insurances only the
				// last one's table remains.
				TableHeadData interesttable = new TableHeadData();
				
				ArrayList<TableHeadData> headList = new ArrayList<TableHeadData>();
				// Header cells open the flat cell list, and each product then appends exactly as
				// many cells as there are header columns; rows line up only while both counts
				// agree.
				for (int j = 0; j < insuranceTabeHead.length; j++) {
					TableHeadData t = new TableHeadData();
					t.setData(insuranceTabeHead[j]);
					t.setAlign(1);
					t.setColumns(1);
					t.setColspan(1);
					headList.add(t);
				}
				
				LogUtils.logDebug("pdf123", "insurantBO.getAllInsurance()-size:"+insurantBO.getAllInsurance().size());
				for (InsuranceBO insuranceBO : insurantBO.getAllInsurance()) {
					LogUtils.logDebug("pdf123", "insuranceBO.getInsurance().getProductCode():"+insuranceBO.getInsurance().getProductCode());
					// Benefit data must be computed before its styles and values are read below;
					// computeInterest does that work at most once per insurance.
					if(insuranceBO.isMain()||insuranceBO.isMult()){
						LogUtils.logDebug("pdf123", "into main()");
						computeInterest(insuranceBO);
					}
					if(insuranceBO.isMain()||insuranceBO.isMult()){	
						
						// Styles come from getInterestStyleIncludeAdd, and their array length
						// fixes the column count of the benefit table.
						InterestStyle[] interestStyles = insuranceBO.getInterestStyleIncludeAdd();
						
						interesttable.setType(getPdfOrientation(insuranceBO));
						// The product's configured header height is applied to the table and to
						// every cell of a grouped header.
						float hight = insuranceBO.getProduct().getInterestDataStyle().getTableHeaderHeight();
						interesttable.setHight(hight);
						interestText.append(insuranceBO.getInterestTextIncludeAdd());
						ArrayList<TableHeadData> interentTableList= new ArrayList<TableHeadData>();
						// A group becomes one two-row cell spanning its children, holding a nested
						// list of its title cell and one cell per child. Example: parent P with
						// children c1, c2, c3 gives an outer cell with colspan 3 whose nested list
						// is [P spanning 3, c1, c2, c3].
						List<InterestStyle> list = getInterestStyle(interestStyles);
						
						for (int j = 0;j < list.size(); j++) {
							if(!list.get(j).getChildren().isEmpty()){
								ArrayList<TableHeadData> interentTableListItem = new ArrayList<TableHeadData>();
								
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setHight(hight);
								tableHeadItem.setRows(1);
								tableHeadItem.setColspan(list.get(j).getChildren().size());
								interentTableListItem.add(tableHeadItem);

								for (int k = 0;k  <list.get(j).getChildren().size(); k++) {
									TableHeadData tableHeadItemChild = new TableHeadData();
									tableHeadItemChild.setData(((InterestStyle) list.get(j).getChildren().get(k)).getName());
									tableHeadItemChild.setAlign(1);
									tableHeadItemChild.setHight(hight);
									tableHeadItemChild.setColumns(1);
									tableHeadItemChild.setColspan(1);
									interentTableListItem.add(tableHeadItemChild);
									
								}
								
								TableHeadData tableHeadItemParent = new TableHeadData();
								tableHeadItemParent.setAlign(1);
								tableHeadItemParent.setHight(hight);
								tableHeadItemParent.setColumns(list.get(j).getChildren().size());
								tableHeadItemParent.setRows(2);
								tableHeadItemParent.setColspan(list.get(j).getChildren().size());
								tableHeadItemParent.setHeaderData(interentTableListItem);
								interentTableList.add(tableHeadItemParent);
								
							}else{
								// An ungrouped style gives a single one-column header cell without
								// an explicit height.
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setColspan(1);
								interentTableList.add(tableHeadItem);
							}
						}
						
						
						
						
						
						interesttable.setRows(1);
						interesttable.setAlign(1);
						// The column count uses the ungrouped style array, so a group of three
						// children still occupies three columns next to its single-cell
						// neighbours.
						interesttable.setColumns(interestStyles.length);
						
						// Widths are taken per original style in array order, matching the order
						// of the data cells that follow.
						float[] interestWidth = new float[interestStyles.length];
						
						for (int j = 0; j < interestWidth.length; j++) {
							interestWidth[j] = interestStyles[j].getColumnWidth();
						}
						interesttable.setColspan(1);
						interesttable.setWidths(interestWidth);
						
						// Values are looked up by style id; the row count comes from the first
						// style's list, and every other style is expected to hold at least as many
						// values.
						Map<String,Interest> interestDataList = insuranceBO.getInterestMapIncludeAdd(interestStyles);
						try {
							for (int j = 0; j < interestDataList.get(
									interestStyles[0].getId()).getInterestDataList()
									.size(); j++) {
								// A row is kept when it is among the first 20 or its 1-based
								// number is a multiple of the print interval. Example: interval 5
								// and 30 rows keeps rows 1 to 20, 25 and 30; interval 1 keeps
								// every row.
								if ((j + 1) % proposal.getPrintInterval() == 0 || j<20) {
									for (int k = 0; k < interestStyles.length; k++) {

										TableHeadData tableHeadItemChild = new TableHeadData();
										// Each kept row adds one cell per style, in style order. A
										// missing id or a shorter list throws, the remaining rows
										// are skipped, and the cells added so far stay in the
										// table.
										tableHeadItemChild.setData(interestDataList.get(interestStyles[k].getId()).getInterestDataList().get(j).toString());
										tableHeadItemChild.setAlign(1);
										tableHeadItemChild.setColumns(1);
										tableHeadItemChild.setColspan(1);

										interentTableList.add(tableHeadItemChild);
									}
								}
							}
						} catch (Exception e) {
							LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
						}
						// The list is flat: header cells first, then data cells in row order, with
						// the column count set above describing the grid.
						interesttable.setHeaderData(interentTableList);

						
						//124402 利益说明书
						interestStyles = insuranceBO.getInterestStyleExcludeAdd("124402");
						// Three more tables are built from the same insurance:
						// getShowInterestStyleOf124402 is asked for level 1, 2 and 3 in turn, and
						// getInteresttable fills each result into L, M or H.
						TableHeadData interesttableL = new TableHeadData();
						TableHeadData interesttableM = new TableHeadData();
						TableHeadData interesttableH = new TableHeadData();
						for(int lmh=1;lmh<=3;lmh++){
							InterestStyle[] interestStyleNew = insuranceBO.getShowInterestStyleOf124402(interestStyles,lmh);
							if(lmh==1){
								getInteresttable(interesttableL, interestStyleNew, insuranceBO, proposal);
						    }else if(lmh==2){
						    	getInteresttable(interesttableM, interestStyleNew, insuranceBO, proposal);
						    }else if(lmh==3){
						    	getInteresttable(interesttableH, interestStyleNew, insuranceBO, proposal);
						    }
						}
						if("111401".equals(insuranceBO.getInsurance().getProductCode())){//111401只显示L表
							pInsurant.setInterestTableL(interesttableL);
							// M and H are still built above for "111401" but are dropped here by
							// storing null.
							pInsurant.setInterestTableM(null);
							pInsurant.setInterestTableH(null);
						}else{
							pInsurant.setInterestTableL(interesttableL);
							pInsurant.setInterestTableM(interesttableM);
							pInsurant.setInterestTableH(interesttableH);
						}
					}
					
					//保险描述表格
					TableHeadData tableHeadItem = new TableHeadData();
					// One product row follows, in header order: name, amount, insured period,
					// payment period and premium, plus surcharge and subtotal when the head has
					// seven columns.
					tableHeadItem.setData(insuranceBO.getProduct().getName());
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);
					headList.add(tableHeadItem);
					
					TableHeadData tableHeadItem1 = new TableHeadData();
					// The amount is shown with the 元 unit appended to the string the insurance
					// returns.
					tableHeadItem1.setData(insuranceBO.getInsurance().getAmountWithJob()+"元");
					tableHeadItem1.setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);
					headList.add(tableHeadItem1);

					TableHeadData tableHeadItem2 = new TableHeadData();
					// The insured period label is looked up from product item data under key
					// "insuYears", using the stored value and its flag.
					tableHeadItem2.setData(insuranceBO.getProduct().getItemValueByKey("insuYears", insuranceBO.getInsurance().getInsuYears(),insuranceBO.getInsurance().getInsuYearsFlag()));
					tableHeadItem2.setAlign(1);
					tableHeadItem2.setColumns(1);
					tableHeadItem2.setColspan(1);
					headList.add(tableHeadItem2);
					
					TableHeadData tableHeadItem3 = new TableHeadData();
					String parValue =insuranceBO.getProduct().getItemValueByKey("payEndYear", insuranceBO.getInsurance().getPayEndYear(),insuranceBO.getInsurance().getPayEndYearFlag());
					// The single-payment label 趸交 is replaced by 一次交清; other labels and null pass
					// through unchanged.
					if(parValue!=null &&parValue.trim().equals("趸交")){
						parValue="一次交清";
					}
					// For product code "124402" the payment period cell is forced to
					// ComputeCst.ZERO_INTEREST_TO_STRING, whatever the lookup returned.
					if("124402".equals(insuranceBO.getInsurance().getProductCode())){
						parValue = ComputeCst.ZERO_INTEREST_TO_STRING;
					}
					tableHeadItem3.setData(parValue);
					tableHeadItem3.setAlign(1);
					tableHeadItem3.setColumns(1);
					tableHeadItem3.setColspan(1);
					headList.add(tableHeadItem3);
					
					TableHeadData tableHeadItem4 = new TableHeadData();
					// A null or empty premium is shown as 0元.
					String _premWithJob = insuranceBO.getInsurance().getPremWithJob();
					if(_premWithJob == null || "".equals(_premWithJob)){
						_premWithJob = "0";
					}
					tableHeadItem4.setData(_premWithJob+"元");
					tableHeadItem4.setAlign(1);
					tableHeadItem4.setColumns(1);
					tableHeadItem4.setColspan(1);
					headList.add(tableHeadItem4);
					
					if(proposalBO.hasJobAddFee()){
						//职业加费
						TableHeadData tableHeadItem5 = new TableHeadData();
						
						// Surcharge cell: a null or empty surcharge shows as 0元 and counts as 0.
						// Any other value is parsed as a double, and text that is not a number
						// throws and ends the build.
						String jobAddFee = insuranceBO.getInsurance().getJobAddFee();
						String prem = insuranceBO.getInsurance().getPremWithJob();
						double dJobAddFee = 0;
						if(jobAddFee==null||jobAddFee.equals("")){
							 jobAddFee="0";
						}else{
							 dJobAddFee = Double.valueOf(jobAddFee);
						}
						
						// The premium gets the same empty-to-0 treatment, so the parse below does
						// not fail on blank input.
						if(prem == null || "".equals(prem)){
							prem = "0";
						}
						LogUtils.logInfo("yjl456", "prem:"+insuranceBO.getInsurance().getProductCode()+":"+prem);
						double dPrem= Double.valueOf(prem);
						tableHeadItem5.setData(""+jobAddFee+"元");
						tableHeadItem5.setAlign(1);
						tableHeadItem5.setColumns(1);
						tableHeadItem5.setColspan(1);
						headList.add(tableHeadItem5);
						
						//小计
						TableHeadData tableHeadItem6 = new TableHeadData();
						// The subtotal is premium plus surcharge, rounded to two places by
						// NumberUtils.round2str; for example, premium "1200" and surcharge "36.5"
						// give 1236.5 before formatting.
						tableHeadItem6.setData(NumberUtils.round2str(dPrem+dJobAddFee,2)+"元");
						tableHeadItem6.setAlign(1);
						tableHeadItem6.setColumns(1);
						tableHeadItem6.setColspan(1);
						headList.add(tableHeadItem6);
					}
					
					

					// Tips from all insurances are concatenated without a separator, and a null
					// tip is skipped.
					if(insuranceBO.getInterestTip()!=null){
						interestTipText.append(insuranceBO.getInterestTip());
					}
					
					// Product names are each followed by four spaces, so the result ends with four
					// trailing spaces.
					insuranceName.append(insuranceBO.getProduct().getName()).append("    ");
				}
				
				//保费合计表格
				TableHeadData tableHeadItem = new TableHeadData();
				// The closing row spans every column (its colspan equals the head length) and
				// carries the insured person's first-year premium total, with alignment 2 instead
				// of the 1 used elsewhere.
				tableHeadItem.setData("首年保费合计:"+insurantBO.getAllInsurancePremWithJob()+"元");
				tableHeadItem.setAlign(2);
				tableHeadItem.setColumns(1);
				tableHeadItem.setRows(1);
				tableHeadItem.setColspan(insuranceTabeHead.length);
				headList.add(tableHeadItem);
				insurancetable.setHeaderData(headList);

				// The benefit table holds the last main or multi insurance's content, and the
				// three texts hold everything collected in the loop.
				pInsurant.setInterestTable(interesttable);
				pInsurant.setInsuranceTable(insurancetable);
				pInsurant.setInterestText(interestText.toString());
				pInsurant.setInterestTip(interestTipText.toString());
				pInsurant.setInsuranceName(insuranceName.toString());
				pInsurantBOList.add(pInsurant);
				}
				// "list" is stored only after every insured person is processed, so any exception
				// reaching the outer catch leaves it out while the keys set earlier stay in the
				// returned map.
				map.put("list", pInsurantBOList);
			} catch (Exception e) {
			// Exceptions are logged and printed but not rethrown; callers get a map back, possibly
			// partial.
			LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
			e.printStackTrace();
		}
		return map;
	}

	
	/**
	 * Builds the print map like printPDFMapOf124402, but main and multi insurances get their
	 * benefit table from getInteresttable, with no L/M/H split. A product code "124401" insurance
	 * that is neither main nor multi gets its own table, stored as the L table. Every "124401"
	 * insurance shows ComputeCst.ZERO_INTEREST_TO_STRING for amount, payment period and premium,
	 * and sends its name and tip to the ...OfChild fields instead of the shared buffers.
	 */
	public Map<String,Object> printPDFMapOf124401(App baseApp) {
		final App app=baseApp;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			ProposalBO proposalBO = app.getProposalBO();
			Proposal proposal = proposalBO.getProposal();
    		// The head selection is made before any table is built and stays fixed for the whole
    		// call.
    		if(proposalBO.hasJobAddFee()){
    			insuranceTabeHead=insuranceTabeHeadWithJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsWithJobFee;
    		}else{
    			insuranceTabeHead=insuranceTabeHeadNoJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsNoJobFee;
    		}
    		
			// The interval must be non-zero before getInteresttable divides by it.
			if (proposal.getPrintInterval() == 0) {
				proposal.setPrintInterval(1);
			}
			//投保人
			ApplicantBO applicantBO = proposalBO.getApplicantBO();
			//被保人
			List<InsurantBO> insurantBOList = proposalBO.getInsurantBOList();
			//判断PDF存储目录时候存在,不存在建立目录
			try {
				File file = new File(Env.PROPOSAL_PDF_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
			} catch (Exception e) {
			}
			//PDF路径+名称
			map.put("document",Env.PROPOSAL_PDF_PATH + proposal.getId()+ ".pdf");
			if (app.getAgent().getOrganId() != null) {
				map.put("agentAgency", ""+ ManageComTable.getManageComDescByComCode(app, app.getAgent().getOrganId().substring(0, 4)));
			}
			map.put("proposalID",proposal.getId()+"");
			map.put("agentTel",app.getAgent().getPhone()+"");
			map.put("agentCode",app.getAgent().getAgentCode()+"");
			map.put("agentName",app.getAgent().getAgentName()+"");
			try {
				if(proposal.getForeWordID()==0){
					map.put("foreWord", " ");
				}else{
					map.put("foreWord", " "+getGreetingWord(proposal.getForeWordID()));
				}
			} catch (Exception e) {
				LogUtils.logError(getClass(), "get ForeWord error:  "+e.getMessage());
				map.put("foreWord", "");
			}
			
			try {
				if(proposal.getEpiLogueID()==0){
					map.put("epiLogue", "");
				}else{
					map.put("epiLogue", getGreetingWord(proposal.getEpiLogueID()));
				}
				
				
			} catch (Exception e) {
				map.put("epiLogue", "");
			}
			
			PrintOptionsBO printOptionsBO = getPrintOptionsBO(proposal);
			if(map.get("epiLogue")==null || map.get("epiLogue").toString().trim().equals("") )
			{
				printOptionsBO.setArticleendOption(false);
			}
			
			map.put("printOptions", printOptionsBO);
			try {
				map.put("backgroundimage", getProposalCover(proposal.getCoverID()));
			} catch (Exception e) {
			}
			map.put("cName",applicantBO.getApplicant().getRealName());
			
			if(applicantBO.getApplicant().getSex().equals("1")){
				map.put("customerName",applicantBO.getApplicant().getRealName()+"女士");
			}else{
				map.put("customerName",applicantBO.getApplicant().getRealName()+"先生");
			}
			
			try {
				map.put("date",DateUtils.getChineseDate(DateUtils.parseDate(proposal.getUpdateTime())));
			} catch (Exception e) {
				map.put("date",DateUtils.getChineseDate(new Date()));
			}
			
			try {
				map.put("thankLetter", getBaseContext("02"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				map.put("companyInfo", getBaseContext("01"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			List<PDFInsurantBO> pInsurantBOList = new ArrayList<PDFInsurantBO>();
			LogUtils.logDebug("pdf123", "insurantBOList-size:"+insurantBOList.size());
			for(InsurantBO insurantBO:insurantBOList){
				PDFInsurantBO pInsurant = new PDFInsurantBO();
				pInsurant.setAge(insurantBO.getAge()+"");
				//最高职务类型
				try {
					pInsurant.setOccupationType(insurantBO.getHigherOccupation(app).getType());
				} catch (Exception e) {
					pInsurant.setOccupationType("  ");
				}
				pInsurant.setSex(SexCst.getSexMale(insurantBO.getInsurant().getSex()));
				
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(女士)");
				}else{
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(先生)");
				}
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"女士");
				}else{
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"先生");
				}
				StringBuffer interestText = new StringBuffer("");
				StringBuffer interestTipText = new StringBuffer("");
				StringBuffer insuranceName = new StringBuffer("");
				// Separate buffers keep the "124401" product's name and tip apart from those of
				// the other insurances.
				StringBuffer insuranceNameOfChild = new StringBuffer("");
				StringBuffer interestTipOfChild = new StringBuffer("");
				TableHeadData insurancetable = new TableHeadData();
				insurancetable.setAlign(1);
				insurancetable.setColumns(insuranceTabeHead.length);
				insurancetable.setColspan(1);
				insurancetable.setWidths(insuranceTabeWidths);
				
				// Shared across this insured person's insurances; each main or multi insurance
				// refills it through getInteresttable, so the last one wins.
				TableHeadData interesttable = new TableHeadData();
				
				ArrayList<TableHeadData> headList = new ArrayList<TableHeadData>();
				for (int j = 0; j < insuranceTabeHead.length; j++) {
					TableHeadData t = new TableHeadData();
					t.setData(insuranceTabeHead[j]);
					t.setAlign(1);
					t.setColumns(1);
					t.setColspan(1);
					headList.add(t);
				}
				
				LogUtils.logDebug("pdf123", "insurantBO.getAllInsurance()-size:"+insurantBO.getAllInsurance().size());
				for (InsuranceBO insuranceBO : insurantBO.getAllInsurance()) {
					LogUtils.logDebug("pdf123", "insuranceBO.getInsurance().getProductCode():"+insuranceBO.getInsurance().getProductCode());
					if(insuranceBO.isMain()||insuranceBO.isMult()){
						LogUtils.logDebug("pdf123", "into main()");
						computeInterest(insuranceBO);
						insuranceBO.getInterestList();
						
					}
					if(insuranceBO.isMain()||insuranceBO.isMult()){
						
					  // Main and multi insurances add their benefit text and refill the shared
					  // benefit table from their full style set.
					  interestText.append(insuranceBO.getInterestTextIncludeAdd());
				      InterestStyle[] interestStyles = insuranceBO.getInterestStyleIncludeAdd();
				      getInteresttable(interesttable, interestStyles, insuranceBO, proposal);
					}else if("124401".equals(insuranceBO.getInsurance().getProductCode())){
						//特殊处理“124401”
				        InterestStyle[] interestStyles = insuranceBO.getInterestStyleIncludeAdd();
				        // A "124401" insurance reaches this branch only when it is neither main
				        // nor multi, and computeInterest was not called for it above, so its
				        // styles and data are read as they currently stand. The result becomes the
				        // L table, and a later match would replace it.
				        TableHeadData interesttableL = new TableHeadData();
						getInteresttable(interesttableL, interestStyles, insuranceBO, proposal);
						pInsurant.setInterestTableL(interesttableL);
				   }
					
					//保险描述表格
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(insuranceBO.getProduct().getName());
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);
					headList.add(tableHeadItem);
					
					TableHeadData tableHeadItem1 = new TableHeadData();
					// The amount, payment period and premium cells of a "124401" insurance all
					// show ComputeCst.ZERO_INTEREST_TO_STRING.
					if("124401".equals(insuranceBO.getInsurance().getProductCode())){
						tableHeadItem1.setData(ComputeCst.ZERO_INTEREST_TO_STRING);
					}else{
						tableHeadItem1.setData(insuranceBO.getInsurance().getAmountWithJob()+"元");
					}
					tableHeadItem1.setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);
					headList.add(tableHeadItem1);

					TableHeadData tableHeadItem2 = new TableHeadData();
					tableHeadItem2.setData(insuranceBO.getProduct().getItemValueByKey("insuYears", insuranceBO.getInsurance().getInsuYears(),insuranceBO.getInsurance().getInsuYearsFlag()));
					tableHeadItem2.setAlign(1);
					tableHeadItem2.setColumns(1);
					tableHeadItem2.setColspan(1);
					headList.add(tableHeadItem2);
					
					TableHeadData tableHeadItem3 = new TableHeadData();
					String parValue =insuranceBO.getProduct().getItemValueByKey("payEndYear", insuranceBO.getInsurance().getPayEndYear(),insuranceBO.getInsurance().getPayEndYearFlag());
					if(parValue!=null &&parValue.trim().equals("趸交")){
						parValue="一次交清";
					}
					if("124401".equals(insuranceBO.getInsurance().getProductCode())){
						parValue = ComputeCst.ZERO_INTEREST_TO_STRING;
					}
					tableHeadItem3.setData(parValue);
					tableHeadItem3.setAlign(1);
					tableHeadItem3.setColumns(1);
					tableHeadItem3.setColspan(1);
					headList.add(tableHeadItem3);
					
					TableHeadData tableHeadItem4 = new TableHeadData();
					if("124401".equals(insuranceBO.getInsurance().getProductCode())){
						tableHeadItem4.setData(ComputeCst.ZERO_INTEREST_TO_STRING);
					}else{
						tableHeadItem4.setData(insuranceBO.getInsurance().getPremWithJob()+"元");
					}
					tableHeadItem4.setAlign(1);
					tableHeadItem4.setColumns(1);
					tableHeadItem4.setColspan(1);
					headList.add(tableHeadItem4);
					
					if(proposalBO.hasJobAddFee()){
						//职业加费
						TableHeadData tableHeadItem5 = new TableHeadData();
						
						String jobAddFee = insuranceBO.getInsurance().getJobAddFee();
						// The premium is parsed without the blank check used in
						// printPDFMapOf124402, so empty or non-numeric text throws here and ends
						// the build.
						String prem = insuranceBO.getInsurance().getPremWithJob();
						
						double dJobAddFee = 0;
						if(jobAddFee==null||jobAddFee.equals("")){
							 jobAddFee="0";
						}else{
							 dJobAddFee = Double.valueOf(jobAddFee);
						}
						double dPrem= Double.valueOf(prem);
						tableHeadItem5.setData(""+jobAddFee+"元");
						tableHeadItem5.setAlign(1);
						tableHeadItem5.setColumns(1);
						tableHeadItem5.setColspan(1);
						headList.add(tableHeadItem5);
						
						//小计
						TableHeadData tableHeadItem6 = new TableHeadData();
						tableHeadItem6.setData(NumberUtils.round2str(dPrem+dJobAddFee,2)+"元");
						tableHeadItem6.setAlign(1);
						tableHeadItem6.setColumns(1);
						tableHeadItem6.setColspan(1);
						headList.add(tableHeadItem6);
					}
					
					

					// Tips of "124401" go to interestTipOfChild, and all other non-null tips go to
					// interestTipText.
					if(insuranceBO.getInterestTip()!=null&&!"124401".equals(insuranceBO.getInsurance().getProductCode())){
						interestTipText.append(insuranceBO.getInterestTip());
					}else if(insuranceBO.getInterestTip()!=null&&"124401".equals(insuranceBO.getInsurance().getProductCode())){
						interestTipOfChild.append(insuranceBO.getInterestTip());
					}

					// The "124401" name is appended without a separator; other names are followed
					// by four spaces.
					if(!"124401".equals(insuranceBO.getInsurance().getProductCode())){
						insuranceName.append(insuranceBO.getProduct().getName()).append("    ");
					}else{
						insuranceNameOfChild.append(insuranceBO.getProduct().getName());
					}

				}
				
				//保费合计表格
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData("首年保费合计:"+insurantBO.getAllInsurancePremWithJob()+"元");
				tableHeadItem.setAlign(2);
				tableHeadItem.setColumns(1);
				tableHeadItem.setRows(1);
				tableHeadItem.setColspan(insuranceTabeHead.length);
				headList.add(tableHeadItem);
				insurancetable.setHeaderData(headList);

				pInsurant.setInterestTable(interesttable);
				pInsurant.setInsuranceTable(insurancetable);
				pInsurant.setInterestText(interestText.toString());
				pInsurant.setInterestTip(interestTipText.toString());
				pInsurant.setInsuranceName(insuranceName.toString());
				// printPDFMapOf124402, printPDFMapOf112102 and printPDFMap never call these two
				// setters.
				pInsurant.setInsuranceNameOfChild(insuranceNameOfChild.toString());
				pInsurant.setInterestTipOfChild(interestTipOfChild.toString());
				pInsurantBOList.add(pInsurant);
				}
				map.put("list", pInsurantBOList);
			} catch (Exception e) {
			LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
			e.printStackTrace();
		}
		return map;
	}
	

	/**
	 * Builds the print map like printPDFMapOf124402, with three differences. The L, M and H tables
	 * come from getShowInterestStyleOf112102, applied to the full style set with additions
	 * included. All three tables are kept for every main or multi insurance. The product cells
	 * apply no product-code overrides and no empty-premium defaults.
	 */
	public Map<String,Object> printPDFMapOf112102(App baseApp) {
		final App app=baseApp;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			ProposalBO proposalBO = app.getProposalBO();
			Proposal proposal = proposalBO.getProposal();
    		if(proposalBO.hasJobAddFee()){
    			insuranceTabeHead=insuranceTabeHeadWithJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsWithJobFee;
    		}else{
    			insuranceTabeHead=insuranceTabeHeadNoJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsNoJobFee;
    		}
    		
			if (proposal.getPrintInterval() == 0) {
				proposal.setPrintInterval(1);
			}
			//投保人
			ApplicantBO applicantBO = proposalBO.getApplicantBO();
			//被保人
			List<InsurantBO> insurantBOList = proposalBO.getInsurantBOList();
			//判断PDF存储目录时候存在,不存在建立目录
			try {
				File file = new File(Env.PROPOSAL_PDF_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
			} catch (Exception e) {
			}
			//PDF路径+名称
			map.put("document",Env.PROPOSAL_PDF_PATH + proposal.getId()
					+ ".pdf");
			if (app.getAgent().getOrganId() != null) {
				map.put("agentAgency", ""
						+ ManageComTable.getManageComDescByComCode(app, app
								.getAgent().getOrganId().substring(0, 4)));
			}
			map.put("proposalID",proposal.getId()+"");
			map.put("agentTel",app.getAgent().getPhone()+"");
			map.put("agentCode",app.getAgent().getAgentCode()+"");
			map.put("agentName",app.getAgent().getAgentName()+"");
			try {
				if(proposal.getForeWordID()==0){
					map.put("foreWord", " ");
				}else{
					map.put("foreWord", " "+getGreetingWord(proposal.getForeWordID()));
				}
			} catch (Exception e) {
				LogUtils.logError(getClass(), "get ForeWord error:  "+e.getMessage());
				map.put("foreWord", "");
			}
			
			try {
				if(proposal.getEpiLogueID()==0){
					map.put("epiLogue", "");
				}else{
					map.put("epiLogue", getGreetingWord(proposal.getEpiLogueID()));
				}
				
				
			} catch (Exception e) {
				map.put("epiLogue", "");
			}
			
			PrintOptionsBO printOptionsBO = getPrintOptionsBO(proposal);
			if(map.get("epiLogue")==null || map.get("epiLogue").toString().trim().equals("") )
			{
				printOptionsBO.setArticleendOption(false);
			}
			
			map.put("printOptions", printOptionsBO);
			try {
				map.put("backgroundimage", getProposalCover(proposal.getCoverID()));
			} catch (Exception e) {
			}
			map.put("cName",applicantBO.getApplicant().getRealName());
			
			if(applicantBO.getApplicant().getSex().equals("1")){
				map.put("customerName",applicantBO.getApplicant().getRealName()+"女士");
			}else{
				map.put("customerName",applicantBO.getApplicant().getRealName()+"先生");
			}
			
			try {
				map.put("date",DateUtils.getChineseDate(DateUtils.parseDate(proposal.getUpdateTime())));
			} catch (Exception e) {
				map.put("date",DateUtils.getChineseDate(new Date()));
			}
			
			try {
				map.put("thankLetter", getBaseContext("02"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
            try {
				map.put("companyInfo", getBaseContext("01"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			List<PDFInsurantBO> pInsurantBOList = new ArrayList<PDFInsurantBO>();
			LogUtils.logDebug("pdf123", "insurantBOList-size:"+insurantBOList.size());
			for(InsurantBO insurantBO:insurantBOList){
				PDFInsurantBO pInsurant = new PDFInsurantBO();
				pInsurant.setAge(insurantBO.getAge()+"");
				//最高职务类型
				try {
					pInsurant.setOccupationType(insurantBO.getHigherOccupation(app).getType());
				} catch (Exception e) {
					pInsurant.setOccupationType("  ");
				}
				
				pInsurant.setSex(SexCst.getSexMale(insurantBO.getInsurant().getSex()));
				
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(女士)");
				}else{
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(先生)");
				}
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"女士");
				}else{
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"先生");
				}
				StringBuffer interestText = new StringBuffer("");
				StringBuffer interestTipText = new StringBuffer("");
				StringBuffer insuranceName = new StringBuffer("");
				
				
				
				TableHeadData insurancetable = new TableHeadData();
				insurancetable.setAlign(1);
				insurancetable.setColumns(insuranceTabeHead.length);
				insurancetable.setColspan(1);
				insurancetable.setWidths(insuranceTabeWidths);
				
				// Shared by all main or multi insurances of this person; the last one processed
				// defines its content.
				TableHeadData interesttable = new TableHeadData();
				
				ArrayList<TableHeadData> headList = new ArrayList<TableHeadData>();
				for (int j = 0; j < insuranceTabeHead.length; j++) {
					TableHeadData t = new TableHeadData();
					t.setData(insuranceTabeHead[j]);
					t.setAlign(1);
					t.setColumns(1);
					t.setColspan(1);
					headList.add(t);
				}
				
				LogUtils.logDebug("pdf123", "insurantBO.getAllInsurance()-size:"+insurantBO.getAllInsurance().size());
				for (InsuranceBO insuranceBO : insurantBO.getAllInsurance()) {
					LogUtils.logDebug("pdf123", "insuranceBO.getInsurance().getProductCode():"+insuranceBO.getInsurance().getProductCode());
					if(insuranceBO.isMain()||insuranceBO.isMult()){
						LogUtils.logDebug("pdf123", "into main()");
						computeInterest(insuranceBO);
					}
					if(insuranceBO.isMain()||insuranceBO.isMult()){	
						
						InterestStyle[] interestStyles = insuranceBO.getInterestStyleIncludeAdd();
						
						interesttable.setType(getPdfOrientation(insuranceBO));
						float hight = insuranceBO.getProduct().getInterestDataStyle().getTableHeaderHeight();
						interesttable.setHight(hight);
						interestText.append(insuranceBO.getInterestTextIncludeAdd());
						ArrayList<TableHeadData> interentTableList= new ArrayList<TableHeadData>();
						List<InterestStyle> list = getInterestStyle(interestStyles);
						
						for (int j = 0;j < list.size(); j++) {
							if(!list.get(j).getChildren().isEmpty()){
								ArrayList<TableHeadData> interentTableListItem = new ArrayList<TableHeadData>();
								
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setHight(hight);
								tableHeadItem.setRows(1);
								tableHeadItem.setColspan(list.get(j).getChildren().size());
								interentTableListItem.add(tableHeadItem);

								for (int k = 0;k  <list.get(j).getChildren().size(); k++) {
									TableHeadData tableHeadItemChild = new TableHeadData();
									tableHeadItemChild.setData(((InterestStyle) list.get(j).getChildren().get(k)).getName());
									tableHeadItemChild.setAlign(1);
									tableHeadItemChild.setHight(hight);
									tableHeadItemChild.setColumns(1);
									tableHeadItemChild.setColspan(1);
									interentTableListItem.add(tableHeadItemChild);
									
								}
								
								TableHeadData tableHeadItemParent = new TableHeadData();
								tableHeadItemParent.setAlign(1);
								tableHeadItemParent.setHight(hight);
								tableHeadItemParent.setColumns(list.get(j).getChildren().size());
								tableHeadItemParent.setRows(2);
								tableHeadItemParent.setColspan(list.get(j).getChildren().size());
								tableHeadItemParent.setHeaderData(interentTableListItem);
								interentTableList.add(tableHeadItemParent);
								
							}else{
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setColspan(1);
								interentTableList.add(tableHeadItem);
							}
						}
						
						
						
						
						
						// As in printPDFMapOf124402, the column count follows the ungrouped style
						// array.
						interesttable.setRows(1);
						interesttable.setAlign(1);
						interesttable.setColumns(interestStyles.length);
						
						float[] interestWidth = new float[interestStyles.length];
						
						for (int j = 0; j < interestWidth.length; j++) {
							interestWidth[j] = interestStyles[j].getColumnWidth();
						}
						interesttable.setColspan(1);
						interesttable.setWidths(interestWidth);
						
						Map<String,Interest> interestDataList = insuranceBO.getInterestMapIncludeAdd(interestStyles);
						try {
							for (int j = 0; j < interestDataList.get(
									interestStyles[0].getId()).getInterestDataList()
									.size(); j++) {
								// The same filter applies: the first 20 rows plus every row whose
								// number is a multiple of the interval.
								if ((j + 1) % proposal.getPrintInterval() == 0 || j<20) {
									for (int k = 0; k < interestStyles.length; k++) {

										TableHeadData tableHeadItemChild = new TableHeadData();
										tableHeadItemChild.setData(interestDataList.get(interestStyles[k].getId()).getInterestDataList().get(j).toString());
										tableHeadItemChild.setAlign(1);
										tableHeadItemChild.setColumns(1);
										tableHeadItemChild.setColspan(1);

										interentTableList.add(tableHeadItemChild);
									}
								}
							}
						} catch (Exception e) {
							LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
						}
						interesttable.setHeaderData(interentTableList);

						
						//112102 利益说明书
						interestStyles = insuranceBO.getInterestStyleIncludeAdd();
						// The style array is fetched again with additions included, the same set
						// used for the full table, and getShowInterestStyleOf112102 picks the
						// subset for each level from 1 to 3.
						TableHeadData interesttableL = new TableHeadData();
						TableHeadData interesttableM = new TableHeadData();
						TableHeadData interesttableH = new TableHeadData();
						for(int lmh=1;lmh<=3;lmh++){
							InterestStyle[] interestStyleNew = insuranceBO.getShowInterestStyleOf112102(interestStyles,lmh);
						    if(lmh==1){
						    	getInteresttable(interesttableL, interestStyleNew, insuranceBO, proposal);
						    }else if(lmh==2){
						    	getInteresttable(interesttableM, interestStyleNew, insuranceBO, proposal);
						    }else if(lmh==3){
						    	getInteresttable(interesttableH, interestStyleNew, insuranceBO, proposal);
						    }
						}
						// Each main or multi insurance overwrites L, M and H, so the last one's
						// tables are kept.
						pInsurant.setInterestTableL(interesttableL);
						pInsurant.setInterestTableM(interesttableM);
						pInsurant.setInterestTableH(interesttableH);
					}
					
					//保险描述表格
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(insuranceBO.getProduct().getName());
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);
					headList.add(tableHeadItem);
					
					TableHeadData tableHeadItem1 = new TableHeadData();
					tableHeadItem1.setData(insuranceBO.getInsurance().getAmountWithJob()+"元");
					tableHeadItem1.setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);
					headList.add(tableHeadItem1);

					TableHeadData tableHeadItem2 = new TableHeadData();
					tableHeadItem2.setData(insuranceBO.getProduct().getItemValueByKey("insuYears", insuranceBO.getInsurance().getInsuYears(),insuranceBO.getInsurance().getInsuYearsFlag()));
					tableHeadItem2.setAlign(1);
					tableHeadItem2.setColumns(1);
					tableHeadItem2.setColspan(1);
					headList.add(tableHeadItem2);
					
					TableHeadData tableHeadItem3 = new TableHeadData();
					// The payment period only gets the 趸交 relabelling here; no code-specific
					// replacement is made.
					String parValue =insuranceBO.getProduct().getItemValueByKey("payEndYear", insuranceBO.getInsurance().getPayEndYear(),insuranceBO.getInsurance().getPayEndYearFlag());
					if(parValue!=null &&parValue.trim().equals("趸交")){
						parValue="一次交清";
					}
					tableHeadItem3.setData(parValue);
					tableHeadItem3.setAlign(1);
					tableHeadItem3.setColumns(1);
					tableHeadItem3.setColspan(1);
					headList.add(tableHeadItem3);
					
					TableHeadData tableHeadItem4 = new TableHeadData();
					tableHeadItem4.setData(insuranceBO.getInsurance().getPremWithJob()+"元");
					tableHeadItem4.setAlign(1);
					tableHeadItem4.setColumns(1);
					tableHeadItem4.setColspan(1);
					headList.add(tableHeadItem4);
					
					if(proposalBO.hasJobAddFee()){
						//职业加费
						TableHeadData tableHeadItem5 = new TableHeadData();
						
						String jobAddFee = insuranceBO.getInsurance().getJobAddFee();
						String prem = insuranceBO.getInsurance().getPremWithJob();
						
						double dJobAddFee = 0;
						if(jobAddFee==null||jobAddFee.equals("")){
							 jobAddFee="0";
						}else{
							 dJobAddFee = Double.valueOf(jobAddFee);
						}
						
						// The premium is parsed without a blank check, so empty or non-numeric
						// text throws and ends the build.
						double dPrem= Double.valueOf(prem);
						tableHeadItem5.setData(""+jobAddFee+"元");
						tableHeadItem5.setAlign(1);
						tableHeadItem5.setColumns(1);
						tableHeadItem5.setColspan(1);
						headList.add(tableHeadItem5);
						
						//小计
						TableHeadData tableHeadItem6 = new TableHeadData();
						tableHeadItem6.setData(NumberUtils.round2str(dPrem+dJobAddFee,2)+"元");
						tableHeadItem6.setAlign(1);
						tableHeadItem6.setColumns(1);
						tableHeadItem6.setColspan(1);
						headList.add(tableHeadItem6);
					}
					
					

					if(insuranceBO.getInterestTip()!=null){
						interestTipText.append(insuranceBO.getInterestTip());
					}
					
					insuranceName.append(insuranceBO.getProduct().getName()).append("    ");
				}
				
				//保费合计表格
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData("首年保费合计:"+insurantBO.getAllInsurancePremWithJob()+"元");
				tableHeadItem.setAlign(2);
				tableHeadItem.setColumns(1);
				tableHeadItem.setRows(1);
				tableHeadItem.setColspan(insuranceTabeHead.length);
				headList.add(tableHeadItem);
				insurancetable.setHeaderData(headList);

				pInsurant.setInterestTable(interesttable);
				pInsurant.setInsuranceTable(insurancetable);
				pInsurant.setInterestText(interestText.toString());
				pInsurant.setInterestTip(interestTipText.toString());
				pInsurant.setInsuranceName(insuranceName.toString());
				pInsurantBOList.add(pInsurant);
				}
				map.put("list", pInsurantBOList);
			} catch (Exception e) {
			LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
			e.printStackTrace();
		}
		return map;
	}	
	
	
	/**
	 * Builds the print map where a rider with product code "124201" gets its own L, M and H
	 * tables. Every insurance, not only main and multi ones, runs through computeInterest. Before
	 * a "124201" rider is computed, it receives the interest list of the preceding main or multi
	 * insurance with four surcharge-related ids removed. Its tip and name go to the ...OfChild
	 * fields, while its benefit text joins the shared text.
	 */
	public Map<String,Object> printPDFMapOfComplex(App baseApp) {
		final App app=baseApp;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			ProposalBO proposalBO = app.getProposalBO();
			Proposal proposal = proposalBO.getProposal();
    		if(proposalBO.hasJobAddFee()){
    			insuranceTabeHead=insuranceTabeHeadWithJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsWithJobFee;
    		}else{
    			insuranceTabeHead=insuranceTabeHeadNoJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsNoJobFee;
    		}
    		
			if (proposal.getPrintInterval() == 0) {
				proposal.setPrintInterval(1);
			}
			//投保人
			ApplicantBO applicantBO = proposalBO.getApplicantBO();
			//被保人
			List<InsurantBO> insurantBOList = proposalBO.getInsurantBOList();
			//判断PDF存储目录时候存在,不存在建立目录
			try {
				File file = new File(Env.PROPOSAL_PDF_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
			} catch (Exception e) {
			}
			//PDF路径+名称
			map.put("document",Env.PROPOSAL_PDF_PATH + proposal.getId()
					+ ".pdf");
			if (app.getAgent().getOrganId() != null) {
				map.put("agentAgency", ""
						+ ManageComTable.getManageComDescByComCode(app, app
								.getAgent().getOrganId().substring(0, 4)));
			}
			map.put("proposalID",proposal.getId()+"");
			map.put("agentTel",app.getAgent().getPhone()+"");
			map.put("agentCode",app.getAgent().getAgentCode()+"");
			map.put("agentName",app.getAgent().getAgentName()+"");
			try {
				if(proposal.getForeWordID()==0){
					map.put("foreWord", " ");
				}else{
					map.put("foreWord", " "+getGreetingWord(proposal.getForeWordID()));
				}
			} catch (Exception e) {
				LogUtils.logError(getClass(), "get ForeWord error:  "+e.getMessage());
				map.put("foreWord", "");
			}
			
			try {
				if(proposal.getEpiLogueID()==0){
					map.put("epiLogue", "");
				}else{
					map.put("epiLogue", getGreetingWord(proposal.getEpiLogueID()));
				}
				
				
			} catch (Exception e) {
				map.put("epiLogue", "");
			}
			
			PrintOptionsBO printOptionsBO = getPrintOptionsBO(proposal);
			if(map.get("epiLogue")==null || map.get("epiLogue").toString().trim().equals("") )
			{
				printOptionsBO.setArticleendOption(false);
			}
			
			map.put("printOptions", printOptionsBO);
			try {
				map.put("backgroundimage", getProposalCover(proposal.getCoverID()));
			} catch (Exception e) {
			}
			map.put("cName",applicantBO.getApplicant().getRealName());
			
			if(applicantBO.getApplicant().getSex().equals("1")){
				map.put("customerName",applicantBO.getApplicant().getRealName()+"女士");
			}else{
				map.put("customerName",applicantBO.getApplicant().getRealName()+"先生");
			}
			
			try {
				map.put("date",DateUtils.getChineseDate(DateUtils.parseDate(proposal.getUpdateTime())));
			} catch (Exception e) {
				map.put("date",DateUtils.getChineseDate(new Date()));
			}
			
			try {
				map.put("thankLetter", getBaseContext("02"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
            try {
				map.put("companyInfo", getBaseContext("01"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			List<PDFInsurantBO> pInsurantBOList = new ArrayList<PDFInsurantBO>();
			LogUtils.logDebug("pdf123", "insurantBOList-size:"+insurantBOList.size());
			for(InsurantBO insurantBO:insurantBOList){
				PDFInsurantBO pInsurant = new PDFInsurantBO();
				pInsurant.setAge(insurantBO.getAge()+"");
				//最高职务类型
				try {
					pInsurant.setOccupationType(insurantBO.getHigherOccupation(app).getType());
				} catch (Exception e) {
					pInsurant.setOccupationType("  ");
				}
				
				pInsurant.setSex(SexCst.getSexMale(insurantBO.getInsurant().getSex()));
				
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(女士)");
				}else{
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(先生)");
				}
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"女士");
				}else{
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"先生");
				}
				StringBuffer interestText = new StringBuffer("");
				StringBuffer interestTipText = new StringBuffer("");
				StringBuffer insuranceName = new StringBuffer("");
				StringBuffer insuranceNameOfChild = new StringBuffer("");
				StringBuffer interestTipOfChild = new StringBuffer("");
				// Holds the interest list of the most recently computed main or multi insurance of
				// this insured person; reset to null for each person.
				List<Interest> interestList = null;
				TableHeadData insurancetable = new TableHeadData();
				insurancetable.setAlign(1);
				insurancetable.setColumns(insuranceTabeHead.length);
				insurancetable.setColspan(1);
				insurancetable.setWidths(insuranceTabeWidths);
				
				TableHeadData interesttable = new TableHeadData();
				
				ArrayList<TableHeadData> headList = new ArrayList<TableHeadData>();
				for (int j = 0; j < insuranceTabeHead.length; j++) {
					TableHeadData t = new TableHeadData();
					t.setData(insuranceTabeHead[j]);
					t.setAlign(1);
					t.setColumns(1);
					t.setColspan(1);
					headList.add(t);
				}
				
				LogUtils.logDebug("pdf123", "insurantBO.getAllInsurance()-size:"+insurantBO.getAllInsurance().size());
				for (InsuranceBO insuranceBO : insurantBO.getAllInsurance()) {
					LogUtils.logDebug("pdf123", "insuranceBO.getInsurance().getProductCode():"+insuranceBO.getInsurance().getProductCode());
					// Riders are computed too. Order matters, because the "124201" filtering reads
					// interestList, which is filled only by a main or multi insurance processed
					// earlier in getAllInsurance order.
					if(!(insuranceBO.isMain()||insuranceBO.isMult())){
						LogUtils.logDebug("pdf123", "into add()");
						// Filtering is done only while isComputeInterest is false, that is, before
						// computeInterest has run for this rider.
						if("124201".equals(insuranceBO.getInsurance().getProductCode())&&!insuranceBO.isComputeInterest()){
							List<Interest> l1 = new ArrayList<Interest>();
							try{
							// Copies every interest except the four surcharge ids. If no main or
							// multi insurance came first, interestList is null, the loop throws
							// inside this try, and the rider receives an empty list.
							for(Interest inter:interestList){
								//去掉主险中与职业加费相关的利益项
								if("computePremWithJobByYear".equals(inter.getId())||
										"computeJobAddFeeByYearWithJobAddFee".equals(inter.getId())||
											"computePremByYearWithJobAddFee".equals(inter.getId())||
												"computeSumPremByYearWithJobAddFee".equals(inter.getId())	){
									LogUtils.logDebug("pdf123", "interestList remove:"+"computePremByYearWithJobAddFee");
								}else{
									l1.add(inter);
								}
							}
							}catch(Exception e){
								LogUtils.logDebug("pdf123", "error.........");
							}
							// The filtered list is set before computeInterest is called for the
							// rider just below.
							insuranceBO.setInterestList(l1);
						}
						computeInterest(insuranceBO);
					}else{
						LogUtils.logDebug("pdf123", "into main()");
						computeInterest(insuranceBO);
						// Captured after computeInterest has run for this main or multi insurance,
						// for use by a later "124201" rider of the same person.
						interestList = insuranceBO.getInterestList();
					}
					if(insuranceBO.isMain()||insuranceBO.isMult()){	
						InterestStyle[] interestStyles = insuranceBO.getInterestStyleIncludeAdd();
						interesttable.setType(getPdfOrientation(insuranceBO));
						float hight = insuranceBO.getProduct().getInterestDataStyle().getTableHeaderHeight();
						interesttable.setHight(hight);
						interestText.append(insuranceBO.getInterestTextIncludeAdd());
						ArrayList<TableHeadData> interentTableList= new ArrayList<TableHeadData>();
						List<InterestStyle> list = getInterestStyle(interestStyles);
						
						for (int j = 0;j < list.size(); j++) {
							if(!list.get(j).getChildren().isEmpty()){
								ArrayList<TableHeadData> interentTableListItem = new ArrayList<TableHeadData>();
								
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setHight(hight);
								tableHeadItem.setRows(1);
								tableHeadItem.setColspan(list.get(j).getChildren().size());
								interentTableListItem.add(tableHeadItem);

								for (int k = 0;k  <list.get(j).getChildren().size(); k++) {
									TableHeadData tableHeadItemChild = new TableHeadData();
									tableHeadItemChild.setData(((InterestStyle) list.get(j).getChildren().get(k)).getName());
									tableHeadItemChild.setAlign(1);
									tableHeadItemChild.setHight(hight);
									tableHeadItemChild.setColumns(1);
									tableHeadItemChild.setColspan(1);
									interentTableListItem.add(tableHeadItemChild);
									
								}
								
								TableHeadData tableHeadItemParent = new TableHeadData();
								tableHeadItemParent.setAlign(1);
								tableHeadItemParent.setHight(hight);
								tableHeadItemParent.setColumns(list.get(j).getChildren().size());
								tableHeadItemParent.setRows(2);
								tableHeadItemParent.setColspan(list.get(j).getChildren().size());
								tableHeadItemParent.setHeaderData(interentTableListItem);
								interentTableList.add(tableHeadItemParent);
								
							}else{
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setColspan(1);
								interentTableList.add(tableHeadItem);
							}
						}
						
						
						
						
						
						interesttable.setRows(1);
						interesttable.setAlign(1);
						interesttable.setColumns(interestStyles.length);
						
						float[] interestWidth = new float[interestStyles.length];
						
						for (int j = 0; j < interestWidth.length; j++) {
							interestWidth[j] = interestStyles[j].getColumnWidth();
						}
						interesttable.setColspan(1);
						interesttable.setWidths(interestWidth);
						
						Map<String,Interest> interestDataList = insuranceBO.getInterestMapIncludeAdd(interestStyles);
						try {
							for (int j = 0; j < interestDataList.get(
									interestStyles[0].getId()).getInterestDataList()
									.size(); j++) {
								// Example: interval 10 with 45 rows keeps rows 1 to 20, 30 and 40.
								if ((j + 1) % proposal.getPrintInterval() == 0 || j<20) {
									for (int k = 0; k < interestStyles.length; k++) {

										TableHeadData tableHeadItemChild = new TableHeadData();
										tableHeadItemChild.setData(interestDataList.get(interestStyles[k].getId()).getInterestDataList().get(j).toString());
										tableHeadItemChild.setAlign(1);
										tableHeadItemChild.setColumns(1);
										tableHeadItemChild.setColspan(1);

										interentTableList.add(tableHeadItemChild);
									}
								}
							}
						} catch (Exception e) {
							LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
						}
						interesttable.setHeaderData(interentTableList);
					}else if("124201".equals(insuranceBO.getInsurance().getProductCode())){
				        //特殊处理“124201”
						interestText.append(insuranceBO.getInterestTextIncludeAdd());
				        // A "124201" rider that is neither main nor multi gets three tables from
				        // getShowInterestStyle, called with levels 1, 2 and 3 and false as the
				        // third argument; its text was appended to interestText just above.
				        InterestStyle[] interestStyles = insuranceBO.getInterestStyleIncludeAdd();
						TableHeadData interesttableL = new TableHeadData();
						TableHeadData interesttableM = new TableHeadData();
						TableHeadData interesttableH = new TableHeadData();
						for(int lmh=1;lmh<=3;lmh++){
							InterestStyle[] interestStyleNew = insuranceBO.getShowInterestStyle(interestStyles,lmh,false);
						    if(lmh==1){
						    	getInteresttable(interesttableL, interestStyleNew, insuranceBO, proposal);
						    }else if(lmh==2){
						    	getInteresttable(interesttableM, interestStyleNew, insuranceBO, proposal);
						    }else if(lmh==3){
						    	getInteresttable(interesttableH, interestStyleNew, insuranceBO, proposal);
						    }
						}
						pInsurant.setInterestTableL(interesttableL);
						pInsurant.setInterestTableM(interesttableM);
						pInsurant.setInterestTableH(interesttableH);
				   }
					
					//保险描述表格
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(insuranceBO.getProduct().getName());
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);
					headList.add(tableHeadItem);
					
					TableHeadData tableHeadItem1 = new TableHeadData();
					tableHeadItem1.setData(insuranceBO.getInsurance().getAmountWithJob()+"元");
					tableHeadItem1.setAlign(1);
					tableHeadItem1.setColumns(1);
					tableHeadItem1.setColspan(1);
					headList.add(tableHeadItem1);

					TableHeadData tableHeadItem2 = new TableHeadData();
					tableHeadItem2.setData(insuranceBO.getProduct().getItemValueByKey("insuYears", insuranceBO.getInsurance().getInsuYears(),insuranceBO.getInsurance().getInsuYearsFlag()));
					tableHeadItem2.setAlign(1);
					tableHeadItem2.setColumns(1);
					tableHeadItem2.setColspan(1);
					headList.add(tableHeadItem2);
					
					TableHeadData tableHeadItem3 = new TableHeadData();
					String parValue =insuranceBO.getProduct().getItemValueByKey("payEndYear", insuranceBO.getInsurance().getPayEndYear(),insuranceBO.getInsurance().getPayEndYearFlag());
					if(parValue!=null &&parValue.trim().equals("趸交")){
						parValue="一次交清";
					}
					tableHeadItem3.setData(parValue);
					tableHeadItem3.setAlign(1);
					tableHeadItem3.setColumns(1);
					tableHeadItem3.setColspan(1);
					headList.add(tableHeadItem3);
					
					TableHeadData tableHeadItem4 = new TableHeadData();
					tableHeadItem4.setData(insuranceBO.getInsurance().getPremWithJob()+"元");
					tableHeadItem4.setAlign(1);
					tableHeadItem4.setColumns(1);
					tableHeadItem4.setColspan(1);
					headList.add(tableHeadItem4);
					
					if(proposalBO.hasJobAddFee()){
						//职业加费
						TableHeadData tableHeadItem5 = new TableHeadData();
						
						String jobAddFee = insuranceBO.getInsurance().getJobAddFee();
						String prem = insuranceBO.getInsurance().getPremWithJob();
						
						
						double dJobAddFee = 0;
						if(jobAddFee==null||jobAddFee.equals("")){
							 jobAddFee="0";
						}else{
							 dJobAddFee = Double.valueOf(jobAddFee);
						}
						// The premium is parsed without a blank check, so empty or non-numeric
						// text throws and ends the build.
						double dPrem= Double.valueOf(prem);
						tableHeadItem5.setData(""+jobAddFee+"元");
						tableHeadItem5.setAlign(1);
						tableHeadItem5.setColumns(1);
						tableHeadItem5.setColspan(1);
						headList.add(tableHeadItem5);
						
						//小计
						TableHeadData tableHeadItem6 = new TableHeadData();
						tableHeadItem6.setData(NumberUtils.round2str(dPrem+dJobAddFee,2)+"元");
						tableHeadItem6.setAlign(1);
						tableHeadItem6.setColumns(1);
						tableHeadItem6.setColspan(1);
						headList.add(tableHeadItem6);
					}
					
					

					// Tips and names of "124201" go to the child buffers, and all others go to the
					// shared ones.
					if(insuranceBO.getInterestTip()!=null&&!"124201".equals(insuranceBO.getInsurance().getProductCode())){
						interestTipText.append(insuranceBO.getInterestTip());
					}else if(insuranceBO.getInterestTip()!=null&&"124201".equals(insuranceBO.getInsurance().getProductCode())){
						interestTipOfChild.append(insuranceBO.getInterestTip());
					}

					if(!"124201".equals(insuranceBO.getInsurance().getProductCode())){
						insuranceName.append(insuranceBO.getProduct().getName()).append("    ");
					}else{
						insuranceNameOfChild.append(insuranceBO.getProduct().getName());
					}

				}
				
				//保费合计表格
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData("首年保费合计:"+insurantBO.getAllInsurancePremWithJob()+"元");
				tableHeadItem.setAlign(2);
				tableHeadItem.setColumns(1);
				tableHeadItem.setRows(1);
				tableHeadItem.setColspan(insuranceTabeHead.length);
				headList.add(tableHeadItem);
				insurancetable.setHeaderData(headList);

				pInsurant.setInterestTable(interesttable);
				pInsurant.setInsuranceTable(insurancetable);
				pInsurant.setInterestText(interestText.toString());
				pInsurant.setInterestTip(interestTipText.toString());
				pInsurant.setInsuranceName(insuranceName.toString());
				pInsurant.setInsuranceNameOfChild(insuranceNameOfChild.toString());
				pInsurant.setInterestTipOfChild(interestTipOfChild.toString());
				pInsurantBOList.add(pInsurant);
				}
				map.put("list", pInsurantBOList);
			} catch (Exception e) {
			LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
			e.printStackTrace();
		}
		return map;
	}	
	
	

	/**
	 * Fills the given table in place from a style array, with the same steps as the inline benefit
	 * table code in the builders. Orientation and header height come from the product, header
	 * cells are grouped via getInterestStyle, each style gets one column and width, and data cells
	 * are added for rows kept by the first-20-or-interval rule. The proposal's print interval must
	 * be non-zero. An empty style array fails at interestStyles[0] inside the try, which is
	 * logged, leaving a table with no cells and zero columns.
	 */
	public void getInteresttable(TableHeadData interesttable
			,InterestStyle[] interestStyles,InsuranceBO insuranceBO,Proposal proposal ){
        
		
		
		
		interesttable.setType(getPdfOrientation(insuranceBO));
		// The header height comes from the product's interest data style; a product without one
		// throws before anything is set on the table.
		float hight = insuranceBO.getProduct().getInterestDataStyle().getTableHeaderHeight();
		interesttable.setHight(hight);
		ArrayList<TableHeadData> interentTableList= new ArrayList<TableHeadData>();
		// Grouping shortens this list, but the columns and widths below still follow the ungrouped
		// array.
		List<InterestStyle> list = getInterestStyle(interestStyles);
		
		for (int j = 0;j < list.size(); j++) {
			if(!list.get(j).getChildren().isEmpty()){
				ArrayList<TableHeadData> interentTableListItem = new ArrayList<TableHeadData>();
				
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(list.get(j).getName());
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setHight(hight);
				tableHeadItem.setRows(1);
				tableHeadItem.setColspan(list.get(j).getChildren().size());
				interentTableListItem.add(tableHeadItem);

				for (int k = 0;k  <list.get(j).getChildren().size(); k++) {
					TableHeadData tableHeadItemChild = new TableHeadData();
					tableHeadItemChild.setData(((InterestStyle) list.get(j).getChildren().get(k)).getName());
					tableHeadItemChild.setAlign(1);
					tableHeadItemChild.setHight(hight);
					tableHeadItemChild.setColumns(1);
					tableHeadItemChild.setColspan(1);
					interentTableListItem.add(tableHeadItemChild);
					
				}
				
				TableHeadData tableHeadItemParent = new TableHeadData();
				tableHeadItemParent.setAlign(1);
				tableHeadItemParent.setHight(hight);
				tableHeadItemParent.setColumns(list.get(j).getChildren().size());
				tableHeadItemParent.setRows(2);
				tableHeadItemParent.setColspan(list.get(j).getChildren().size());
				tableHeadItemParent.setHeaderData(interentTableListItem);
				interentTableList.add(tableHeadItemParent);
				
			}else{
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData(list.get(j).getName());
				tableHeadItem.setAlign(1);
				tableHeadItem.setColumns(1);
				tableHeadItem.setColspan(1);
				interentTableList.add(tableHeadItem);
			}
		}

		interesttable.setRows(1);
		interesttable.setAlign(1);
		interesttable.setColumns(interestStyles.length);
		
		float[] interestWidth = new float[interestStyles.length];
		
		for (int j = 0; j < interestWidth.length; j++) {
			interestWidth[j] = interestStyles[j].getColumnWidth();
		}
		interesttable.setColspan(1);
		interesttable.setWidths(interestWidth);
		
		// Values are keyed by style id, and the row count is taken from the first style.
		Map<String,Interest> interestDataList = insuranceBO.getInterestMapIncludeAdd(interestStyles);
		try {
			for (int j = 0; j < interestDataList.get(
					interestStyles[0].getId()).getInterestDataList()
					.size(); j++) {
				// Example: interval 3 with 26 rows keeps rows 1 to 20 plus rows 21 and 24.
				if ((j + 1) % proposal.getPrintInterval() == 0 || j<20) {
					for (int k = 0; k < interestStyles.length; k++) {
						TableHeadData tableHeadItemChild = new TableHeadData();
						tableHeadItemChild.setData(interestDataList.get(interestStyles[k].getId()).getInterestDataList().get(j).toString());
						tableHeadItemChild.setAlign(1);
						tableHeadItemChild.setColumns(1);
						tableHeadItemChild.setColspan(1);

						interentTableList.add(tableHeadItemChild);
					}
				}

			}
		} catch (Exception e) {
			
			// Failures while adding data rows are only logged; the header cells and any rows
			// already added are still set on the table below.
			LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
			LogUtils.logDebug("pdf123", "tyr-error.........");
		}
		interesttable.setHeaderData(interentTableList);
	}
	
     /**
      * Builds the print map with one full benefit table per insured person, taken from the last
      * main or multi insurance, plus per-product adjustments in the amount column and the tip. The
      * toast print option is turned off when the proposal contains "111602". When the proposal
      * contains "124401", the insured person's combined tip is replaced by the tip of the last
      * "124401" insurance seen for that person.
      */
     public Map<String,Object> printPDFMap(App baseApp){
    	Map<String, Object> map = new HashMap<String, Object>();
    	final App app=baseApp;
		try {
			//1.被保人产品 for in 被保人;
			ProposalBO proposalBO = app.getProposalBO();
			Proposal proposal = proposalBO.getProposal();
    		if(proposalBO.hasJobAddFee()){
    			insuranceTabeHead=insuranceTabeHeadWithJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsWithJobFee;
    		}else{
    			insuranceTabeHead=insuranceTabeHeadNoJobFee;
        		insuranceTabeWidths=insuranceTabeWidthsNoJobFee;
    		}
    		
			if (proposal.getPrintInterval() == 0) {
				proposal.setPrintInterval(1);
			}
			//投保人
			ApplicantBO applicantBO = proposalBO.getApplicantBO();
			//被保人
			List<InsurantBO> insurantBOList = proposalBO.getInsurantBOList();
			//判断PDF存储目录时候存在,不存在建立目录
			try {
				File file = new File(Env.PROPOSAL_PDF_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
			} catch (Exception e) {
			}
			//PDF路径+名称
			map.put("document",Env.PROPOSAL_PDF_PATH + proposal.getId()
					+ ".pdf");
			if (app.getAgent().getOrganId() != null) {
				map.put("agentAgency", ""
						+ ManageComTable.getManageComDescByComCode(app, app
								.getAgent().getOrganId().substring(0, 4)));
			}
			map.put("proposalID",proposal.getId()+"");
			map.put("agentTel",app.getAgent().getPhone()+"");
			map.put("agentCode",app.getAgent().getAgentCode()+"");
			map.put("agentName",app.getAgent().getAgentName()+"");
			try {
				if(proposal.getForeWordID()==0){
					map.put("foreWord", " ");
				}else{
					map.put("foreWord", " "+getGreetingWord(proposal.getForeWordID()));
				}
			} catch (Exception e) {
				LogUtils.logError(getClass(), "get ForeWord error:  "+e.getMessage());
				map.put("foreWord", "");
			}
			
			try {
				if(proposal.getEpiLogueID()==0){
					map.put("epiLogue", "");
				}else{
					map.put("epiLogue", getGreetingWord(proposal.getEpiLogueID()));
				}
				
				
			} catch (Exception e) {
				map.put("epiLogue", "");
			}
			
			PrintOptionsBO printOptionsBO = getPrintOptionsBO(proposal);
			// has111602 is checked on the whole proposal, before any insured person is processed.
			if(proposalBO.has111602()){
				printOptionsBO.setToastOption(false);
			}
			if(map.get("epiLogue")==null || map.get("epiLogue").toString().trim().equals("") )
			{
				printOptionsBO.setArticleendOption(false);
			}
			
			map.put("printOptions", printOptionsBO);
			try {
				map.put("backgroundimage", getProposalCover(proposal.getCoverID()));
			} catch (Exception e) {
			}
			map.put("cName",applicantBO.getApplicant().getRealName());
			
			if(applicantBO.getApplicant().getSex().equals("1")){
				map.put("customerName",applicantBO.getApplicant().getRealName()+"女士");
			}else{
				map.put("customerName",applicantBO.getApplicant().getRealName()+"先生");
			}
			
			try {
				map.put("date",DateUtils.getChineseDate(DateUtils.parseDate(proposal.getUpdateTime())));
			} catch (Exception e) {
				map.put("date",DateUtils.getChineseDate(new Date()));
			}
			
			try {
				map.put("thankLetter", getBaseContext("02"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				map.put("companyInfo", getBaseContext("01"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			List<PDFInsurantBO> pInsurantBOList = new ArrayList<PDFInsurantBO>();
			LogUtils.logDebug("pdf123", "insurantBOList-size:"+insurantBOList.size());
			for(InsurantBO insurantBO:insurantBOList){
				PDFInsurantBO pInsurant = new PDFInsurantBO();
				pInsurant.setAge(insurantBO.getAge()+"");
				//最高职务类型
				try {
					pInsurant.setOccupationType(insurantBO.getHigherOccupation(app).getType());
				} catch (Exception e) {
					pInsurant.setOccupationType("  ");
				}
				
				pInsurant.setSex(SexCst.getSexMale(insurantBO.getInsurant().getSex()));
				
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(女士)");
				}else{
					pInsurant.setCustomerName(insurantBO.getInsurant().getRealName()+"(先生)");
				}
				if(insurantBO.getInsurant().getSex().equals("1")){
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"女士");
				}else{
					pInsurant.setCustomerNameNoBrackets(insurantBO.getInsurant().getRealName()+"先生");
				}
				StringBuffer interestText = new StringBuffer("");
				StringBuffer interestTipText = new StringBuffer("");
				StringBuffer insuranceName = new StringBuffer("");
				
				
				
				TableHeadData insurancetable = new TableHeadData();
				insurancetable.setAlign(1);
				insurancetable.setColumns(insuranceTabeHead.length);
				insurancetable.setColspan(1);
				insurancetable.setWidths(insuranceTabeWidths);
				
				TableHeadData interesttable = new TableHeadData();
				
				ArrayList<TableHeadData> headList = new ArrayList<TableHeadData>();
				for (int j = 0; j < insuranceTabeHead.length; j++) {
					TableHeadData t = new TableHeadData();
					t.setData(insuranceTabeHead[j]);
					t.setAlign(1);
					t.setColumns(1);
					t.setColspan(1);
					headList.add(t);
				}
				// Tip of the last "124401" insurance of this insured person; it stays empty when
				// the person has none.
				String interestTipText124401 = "";
				LogUtils.logDebug("pdf123", "insurantBO.getAllInsurance()-size:"+insurantBO.getAllInsurance().size());
				for (InsuranceBO insuranceBO : insurantBO.getAllInsurance()) {
					LogUtils.logDebug("pdf123", "insuranceBO.getInsurance().getProductCode():"+insuranceBO.getInsurance().getProductCode());
					// Only main and multi insurances are computed here; riders keep whatever state
					// they already have.
					if(insuranceBO.isMain()||insuranceBO.isMult()){
						computeInterest(insuranceBO);
					}
					if(insuranceBO.isMain()||insuranceBO.isMult()){	
						
						InterestStyle[] interestStyles = insuranceBO.getInterestStyleIncludeAdd();
						
						interesttable.setType(getPdfOrientation(insuranceBO));
						float hight = insuranceBO.getProduct().getInterestDataStyle().getTableHeaderHeight();
						interesttable.setHight(hight);
						interestText.append(insuranceBO.getInterestTextIncludeAdd());
						ArrayList<TableHeadData> interentTableList= new ArrayList<TableHeadData>();
						List<InterestStyle> list = getInterestStyle(interestStyles);
						
						for (int j = 0;j < list.size(); j++) {
							if(!list.get(j).getChildren().isEmpty()){
								ArrayList<TableHeadData> interentTableListItem = new ArrayList<TableHeadData>();
								
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setHight(hight);
								tableHeadItem.setRows(1);
								tableHeadItem.setColspan(list.get(j).getChildren().size());
								interentTableListItem.add(tableHeadItem);

								for (int k = 0;k  <list.get(j).getChildren().size(); k++) {
									TableHeadData tableHeadItemChild = new TableHeadData();
									tableHeadItemChild.setData(((InterestStyle) list.get(j).getChildren().get(k)).getName());
									tableHeadItemChild.setAlign(1);
									tableHeadItemChild.setHight(hight);
									tableHeadItemChild.setColumns(1);
									tableHeadItemChild.setColspan(1);
									interentTableListItem.add(tableHeadItemChild);
									
								}
								
								TableHeadData tableHeadItemParent = new TableHeadData();
								tableHeadItemParent.setAlign(1);
								tableHeadItemParent.setHight(hight);
								tableHeadItemParent.setColumns(list.get(j).getChildren().size());
								tableHeadItemParent.setRows(2);
								tableHeadItemParent.setColspan(list.get(j).getChildren().size());
								tableHeadItemParent.setHeaderData(interentTableListItem);
								interentTableList.add(tableHeadItemParent);
								
							}else{
								TableHeadData tableHeadItem = new TableHeadData();
								tableHeadItem.setData(list.get(j).getName());
								tableHeadItem.setAlign(1);
								tableHeadItem.setColumns(1);
								tableHeadItem.setColspan(1);
								interentTableList.add(tableHeadItem);
							}
						}
						
						
						
						
						
						interesttable.setRows(1);
						interesttable.setAlign(1);
						interesttable.setColumns(interestStyles.length);
						
						float[] interestWidth = new float[interestStyles.length];
						
						for (int j = 0; j < interestWidth.length; j++) {
							interestWidth[j] = interestStyles[j].getColumnWidth();
						}
						interesttable.setColspan(1);
						interesttable.setWidths(interestWidth);
						
						Map<String,Interest> interestDataList = insuranceBO.getInterestMapIncludeAdd(interestStyles);
						try {
							for (int j = 0; j < interestDataList.get(
									interestStyles[0].getId()).getInterestDataList()
									.size(); j++) {
								if ((j + 1) % proposal.getPrintInterval() == 0 || j<20) {
									for (int k = 0; k < interestStyles.length; k++) {

										TableHeadData tableHeadItemChild = new TableHeadData();
										tableHeadItemChild.setData(interestDataList.get(interestStyles[k].getId()).getInterestDataList().get(j).toString());
										tableHeadItemChild.setAlign(1);
										tableHeadItemChild.setColumns(1);
										tableHeadItemChild.setColspan(1);

										interentTableList.add(tableHeadItemChild);
									}
								}
							}
						} catch (Exception e) {
							LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
						}
						interesttable.setHeaderData(interentTableList);
					}
					
					TableHeadData tableHeadItem = new TableHeadData();
					tableHeadItem.setData(insuranceBO.getProduct().getName());
					tableHeadItem.setAlign(1);
					tableHeadItem.setColumns(1);
					tableHeadItem.setColspan(1);
					headList.add(tableHeadItem);
					
					TableHeadData tableHeadItem1 = new TableHeadData();
					LogUtils.logError("insuranceBO.getProduct().getId()::",insuranceBO.getProduct().getId());
					// The amount cell is chosen by the product id from getProduct(), whereas later
					// checks use the insurance's product code. Ids "112219" and "111802" show the
					// unit count with 份, and "121704" and "121713" show the amount per day with
					// 元/天.
					if(insuranceBO.getProduct().getId().equals("112219") || insuranceBO.getProduct().getId().equals("111802")){
						tableHeadItem1.setData(insuranceBO.getInsurance().getMulti()+"份");
						tableHeadItem1.setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);
						headList.add(tableHeadItem1);					
					}else if(insuranceBO.getProduct().getId().equals("121704")|| insuranceBO.getProduct().getId().equals("121713")){
						tableHeadItem1.setData(insuranceBO.getInsurance().getAmountWithJob()+"元/天");
						tableHeadItem1.setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);
						headList.add(tableHeadItem1);
					}else{
						// Otherwise, "124401" shows ComputeCst.ZERO_INTEREST_TO_STRING, "111602"
						// shows a plan label chosen from its amount, and everything else shows the
						// amount with 元.
						if("124401".equals(insuranceBO.getInsurance().getProductCode())){
							tableHeadItem1.setData(ComputeCst.ZERO_INTEREST_TO_STRING);
						}else if("111602".equals(insuranceBO.getInsurance().getProductCode())){
							String plan ="";
							// Plan labels match the amount string exactly: "30000" gives 计划一,
							// "75000" gives 计划二, and any other value, including "30000.0", gives
							// 计划三.
							if(insuranceBO.getInsurance().getAmountWithJob().equals("30000")){
								plan ="计划一";
							}else if(insuranceBO.getInsurance().getAmountWithJob().equals("75000")){
								plan ="计划二";
							}else{
								plan ="计划三";
							}
							tableHeadItem1.setData(plan);
						}else{
							tableHeadItem1.setData(insuranceBO.getInsurance().getAmountWithJob()+"元");
						}
						tableHeadItem1.setAlign(1);
						tableHeadItem1.setColumns(1);
						tableHeadItem1.setColspan(1);
						headList.add(tableHeadItem1);					
					}

					TableHeadData tableHeadItem2 = new TableHeadData();
					tableHeadItem2.setData(insuranceBO.getProduct().getItemValueByKey("insuYears", insuranceBO.getInsurance().getInsuYears(),insuranceBO.getInsurance().getInsuYearsFlag()));
					tableHeadItem2.setAlign(1);
					tableHeadItem2.setColumns(1);
					tableHeadItem2.setColspan(1);
					headList.add(tableHeadItem2);
					
					TableHeadData tableHeadItem3 = new TableHeadData();
					String parValue =insuranceBO.getProduct().getItemValueByKey("payEndYear", insuranceBO.getInsurance().getPayEndYear(),insuranceBO.getInsurance().getPayEndYearFlag());
					if(parValue!=null &&parValue.trim().equals("趸交")){
						parValue="一次交清";
					}
					// As in the amount and premium cells, "124401" shows the zero constant for its
					// payment period.
					if("124401".equals(insuranceBO.getInsurance().getProductCode())){
						parValue = ComputeCst.ZERO_INTEREST_TO_STRING;
					}
					tableHeadItem3.setData(parValue);
					tableHeadItem3.setAlign(1);
					tableHeadItem3.setColumns(1);
					tableHeadItem3.setColspan(1);
					headList.add(tableHeadItem3);
					
					TableHeadData tableHeadItem4 = new TableHeadData();
					if("124401".equals(insuranceBO.getInsurance().getProductCode())){
						tableHeadItem4.setData(ComputeCst.ZERO_INTEREST_TO_STRING);
					}else{
						tableHeadItem4.setData(insuranceBO.getInsurance().getPremWithJob()+"元");
					}
					tableHeadItem4.setAlign(1);
					tableHeadItem4.setColumns(1);
					tableHeadItem4.setColspan(1);
					headList.add(tableHeadItem4);
					
					// The surcharge and subtotal cells are added only when the seven-column head
					// was selected, keeping each row at the head's width.
					if(proposalBO.hasJobAddFee()){
						//职业加费
						TableHeadData tableHeadItem5 = new TableHeadData();
						
						String jobAddFee = insuranceBO.getInsurance().getJobAddFee();
						String prem = insuranceBO.getInsurance().getPremWithJob();
						
						double dJobAddFee = 0;
						if(jobAddFee==null||jobAddFee.equals("")){
							 jobAddFee="0";
						}else{
							 dJobAddFee = Double.valueOf(jobAddFee);
						}
						
						// The premium is parsed without a blank check, so empty or non-numeric
						// text throws and ends the build.
						double dPrem= Double.valueOf(prem);
						tableHeadItem5.setData(""+jobAddFee+"元");
						tableHeadItem5.setAlign(1);
						tableHeadItem5.setColumns(1);
						tableHeadItem5.setColspan(1);
						headList.add(tableHeadItem5);
						
						//小计
						TableHeadData tableHeadItem6 = new TableHeadData();
						tableHeadItem6.setData(NumberUtils.round2str(dPrem+dJobAddFee,2)+"元");
						tableHeadItem6.setAlign(1);
						tableHeadItem6.setColumns(1);
						tableHeadItem6.setColspan(1);
						headList.add(tableHeadItem6);
					}
					
					

					// Only the last "124401" tip of this insured person is remembered; the general
					// tip buffer below still collects it as well.
					if("124401".equals(insuranceBO.getInsurance().getProductCode())){
						interestTipText124401 = insuranceBO.getInterestTip();
					}
					
					if(insuranceBO.getInterestTip()!=null){
						interestTipText.append(insuranceBO.getInterestTip());
					}
					
					// Names here are followed by three spaces, one fewer than in the other
					// builders.
					insuranceName.append(insuranceBO.getProduct().getName()).append("   ");
				}
				
				
				// has124401 is asked of the whole proposal, so an insured person without that
				// product also has its collected tips replaced by the empty value set above.
				if(app.getProposalBO().has124401()){
					interestTipText = new StringBuffer("");
					interestTipText.append(interestTipText124401);
				}
				
				//保费合计表格
				TableHeadData tableHeadItem = new TableHeadData();
				tableHeadItem.setData("首年保费合计:"+insurantBO.getAllInsurancePremWithJob()+"元");
				tableHeadItem.setAlign(2);
				tableHeadItem.setColumns(1);
				tableHeadItem.setRows(1);
				tableHeadItem.setColspan(insuranceTabeHead.length);
				headList.add(tableHeadItem);
				insurancetable.setHeaderData(headList);

				pInsurant.setInterestTable(interesttable);
				pInsurant.setInsuranceTable(insurancetable);
				pInsurant.setInterestText(interestText.toString());
				pInsurant.setInterestTip(interestTipText.toString());
				
				if(insuranceName.toString().endsWith(",")){
					insuranceName.deleteCharAt(insuranceName.length()-1);
				}
				pInsurant.setInsuranceName(insuranceName.toString());
				pInsurantBOList.add(pInsurant);
				}
				map.put("list", pInsurantBOList);
			} catch (Exception e) {
			LogUtils.logError(PrintPDFService.class, e.getMessage()+"");
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * Runs the benefit preparation for one insurance at most once. While isComputeInterest is
	 * false, it builds the interest text when the product shows text and calls compute with the
	 * stored context when the product shows a list, then sets the flag. Failures in either step
	 * are printed and swallowed, and the flag is set anyway, so a failed insurance is not retried
	 * by later builds. With no product, both steps are skipped and the flag is still set.
	 */
	private void computeInterest(InsuranceBO insuranceBO){
		if(!insuranceBO.isComputeInterest()){
			
			if(insuranceBO.getProduct()!=null&&insuranceBO.getProduct().isShowInterestText()){
				try {
					insuranceBO.initInterestText(false);
				} catch (Exception e) {
					//Exception in insuranceBO, skip it
					e.printStackTrace();
				}
			}
			if(insuranceBO.getProduct()!=null&&insuranceBO.getProduct().isShowInterestList()){
				try {
					insuranceBO.compute(context);
				} catch (Exception e) {
					//Exception in insuranceBO, skip it
					e.printStackTrace();
				}
			}
			insuranceBO.setComputeInterest(true);
		}
	}
	
    
    
	/**
	 * 查询通知书内容
	 */
	private String getBaseContext(String type)
		{
			// Returns the content of the first T_CONTENT_CONFIG row whose TYPE equals the given
			// value, or null when there is none; the value is placed in quotes inside the SQL
			// text.
			String content=null;
			BaseContentDaoImpl  baseContentDao = new BaseContentDaoImpl(context);
			String sql="select * from T_CONTENT_CONFIG where TYPE='"+type+"'";
			LogUtils.logDebug(getClass(), "sql="+sql);
			// rawQuery gets no bind arguments, and a null or empty result leaves content null.
			List<BaseContent> BaseContentList=baseContentDao.rawQuery(sql, null);
			if(BaseContentList!=null&&!BaseContentList.isEmpty()){
				LogUtils.logDebug(PrintPDFService.class, "content=="+BaseContentList.get(0).getContent());
				content=BaseContentList.get(0).getContent();
			}
			return content;
		}
    /**
     * 查询问候语
     */
    private String getGreetingWord(Long id){
    	// Looks the greeting up by the int value of the id, so the id must be non-null; returns
    	// null when no greeting exists.
    	GreetingDaoImpl greetingDaoImpl = new GreetingDaoImpl(context);
    	Greeting greeting = greetingDaoImpl.get(id.intValue());
    	if(greeting!=null){
    		return greeting.getContent();
    	}
    	return null;
    }

	/**
	 * 查询提案封面
	 */
	public String getProposalCover(Long id) {
		// Resolves a cover image path. When a row with the given id exists, its file under
		// PROPOSAL_COVER_PATH is returned only if that file exists, with no fallback otherwise.
		// Only when no row matches is the first row of the whole table tried the same way. Null
		// comes back when neither yields an existing file.
		String sql="";
		List<ProposalCover> pc =null;
		sql="select *  from T_PROPOSAL_COVER where  ID='"+id+"'";
		LogUtils.logDebug(getClass()+".getProposalCover()","sql="+sql);
		pc=proposalCoverDaoImpl.rawQuery(sql,null);
		LogUtils.logDebug("getProposalCover","pc="+pc.size());
		if(pc!=null&&!pc.isEmpty()){
			String ima=Env.PROPOSAL_COVER_PATH+pc.get(0).getImageName();
			File file=new File(ima);
			if(file.exists()){
				return ima;
			}
		}else{
				// The fallback uses the first cover row in query order, whatever its id.
				sql="select *  from T_PROPOSAL_COVER ";
				LogUtils.logDebug("getProposalCover","sql="+sql);
				pc=proposalCoverDaoImpl.rawQuery(sql,null);
				if(pc!=null&&!pc.isEmpty()){
					String ima=Env.PROPOSAL_COVER_PATH+pc.get(0).getImageName();
					File file=new File(ima);
					if(file.exists()){
						return ima;
					}
				}
			
		}
		return null;
	}
	
	/**
	 * Reads the same product interest data style object that supplies the header height, and is
	 * called for every benefit table built.
	 */
	private String getPdfOrientation(InsuranceBO insuranceBO){
		//产品参数中type为2或未设置时横向("2"),否则纵向("1")
		if((insuranceBO.getProduct().getInterestDataStyle().getType()==null 
				||insuranceBO.getProduct().getInterestDataStyle().getType().equals("2")) ){
			return "2";
		}else{
			return "1";
		}
		
	}

}
