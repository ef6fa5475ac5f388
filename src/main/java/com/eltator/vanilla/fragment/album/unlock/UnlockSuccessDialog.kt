package com.eltator.vanilla.fragment.album.unlock

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.material.unlock.ShowAnimationRunnable
import com.eltator.vanilla.R

/**
 * Tells the user a material collection is unlocked: the text fades in once the dialog is laid
 * out; a tap closes it, and onClosed runs when it is gone (the host swaps its lock icon).
 */
class UnlockSuccessDialog(private val onClosed: () -> Unit) : DialogFragment() {

    lateinit var animator: ObjectAnimator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_unlock_success, container, false)
        val text = view.findViewById<TextView>(R.id.tv_unlock_success)!!
        animator = ObjectAnimator.ofFloat(text, "alpha", 0f, 1f).setDuration(500L)
        view.setOnClickListener { dismiss() }
        view.post(ShowAnimationRunnable(text, this))
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed()
    }
}
