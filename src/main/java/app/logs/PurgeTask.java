/*
 * Runnable that purges one cleaner's logs and sends any exception to CrashLogger instead of
 * letting it escape.
 */
package app.logs;

public final class PurgeTask implements Runnable {
	public final LogCleaner cleaner;

	public PurgeTask(LogCleaner cleaner) {
		this.cleaner = cleaner;
	}

	@Override
	public final void run() {
		try {
			LogCleaner.purgeOldLogs(this.cleaner);
		} catch (Exception e) {
			CrashLogger.logThrowable(e);
		}
	}
}
