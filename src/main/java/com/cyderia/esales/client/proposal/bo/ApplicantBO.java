/*
 * Stores an Applicant in the inherited BaseInsured field and casts it back, so the inherited age
 * and occupation helpers work on applicants.
 */
package com.cyderia.esales.client.proposal.bo;

import com.cyderia.esales.client.proposal.model.Applicant;

public class ApplicantBO extends BaseInsuredBO {

	public ApplicantBO() {
		
	}

	public Applicant getApplicant() {
		return (Applicant) this.getBaseInsured();
	}

	public void setApplicant(Applicant applicant) {
		this.setBaseInsured(applicant);
	}
}
