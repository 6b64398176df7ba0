/*
 * Single-method listener that LocationHelper calls after it has stored a newly located city.
 */
package com.solraDor.utils.baidu;

public interface LocationCallback {
    void onLocationReady();
}
