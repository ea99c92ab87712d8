/*
 * A mutable holder filled from text values: two server dates for the whole data set, one category
 * record and one element record. Numeric setters parse with Integer.parseInt, so text that is not
 * a plain decimal int raises NumberFormatException. Text setters trim, so a null raises
 * NullPointerException. DataBase reads the server dates in isNeedUpdate and the item dates in
 * isNeedUpdateCategoryItem and isNeedUpdateElementItem.
 */
package ru.welletra.sheregeshlive;

public class DataBase_Info {
	/**
	 * Compared in DataBase.isNeedUpdate against DLU_CATEGORY and DLU_ELEMENTS of settings row 1.
	 */
	private int sDateCategory;
	private int sDateElements;
	
	/**
	 * Fields with the c prefix describe one category record; cDate is the value
	 * isNeedUpdateCategoryItem compares with a given date.
	 */
	private int cId;
	private int cCid;
	private int cVisible;
	private int cDate;
	private int cSort;
	private String cName;
	private String cLogo;
	
	/**
	 * Fields with the e prefix describe one element record; eDate is the value
	 * isNeedUpdateElementItem compares with a given date.
	 */
	private int eId;
	private int eCid;
	private int eVisible;
	private int eDate;
	private int eVip1;
	private int eVip2;
	private String eName;
	private String eAdress;
	private String ePhone;
	private String ePhoneMobile;
	private String eUrl;
	private String eTextPreview;
	private String eTextDetail;
	private String ePicturePreview;
	private String ePictureDetail;
	private String eGPS;

	/**
	 * Unlike the text setters, this does not trim: "1500" becomes 1500, but " 1500" throws
	 * NumberFormatException.
	 */
	public void setSDateCategory(String sDate) {
		this.sDateCategory = Integer.parseInt(sDate);
	}
	public void setSDateElements(String sDate) {
		this.sDateElements = Integer.parseInt(sDate);
	}

	public void setCId(String cId) {
		this.cId = Integer.parseInt(cId);
	}
	public void setCCid(String cCid) {
		this.cCid = Integer.parseInt(cCid);
	}
	public void setCVisible(String cVisible) {
		this.cVisible = Integer.parseInt(cVisible);
	}
	public void setCDate(String cDate) {
		this.cDate = Integer.parseInt(cDate);
	}
	public void setCSort(String cSort) {
		this.cSort = Integer.parseInt(cSort);
	}
	/**
	 * trim strips leading and trailing whitespace, so "  Cafe \n" is stored as "Cafe".
	 */
	public void setCName(String cName) {
		this.cName = cName.trim();
	}
	public void setCLogo(String cLogo) {
		this.cLogo = cLogo.trim();
	}

	public void setEId(String eId) {
		this.eId = Integer.parseInt(eId);
	}
	public void setECid(String eCid) {
		this.eCid = Integer.parseInt(eCid);
	}
	public void setEVisible(String eVisible) {
		this.eVisible = Integer.parseInt(eVisible);
	}
	public void setEDate(String eDate) {
		this.eDate = Integer.parseInt(eDate);
	}
	public void setEName(String eName) {
		this.eName = eName.trim();
	}
	public void setEAdress(String eAdress) {
		this.eAdress = eAdress.trim();
	}
	public void setEPhone(String ePhone) {
		this.ePhone = ePhone.trim();
	}
	public void setEPhoneMobile(String ePhoneMobile) {
		this.ePhoneMobile = ePhoneMobile.trim();
	}
	public void setEUrl(String eUrl) {
		this.eUrl = eUrl.trim();
	}
	public void setETextPreview(String eTextPreview) {
		this.eTextPreview = eTextPreview.trim();
	}
	public void setETextDetail(String eTextDetail) {
		this.eTextDetail = eTextDetail.trim();
	}
	public void setEPicturePreview(String ePicturePreview) {
		this.ePicturePreview = ePicturePreview.trim();
	}
	public void setEPictureDetail(String ePictureDetail) {
		this.ePictureDetail = ePictureDetail.trim();
	}
	/**
	 * The VIP values are parsed like the other numeric fields and keep whatever integer the text
	 * holds, not only 0 or 1.
	 */
	public void setEVip1(String eVip1) {
		this.eVip1 = Integer.parseInt(eVip1);
	}
	public void setEVip2(String eVip2) {
		this.eVip2 = Integer.parseInt(eVip2);
	}
	public void setEGPS(String eGPS) {
		this.eGPS = eGPS.trim();
	}
	

	/**
	 * Getters return the last value set; a field never set stays 0 for int and null for String.
	 */
	public int getSDateCategory() {
		return sDateCategory;
	}

	public int getSDateElements() {
		return sDateElements;
	}

	public int getCId() {
		return cId;
	}
	public int getCCid() {
		return cCid;
	}
	public int getCVisible() {
		return cVisible;
	}
	public int getCDate() {
		return cDate;
	}
	public int getCSort() {
		return cSort;
	}
	public String getCName() {
		return cName;
	}
	public String getCLogo() {
		return cLogo;
	}
	
	public int getEId() {
		return eId;
	}
	public int getECid() {
		return eCid;
	}
	public int getEVisible() {
		return eVisible;
	}
	public int getEDate() {
		return eDate;
	}
	public String getEName() {
		return eName;
	}
	public String getEAdress() {
		return eAdress;
	}
	public String getEPhone() {
		return ePhone;
	}
	public String getEPhoneMobile() {
		return ePhoneMobile;
	}
	public String getEUrl() {
		return eUrl;
	}
	public String getETextPreview() {
		return eTextPreview;
	}
	public String getETextDetail() {
		return eTextDetail;
	}
	public String getEPicturePreview() {
		return ePicturePreview;
	}
	public String getEPictureDetail() {
		return ePictureDetail;
	}
	public int getEVip1() {
		return eVip1;
	}
	public int getEVip2() {
		return eVip2;
	}
	public String getEGPS() {
		return eGPS;
	}
	
}
