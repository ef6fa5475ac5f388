/*
 * No-op per-item callback that foldCollapsibleRange passes to removeItems.
 */
package com.eltator.vanilla.activity.ralmevel.presenter

import ralmevel.selection.UtteranceItem

object FoldCollapsibleInternal : (UtteranceItem) -> Unit {
    override operator fun invoke(it: UtteranceItem) {}
}
