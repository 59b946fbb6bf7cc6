/*
 * Describes a cachet tied to a signer and a sign rule of one kind: a server-side config id (tid),
 * a KWRule or an XYZRule. Each constructor rejects a null signer and a null rule argument, then
 * asks SignRule for the matching rule type and fills it in. Fields marked Expose are the ones Gson
 * writes when it is built to skip fields without that annotation.
 */
package cn.org.bjca.anysign.android.R2.api;

public class CachetObj {
	@com.google.gson.annotations.Expose

	public boolean IsTSS = false;

	@com.google.gson.annotations.Expose

	protected SignRule signRule;
	
	@com.google.gson.annotations.Expose
	protected Signer Signer;

	/**
	 * Constructor
	 * @hide
	 * @param tid
	 * @param signer
	 */
	public CachetObj(String tid, Signer signer) {
		if(signer == null)
			throw new IllegalArgumentException("Parameter signer is null");
		// An empty tid is rejected as well as null, so "" throws before any SignRule is created.
		if(tid == null || tid.length() == 0)
			throw new IllegalArgumentException("Parameter tid is null or empty");
		this.Signer = signer;
		signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
		signRule.setServerConfigRule(tid);
	}
	
	public CachetObj(SignRule.KWRule kwRule, Signer signer) {
		if(signer == null)
			throw new IllegalArgumentException("Parameter signer is null");
		if(kwRule == null)
			throw new IllegalArgumentException("Parameter kwRule is null");
		
		this.Signer = signer;
		signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
		signRule.kwRule = kwRule;
	}
	
	public CachetObj(SignRule.XYZRule xyzRule, Signer signer){
		if(signer == null)
			throw new IllegalArgumentException("Parameter signer is null");
		if(xyzRule == null)
			throw new IllegalArgumentException("Parameter xyzRule is null");
		
		this.Signer = signer;
		signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
		signRule.XYZRule = xyzRule;
	}
	/**
     * Get signer object
     * @return signer
     */
	public Signer getSigner() {
		return Signer;
	}
	/**
     * Get cachet Id
     * @return tid
     */
	public String getTid() {
		// The tid is read back from the sign rule's server config value, and the null check covers
		// a missing rule.
		return signRule==null?null:signRule.getServerConfigRule();
	}

    /**
     * Set keyword rule
     * @param kwRule
     */
	public void setKWRule(SignRule.KWRule kwRule) {
		// The change goes to the sign rule made by the constructor; no new SignRule is created
		// here.
		signRule.setKWRule(kwRule);
	}

    /**

     * Set signer object

     * @param signer

     */
	public void setSigner(Signer signer) {
		if(signer == null)
			throw new IllegalArgumentException("Parameter signer is null");
		this.Signer = signer;
	}

	/**
	 * @hide
     * Set cachet Id

     * @param tid

     */
	public void setTid(String tid) {
		signRule.setServerConfigRule(tid);
	}
	
	public void setXYZRule(SignRule.XYZRule xyzRule){
		signRule.setXYZRule(xyzRule);
	}
}
