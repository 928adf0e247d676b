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
    /** Why the upload failed, or null when it succeeded. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
