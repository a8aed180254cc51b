/*
 * Collects recommendation ids, prices and presence flags for ten prefixed groups (ess, es, ef, ps,
 * pf, bs, bf, ss, s and f) as a mutable bean. Each group has an int id and a Double price.
 * Alongside them sit ten atleastOne flags and seven containsOnwardrecommendation flags. Setters
 * only store values and never update one another, so any flag that should reflect a stored id or
 * price has to be set by its own call. isAtleastOneRecommendationId is the one method that reads
 * several fields, combining ten of the flags into a single answer.
 */
package com.valvovia.tsal.dto;

public class FlightPriceStub {
	/**
	 * Recommendation ids are primitive ints, so an id that was never set reads 0 and cannot be
	 * told apart from a stored id of 0.
	 */
	private int essReccomendationId;
	private int esReccomendationId;
	private int efReccomendationId;
	
	/**
	 * Prices are boxed Doubles and start as null. Unboxing one, as in double p = getEssPrice(),
	 * throws NullPointerException until its setter has run.
	 */
	private Double essPrice;
	private Double esPrice;
	private Double efPrice;

	/**
	 * The ps/pf and bs/bf groups have two variants each, while the e group has three (ess, es, ef)
	 * and the plain group has three (ss, s, f).
	 */
	private int psReccomendationId;
	private int pfReccomendationId;

	private Double psPrice;
	private Double pfPrice;
	
	private int bsReccomendationId;
	private int bfReccomendationId;
	
	private Double bsPrice;
	private Double bfPrice;
	
	private int ssReccomendationId;
	private int sReccomendationId;
	private int fReccomendationId;

	private Double ssPrice;
	private Double sPrice;
	private Double fPrice;

	/**
	 * Each flag is set to false explicitly, which matches the default for a boolean field.
	 * Changing one of these initialisers affects isAtleastOneRecommendationId on a fresh instance
	 * only if that flag is among the ten it reads.
	 */
	private boolean atleastOneEss = false;
	private boolean atleastOneEs = false;
	private boolean atleastOneEf = false;
	
	
	private boolean atleastOnePS = false;
	private boolean atleastOnePF = false;
	
	private boolean atleastOneBs = false;
	private boolean atleastOneBf = false;
	
	
	/**
	 * These three are the only atleastOne flags that isAtleastOneRecommendationId reads.
	 */
	private boolean atleastOneSsaver = false;
	private boolean atleastOneSaver = false;
	private boolean atleastOneFlexi = false;
	

	/**
	 * The seven containsOnwardrecommendation flags cover the e, p and b groups. The ss, s and f
	 * groups have none, and for them the derived check reads atleastOneSsaver, atleastOneSaver and
	 * atleastOneFlexi instead.
	 */
	private boolean containsOnwardrecommendationESS = false;
	private boolean containsOnwardrecommendationES = false;
	private boolean containsOnwardrecommendationEF = false;
	private boolean containsOnwardrecommendationPS = false;
	private boolean containsOnwardrecommendationPF = false;
	private boolean containsOnwardrecommendationBS = false;
	private boolean containsOnwardrecommendationBF = false;
	
	
	public Double getBfPrice() {
		return bfPrice;
	}
	public int getBfReccomendationId() {
		return bfReccomendationId;
	}
	public Double getBsPrice() {
		return bsPrice;
	}
	public int getBsReccomendationId() {
		return bsReccomendationId;
	}
	public Double getEfPrice() {
		return efPrice;
	}
	public int getEfReccomendationId() {
		return efReccomendationId;
	}
	public Double getEsPrice() {
		return esPrice;
	}
	public int getEsReccomendationId() {
		return esReccomendationId;
	}
	public Double getEssPrice() {
		return essPrice;
	}
	
