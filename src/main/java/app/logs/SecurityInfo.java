/*
 * Holds a user, session, device and trace identifier and formats them as one comma-separated
 * record. The record begins with a timestamp and the device model, followed by fixed SDK name and
 * version fields. toString builds a fresh record with the current time on every call.
 */
package app.logs;

import android.os.Build;

import app.util.AppVersionHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SecurityInfo {
	public String userId = null;
	public String sessionKey = null;
	public String deviceId = null;
	public String traceId = null;

	public SecurityInfo(String source, String userId, String platform, String version, String sessionKey, String deviceId, String traceId) {
		this.userId = userId;
		this.sessionKey = sessionKey;
		this.deviceId = deviceId;
		this.traceId = traceId;
	}

	@Override
	public final String toString() {
		// Timestamp runs from year to milliseconds with no separators, 17 digits in all.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Calendar calendar = Calendar.getInstance();
		String nowString = format.format(calendar.getTime());
		StringBuffer buffer = new StringBuffer(nowString);
		buffer.append("," + Build.MODEL);
		// A null userId is written as the text "null", since it is concatenated as is.
		buffer.append("," + this.userId);
		buffer.append(",APPSecuritySDK-ALIPAYSDK");
		buffer.append(",3.4.0.202109291244");
		// each of the last three values is cut to at most 20 characters
		if (!AppVersionHelper.isEmpty(this.sessionKey) && this.sessionKey.length() >= 20) {
			buffer.append("," + this.sessionKey.substring(0, 20));
		} else {
			buffer.append("," + this.sessionKey);
		}
		if (!AppVersionHelper.isEmpty(this.deviceId) && this.deviceId.length() >= 20) {
			buffer.append("," + this.deviceId.substring(0, 20));
		} else {
			buffer.append("," + this.deviceId);
		}
		if (!AppVersionHelper.isEmpty(this.traceId) && this.traceId.length() >= 20) {
			buffer.append("," + this.traceId.substring(0, 20));
		} else {
			buffer.append("," + this.traceId);
		}
		return buffer.toString();
	}
}
