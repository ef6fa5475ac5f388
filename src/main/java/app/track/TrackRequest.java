/*
 * Builds one tracking upload: device, app and session details plus a batch of TrackEvent rows,
 * which Gson serializes under the short keys in @SerializedName. The constructor resolves the mask
 * bits into defaults before it checks the required values, so osType and requestId may be passed
 * as null when their bits are set. Ten values must be non-null: appId, mobileType, osVersion,
 * osType, appSource, appVersion, appKey, deviceId, requestId and sessionId. The other seven may be
 * null, and equals, hashCode and toString read all 17 fields.
 */
package app.track;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.UUID;

public final class TrackRequest {

    /**
     * Sent under key aid; the constructor requires it to be non-null, and hashCode uses it without
     * a null check.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("aid")
    private String appId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("mt")
    private final String mobileType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("ov")
    private final String osVersion;

    /**
     * Sent under key ot; mask bit 8 replaces any passed value with ANDROID, even a non-null one.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("ot")
    private final String osType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("as")
    private final String appSource;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("av")
    private final String appVersion;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("ak")
    private final String appKey;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("deid")
    private final String deviceId;

    @com.google.gson.annotations.Expose
    public final String imei;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("mnet")
    private final String mobileNetwork;

    /**
     * Boxed so it can be null, in which case Gson drops the uid key.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("uid")
    private final Long userId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("cc")
    private final String countryCode;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lang")
    private final String language;

    /**
     * Mask bit 0x2000 overwrites any passed value with a random UUID string, so two requests built
     * that way in practice differ here and therefore in equals.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("reqId")
    private final String requestId;

    /**
     * Required to be non-null and, unlike requestId, has no default bit, so callers must always
     * pass it.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sid")
    private final String sessionId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("ld")
    private final String logData;

    /**
     * Batch of events under key rd; each TrackEvent is serialized with its own short keys and
     * without its id.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("rd")
    private List<TrackEvent> reportData;

    /**
     * Example: mask 0x2008 with osType and requestId passed as null gives osType ANDROID and a
     * fresh 36-character UUID, and both checks pass. The required values are checked next; after
     * that, bits 0x100, 0x800, 0x1000 and 0x10000 null imei, countryCode, language and reportData.
     * No bit touches mobileNetwork, userId or logData.
     */
    public TrackRequest(String appId, String mobileType, String osVersion, String osType, String appSource, String appVersion, String appKey, String deviceId, String imei, String mobileNetwork, Long userId, String countryCode, String language, String requestId, String sessionId, String logData, List reportData, int mask) {
        // osType and requestId take their defaults when their bits are set; otherwise the passed values are kept
        String resolvedOsType;
        if ((mask & 8) != 0) {
            resolvedOsType = "ANDROID";
        } else {
            resolvedOsType = osType;
        }
        String resolvedRequestId;
        if ((mask & 0x2000) != 0) {
            resolvedRequestId = UUID.randomUUID().toString();
        } else {
            resolvedRequestId = requestId;
        }
        // If bit 8 or bit 0x2000 is clear, the passed osType or requestId reaches these
        // checks.
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(mobileType, "mobileType");
        Intrinsics.checkNotNullParameter(osVersion, "osVersion");
        Intrinsics.checkNotNullParameter(resolvedOsType, "osType");
        Intrinsics.checkNotNullParameter(appSource, "appSource");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(resolvedRequestId, "requestId");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        // Mask 0x11900 sets all four of these bits, so imei, countryCode, language and reportData
        // all end up null, whatever was passed.
        String resolvedImei = (mask & 0x100) != 0 ? null : imei;
        String resolvedCountryCode = (mask & 0x800) != 0 ? null : countryCode;
        String resolvedLanguage = (mask & 0x1000) != 0 ? null : language;
        List resolvedReportData = (mask & 0x10000) != 0 ? null : reportData;
        this.appId = appId;
        this.mobileType = mobileType;
        this.osVersion = osVersion;
        this.osType = resolvedOsType;
        this.appSource = appSource;
        this.appVersion = appVersion;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.imei = resolvedImei;
        this.mobileNetwork = mobileNetwork;
        this.userId = userId;
        this.countryCode = resolvedCountryCode;
        this.language = resolvedLanguage;
        this.requestId = resolvedRequestId;
        this.sessionId = sessionId;
        this.logData = logData;
        this.reportData = resolvedReportData;
    }

