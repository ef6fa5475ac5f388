/*
 * Gson type token for a list of Record subtypes, used by readRecords.
 */
package app.draft.manager;

import com.google.gson.reflect.TypeToken;
import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

public final class DraftRecordListType extends TypeToken<List<? extends Record>> {
}
