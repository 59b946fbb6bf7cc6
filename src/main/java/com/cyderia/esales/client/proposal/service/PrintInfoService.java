/*
 * Manages proposal cover records in T_PROPOSAL_COVER and the spinner code lists used for printing.
 * Cover queries return only valid rows whose image file exists under Env.PROPOSAL_COVER_PATH, so a
 * cover row without its file on disk is never returned. downloadCoverList replaces the whole table
 * with a downloaded list.
 */
package com.cyderia.esales.client.proposal.service;

import android.content.Context;

import com.cyderia.esales.client.proposal.dao.impl.ProposalCoverDaoImpl;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrintInfoService extends GenericService {
	
	private ProposalCoverDaoImpl   proposalCoverDaoImpl;
	private SpinnerService spinnerService;
	public PrintInfoService(Context context) {
		
		super(context);
		proposalCoverDaoImpl=new ProposalCoverDaoImpl(context);
		this.spinnerService = new SpinnerService(context);
	}

	public List<ProposalCover> getListProposalCover(){
		
		String sql="select *  from T_PROPOSAL_COVER where  IS_VALID='Y'" ;
		
		List<ProposalCover> newList = new ArrayList<ProposalCover>();
		List<ProposalCover> list=proposalCoverDaoImpl.rawQuery(sql, null);
		// A row is kept only if its image file exists; the result is never null, only empty when
		// nothing qualifies.
		if(list != null){
			for(ProposalCover pc : list){
				String url = Env.PROPOSAL_COVER_PATH + pc.getImageName();
				File file = new File(url);
				if(file.exists()){
					newList.add(pc);
				}
			}			
		}
		return newList;
	}
	
	public ProposalCover getProposalCoverByProductCode(String productCode){
		
		
		ProposalCover proposalCover = null;
		String sql = "select *  from T_PROPOSAL_COVER where  IS_VALID='Y' and MAIN_PRODUCT_CODE=?";
		
		LogUtils.logDebug("yjl", sql);
		List<ProposalCover> list = proposalCoverDaoImpl.rawQuery(sql, new String[]{productCode});
		if(list!=null&&list.size()>0){
			// Only the first matching row is checked; if its image is missing, null is returned
			// even when later rows have files.
			ProposalCover pc = list.get(0);
			String url = Env.PROPOSAL_COVER_PATH + pc.getImageName();
			File file = new File(url);
			if(file.exists()){				
				proposalCover = pc;
			}
		}
		
		return proposalCover;
	}
	/**
	 * 下载封面列表的更新入库
	 * @param list
	 * @return
	 */
	public boolean downloadCoverList(List<ProposalCover> list){
		
		LogUtils.logDebug("yjl", "list.size():"+(list == null ? 0 : list.size()));
		String sql="delete from t_proposal_cover" ;
		// The table is cleared first; a null or empty list then returns true without inserting,
		// which leaves the table empty.
		proposalCoverDaoImpl.execSql(sql,null);
		return  list!=null&&!list.isEmpty()?proposalCoverDaoImpl.commitInsertCoverList(list):true;	
	}
	
	/**
	 * 获取定时打印间隔
	 * 
	 * @return
	 */
	public List<ItemView> getSpinnerList() {
		// Uses getArrayListOrder rather than getContent for the "printinterval" code list.
		return spinnerService.getArrayListOrder("printinterval");
	}
	
	public List<ItemView> getContent(String codeName){
		return spinnerService.getContent(codeName);
	}
	
}
