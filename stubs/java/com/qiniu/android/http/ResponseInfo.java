// Stand-in for com.qiniu.android.http.ResponseInfo (the Qiniu upload SDK), which is not served
// usefully here (see storage/UploadManager). Written from its callers (FeedbackActivity,
// UserDataActivity).
package com.qiniu.android.http;

/**
 * How an upload ended.
 */
public class ResponseInfo {
    /** HTTP status of the upload, or -1 when no answer came (file not readable, network error). */
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isOK() {
        return statusCode == 200;
    }
}
