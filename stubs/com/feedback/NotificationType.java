package com.feedback;

/**
 * Plain stand-in for the umeng feedback SDK's notification kinds; only the one the app names.
 */
public enum NotificationType {
	AlertDialog
}
