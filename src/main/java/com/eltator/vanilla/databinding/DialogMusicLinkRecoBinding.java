/*
 * Holds typed references to the views of the dialog_music_link_reco layout, so callers reach them
 * without repeated id lookups. inflate builds the view tree from that layout without attaching it,
 * adds it to the parent itself when asked, and hands the root to bind. bind resolves the child ids
 * in a fixed order and either builds the binding or throws an exception naming the id that failed.
 * The fields are final and set once in the constructor, and getRoot returns the ConstraintLayout
 * that bind received.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.eltator.vanilla.R;

public final class DialogMusicLinkRecoBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts the view it is given to this type before storing it
     * here.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnMusicLinkRecoAdd;

    @NonNull
    public final FrameLayout btnMusicLinkRecoClose;

    @NonNull
    public final ShapeableImageView ivMusicLinkRecoCover;

    @NonNull
    public final TextView tvMusicLinkRecoArtist;

    @NonNull
    public final TextView tvMusicLinkRecoLength;

    @NonNull
    public final TextView tvMusicLinkRecoName;

    @NonNull
    public final View divider;

    /**
     * Parameters follow the lookup order in bind: firstText becomes btnMusicLinkRecoAdd,
     * frameContainer becomes btnMusicLinkRecoClose, and secondText through fourthText become the
     * artist, length and name texts.
     */
    public DialogMusicLinkRecoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView firstText,
            @NonNull FrameLayout frameContainer,
            @NonNull ShapeableImageView imageView,
            @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull TextView fourthText,
            @NonNull TextView fifthText,
            @NonNull View divider) {
        this.rootView = rootView;
        this.btnMusicLinkRecoAdd = firstText;
        this.btnMusicLinkRecoClose = frameContainer;
        this.ivMusicLinkRecoCover = imageView;
        this.tvMusicLinkRecoArtist = secondText;
        this.tvMusicLinkRecoLength = thirdText;
        this.tvMusicLinkRecoName = fourthText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Inflating with attachToParent false still lets a given parent supply layout parameters, and
     * the view is then added by hand; passing true therefore needs a non-null parent.
     */
    @NonNull
    public static DialogMusicLinkRecoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_music_link_reco, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view by id; the exception names the first one missing.
     */
    @NonNull
    public static DialogMusicLinkRecoBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block with id still holding the failing
        // resource id, which skips the return and reaches the throw below.
        missingId: {
            id = R.id.btn_music_link_reco_add;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.btn_music_link_reco_close;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.iv_music_link_reco_cover;
            ShapeableImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tv_music_link_reco_artist;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.tv_music_link_reco_length;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.tv_music_link_reco_name;
            TextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.tv_music_link_reco_title;
            TextView fifthText = rootView.findViewById(id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // fails here with a ClassCastException rather than the missing-view message.
            return new DialogMusicLinkRecoBinding((ConstraintLayout) rootView, firstText, frameContainer, imageView, secondText, thirdText, fourthText, fifthText, divider);
        }
        // getResourceName gives the full package:type/name form, so a failed divider lookup
        // produces a message ending in ":id/divider".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
