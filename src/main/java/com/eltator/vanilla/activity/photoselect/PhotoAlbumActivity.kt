/*
 * Hosts the album photo picker screen. onCreate inflates the data-bound layout, wires the folder
 * adapter, the presenter and the click handlers, and picks up a preview fragment restored by the
 * fragment manager. toggleFolderList slides the folder list open or shut, and folderListVisible is
 * the only record of which state is current. showPreviewFragment adds a PreviewAvatarFragment
 * under the tag "preview", and ClipBitmapCallback returns a file path to the caller as the
 * activity result.
 */
package com.eltator.vanilla.activity.photoselect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.FolderAdapter
import com.eltator.vanilla.activity.album.bean.album.AlbumFolder
import com.eltator.vanilla.activity.photoselect.fragment.PreviewAvatarFragment
import com.eltator.vanilla.activity.photoselect.viewmodel.UpdateAvatarViewModel
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivityPhotoAlbumBinding

import album.selection.AlbumSelectSheetPresenter
import g.p.k.i.photoselect.AlbumFolderObserver
import g.p.k.i.photoselect.AlbumFolderSelectListener
import g.p.k.i.photoselect.AlbumSelectionHandler
import g.p.k.i.photoselect.AvatarClipClick
import g.p.k.i.photoselect.PhotoAlbumConfirmClick
import g.p.k.i.photoselect.PreviewCloseClick

class PhotoAlbumActivity : BaseActivity() {
    val viewModel: UpdateAvatarViewModel by viewModels()

    val folderAdapter = FolderAdapter()

    /**
     * These are the folders to show. toggleFolderList copies them into folderAdapter each time the
     * list opens, and leaves the adapter unchanged while this is null.
     */
    var folders: List<AlbumFolder>? = null
    /**
     * This is true while the list is open or opening, and is flipped at the start of each toggle
     * rather than when an animation ends.
     */
    var folderListVisible: Boolean = false

    lateinit var previewFragment: PreviewAvatarFragment

    lateinit var presenter: AlbumSelectSheetPresenter

    /**
     * It ends the screen with RESULT_OK and the path under the "path" extra, which is where a
     * caller reading the result finds it.
     */
    class ClipBitmapCallback(val context: PhotoAlbumActivity) : (String) -> Unit {
        override fun invoke(filePath: String) {
            val data = Intent()
            data.putExtra("path", filePath)
            context.setResult(Activity.RESULT_OK, data)
            context.finishAfterTransition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityPhotoAlbumBinding = DataBindingUtil.setContentView(this, R.layout.activity_photo_album)

        binding.viewModel = viewModel

        binding.albumList.layoutManager = LinearLayoutManager(this)

        folderAdapter.listener = AlbumFolderSelectListener(this, binding)
        binding.albumList.adapter = folderAdapter

        presenter = AlbumFolderObserver(this)
        presenter.attachPanel(binding.titleText, true)

        presenter.selectFragment.selectionListener = AlbumSelectionHandler(this)

        binding.titleText.setOnClickListener(PhotoAlbumConfirmClick(this, binding))
        binding.emptyText.setOnClickListener(AvatarClipClick(this))
        binding.albumImage.setOnClickListener(PreviewCloseClick(this))
        // A preview shown before the activity was created again is restored by the fragment manager.
        (supportFragmentManager.findFragmentByTag("preview") as? PreviewAvatarFragment)?.let { previewFragment = it }
    }

    /**
     * Each call reverses the state left by the previous call, deciding only from
     * folderListVisible.
     */
    fun toggleFolderList(binding: ActivityPhotoAlbumBinding) {
        if (!folderListVisible) {
            // 展开图库
            folderListVisible = true
            val albumFolders = folders ?: return
            // The adapter is cleared and refilled so it holds exactly the current folders, with
            // nothing left over from an earlier opening.
            folderAdapter.folders.clear()
            folderAdapter.folders.addAll(albumFolders)
            folderAdapter.notifyDataSetChanged()

            binding.albumList.isVisible = true
            // The list starts one full height above its place: a 600 px list starts at -600 and
            // slides down to 0. Before the first layout pass measuredHeight is 0, so the list just
            // appears without sliding.
            binding.albumList.translationY = (binding.albumList.measuredHeight * -1).toFloat()

            // setListener(null) drops the listener left by a collapse. A ViewPropertyAnimator
            // keeps its listener across animations, so without this the list would be hidden again
            // when this slide ends.
            binding.albumList.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(null)
                .start()

            // The back button turns half a turn while the list is open, and the collapse branch
            // turns it back to 0.
            binding.backButton.animate()
                .rotation(180F)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300)
                .start()
        } else {
            // 收起图库
            folderListVisible = false
            // The list slides back up by its own height and is hidden only once the slide ends, so
            // it stays drawn while it moves.
            binding.albumList.animate()
                .translationY((binding.albumList.measuredHeight * -1).toFloat())
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.albumList.isVisible = false
                    }
                })
                .start()

            binding.backButton.animate()
                .rotation(0F)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300)
                .start()
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun showPreviewFragment(context: PhotoAlbumActivity, imagePath: String) {
            val fragmentManager = context.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            context.previewFragment = PreviewAvatarFragment(imagePath)
            // The removal block looks the fragment up by its tag instead of using the captured
            // reference, then clears the view model's selectAlreadyField flag.
            context.previewFragment.onFragmentRemoveBlock = {
                val fragmentManagerInner = context.supportFragmentManager
                val fragment = fragmentManagerInner.findFragmentByTag("preview")
                val transactionInner = fragmentManagerInner.beginTransaction()
                if (fragment != null) {
                    transactionInner.remove(fragment)
                }
                transactionInner.commit()

                context.viewModel.selectAlreadyField.set(false)
            }
            // "preview" is the tag that onCreate and the removal block look up.
            transaction.add(R.id.preview_layout, context.previewFragment, "preview")
            transaction.attach(context.previewFragment)
            transaction.setCustomAnimations(R.anim.anim_fragment_bottom_in, R.anim.anim_fragment_bottom_out)
            transaction.show(context.previewFragment)
            transaction.commit()
        }
    }
}
