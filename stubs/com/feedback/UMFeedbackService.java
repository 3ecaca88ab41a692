package com.feedback;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain stand-in for the umeng feedback SDK, which cannot be had here: no reply ever arrives, and
 * opening it tells the user that feedback is not available.
 */
public class UMFeedbackService {
	static NotificationType replyNotification = null;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		replyNotification = type;
	}

	public static void openUmengFeedbackSDK(Context context) {
		Toast.makeText(context, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
	}
}
