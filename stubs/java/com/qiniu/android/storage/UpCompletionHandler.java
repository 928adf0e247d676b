// Stand-in for com.qiniu.android.storage.UpCompletionHandler (the Qiniu upload SDK). Written
// from its callers (FeedbackActivity, UserDataActivity).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Told on the main thread how an upload ended.
 */
public interface UpCompletionHandler {

    /**
     * @param key      the key the file was uploaded under
     * @param info     the outcome; info.isOK() when the file was stored
     * @param response the server's JSON answer, or null when there was none
     */
    void complete(String key, ResponseInfo info, JSONObject response);
}
