/*
 * Response carrying a list of proposal covers and a download parameter string, exposed through
 * getters and setters rather than the public fields used by the sibling responses.
 */
package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.pub.BaseResponse;

import java.util.List;

/**
 * 封面列表
 */
public class CoverResponse extends BaseResponse {
	private String downloadParam;
	private List<ProposalCover> coverList;

	public String getDownloadParam() {
		return downloadParam;
	}

	public void setDownloadParam(String downloadParam) {
		this.downloadParam = downloadParam;
	}

	public List<ProposalCover> getCoverList() {
		return coverList;
	}

	public void setCoverList(List<ProposalCover> coverList) {
		this.coverList = coverList;
	}

}
