/*
 * Uploads the newest finished log in a directory and deletes older ones. Files are sorted by name,
 * so with names such as yyyyMMdd.log the last one is the newest. If that last file is today's, it
 * is kept and the one before it is used. The chosen file's text is wrapped in a JSON object and
 * passed to the uploader. Every file before the uploaded one is deleted, and the uploaded one too
 * if the upload succeeded.
 */
package app.logs;

import app.util.AppVersionHelper;
import app.upload.UploadClient;
import app.upload.UploadConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {
	public File logDir = null;
	/**
	 * Cast to UploadClient when purging, so it must be an UploadClient instance or the cast
	 * throws.
	 */
	public UploadConfig uploader = null;

	public LogCleaner(String rootDir, UploadConfig uploader) {
		this.logDir = new File(rootDir);
		this.uploader = uploader;
	}

	public static void purgeOldLogs(LogCleaner cleaner) throws JSONException {
		// Locks on the cleaner so two purges of the same directory do not run at once.
		synchronized (cleaner) {
			if ((cleaner.logDir == null) || (!cleaner.logDir.exists()) || (!cleaner.logDir.isDirectory())) {
				return;
			}
			if (cleaner.logDir.list().length == 0) {
				return;
			}
			ArrayList<String> files = new ArrayList<String>();
			for (String f : cleaner.logDir.list()) {
				files.add(f);
			}
			Collections.sort(files);
			String latestName = files.get(files.size() - 1);
			// Example: three files, the last not today's, start deleteCount at 3; a failed upload
			// lowers it to 2, so the first two go and the last stays.
			int deleteCount = files.size();
			final Date now = Calendar.getInstance().getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			final String nowString = formatter.format(now);
			// today's log is still being written, so the one before it is uploaded instead
			if (latestName.equals(nowString + ".log")) {
				if (files.size() < 2) {
					return;
				}
				latestName = files.get(files.size() - 2);
				--deleteCount;
			}
			String report = cleaner.logDir.getAbsolutePath();
			String content = AppVersionHelper.readFile(report, latestName);
			// Reset so that a JSON failure leaves an empty string to upload.
			report = "";
			try {
				JSONObject json = new JSONObject();
				json.put("type", "id");
				json.put("error", content);
				report = json.toString();
			} catch (Exception ignored) {
			}
			// keep the uploaded file when the upload fails
			if (!((UploadClient) cleaner.uploader).upload(report.toString())) {
				--deleteCount;
			}
			// Deletion walks from the start of the sorted list, so the kept files are always the
			// last ones.
			for (int i = 0; i < deleteCount; ++i) {
				String fileName = files.get(i);
				File file = new File(cleaner.logDir, fileName);
				file.delete();
			}
		}
	}
}
