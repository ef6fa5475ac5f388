package media.editor.recognize.segment.storage.file

import app.mask.io.MaskData
import app.mask.io.MaskFileIo

/** Reads one stored mask file; null when it is missing or unreadable. */
object MaskFileReader {
    fun read(path: String): MaskData? = MaskFileIo.readMask(path)
}
