// Stand-in for com.qiniu.android.storage.UploadOptions (the Qiniu upload SDK). Its callers
// (FeedbackActivity, UserDataActivity) pass null for it; it has no settings.
package com.qiniu.android.storage;

/**
 * Extra upload settings (none).
 */
public class UploadOptions {
}
