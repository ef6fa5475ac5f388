/*
 * Counts down a task's pending model loads, running and clearing its completion action once none
 * remain.
 */
package com.eltator.library.recognize.seg.project.modelctrl

import recognize.model.control.ModelControlManagerImpl
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import kotlinx.coroutines.launch

/**
 * 模型释放并锁定回调，全部模型处理完成后通知。
 *
 * @param loadState 维护状态的対象，包含待处理数量及完成回调。
 */
class ReleaseAndLockCallback(private val loadState: ModelControlManagerImpl.LoadState2) :
    ModelControlManagerImpl.LoadCallback {
    override fun onLoaded(featureEnum: FeatureEnum) {
        // The count is updated in a coroutine launched on the load state.
        loadState.launch {
            loadState.pendingCount -= 1
            if (loadState.pendingCount <= 0) {
                loadState.onDone?.invoke()
                // Cleared so later callbacks cannot run it twice.
                loadState.onDone = null
            }
        }

    }
}
