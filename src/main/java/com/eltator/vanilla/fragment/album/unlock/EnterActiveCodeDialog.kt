package com.eltator.vanilla.fragment.album.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.material.toast.ToastUtil
import app.material.unlock.DismissClickListener
import app.material.unlock.UnlockResultObserver
import com.eltator.vanilla.R
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult

/**
 * Asks for a material unlock code and checks it with the server. A valid code is stored as
 * unlocked by UnlockResultObserver, which then hands it to onUnlockResult and closes the dialog;
 * a code the server does not know keeps the dialog open with a toast.
 */
class EnterActiveCodeDialog(
    @JvmField val onUnlockResult: (UnlockCodeVerifyResult, String) -> Unit
) : DialogFragment() {

    /** Where the dialog was opened from, reported with the unlock. */
    @JvmField
    var source: String = ""

    private val viewModel by viewModels<MaterialUnlockViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_enter_active_code, container, false)
        val input = view.findViewById<EditText>(R.id.et_active_code)!!
        view.findViewById<View>(R.id.iv_active_code_close)!!.setOnClickListener(DismissClickListener(this))
        view.findViewById<View>(R.id.tv_active_code_confirm)!!.setOnClickListener {
            val code = input.text.toString().trim()
            if (code.isNotEmpty()) {
                viewModel.validTokenUsable(code) {
                    ToastUtil.showToast(getString(R.string.dialog_unauthorized))
                }
            }
        }
        viewModel.checkUnlockCodeLiveData.observe(viewLifecycleOwner, UnlockResultObserver(this))
        return view
    }
}
