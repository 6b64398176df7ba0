/*
 * Kinds of collected message; toString returns the stored label, which for every constant equals
 * its name.
 */
package com.dravotix.android.messagecollector;

public enum NCType {
    Error("Error"), Page("Page"), Operation("Operation"), Exception("Exception");

    private String messageType;

    NCType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        return this.messageType;
    }
}
