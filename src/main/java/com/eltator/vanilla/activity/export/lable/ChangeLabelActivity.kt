/*
 * Lets the user build a set of at most six labels from two flexbox lists: the chosen labels
 * (mChangeAdapter) and recommended labels fetched from the network (mRecommendAdapter). The two
 * listeners are cross-wired, so events from the recommended list edit the chosen list and removals
 * from the chosen list reset the matching recommended item. The fetch runs after the default label
 * is added.
 */
package com.eltator.vanilla.activity.export.lable

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.VideoUtils
import app.changelabel.listener.ChangeLabelCloseListener
import app.changelabel.listener.ChangeLabelConfirmListener
import app.changelabel.listener.ChangeLabelEditorListener
import app.changelabel.listener.LabelChangeCallback
import app.changelabel.listener.LabelItem
import app.core.net.ServiceFactory
import app.network.service.LoginApi
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.eltator.vanilla.R
import com.eltator.vanilla.base.activity.BaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeLabelActivity : BaseActivity() {

    lateinit var mEditText: EditText

    lateinit var mChangeRecyclerView: RecyclerView
    lateinit var mRecommendRecyclerView: RecyclerView

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Receives events from mRecommendAdapter, so it edits the chosen list.
     */
    private val changeLabelListener = object : LabelChangeCallback {
        override fun onLabelRemoved(label: String, position: Int?) {
            mChangeAdapter.apply {
                // Labels and labelPositions are both keyed by label text and must be removed
                // together.
                labels.remove(label)
                labelPositions.remove(label)
                notifyDataSetChanged()
            }
        }

        override fun onLabelAdded(label: String, position: Int): Boolean {
            // With six labels present, a seventh is rejected and false tells the caller nothing
            // was added.
            if (mChangeAdapter.labels.size >= 6) {
                VideoUtils.showToastRes(this@ChangeLabelActivity, R.string.square_change_label_add_full)
                return false
            }

            return mChangeAdapter.addLabel(label, position)
        }
    }

    /**
     * Receives events from mChangeAdapter; a null position leaves every recommended item
     * unchanged.
     */
    private val recommendLabelListener = object : LabelChangeCallback {
        override fun onLabelRemoved(label: String, position: Int?) {
            position?.let {
                mRecommendAdapter.apply {
                    // Marks the item unselected; position must index an existing item.
                    items[position] = LabelItem(false, label)
                    notifyDataSetChanged()
                }
            }
        }

        override fun onLabelAdded(label: String, position: Int): Boolean {
            // Adds reported by the chosen list are never accepted here.
            return false
        }

    }

    lateinit var mChangeAdapter: ChangeLabelAdapter
    lateinit var mRecommendAdapter: RecommendLabelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_label)
        intent.getStringExtra("label")

        mEditText = findViewById<EditText>(R.id.et_edit_label)!!

        mChangeRecyclerView = findViewById<RecyclerView>(R.id.rv_change)!!
        // flexbox layout options
        mChangeRecyclerView.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP).apply {
            // Raw values equal FlexDirection.ROW, FlexWrap.WRAP and JustifyContent.FLEX_START.
            flexDirection = 0
            flexWrap = 1
            justifyContent = 0
        }

        // False lets this list re-measure as labels come and go; the recommended list at 145 stays
        // fixed. The cast below throws if the animator is not a SimpleItemAnimator.
        mChangeRecyclerView.setHasFixedSize(false)


        (mChangeRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        mChangeAdapter = ChangeLabelAdapter()
        mChangeRecyclerView.adapter = mChangeAdapter

        mRecommendRecyclerView = findViewById<RecyclerView>(R.id.rv_recommend)!!
        mRecommendRecyclerView.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP).apply {
            flexDirection = 0
            flexWrap = 1
            justifyContent = 0
        }
        mRecommendRecyclerView.setHasFixedSize(true)
        (mRecommendRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        mRecommendAdapter = RecommendLabelAdapter()
        mRecommendRecyclerView.adapter = mRecommendAdapter
        // Crossed on purpose: each adapter reports to the listener that edits the other list.
        mRecommendAdapter.listener = changeLabelListener
        mChangeAdapter.listener = recommendLabelListener

        findViewById<View>(R.id.tag_change_close_bt)!!.setOnClickListener(ChangeLabelCloseListener(this))
        findViewById<View>(R.id.confirm_bt)!!.setOnClickListener(ChangeLabelConfirmListener(this))
        mEditText.setOnEditorActionListener(ChangeLabelEditorListener(this))

        // lifecycleScope runs this until withContext suspends, so onCreate continues to the
        // default label before the response arrives.
        lifecycleScope.launch {
            try {
            val infoResponse = withContext(Dispatchers.IO) {
                ServiceFactory.create(LoginApi::class.java).getLabels()
            }

            // A null result or an empty list leaves the current items untouched.
            infoResponse.result?.apply {
                if (isNotEmpty()) {
                    mRecommendAdapter.apply {
                        // Rebuilding replaces earlier items and leaves every recommended label
                        // unselected.
                        items.clear()
                        forEach { label ->
                            items.add(LabelItem(false, label))
                        }
                        notifyDataSetChanged()
                    }
                }
            }
            } catch (e: Exception) {
                // Cancellation is rethrown so closing the activity still cancels the coroutine
                // instead of being swallowed as a failed request.
                if (e is CancellationException) throw e
                // A failed request leaves the current items untouched.
            }
        }

        mChangeAdapter.addLabel(getString(R.string.default_label), -1)

    }

    /**
     * Detaching listeners drops the adapters' references to callbacks that capture this activity;
     * the lists are cleared as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRecommendAdapter.listener = null
        mChangeAdapter.listener = null
        mRecommendAdapter.items.clear()

        mChangeAdapter.labels.clear()
        mChangeAdapter.labelPositions.clear()
    }

}
