package app.track;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

@Entity(tableName = "track")
public final class TrackEvent {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("eid")
    @ColumnInfo(name = "eventId")
    private String eventId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pid")
    @ColumnInfo(name = "pageId")
    private String pageId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("et")
    @ColumnInfo(name = "eventType")
    private String eventType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("ed")
    @ColumnInfo(name = "eventData")
    private Map<String, ? extends Object> eventData;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("ts")
    @ColumnInfo(name = "timestamp")
    private long timestamp;

    /**
     * Gives id 0, empty eventId and eventType, null pageId and eventData, and timestamp 0.
     */
    public TrackEvent() {
        this(0L, "", null, "", null, 0L);
    }

    public TrackEvent(long id, String eventId, String pageId, String eventType, Map<String, ? extends Object> eventData, long timestamp) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        this.id = id;
        this.eventId = eventId;
        this.pageId = pageId;
        this.eventType = eventType;
        this.eventData = eventData;
        this.timestamp = timestamp;
    }

    /**
     * Each set mask bit replaces one argument: 1 forces id 0, 16 nulls eventData and 32 uses the
     * current time in milliseconds; bits 2 and 8 are not read. Example: mask 53 (1+4+16+32) keeps
     * only eventId and eventType from the call.
     */
    public TrackEvent(long id, String eventId, String pageId, String eventType, Map eventData, long timestamp, int mask) {
        // the given pageId is passed on unless mask bit 4 nulls it
        this((mask & 1) != 0 ? 0L : id, eventId, (mask & 4) != 0 ? null : pageId, eventType, (mask & 16) != 0 ? null : eventData, (mask & 32) != 0 ? System.currentTimeMillis() : timestamp);
        int pageIdFlag = mask & 4;
    }

    /**
     * Returns the stored map itself, cast to Map<String, Object>; the result may be null.
     */
    public final Map<String, Object> getEventData() {
        return (Map<String, Object>) this.eventData;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final String getEventType() {
        return this.eventType;
    }

    public final String getPageId() {
        return this.pageId;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Two events match only when all six fields are equal, id included, so an unsaved copy with id
     * 0 does not equal its stored row.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackEvent)) {
            return false;
        }
        TrackEvent trackEvent = (TrackEvent) obj;
        if (this.id != trackEvent.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.eventId, trackEvent.eventId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pageId, trackEvent.pageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.eventType, trackEvent.eventType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.eventData, trackEvent.eventData)) {
            return false;
        }
        return this.timestamp == trackEvent.timestamp;
    }

    public final void setEventData(Map<String, ? extends Object> eventData) {
        this.eventData = eventData;
    }

    /**
     * Like the constructors, this setter rejects null; Kotlin's check reports the parameter as
     * <set-?> in its message.
     */
    public final void setEventId(String eventId) {
        Intrinsics.checkNotNullParameter(eventId, "<set-?>");
        this.eventId = eventId;
    }

    public final void setEventType(String eventType) {
        Intrinsics.checkNotNullParameter(eventType, "<set-?>");
        this.eventType = eventType;
    }

    /**
     * Folds the fields in the same order as equals, using multiplier 31 and counting a null pageId
     * or eventData as 0; for id 5, Long.hashCode gives 5 as the seed.
     */
    public int hashCode() {
        int idHash = Long.hashCode(this.id);
        int eventIdHash = (idHash * 31) + this.eventId.hashCode();
        String pageId = this.pageId;
        int eventTypeHash = ((((eventIdHash * 31) + (pageId == null ? 0 : pageId.hashCode())) * 31) + this.eventType.hashCode()) * 31;
        Map<String, ? extends Object> eventData = this.eventData;
        return Long.hashCode(this.timestamp) + ((eventTypeHash + (eventData != null ? eventData.hashCode() : 0)) * 31);
    }

    public final void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Lists all six fields for logging; null fields print as null.
     */
    public String toString() {
        long id = this.id;
        String eventId = this.eventId;
        String pageId = this.pageId;
        String eventType = this.eventType;
        Map<String, ? extends Object> eventData = this.eventData;
        long timestamp = this.timestamp;
        StringBuilder sb = new StringBuilder();
        sb.append("VersaTrackBean(id=");
        sb.append(id);
        sb.append(", eventId=");
        sb.append(eventId);
        sb.append(", pageId=");
        sb.append((Object) pageId);
        sb.append(", eventType=");
        sb.append(eventType);
        sb.append(", eventData=");
        sb.append(eventData);
        sb.append(", timestamp=");
        sb.append(timestamp);
        sb.append(')');
        return sb.toString();
    }

}
