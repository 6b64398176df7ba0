/*
 * Plain holder for one member grade record. Every field but the name is a long, and the class has
 * no logic beyond getters and setters.
 */
package com.solraDor.module.login.entity;

public class MemberGrade {

    private long created;
    private long deposit;
    /**
     * UserDetailEntity.getLevel compares this name with its memberGrade string using an exact,
     * case-sensitive equals. A grade's position in memberGradeList therefore decides the user's
     * level.
     */
    private String gradeName;
    private long memberGradeId;
    private long modified;
    private long operatorId;
    private long signContract;
    private long status;

    public long getCreated() {
        return created;
    }

    public long getDeposit() {
        return deposit;
    }

    public String getGradeName() {
        return gradeName;
    }

    public long getMemberGradeId() {
        return memberGradeId;
    }

    public long getModified() {
        return modified;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public long getSignContract() {
        return signContract;
    }

    public long getStatus() {
        return status;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDeposit(long deposit) {
        this.deposit = deposit;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setMemberGradeId(long memberGradeId) {
        this.memberGradeId = memberGradeId;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public void setSignContract(long signContract) {
        this.signContract = signContract;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
