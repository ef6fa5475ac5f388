/*
 * Deferred action that, when invoked, finds the deleted wrapper's display position at that moment
 * and runs deletion-boundary folding there through the stored DisplayListManager.
 */
package com.eltator.vanilla.activity.ralmevel.presenter

import app.ralmevel.ui.DisplayListManager
import ralmevel.selection.UtteranceWrapper

class DeletedUtteranceBoundaryCheck(
    private val presenter: FoldCheckPresenter,
    private val deletedUtterance: UtteranceWrapper,
    private val displayModifyCounting: DisplayListManager
) : () -> Unit {
    override fun invoke() {
        presenter.foldDeletionBoundary(presenter.getDisplayIndex(deletedUtterance), displayModifyCounting)
    }
}
