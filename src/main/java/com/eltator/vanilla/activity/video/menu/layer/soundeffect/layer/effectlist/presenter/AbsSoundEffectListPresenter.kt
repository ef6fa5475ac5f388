/*
 * Drives a sound-effect list: a tap handled in updateRange either applies the effect to the video,
 * or selects the row and then previews it or starts its download, depending on its download state.
 * Selection changes come back through the CollectionListener methods, which flip a row's select
 * flag and redraw it only when the change carries this presenter's tag. The tag also keys download
 * callbacks, and the callback registration made in onHide is undone in detach, which also releases
 * the preview player and removes those download callbacks. Every collaborator comes from the
 * optional dependencies, and each use of one is skipped when it is null.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter

import android.text.TextUtils
import app.editor.menu.PopLayerManager
import app.selector.CollectionListener
import app.selector.SelectItem
import app.soundeffect.list.selector.SoundEffectSelector
import app.soundeffect.list.SoundEffectDependencies
import app.soundeffect.list.download.DownloadCallback
import app.soundeffect.list.download.InstructionHolder
import app.soundeffect.list.download.LayerHolder
import app.soundeffect.list.download.SoundEffectDownloader
import app.track.impl.TrackerHub
import app.video.util.bindItems
import album.selection.AudioPreviewPlayer
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.applyMusicEffect
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory

abstract class AbsSoundEffectListPresenter(
    val key: String?,
    val tabTitle: String,
    dependencies: SoundEffectDependencies?
) : ListFragmentPresenter<SoundEffectCategory>(), CollectionListener<SelectItem<Any?>> {
    /**
     * Identifies this presenter to the selector and the downloader. A
     * FavoriteSoundEffectListPresenter with key "abc" gets "FavoriteSoundEffectListPresenter_abc",
     * and a null key gives a "_null" suffix.
     */
    @JvmField
    val tag = this.javaClass.simpleName + "_" + this.key

    val downloader: SoundEffectDownloader? = dependencies?.downloader

    @JvmField
    val selectionManager: SoundEffectSelector? = dependencies?.selector

    private val statsReporter: LayerHolder? = dependencies?.reporter

    private val musicEffectHelper: InstructionHolder? = dependencies?.applier

    private val importCallback: PopLayerManager? = dependencies?.layer

    override fun updateRange(position: Int, type: Int) {
        val categoryItem = items[position]
        // 110 applies the sound effect to the video instead of previewing it
        if (type == 110) {
            musicEffectHelper?.let { holder ->
                val layer = IAttachItem.asAudio().asCreator(categoryItem).create()!!
                holder.instruction.applyMusicEffect(layer)
            }
            // Both import events are sent only when a reporter was supplied, though the reporter
            // object itself is not used to send them.
            if (statsReporter != null) {
                val importParams = HashMap<String, String>()
                importParams["channel"] = tabTitle + "-" + categoryItem.getSoundName()
                TrackerHub.trackValues("Audio_Sound_Import", importParams)
                val doneParams = HashMap<String, String>()
                doneParams["channel"] = "sound"
                TrackerHub.trackValues("Auto_Audio_Import_Done", doneParams)
            }
            // Closing the pop layer ends this path, and the early return skips selection and
            // preview for an applied item.
            importCallback?.removePopLayer(null)
            return
        }
        // Every tap that does not apply the effect selects the item under this tag, whatever its
        // download state.
        selectionManager?.select(categoryItem, tag)
        when (categoryItem.getState()) {
            EffectCategoryItemState.DOWNLOAD_ALREADY -> {
                // A downloaded item is previewed from its sound URL and recorded in the reporter's
                // layer by name and id.
                AudioPreviewPlayer.instance.play(categoryItem.getSoundUrl(), null)
                statsReporter?.let {
                    it.layer.noteOptionNoTarget(categoryItem.getSoundName(), true)
                    it.layer.noteCode(categoryItem.getSoundId(), true)
                }
            }
            // A tap on an item that is still downloading does nothing further.
            EffectCategoryItemState.DOWNLOADING -> return
            EffectCategoryItemState.DOWNLOAD_ERROR,
            EffectCategoryItemState.DOWNLOAD_NEED -> {
                downloader?.let { downloader ->
                    val refreshItem: (pos: Int) -> Unit = {
                        view?.onItemChanged(it, null)
                    }
                    val notifyLog: () -> Unit = {
                        if (statsReporter != null) {
                            val params = HashMap<String, String>()
                            params["channel"] = tabTitle + "-" + categoryItem.getSoundName()
                            TrackerHub.trackValues("Auto_Sound_Download", params)
                        }
                    }
                    if (categoryItem.getState() == EffectCategoryItemState.DOWNLOAD_NEED
                        || categoryItem.getState() == EffectCategoryItemState.DOWNLOAD_ERROR
                    ) {
                        // Marking the item DOWNLOADING and redrawing it before the download starts
                        // means a second tap takes the DOWNLOADING branch instead of starting
                        // another transfer.
                        categoryItem.setState(EffectCategoryItemState.DOWNLOADING)
                        refreshItem.invoke(position)
                        // The callback gets the position-based refresh and the tag, and detach
                        // later removes callbacks by that same tag.
                        downloader.downloader.download(
                            categoryItem.getSoundUrl(),
                            categoryItem.getPath(),
                            DownloadCallback(categoryItem, refreshItem, position, tag)
                        )
                    }
                }
            }
        }
    }

    override fun updateItem(item: SelectItem<Any?>) {

    }

    override fun removeItem(currentItem: SelectItem<Any?>) {
        // Only changes made under this presenter's tag count, so the same sound selected in
        // another list does not toggle a row here. Data that is not a SoundEffectCategory gives
        // index -1 and is ignored.
        if (TextUtils.equals(tag, currentItem.extra.toString())) {
            val index = items.indexOf(currentItem.data as? SoundEffectCategory)
            if (index != -1) {
                val item = items[index]
                item.setSelect(false)
                view?.onItemChanged(index, item)
            }
        }
    }

    override fun addItem(currentItem: SelectItem<Any?>) {
        if (TextUtils.equals(tag, currentItem.extra.toString())) {
            val index = items.indexOf(currentItem.data as? SoundEffectCategory)
            if (index != -1) {
                val item = items[index]
                item.setSelect(true)
                view?.onItemChanged(index, item)
            }
        }
    }

    override fun setItems(value: List<SelectItem<Any?>>) {
        this.bindItems(value)
        // With no rows there is nothing to mark, and the view is not told.
        if (items.isEmpty()) {
            return
        }
        items.forEach {
            // A row is selected when the incoming list holds a SelectItem equal to one built from
            // that row and this tag.
            it.setSelect(value.contains(SelectItem(it, tag)))
        }
        view?.onDataLoaded(items)
    }

    override fun onHide() {
        loadMore()
        // Registering here lets addItem and removeItem receive selection changes until detach
        // unregisters this presenter.
        selectionManager?.registerCallback(this)
    }

    override fun detach() {
        super.detach()
        selectionManager?.unregisterCallback(this)
        // stop and drop any running sound preview
        AudioPreviewPlayer.instance.release()
        downloader?.let {
            // Drops the download callbacks registered under this presenter's tag.
            it.downloader.removeCallbacks(tag)
        }
    }
}