	public int getEssReccomendationId() {
		return essReccomendationId;
	}
	public Double getPfPrice() {
		return pfPrice;
	}
	public int getPfReccomendationId() {
		return pfReccomendationId;
	}
	public Double getPsPrice() {
		return psPrice;
	}
	public int getPsReccomendationId() {
		return psReccomendationId;
	}
	public Double getSsPrice() {
		return ssPrice;
	}
	public int getSsReccomendationId() {
		return ssReccomendationId;
	}
	/**
	 * Accessors for single-letter prefixes keep a lowercase letter after get or set, as in
	 * getfPrice and setsReccomendationId, and introspection derives the property names fPrice and
	 * sReccomendationId from them.
	 */
	public Double getfPrice() {
		return fPrice;
	}
	public int getfReccomendationId() {
		return fReccomendationId;
	}
	public Double getsPrice() {
		return sPrice;
	}
	public int getsReccomendationId() {
		return sReccomendationId;
	}
	public boolean isAtleastOneBf() {
		return atleastOneBf;
	}
	public boolean isAtleastOneBs() {
		return atleastOneBs;
	}
	public boolean isAtleastOneEf() {
		return atleastOneEf;
	}
	public boolean isAtleastOneEs() {
		return atleastOneEs;
	}
	public boolean isAtleastOneEss() {
		return atleastOneEss;
	}
	
	public boolean isAtleastOneFlexi() {
		return atleastOneFlexi;
	}
	public boolean isAtleastOnePF() {
		return atleastOnePF;
	}
	public boolean isAtleastOnePS() {
		return atleastOnePS;
	}
	
