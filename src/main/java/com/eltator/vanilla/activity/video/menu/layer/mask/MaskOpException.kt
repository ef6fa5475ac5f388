package com.eltator.vanilla.activity.video.menu.layer.mask

/**
 * A mask panel step (undo, redo, feature lookup) found the material history in a state it cannot
 * continue from.
 */
class MaskOpException(message: String) : RuntimeException(message)