    /**
     * Compares all 17 fields with null-tolerant equality; reportData is compared element by
     * element through TrackEvent.equals, which includes each event's id.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackRequest)) {
            return false;
        }
        TrackRequest trackRequest = (TrackRequest) obj;
        if (!Intrinsics.areEqual(this.appId, trackRequest.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mobileType, trackRequest.mobileType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.osVersion, trackRequest.osVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.osType, trackRequest.osType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appSource, trackRequest.appSource)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, trackRequest.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appKey, trackRequest.appKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, trackRequest.deviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imei, trackRequest.imei)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mobileNetwork, trackRequest.mobileNetwork)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, trackRequest.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countryCode, trackRequest.countryCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.language, trackRequest.language)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.requestId, trackRequest.requestId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionId, trackRequest.sessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logData, trackRequest.logData)) {
            return false;
        }
        return Intrinsics.areEqual(this.reportData, trackRequest.reportData);
    }

    /**
     * Chains the fields in declaration order with multiplier 31, the same order equals uses. Only
     * the seven optional fields are null-checked, each adding 0 when null; the ten required ones
     * are dereferenced directly, which relies on the constructor's checks.
     */
    public int hashCode() {
        int result = this.appId.hashCode() * 31;
        result = (result + this.mobileType.hashCode()) * 31;
        result = (result + this.osVersion.hashCode()) * 31;
        result = (result + this.osType.hashCode()) * 31;
        result = (result + this.appSource.hashCode()) * 31;
        result = (result + this.appVersion.hashCode()) * 31;
        result = (result + this.appKey.hashCode()) * 31;
        result = (result + this.deviceId.hashCode()) * 31;
        String imei = this.imei;
        result = (result + (imei == null ? 0 : imei.hashCode())) * 31;
        String mobileNetwork = this.mobileNetwork;
        result = (result + (mobileNetwork == null ? 0 : mobileNetwork.hashCode())) * 31;
        Long userId = this.userId;
        result = (result + (userId == null ? 0 : userId.hashCode())) * 31;
        String countryCode = this.countryCode;
        result = (result + (countryCode == null ? 0 : countryCode.hashCode())) * 31;
        String language = this.language;
        result = (result + (language == null ? 0 : language.hashCode())) * 31;
        result = (result + this.requestId.hashCode()) * 31;
        result = (result + this.sessionId.hashCode()) * 31;
        String logData = this.logData;
        result = (result + (logData == null ? 0 : logData.hashCode())) * 31;
        List<TrackEvent> list = this.reportData;
        return result + (list != null ? list.hashCode() : 0);
    }

    /**
     * Prints every field in declaration order, including appKey, deviceId and imei; null fields
     * appear as the text null.
     */
    public String toString() {
        String appId = this.appId;
        String mobileType = this.mobileType;
        String osVersion = this.osVersion;
        String osType = this.osType;
        String appSource = this.appSource;
        String appVersion = this.appVersion;
        String appKey = this.appKey;
        String deviceId = this.deviceId;
        String imei = this.imei;
        String mobileNetwork = this.mobileNetwork;
        Long userId = this.userId;
        String countryCode = this.countryCode;
        String language = this.language;
        String requestId = this.requestId;
        String sessionId = this.sessionId;
        String logData = this.logData;
        List<TrackEvent> events = this.reportData;
        StringBuilder sb = new StringBuilder();
        sb.append("TrackRequest(appId=");
        sb.append(appId);
        sb.append(", mobileType=");
        sb.append(mobileType);
        sb.append(", osVersion=");
        sb.append(osVersion);
        sb.append(", osType=");
        sb.append(osType);
        sb.append(", appSource=");
        sb.append(appSource);
        sb.append(", appVersion=");
        sb.append(appVersion);
        sb.append(", appKey=");
        sb.append(appKey);
        sb.append(", deviceId=");
        sb.append(deviceId);
        sb.append(", imei=");
        sb.append((Object) imei);
        sb.append(", mobileNetwork=");
        sb.append((Object) mobileNetwork);
        sb.append(", userId=");
        sb.append(userId);
        sb.append(", countryCode=");
        sb.append((Object) countryCode);
        sb.append(", language=");
        sb.append((Object) language);
        sb.append(", requestId=");
        sb.append(requestId);
        sb.append(", sessionId=");
        sb.append(sessionId);
        sb.append(", logData=");
        sb.append((Object) logData);
        sb.append(", reportData=");
        sb.append(events);
        sb.append(')');
        return sb.toString();
    }
}
