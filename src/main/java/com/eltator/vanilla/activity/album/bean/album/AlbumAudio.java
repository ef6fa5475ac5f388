/*
 * Album item for an audio file: it reports the music resource type and a stored duration in ms,
 * and extends clone and copy to carry that duration.
 */
package com.eltator.vanilla.activity.album.bean.album;

import com.eltator.vanilla.activity.album.bean.ResourceType;

public class AlbumAudio extends AlbumItem {

    private long duration = 0; // ms

    @Override
    public long getDuration() {
        return duration;
    }

    public AlbumAudio setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public int getResourceType() {
        return ResourceType.MUSIC;
    }

    @Override
    public IAlbumItem cloneItem() {
        IAlbumItem item = new AlbumAudio();
        item.copy(this);
        return item;
    }

    @Override
    public void copy(IAlbumItem item) {
        super.copy(item);
        // super.copy runs first; duration is copied only from another AlbumAudio, so copying from
        // an image leaves it at its current value.
        if (!(item instanceof AlbumAudio)) return;
        this.duration = ((AlbumAudio) item).duration;
    }
}
