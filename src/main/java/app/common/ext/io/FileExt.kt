package app.common.ext.io

import java.io.File

/**
 * Whether a file or folder exists at this path.
 */
fun String.isFileExist(): Boolean = File(this).exists()
