/*
 * ContentProvider used only to run startup work when the provider is created. onCreate attaches
 * the Application to InfraContext and then initializes ContextInitializer. Every data operation
 * throws UnsupportedOperationException, and getType returns null.
 */
package com.bilibili.infra.base.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import base.core.startup.task.context.ContextInitializer
import com.bilibili.infra.base.droid.InfraContext
import app.util.AppVersionHelper

class InfraInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // context!! throws NullPointerException if no context is set.
        Log.d("InfraInitProvider", "Init in ${AppVersionHelper.versionInfo(context!!)}")
        try {
            // Throws ClassCastException if the application context is not an Application.
            InfraContext.attach(context!!.applicationContext as Application)
        } catch (e: NoClassDefFoundError) {
            throw IllegalStateException("Error: please keep InfraContext in main-dex", e)
        }
        // Runs after attach, so InfraContext is already attached by then.
        ContextInitializer.getInstance().init(this.context)
        return true
    }

    override fun insert(p0: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("not implement")
    }

    override fun delete(p0: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("not implement")
    }

    override fun query(p0: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        throw UnsupportedOperationException("not implement")
    }

    override fun update(p0: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("not implement")
    }

    override fun getType(p0: Uri): String? {
        return null
    }

}
