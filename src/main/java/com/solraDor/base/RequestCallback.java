package com.solraDor.base;

import org.json.JSONObject;

/**
 * onError may get a null message; AccountApi passes null except for server-reported login errors.
 */
public interface RequestCallback {
    /**
     * successful response, with its result object
     */
    void onSuccess(JSONObject result);

    /**
     * failed response.
     */
    void onError(String message);
}
