/*
 * Holds an attachment's numeric id, its address string and a string kept in a field named Return.
 * Each is read and written through a plain getter and setter, with no checks on the values.
 */
package com.solraDor.module.account.entity;

public class ImageEntity {

    private long attachementId;
    private String attachmentAddress;
    private String Return;

    public long getAttachementId() {
        return attachementId;
    }

    public String getAttachmentAddress() {
        return attachmentAddress;
    }

    public String getReturn() {
        return Return;
    }

    public void setAttachementId(long attachementId) {
        this.attachementId = attachementId;
    }

    public void setAttachmentAddress(String attachmentAddress) {
        this.attachmentAddress = attachmentAddress;
    }

    public void setReturn(String aReturn) {
        Return = aReturn;
    }
}
