/*
 * Declares the operations a caller can request for time parameters, clip export and speech
 * recognition. Each of the three time-parameter methods takes a whole list of TimeParams, and
 * exportClips takes utterances together with a Record and RalmeVelData.
 */
package app.web.bridge.ralmevel;

import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelData;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.js.it.ralmevel.bean.TimeParams;
import com.eltator.vanilla.net.model.ralmevel.UtteranceData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public interface BlockRequest {
    void applyTimeParams(List<TimeParams> timeParams);
    void exportClips(List<UtteranceData> list, Record record, RalmeVelData ralmeVelData);
    /**
     * Results come back through a two-string callback and progress through a Float callback.
     */
    void recognizeSpeech(String str, Function2<? super String, ? super String, Unit> onResult, Function1<? super Float, Unit> onProgress);
    void resetTimeParams(List<TimeParams> timeParams);

    void updateTimeParams(List<TimeParams> timeParams);
}
