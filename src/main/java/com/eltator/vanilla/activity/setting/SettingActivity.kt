/*
 * Builds a settings screen that attaches click listeners to its rows, shows the app version and
 * reports the combined size of five cache folders. On creation, a coroutine measures those folders
 * on the IO dispatcher and writes the formatted total into the size label, keeping the clear-cache
 * row unclickable until it finishes. clearCache calls the same helper with deletion on, then
 * clears the streaming context's cached resources and resets the label to zero. logout signs the
 * user out, shows a toast and closes the screen.
 */
package com.eltator.vanilla.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.AppVersionHelper
import app.core.VideoUtils
import app.material.toast.ToastUtil
import app.setting.click.AdviceClickListener
import app.setting.click.AgreementClickListener
import app.setting.click.BackClickListener
import app.setting.click.InvitationClickListener
import app.setting.click.LaunchClickListener
import app.track.impl.TrackerHub
import com.meicam.sdk.NvsStreamingContext
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.cache.UHDCompressCache
import com.eltator.vanilla.cache.UHDReverseCache
import com.eltator.vanilla.user.UserDataManager
import g.p.k.cache.AudioCache
import g.p.k.cache.CompressCache
import g.p.k.cache.ReverseCache
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File

class SettingActivity : BaseActivity() {

    /**
     * The five folder fields are assigned in onCreate, and clearCache and clearCacheFiles read
     * them, so neither may run before onCreate.
     */
    lateinit var mRecoFile: File
    lateinit var mCompressFile: File
    lateinit var mReverseFile: File
    lateinit var mCompressFileUHD: File
    lateinit var mReverseFileUHD: File
    lateinit var mTvCacheSize: TextView
    lateinit var mFlClearCache: View
    lateinit var mFlFeedBack: View

    companion object {
        /**
         * Starting value of the running size total in clearCacheFiles.
         */
        const val INITIAL_VALUE = 0
    }

    /**
     * Default back handling runs first, then the back event is tracked.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TrackerHub.instance.track("Setting_Back")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_beiww)
        val audioEditLayout = findViewById<ImageView>(R.id.audio_editor_switch_beiww) as ImageView
        val agreement = findViewById<View>(R.id.agreement_beiww)!!
        agreement.setOnClickListener(AgreementClickListener(this))
        findViewById<View>(R.id.setting_back_beiww)!!.setOnClickListener(BackClickListener(this))
        findViewById<View>(R.id.audio_editor_switch_layout_beiww)!!.visibility = View.VISIBLE
        mRecoFile = FileUtils.getFilesDir(FileUtils.FILE.RECO)
        mCompressFile = FileUtils.getFilesDir(FileUtils.FILE.COMPRESS)
        mReverseFile = FileUtils.getFilesDir(FileUtils.FILE.REVERSE)
        mCompressFileUHD = FileUtils.getFilesDir(FileUtils.FILE.COMPRESS_4K)
        mReverseFileUHD = FileUtils.getFilesDir(FileUtils.FILE.REVERSE_4K)

        mTvCacheSize = findViewById(R.id.tv_cache_size)!!
        mFlClearCache = findViewById<View>(R.id.fl_clear_cache)!!
        mFlClearCache.setOnClickListener(LaunchClickListener(this))
        mFlFeedBack = findViewById<FrameLayout>(R.id.fl_feedback)!!
        mFlFeedBack.setOnClickListener(AdviceClickListener(this))

        val versionName = findViewById<TextView>(R.id.versionname)!!
        versionName.text = getString(R.string.settings_versionname, AppVersionHelper.getVersionName(this))

        // The coroutine belongs to lifecycleScope, so it is cancelled if the screen is destroyed
        // before the measurement ends.
        lifecycleScope.launch {
            // The clear row stays unclickable while the folders are being measured and becomes
            // clickable again once the label shows the total.
            mFlClearCache.isClickable = false
            // Awaiting the async block at once moves the folder walk onto the IO dispatcher and
            // suspends without blocking the main thread. For example, folders of 3 MB and 5 MB
            // plus three empty ones give 8 MB.
            val cacheFileSize = async(Dispatchers.IO) {
                clearCacheFiles(listOf(mRecoFile, mCompressFile, mReverseFile, mCompressFileUHD, mReverseFileUHD), false)
            }.await()
            mTvCacheSize.text = FileUtils.formatFileSize(this@SettingActivity, cacheFileSize)
            mFlClearCache.isClickable = true
        }
        val invitation = findViewById<View>(R.id.act_invitation_beiww_container)!!
        invitation.visibility = View.VISIBLE
        invitation.setOnClickListener(InvitationClickListener(this))
    }

    fun clearCache(it: View) {
        lifecycleScope.launch {
            // The tapped view is disabled so repeated taps cannot start another deletion while
            // this one is running.
            it.isClickable = false
            // The returned size is ignored here, because after deletion the label is set straight
            // to zero.
            async(Dispatchers.IO) { clearCacheFiles(listOf(mRecoFile, mCompressFile, mReverseFile, mCompressFileUHD, mReverseFileUHD), true) }.await()
            NvsStreamingContext.getInstance().clearCachedResources(true)
            VideoUtils.showToast(this@SettingActivity, getString(R.string.clear_success))
            mTvCacheSize.text = FileUtils.formatFileSize(this@SettingActivity, 0)
            it.isClickable = true
            TrackerHub.instance.track("Setting_Clear_Click")
        }
    }

    fun logout() {
        // The toast and finishAfterTransition run only after logout() returns inside the
        // coroutine.
        lifecycleScope.launch {
            val userDataManager = UserDataManager.instance
            userDataManager.logout()
            ToastUtil.showToast(getString(R.string.mine_logout_successful))
            finishAfterTransition()
        }
    }

    // Sums the size of the given folders; when delete is set, also removes them and empties the in-memory caches.
    private fun clearCacheFiles(files: List<File>, delete: Boolean): Long {
        // Each folder's size is added before that folder is deleted, so with delete set the result
        // is the amount removed. For example, sizes 2, 0, 4, 1 and 0 return 7.
        var cacheFileSize = INITIAL_VALUE.toLong()
        for (file in files) {
            cacheFileSize += FileUtils.getFileSize(file)
            if (delete) {
                FileUtils.deleteRecursively(file)
            }
        }
        // The in-memory caches are emptied once, after all folders have been handled, on the same
        // dispatcher the caller uses.
        if (delete) {
            CompressCache.CompressCacheHolder.INSTANCE.infos.clear()
            ReverseCache.ReverseCacheHolder.INSTANCE.infos.clear()
            AudioCache.INSTANCE.infos.clear()
            UHDCompressCache.lazyInstance.value.infos.clear()
            UHDReverseCache.getInstance().infos.clear()
        }
        return cacheFileSize
    }

}
