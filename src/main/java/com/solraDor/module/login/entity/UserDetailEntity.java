/*
 * Holds a user's profile as plain fields and derives a few values from them. getLevel finds
 * memberGrade's position in memberGradeList, capped at 2, and isComplete reads auditStatus;
 * isEditable combines the two. getSexString turns the sex code into text, and getUrl picks one of
 * seven image fields by a type code. None of these methods caches anything, so each call reads the
 * current field values and a setter takes effect at once.
 */
package com.solraDor.module.login.entity;

import java.util.List;

/**
 * 用户详情
 */
public class UserDetailEntity {

    /**
     * The text getSexString returns for SEX_MALE and SEX_FEMALE.
     */
    public static final String SEX_MALE_STRING = "男";
    public static final String SEX_FEMALE_STRING = "女";

    //1：男2：女
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * Audit status codes. Only 0 and 3 make isComplete false; every other auditStatus value counts
     * as complete.
     */
    public static final int AUDIT_STATUS_0 = 0;
    public static final int AUDIT_STATUS_1 = 1;
    public static final int AUDIT_STATUS_2 = 2;
    public static final int AUDIT_STATUS_3 = 3;

    /**
     * 租户类型
     */
    public static final int TENANT_TYPE_PERSONAGE = 10280001;//个人
    public static final int TENANT_TYPE_FIRM = 10280002;//企业


    /**
     * Type
     */
    public static final int TYPE_1 = 1;//身份证正面
    public static final int TYPE_2 = 2;//身份证反面
    public static final int TYPE_3 = 3;//营业执照
    public static final int TYPE_4 = 4;//机构代码证
    public static final int TYPE_5 = 5;//税务登记证
    /**
     * TYPE_6 and TYPE_7 select picOne and picTwo in getUrl.
     */
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;


    /**
     * An empty annotation used on getUrl's parameter. It declares no members or meta-annotations,
     * so nothing here limits callers to the TYPE_ constants.
     */
    public static @interface Type{}

    private String address;//地址

    private float balance;//余额

    private String city;//城市
    private String companyPhone;//公司电话
    private String companyFax;//传真

    /**
     * Image fields read by getUrl, from TYPE_1 to TYPE_7, in declaration order from idCardFront to
     * picTwo.
     */
    private String idCardFront;
    private String idCardOpposite;
    private String businessLicence;
    private String organization;
    private String taxRegistration;
    private String picOne;
    private String picTwo;


    private int isInfo;
    private String linkman;//联系人
    private String linkmanPhone;//联系人电话
    private String loginName;//登录名
    private String memberGrade;
    private String memberGradeCode;
    /**
     * Its list order sets the level that getLevel reports.
     */
    List<MemberGrade> memberGradeList;
    private String postcode;
    private String tenantCode;//租户编码

    private String companyCode;//公司编码
    private String cardBank;//银行名称
    private String cardNo;//银行账号
    private String cardUser;//银行卡对应名称
    /**
     * Holds SEX_MALE or SEX_FEMALE. An unset int reads as 0, which getSexString maps to an empty
     * string.
     */
    private int sex;

    private int tenantType;

    private int isAgreeAutoPriceRules;//是否同意自动竞价规则

    /**
     * These begin and end dates are kept as strings, and nothing in this class parses or compares
     * them.
     */
    private String sfzBeginDate;
    private String sfzEndDate;
    private String jgdmzBeginDate;
    private String jgdmzEndDate;
    private String yyzzBeginDate;
    private String yyzzEndDate;
    private int auditStatus;

