/*
 * Deferred action that, when invoked, runs stutter-boundary folding at the wrapper's current
 * display position, but only if isFoldableUtterance accepts it; otherwise invoking does nothing.
 */
package com.eltator.vanilla.activity.ralmevel.presenter

import app.ralmevel.ui.DisplayListManager
import ralmevel.selection.UtteranceWrapper

class IntactUtteranceBoundaryCheck(
    private val presenter: FoldCheckPresenter,
    private val intactUtterance: UtteranceWrapper,
    private val displayModifyCounting: DisplayListManager
) : () -> Unit {
    override fun invoke() {
        if(presenter.isFoldableUtterance(intactUtterance))
            presenter.foldStutterBoundary(presenter.getDisplayIndex(intactUtterance), displayModifyCounting)
    }
}
