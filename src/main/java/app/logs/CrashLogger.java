/*
 * Appends one comma-separated line per call to a size-capped log file whose directory, name and
 * tag are static fields that callers set first. logThrowable turns a throwable's stack trace into
 * a single entry and hands it to appendLog. appendLog prefixes the tag, creates the directory and
 * file if absent, then appends or overwrites. Both methods are synchronized on the class, so lines
 * from different threads do not interleave.
 */
package app.logs;

import app.util.AppVersionHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class CrashLogger {
	/**
	 * 日志路径
	 */
	public static String logDir = "";
	/**
	 * 日志文件名
	 */
	public static String logFileName = "";
	/**
	 * 日志标签
	 */
	public static String logTag = "";

	public static synchronized void logThrowable(Throwable e) {
		ArrayList<String> content = new ArrayList<String>();
		// A null throwable still logs a line, holding just the tag and an empty entry.
		String stackTrace = "";
		if (e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			stackTrace = sw.toString();
		}
		content.add(stackTrace);
		appendLog(content);
	}

	public static synchronized void appendLog(List<String> content) {
		// Nothing is written until both logFileName and logTag are set.
		if ((AppVersionHelper.isEmpty(logFileName)) || (AppVersionHelper.isEmpty(logTag))) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(logTag);
		for (String eachStr : content) {
			sb.append(", " + eachStr);
		}
		sb.append("\n");
		// Any exception during file work is discarded, so a logging failure does not reach the
		// caller.
		try {
			File dir = new File(logDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File logTraceFile = new File(logDir, logFileName);
			if (!logTraceFile.exists()) {
				logTraceFile.createNewFile();
			}
			long len = logTraceFile.length();
			FileWriter fwriter;
			// the file is overwritten once it would grow past 50 KB
			if (len + sb.length() <= 50 * 1024) {
				fwriter = new FileWriter(logTraceFile, true);
			} else {
				// Example: a 51,000-byte file plus a 300-character line gives 51,300, over 51,200,
				// so the file is truncated and then holds only that line.
				fwriter = new FileWriter(logTraceFile);
			}
			try {
				fwriter.write(sb.toString());
				fwriter.flush();
			} finally {
				fwriter.close();
			}
		} catch (Exception e) {
		}
	}
}