	/**
	 * Returns true when any of ten flags is set: the seven containsOnwardrecommendation flags plus
	 * atleastOneSsaver, atleastOneSaver and atleastOneFlexi. The atleastOne flags for ess, es, ef,
	 * ps, pf, bs and bf are not read. So an instance with only atleastOneBs set returns false, and
	 * also setting atleastOneSaver makes it return true. The method has no backing field or
	 * setter, so introspection sees a read-only property named atleastOneRecommendationId.
	 */
	public boolean isAtleastOneRecommendationId(){
		return (containsOnwardrecommendationESS || containsOnwardrecommendationES || containsOnwardrecommendationEF || containsOnwardrecommendationPS || 
				     containsOnwardrecommendationPF || containsOnwardrecommendationBS || containsOnwardrecommendationBF ||
					 atleastOneSsaver || atleastOneSaver || atleastOneFlexi);
	}
	
	
	public boolean isAtleastOneSaver() {
		return atleastOneSaver;
	}
	public boolean isAtleastOneSsaver() {
		return atleastOneSsaver;
	}
	public boolean isContainsOnwardrecommendationBF() {
		return containsOnwardrecommendationBF;
	}
	public boolean isContainsOnwardrecommendationBS() {
		return containsOnwardrecommendationBS;
	}
	public boolean isContainsOnwardrecommendationEF() {
		return containsOnwardrecommendationEF;
	}
	public boolean isContainsOnwardrecommendationES() {
		return containsOnwardrecommendationES;
	}
	public boolean isContainsOnwardrecommendationESS() {
		return containsOnwardrecommendationESS;
	}
	public boolean isContainsOnwardrecommendationPF() {
		return containsOnwardrecommendationPF;
	}
	public boolean isContainsOnwardrecommendationPS() {
		return containsOnwardrecommendationPS;
	}
	/**
	 * Setting a flag leaves every id and price unchanged, and setting an id or price sets no flag.
	 */
	public void setAtleastOneBf(boolean atleastOneBf) {
		this.atleastOneBf = atleastOneBf;
	}
	public void setAtleastOneBs(boolean atleastOneBs) {
		this.atleastOneBs = atleastOneBs;
	}
	public void setAtleastOneEf(boolean atleastOneEf) {
		this.atleastOneEf = atleastOneEf;
	}
	public void setAtleastOneEs(boolean atleastOneEs) {
		this.atleastOneEs = atleastOneEs;
	}
	public void setAtleastOneEss(boolean atleastOneEss) {
		this.atleastOneEss = atleastOneEss;
	}
	public void setAtleastOneFlexi(boolean atleastOneFlexi) {
		this.atleastOneFlexi = atleastOneFlexi;
	}
	public void setAtleastOnePF(boolean atleastOnePF) {
		this.atleastOnePF = atleastOnePF;
	}
	public void setAtleastOnePS(boolean atleastOnePS) {
		this.atleastOnePS = atleastOnePS;
	}
	public void setAtleastOneSaver(boolean atleastOneSaver) {
		this.atleastOneSaver = atleastOneSaver;
	}
	public void setAtleastOneSsaver(boolean atleastOneSsaver) {
		this.atleastOneSsaver = atleastOneSsaver;
	}
	public void setBfPrice(Double bfPrice) {
		this.bfPrice = bfPrice;
	}
	public void setBfReccomendationId(int bfReccomendationId) {
		this.bfReccomendationId = bfReccomendationId;
	}
	public void setBsPrice(Double bsPrice) {
		this.bsPrice = bsPrice;
	}
	public void setBsReccomendationId(int bsReccomendationId) {
		this.bsReccomendationId = bsReccomendationId;
	}
	public void setContainsOnwardrecommendationBF(boolean containsOnwardrecommendationBF) {
		this.containsOnwardrecommendationBF = containsOnwardrecommendationBF;
	}
	public void setContainsOnwardrecommendationBS(boolean containsOnwardrecommendationBS) {
		this.containsOnwardrecommendationBS = containsOnwardrecommendationBS;
	}
	public void setContainsOnwardrecommendationEF(boolean containsOnwardrecommendationEF) {
		this.containsOnwardrecommendationEF = containsOnwardrecommendationEF;
	}
	public void setContainsOnwardrecommendationES(boolean containsOnwardrecommendationES) {
		this.containsOnwardrecommendationES = containsOnwardrecommendationES;
	}
	public void setContainsOnwardrecommendationESS(boolean containsOnwardrecommendationESS) {
		this.containsOnwardrecommendationESS = containsOnwardrecommendationESS;
	}
	public void setContainsOnwardrecommendationPF(boolean containsOnwardrecommendationPF) {
		this.containsOnwardrecommendationPF = containsOnwardrecommendationPF;
	}
	public void setContainsOnwardrecommendationPS(boolean containsOnwardrecommendationPS) {
		this.containsOnwardrecommendationPS = containsOnwardrecommendationPS;
	}
	public void setEfPrice(Double efPrice) {
		this.efPrice = efPrice;
	}
	public void setEfReccomendationId(int efReccomendationId) {
		this.efReccomendationId = efReccomendationId;
	}
	public void setEsPrice(Double esPrice) {
		this.esPrice = esPrice;
	}
	public void setEsReccomendationId(int esReccomendationId) {
		this.esReccomendationId = esReccomendationId;
	}
	public void setEssPrice(Double essPrice) {
		this.essPrice = essPrice;
	}
	public void setEssReccomendationId(int essReccomendationId) {
		this.essReccomendationId = essReccomendationId;
	}
	public void setPfPrice(Double pfPrice) {
		this.pfPrice = pfPrice;
	}
	public void setPfReccomendationId(int pfReccomendationId) {
		this.pfReccomendationId = pfReccomendationId;
	}
	public void setPsPrice(Double psPrice) {
		this.psPrice = psPrice;
	}
	public void setPsReccomendationId(int psReccomendationId) {
		this.psReccomendationId = psReccomendationId;
	}
	public void setSsPrice(Double ssPrice) {
		this.ssPrice = ssPrice;
	}
	public void setSsReccomendationId(int ssReccomendationId) {
		this.ssReccomendationId = ssReccomendationId;
	}
	public void setfPrice(Double fPrice) {
		this.fPrice = fPrice;
	}
	public void setfReccomendationId(int fReccomendationId) {
		this.fReccomendationId = fReccomendationId;
	}
	public void setsPrice(Double sPrice) {
		this.sPrice = sPrice;
	}
	public void setsReccomendationId(int sReccomendationId) {
		this.sReccomendationId = sReccomendationId;
	}
	

}
