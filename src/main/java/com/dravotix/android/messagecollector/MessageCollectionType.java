/*
 * Selects which backend NCMediator forwards calls to, with ALL meaning several; each constant
 * carries an integer code.
 */
package com.dravotix.android.messagecollector;

public enum MessageCollectionType {
    DEFAULT(0), GA(1), BAIDUMTJ(2), UMENG(3), ALL(4);

    private int collectionType;

    private MessageCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public int getType() {
        return this.collectionType;
    }

}
