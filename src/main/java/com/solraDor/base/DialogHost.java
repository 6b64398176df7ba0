/*
 * Lets an object hand out and replace the one ActionDialog it holds.
 */
package com.solraDor.base;

/**
 * 持有一个dialog的放在这里
 *
 */
public interface DialogHost {
    public ActionDialog getDialog();

    public void setDialog(ActionDialog dialog);
}
