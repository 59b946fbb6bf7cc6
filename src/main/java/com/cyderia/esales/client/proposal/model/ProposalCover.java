/*
 * Maps one row of T_PROPOSAL_COVER, naming a cover image and the main product it belongs to. The
 * Long ID and timestamps come from BaseModel, so BaseDBHelper makes ID an auto-increment key.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.BaseModel;

import java.io.Serializable;

/**
 * A proposal cover: its image file under Env.PROPOSAL_COVER_PATH and the main product it suits.
 */
@Table(name = "T_PROPOSAL_COVER")
public class ProposalCover extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	/**
	 * A bare file name to join to Env.PROPOSAL_COVER_PATH, which already ends with "/".
	 */
	@Column(name = "IMAGE_NAME")
	private String imageName;

	/**
	 * Product code used to pick the covers that fit a proposal's main product.
	 */
	@Column(name = "MAIN_PRODUCT_CODE")
	private String mainProductCode;

	@Column(name = "IS_VALID")
	private String isValid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getMainProductCode() {
		return mainProductCode;
	}

	public void setMainProductCode(String mainProductCode) {
		this.mainProductCode = mainProductCode;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
}
