/*
 * Lets the user pick a video cover: it reads the video path from the "path" extra, builds a
 * VideoThumbnailExtractor, and shows the first timeline frame in scaleImage. Thumbnails reach the
 * pager adapter either directly from extractThumbnail or through onThumbnail, and each arrival
 * re-grabs and rescales the preview frame. Tapping titleText hands scaleImage to the view model's
 * saveBitmap with a CoverSelectedCallback, which returns the result and closes the screen. The
 * helper's grabber, timeline and streaming context are released in onDestroy, but only if
 * construction succeeded.
 */
package com.eltator.vanilla.activity.export

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import app.video.timeline.build.TimelineBuilder
import app.export.ui.FinishActivityClickListener
import app.export.ui.TabPageSyncListener
import app.export.ui.ThumbnailPathObserver
import app.export.ui.TimelineFrameObserver
import app.export.ui.VideoThumbnailExtractor
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.eltator.library.video.bean.Thumbnail
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.export.adapter.ThumbPagerAdapter
import com.eltator.vanilla.activity.export.viewmodel.ThumbSelectViewModel
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivitySelectThumbBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectThumbActivity : BaseActivity(), VideoThumbnailExtractor.ThumbnailListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: ActivitySelectThumbBinding

    val pagerAdapter = ThumbPagerAdapter(supportFragmentManager, 1, 0)
    private val viewModel: ThumbSelectViewModel by viewModels()

    /**
     * Assigned only inside the runCatching block of onCreate; onDestroy guards on isInitialized
     * for the case where that block threw first.
     */
    lateinit var helper: VideoThumbnailExtractor
    lateinit var thumbnail: Thumbnail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_thumb)
        binding.leftImage.setOnClickListener(FinishActivityClickListener(this))
        binding.titleText.setOnClickListener { saveCover() }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(TabPageSyncListener(this))
        binding.viewPager.adapter = pagerAdapter

        val videoPath = intent.getStringExtra("path")
        val videoSize = TimelineBuilder.getVideoSizeOnMain(videoPath)
        val videoDuration = TimelineBuilder.getVideoDurationOnMain(videoPath)

        viewModel.thumbLiveData.observe(this, TimelineFrameObserver(this))
        viewModel.thumbLocalLiveData.observe(this, ThumbnailPathObserver(this))

        // A null path or size makes !! throw; the error is logged instead of crashing, and then no
        // extractor or preview exists.
        runCatching {
            val path = videoPath!!
            val w = videoSize!![0]
            val h = videoSize[1]
            helper = VideoThumbnailExtractor(path, w, h, videoDuration)
            helper.extractThumbnail(this)?.let {
                thumbnail = it
                pagerAdapter.thumbnail = it
                pagerAdapter.notifyDataSetChanged()
                cropBitmap()
            }
        }.exceptionOrNull()?.run {
            AppLog.error("代码出错", this.message ?: this.toString())
        }
    }

    private fun cropBitmap() {
        lifecycleScope.launch(Dispatchers.Main) {
            var bitmap: Bitmap = helper.run {
                // Grabs the frame at time 0 at full 1:1 proxy scale, on the main thread.
                nvsContext.grabImageFromTimeline(timeLine, 0L, NvsRational(1, 1))
            }

            val matrix = Matrix()
            // Downscale landscape frames to at most 1280 wide and portrait frames to at most 720 high
            withContext(Dispatchers.Default) {
                // Examples: 1920x1080 scales by 0.667 to 1280x720; 1080x1920 scales by 0.375 to
                // 405x720; a square 1000x1000 takes the portrait branch and becomes 720x720.
                if (bitmap.width > bitmap.height) {
                    if (bitmap.width > 1280) {
                        val scale = 1280.toFloat() / bitmap.width
                        matrix.postScale(scale, scale)
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    }
                } else if (bitmap.height > 720){
                    val scale = 720.toFloat() / bitmap.height
                    matrix.postScale(scale, scale)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }
            }
            // Loading the bitmap switches back to the main thread because it updates a view.
            withContext(Dispatchers.Main) {
                binding.scaleImage.loadBitmap(bitmap)
            }
        }
    }

    override fun onThumbnail(thumbnail: Thumbnail) {
        // Same update path as a non-null result from extractThumbnail in onCreate.
        this@SelectThumbActivity.thumbnail = thumbnail
        pagerAdapter.thumbnail = thumbnail
        pagerAdapter.notifyDataSetChanged()

        cropBitmap()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::helper.isInitialized) {
            with(helper) {
                frameGrabber?.release()
                // The timeline is removed while its owning context still exists; the context is
                // destroyed last.
                nvsContext.removeTimeline(timeLine)
                NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(nvsContext)
            }
        }
    }

    fun saveCover() {
        // Runs in lifecycleScope, so the 100 ms delay suspends rather than blocks, and the save is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            binding.rightImage.visibility = View.GONE
            delay(100)
            viewModel.saveBitmap(binding.scaleImage, CoverSelectedCallback(this@SelectThumbActivity))
        }
    }

}