    public String getAddress() {
        return address;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public float getBalance() {
        return balance;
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

    public String getCity() {
        return city;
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

    public int getIsAgreeAutoPriceRules() {
        return isAgreeAutoPriceRules;
    }

    public int getIsInfo() {
        return isInfo;
    }

    public String getJgdmzBeginDate() {
        return jgdmzBeginDate;
    }

    public String getJgdmzEndDate() {
        return jgdmzEndDate;
    }

    /**
     * Scans the list in order and returns the index of the first grade whose name equals
     * memberGrade, capped at 2. A null list or no match gives 0. Example: with grades A, B, C, D,
     * memberGrade "D" matches at i = 3 and returns 2, while "B" returns 1. A match at index 0 also
     * gives 0, so 0 alone does not tell a first-grade match from no match.
     */
    public int getLevel() {
        if (memberGradeList != null) {
            int size = memberGradeList.size();
            for (int i = 0; i < size; i++) {
                if (memberGradeList.get(i).getGradeName().equals(memberGrade)) {
                    return i <= 2 ? i : 2;
                }
            }
        }
        return 0;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMemberGrade() {
        return memberGrade;
    }

    public String getMemberGradeCode() {
        return memberGradeCode;
    }

    public List<MemberGrade> getMemberGradeList() {
        return memberGradeList;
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

    public int getSex() {
        return sex;
    }

    /**
     * The switch maps 1 to the male text and 2 to the female text. Any other code leaves the empty
     * starting value.
     */
    public String getSexString() {
        String result = "";
        switch (getSex()) {
            case SEX_FEMALE:
                result = SEX_FEMALE_STRING;
                break;
            case SEX_MALE:
                result = SEX_MALE_STRING;
                break;
        }

        return result;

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

    public String getTenantCode() {
        return tenantCode;
    }

    public int getTenantType() {
        return tenantType;
    }

    /**
     * Returns the stored string for the chosen image type. A code outside 1 to 7 matches no case
     * and returns null, and so does a type whose field was never set.
     */
    public String getUrl(@Type int type) {
        String url = null;
        switch (type) {
            case TYPE_1:
                url = getIdCardFront();
                break;
            case TYPE_2:
                url = getIdCardOpposite();
                break;
            case TYPE_3:
                url = getBusinessLicence();
                break;
            case TYPE_4:
                url = getOrganization();
                break;
            case TYPE_5:
                url = getTaxRegistration();
                break;
            case TYPE_6:
                url = getPicOne();
                break;
            case TYPE_7:
                url = getPicTwo();
                break;

        }
        return url;
    }

    public String getYyzzBeginDate() {
        return yyzzBeginDate;
    }

    public String getYyzzEndDate() {
        return yyzzEndDate;
    }

    /**
     * Example: auditStatus 0 or 3 gives false, while 1, 2 or any other value gives true.
     */
    public boolean isComplete() {
        return getAuditStatus() != AUDIT_STATUS_0 && AUDIT_STATUS_3 != getAuditStatus();
    }

    /**
     * True only for a user at level 0 whose audit status is 0 or 3. A user whose grade gives level
     * 1 or 2 cannot edit, even when the audit is not complete.
     */
    public boolean isEditable() {
        return getLevel()==0 && !isComplete();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBalance(float balance) {
        this.balance = balance;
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

    public void setCity(String city) {
        this.city = city;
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

    public void setIsAgreeAutoPriceRules(int isAgreeAutoPriceRules) {
        this.isAgreeAutoPriceRules = isAgreeAutoPriceRules;
    }

    public void setIsInfo(int isInfo) {
        this.isInfo = isInfo;
    }

    public void setJgdmzBeginDate(String jgdmzBeginDate) {
        this.jgdmzBeginDate = jgdmzBeginDate;
    }

    public void setJgdmzEndDate(String jgdmzEndDate) {
        this.jgdmzEndDate = jgdmzEndDate;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMemberGrade(String memberGrade) {
        this.memberGrade = memberGrade;
    }

    public void setMemberGradeCode(String memberGradeCode) {
        this.memberGradeCode = memberGradeCode;
    }

    public void setMemberGradeList(List<MemberGrade> memberGradeList) {
        this.memberGradeList = memberGradeList;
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

    public void setSex(int sex) {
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

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTenantType(int tenantType) {
        this.tenantType = tenantType;
    }

    public void setYyzzBeginDate(String yyzzBeginDate) {
        this.yyzzBeginDate = yyzzBeginDate;
    }

    public void setYyzzEndDate(String yyzzEndDate) {
        this.yyzzEndDate = yyzzEndDate;
    }
}
