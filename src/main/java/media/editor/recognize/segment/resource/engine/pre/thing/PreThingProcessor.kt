package media.editor.recognize.segment.resource.engine.pre.thing

import recognize.preprocess.PreProcessExecutor
import recognize.preprocess.PreProcessHolder

/** The pre-process executor of the thing masks; null until the mask models are checked and loaded. */
object PreThingProcessor {
    internal val executor: PreProcessExecutor?
        get() = PreProcessHolder.instance
}
