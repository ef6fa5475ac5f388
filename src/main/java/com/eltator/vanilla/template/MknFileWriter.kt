/*
 * Creates the target folder if it is missing, then writes the MKN template and the protocol as
 * JSON into their two files when invoked as a function returning true.
 */
package com.eltator.vanilla.template

import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.mkn.MKNTemplate
import java.io.File

class MknFileWriter(
    private val mknFolder: File,
    private val mknFile: File,
    private val mknTemplate: MKNTemplate,
    private val protocolFile: File,
    private val templateProtocol: TemplateProtocol
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (!mknFolder.exists()) mknFolder.mkdirs()
        FileUtils.writeJson(mknFile, mknTemplate)
        // The result is true whenever both writes return, so it does not tell callers whether
        // either write succeeded.
        FileUtils.writeJson(protocolFile, templateProtocol)
        return true
    }
}
