/*
 * Shows the chosen image in a clip layout and writes a clipped bitmap to disk. onViewCreated loads
 * the file through Glide when it is under 5 MB. Otherwise it shows a toast, removes the fragment
 * and runs onFragmentRemoveBlock, so that block must be set before the view is created. clipBitmap
 * writes a bitmap as a JPEG and passes the path to finishBlock only when the write succeeds.
 */
package com.eltator.vanilla.activity.photoselect.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.databinding.FragmentAvatarCropBinding

import app.log.DebugLog
import app.material.toast.ToastUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream

class PreviewAvatarFragment() : Fragment() {

    constructor(imagePath: String) : this() {
        arguments = Bundle().apply { putString("imagePath", imagePath) }
    }

    /**
     * Kept in the arguments, so the fragment the system creates again (rotation, process restore)
     * through the no-argument constructor still has it.
     */
    val imagePath: String
        get() = requireArguments().getString("imagePath")!!

    lateinit var binding: FragmentAvatarCropBinding

    /**
     * The host sets this before the fragment is shown, and reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onFragmentRemoveBlock: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAvatarCropBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 5 * 1024 * 1024 is 5,242,880 bytes, and a file of exactly that size takes the removal
        // branch.
        if (FileUtils.getFileSize(File(imagePath)) < 5 * 1024 * 1024) {
            Glide.with(this)
                .asBitmap()
                .load(imagePath)
                .into((object : CustomTarget<Bitmap>() {
                    // Glide calls this on the main thread after decoding. binding is already set
                    // by then, because onCreateView runs before onViewCreated.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.clipImageLayout.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }))
        } else {
            ToastUtil.showToast(getString(R.string.string_over_five))
            val fragmentManager = parentFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(this)
            onFragmentRemoveBlock()
            transaction.commit()
        }
    }

    suspend fun clipBitmap(
        compressPath: String,
        finishBlock: (String) -> Unit,
        clipImageBitmap: Bitmap
    ) {
        // Any older file at this path is deleted before the new one is written.
        val compressFile = File(compressPath)
        if (compressFile.exists()) {
            compressFile.delete()
        }
        // compress returns false when encoding fails, and getOrDefault turns a thrown exception
        // into false as well, so written is false in both cases.
        val written = withContext(Dispatchers.IO) {
            // A write failure is logged here, and finishBlock is not called for it.
            runCatching {
                FileOutputStream(compressFile).use { fos ->
                    clipImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
            }.onFailure { DebugLog.debug("压缩失败: ${it.message}") }.getOrDefault(false)
        }
        if (!written) {
            // This removes any partial output that the unsuccessful write left behind.
            compressFile.delete()
            return
        }
        DebugLog.debug("压缩路径: ${compressPath}")
        // finishBlock runs in the caller's coroutine context, because withContext has already
        // returned at this point.
        finishBlock(compressPath)
    }

}
