/*
 * Request body for updating a user's profile, built with an Android Context that goes to an
 * authenticated base request. It carries an address, bank card details, company contacts,
 * attachment ids for ID and licence scans, begin and end date pairs, a postcode and sex. Each
 * field stays null until its setter runs, so a caller fills only what it changes; SexPicker, for
 * instance, sets only sex. setAttachementId maps an attachment type constant from UserDetailEntity
 * onto the field that holds it, so upload code can store an id without choosing a setter.
 */
package com.solraDor.module.person.userinfo.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;
import com.solraDor.module.login.entity.UserDetailEntity;

/**
 * 修改用户信息
 */
public class UserModifyEntity extends BaseAuthedReqEntity {

	/**
	 * The Context goes only to the base class, and no field is set here.
	 */
	public UserModifyEntity(Context context) {
		super(context);
	}

	private String address;
	/**
	 * businessLicence, organization, taxRegistration, picOne and picTwo, together with the two
	 * idCard fields below, are the fields setAttachementId writes to.
	 */
	private String businessLicence;
	private String cardBank;
	private String cardNo;
	private String cardUser;
	private String companyCode;
	private String companyFax;
	private String companyPhone;
	private String idCardFront;
	private String idCardOpposite;
	/**
	 * Each begin and end date pair is a plain string, and this class checks neither its format nor
	 * its order.
	 */
	private String jgdmzBeginDate;
	private String jgdmzEndDate;
	private String linkmanPhone;
	private String organization;
	private String picOne;
	private String picTwo;
	private String postcode;
	/**
	 * Boxed so that an unset sex stays null instead of 0. SexPicker stores
	 * UserDetailEntity.SEX_MALE or SEX_FEMALE here.
	 */
	private Integer sex;
	private String sfzBeginDate;
	private String sfzEndDate;
	private String taxRegistration;
	private String yyzzBeginDate;
	private String yyzzEndDate;

	public String getAddress() {
		return address;
	}

	public String getBusinessLicence() {
		return businessLicence;
	}

	public String getCardBank() {
		return cardBank;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardUser() {
		return cardUser;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getCompanyFax() {
		return companyFax;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public String getIdCardFront() {
		return idCardFront;
	}

	public String getIdCardOpposite() {
		return idCardOpposite;
	}

	public String getJgdmzBeginDate() {
		return jgdmzBeginDate;
	}

	public String getJgdmzEndDate() {
		return jgdmzEndDate;
	}

	public String getLinkmanPhone() {
		return linkmanPhone;
	}

	public String getOrganization() {
		return organization;
	}

	public String getPicOne() {
		return picOne;
	}

	public String getPicTwo() {
		return picTwo;
	}

	public String getPostcode() {
		return postcode;
	}

	public Integer getSex() {
		return sex;
	}

	public String getSfzBeginDate() {
		return sfzBeginDate;
	}

	public String getSfzEndDate() {
		return sfzEndDate;
	}

	public String getTaxRegistration() {
		return taxRegistration;
	}

	public String getYyzzBeginDate() {
		return yyzzBeginDate;
	}

	public String getYyzzEndDate() {
		return yyzzEndDate;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	// Stores the attachment id in the field that matches the attachment type
	public void setAttachementId(@UserDetailEntity.Type int type, String attachmentId) {
		// A type outside TYPE_1 to TYPE_7 matches no case and leaves every field unchanged.
		// Calling again with the same type replaces the earlier id.
		switch (type) {
		case UserDetailEntity.TYPE_1:
			setIdCardFront(attachmentId);
			break;
		case UserDetailEntity.TYPE_2:
			setIdCardOpposite(attachmentId);
			break;
		// For example, setAttachementId(UserDetailEntity.TYPE_3, "a1") ends with businessLicence
		// set to "a1" and every other field untouched.
		case UserDetailEntity.TYPE_3:
			setBusinessLicence(attachmentId);
			break;
		case UserDetailEntity.TYPE_4:
			// When it is set this way, organization holds an attachment id, not an organisation
			// name.
			setOrganization(attachmentId);
			break;
		case UserDetailEntity.TYPE_5:
			setTaxRegistration(attachmentId);
			break;
		case UserDetailEntity.TYPE_6:
			setPicOne(attachmentId);
			break;
		case UserDetailEntity.TYPE_7:
			setPicTwo(attachmentId);
			break;
		}
	}

	public void setBusinessLicence(String businessLicence) {
		this.businessLicence = businessLicence;
	}

	public void setCardBank(String cardBank) {
		this.cardBank = cardBank;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardUser(String cardUser) {
		this.cardUser = cardUser;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public void setIdCardFront(String idCardFront) {
		this.idCardFront = idCardFront;
	}

	public void setIdCardOpposite(String idCardOpposite) {
		this.idCardOpposite = idCardOpposite;
	}

	public void setJgdmzBeginDate(String jgdmzBeginDate) {
		this.jgdmzBeginDate = jgdmzBeginDate;
	}

	public void setJgdmzEndDate(String jgdmzEndDate) {
		this.jgdmzEndDate = jgdmzEndDate;
	}

	public void setLinkmanPhone(String linkmanPhone) {
		this.linkmanPhone = linkmanPhone;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public void setPicTwo(String picTwo) {
		this.picTwo = picTwo;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setSfzBeginDate(String sfzBeginDate) {
		this.sfzBeginDate = sfzBeginDate;
	}

	public void setSfzEndDate(String sfzEndDate) {
		this.sfzEndDate = sfzEndDate;
	}

	public void setTaxRegistration(String taxRegistration) {
		this.taxRegistration = taxRegistration;
	}

	public void setYyzzBeginDate(String yyzzBeginDate) {
		this.yyzzBeginDate = yyzzBeginDate;
	}

	public void setYyzzEndDate(String yyzzEndDate) {
		this.yyzzEndDate = yyzzEndDate;
	}

}
