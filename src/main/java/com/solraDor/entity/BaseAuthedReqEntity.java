/*
 * Request body base that stamps the logged-in user id, read from the application object, onto the
 * body at construction.
 */
package com.solraDor.entity;

import android.content.Context;

import com.solraDor.base.BaseApplication;

public class BaseAuthedReqEntity extends BaseReqEntity {
    private Long userId;

    public BaseAuthedReqEntity(Context c) {
        setUserId(((BaseApplication) c.getApplicationContext()).getLoginUserId());
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        // A zero id is ignored, so userId keeps its previous value, which is null right after
        // construction.
        if (userId != 0L) {
            this.userId = userId;
        }
    }

}
