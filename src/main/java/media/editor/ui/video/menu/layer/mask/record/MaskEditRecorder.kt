package media.editor.ui.video.menu.layer.mask.record

/** The mask panel's edit history (undo/redo records of the selected material). */
typealias MaskEditRecorder = app.video.mask.menu.MaskMaterialHistory
