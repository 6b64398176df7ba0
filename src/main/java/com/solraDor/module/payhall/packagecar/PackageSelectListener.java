/*
 * Callback through which the plate grid reports the tapped package's index.
 */
package com.solraDor.module.payhall.packagecar;

public interface PackageSelectListener {
    public void onPackageSelected(int index);
}
