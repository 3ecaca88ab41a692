package com.alvivio.dream;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The uncaught-exception handler: writes the crash to a file in the app's folder, then hands it on
 * to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = null;
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private Context context = null;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context ct) {
		// Replaced on every call; only its package name is written.
		context = ct;
		// Installing twice would make this handler its own successor.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The file is written before the earlier handler runs, because on Android that handler
		// ends the process.
		try {
			// Named to the second, so two crashes in the same second share one file.
			File file = new File(CC.getAppPath(), "crash_" + CC.format("yyyyMMdd_HHmmss", new Date()) + ".log");
			PrintWriter pw = new PrintWriter(file, "UTF-8");
			pw.println(context.getPackageName() + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			// A failed write is logged, and the crash is still handed on.
			Log.e("CrashHandler", "crash log not written", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
