/*
 * Receives notice when a TicView countdown timer is cancelled.
 */
package com.solraDor.ui.custom.ticview;

public interface CancelListener {

    public void onCancel();
}
