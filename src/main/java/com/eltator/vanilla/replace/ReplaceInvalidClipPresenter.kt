/*
 * Lets the user replace clips whose media is unavailable. selectClipInterceptor decides whether a
 * tapped clip is intercepted: for picture-in-picture or audio clips it first switches the editor's
 * drawer mode, and otherwise it opens the material picker. launchReplacePicker stores the chosen
 * clip in the shared clip field and starts the picker for a result. applyReplaceItem later writes
 * the returned range onto that stored clip and runs a master or picture-in-picture replace action
 * through the editor's sync controller. The presenter observes its lifecycle owner so that
 * onDestroy can clear both the stored clip and the owner.
 */
package com.eltator.vanilla.replace

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.replace.ReplaceListener
import app.video.edit.action.PicInPicReplacer
import app.video.edit.action.ReplaceMasterAction
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity
import com.eltator.vanilla.replace.bean.ReplaceAttachItem

class ReplaceInvalidClipPresenter(@JvmField val editor: VideoEditPresenter?,
                                  @JvmField var lifecycleOwner: LifecycleOwner?) : ReplaceListener, LifecycleObserver {

    @JvmField
    var clip: Clip? = null

    init {
        // Registering here is what makes onDestroy run; with a null owner it never runs.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    fun applyReplaceItem(item: ReplaceAttachItem?) {
        // The label lets the inner run block reach the item's start and end, which the clip's own
        // start and end would otherwise shadow.
        item?.run replace@{
            clip?.run {
                start = this@replace.start
                end = this@replace.end
            }
            // Binding a local copy lets the smart cast work on the mutable field; clips of any
            // other kind only receive the new range.
            when (val clip = clip) {
                is Master -> {
                    editor?.run {
                        syncController.runSynced(ReplaceMasterAction(this, clip, attachItem))
                    }
                }

                is PicInPic -> {
                    editor?.run {
                        syncController.runSynced(PicInPicReplacer(this, clip, attachItem))
                    }
                }

                else -> {}
            }
        }
    }

    fun launchReplacePicker(c: Clip?) {
        clip = c
        clip?.run {
            // This works whether the owner is an Activity or a Fragment; requireActivity throws if
            // the fragment is detached, and any other owner type leaves the picker closed.
            val activity = (lifecycleOwner as? Activity) ?: (lifecycleOwner as? Fragment)?.requireActivity()
            activity?.run {
                when (c) {
                    is Video -> {
                        // Example: start 2000 and end 7000 give 5, and the remainder is dropped,
                        // so an end of 7999 also gives 5.
                        val cropMinDuration = ((c.end - c.start) / 1000).toLong()
                        val intent = Intent(this, MaterialWarehouseActivity::class.java)
                        intent.putExtra("FOR_RESULT", true)
                        intent.putExtra("ONLY_ONE", true)
                        intent.putExtra("MIN_DURATION", cropMinDuration)
                        intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.REPLACE_VIDEO)
                        intent.putIntegerArrayListExtra(
                            "clickable_resource_type",
                            arrayListOf(2, 1, 4)
                        )
                        // Video and audio picks use different request codes, 107 here and 111
                        // below, so their results can be told apart.
                        startActivityForResult(intent, 107)
                        overridePendingTransition(2130772014, 2130772020)
                    }

                    is Audio -> {
                        // Unlike the video branch, the audio minimum is the attached media's
                        // duration, passed through without scaling.
                        val cropMinDuration = c.attachItem.duration
                        val intent = Intent(this, MaterialWarehouseActivity::class.java)
                        intent.putExtra("FOR_RESULT", true)
                        intent.putExtra("ONLY_ONE", true)
                        intent.putExtra("MIN_DURATION", cropMinDuration)
                        intent.putExtra("TYPE", 1)
                        intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.REPLACE_AUDIO)
                        intent.putIntegerArrayListExtra(
                            "clickable_resource_type",
                            arrayListOf(3, 4)
                        )
                        startActivityForResult(intent, 111)
                        overridePendingTransition(2130772014, 2130772020)
                    }
                }
            }
        }
    }

    // Returns true when the selection is intercepted for an unavailable video or audio clip.
    override fun selectClipInterceptor(clip: Clip?): Boolean {
        // r holds the inverse of the result, so a null clip keeps it true and the method returns
        // false.
        var r = true
        if (clip != null) {
            if (!clip.isAvailable && (clip is Video || clip is Audio)) {

                // An unavailable picture-in-picture clip tapped outside that mode only switches
                // the drawer and is intercepted; a later tap in that mode reaches the picker.
                if (clip is PicInPic && editor?.drawerMode != DrawerMode.PIC_IN_PIC) {
                    editor?.drawerMode = DrawerMode.PIC_IN_PIC
                    r = false
                    return !r
                }
                if (clip is Audio) {
                    if (editor?.drawerMode != DrawerMode.AUDIO) {
                        editor?.drawerMode = DrawerMode.AUDIO
                        r = false
                        return !r
                    }
                }
                launchReplacePicker(clip)

                r = false
            } else {
                // Available clips, or clips of other types, are not intercepted and clear any clip
                // stored by an earlier pick.
                launchReplacePicker(null)
            }
        }
        return !r
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Passing null only clears the stored clip, and dropping the owner releases the reference
        // to the destroyed activity or fragment.
        launchReplacePicker(null)
        lifecycleOwner = null
    }
}
