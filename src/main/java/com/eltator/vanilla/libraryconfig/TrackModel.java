/*
 * Gives the tracking library a BaseModel that reports itself as its model class.
 */
package com.eltator.vanilla.libraryconfig;

import com.eltator.library.base.net.response.BaseModel;

import app.track.ModelResult;

public final class TrackModel extends BaseModel implements ModelResult {

    @Override
    public Class<ModelResult> getModelClass() {
        // Goes through a raw Class, because TrackModel.class is Class<TrackModel> and cannot be
        // cast straight to Class<ModelResult>.
        return (Class<ModelResult>) (Class) TrackModel.class;
    }
}
