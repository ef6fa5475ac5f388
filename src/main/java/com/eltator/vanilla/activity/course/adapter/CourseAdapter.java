/*
 * Shows paged course results in a RecyclerView. Each card gets a title, duration, uploader name,
 * cover and uploader images. Old and new items are matched by course id and compared with equals.
 * Two clicks are forwarded through this class's own CourseEventCallback methods to an optional
 * listener: the cover to onCourseFetched and the uploader row to onCourseRefreshed. A view holder
 * is built by finding each required child view in turn, and it fails with the missing view's
 * resource name.
 */
package com.eltator.vanilla.activity.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.ItemCourseBinding;
import com.eltator.vanilla.net.model.course.CourseModel;

import java.util.Objects;

import app.course.ThrottledLambdaClickListener;
import app.course.CourseEventCallback;
import kotlin.Unit;

public final class CourseAdapter extends PagingDataAdapter<CourseModel.Result, CourseItemViewHolder> implements CourseEventCallback {

    /**
     * Matching by course id means a result whose other fields change is updated in place rather
     * than removed and reinserted. Objects.equals makes two null ids count as the same item.
     */
    public static final DiffUtil.ItemCallback<CourseModel.Result> diffCallback = new DiffUtil.ItemCallback<CourseModel.Result>() {
        @Override
        public boolean areItemsTheSame(CourseModel.Result oldItem, CourseModel.Result newItem) {
            return Objects.equals(oldItem.getCourseId(), newItem.getCourseId());
        }

        @Override
        public boolean areContentsTheSame(CourseModel.Result oldItem, CourseModel.Result newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };

    /**
     * Set by the owner to receive forwarded click events; while it is null, both forwarding
     * methods do nothing.
     */
    public CourseEventCallback listener;

    public CourseAdapter() {
        super(diffCallback);
    }

    @Override
    public CourseItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course, null, false);
        // missingId is moved to the next id before each lookup. When a lookup returns null, it
        // already names that view for the exception below. For example, if fl_video_container is
        // found but iv_anchor is not, the message names iv_anchor.
        int missingId = R.id.fl_video_container;
        FrameLayout frameLayout = inflate.findViewById(R.id.fl_video_container);
        if (frameLayout != null) {
            missingId = R.id.iv_anchor;
            ShapeableImageView ivAnchor = inflate.findViewById(R.id.iv_anchor);
            if (ivAnchor != null) {
                missingId = R.id.iv_video_cover;
                ShapeableImageView ivVideoCover = inflate.findViewById(R.id.iv_video_cover);
                if (ivVideoCover != null) {
                    missingId = R.id.ll_up;
                    LinearLayout llUp = inflate.findViewById(R.id.ll_up);
                    if (llUp != null) {
                        missingId = R.id.tv_up_name;
                        TextView tvUpName = inflate.findViewById(R.id.tv_up_name);
                        if (tvUpName != null) {
                            missingId = R.id.tv_video_duration;
                            TextView tvVideoDuration = inflate.findViewById(R.id.tv_video_duration);
                            if (tvVideoDuration != null) {
                                missingId = R.id.tv_video_title;
                                TextView tvVideoTitle = inflate.findViewById(R.id.tv_video_title);
                                if (tvVideoTitle != null) {
                                    // The root view is cast to LinearLayout, so the item layout's
                                    // root must be one.
                                    ItemCourseBinding binding = new ItemCourseBinding((LinearLayout) inflate, frameLayout,
                                            ivAnchor, ivVideoCover, llUp, tvUpName, tvVideoDuration, tvVideoTitle);
                                    return new CourseItemViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; getResourceName turns the id
        // into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));

    }


    @Override
    public void onBindViewHolder(CourseItemViewHolder holder, int position) {
        // With paging placeholders, getItem can return null; such a position is skipped, and the
        // holder keeps whatever it last showed.
        CourseModel.Result data = getItem(position);
        if (data != null) {
            ItemCourseBinding binding = holder.getBinding();
            binding.tvVideoTitle.setText(data.getTitle());
            binding.tvVideoDuration.setText(data.getVideoDuration());
            binding.tvUpName.setText(data.getUpName());
            ViewTreeObserver viewTreeObserver = binding.ivVideoCover.getViewTreeObserver();
            // The aspect ratio listener is added only while the observer is alive, because adding
            // a listener to a dead observer throws.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnPreDrawListener(holder.getAspectRatioListener());
            }
            // Cover and uploader image share the same placeholder drawable while Glide loads each
            // URL.
            Glide.with(binding.getRoot()).load(data.getCoverUrl()).placeholder(2131231559).into(binding.ivVideoCover);
            Glide.with(binding.getRoot()).load(data.getUpPic()).placeholder(2131231559).into(binding.ivAnchor);
            // Click actions are set again on every bind so they capture this position's item, not
            // the one the recycled holder showed before.
            // The cover opens the course, the uploader row the uploader's page.
            binding.ivVideoCover.setOnClickListener(new ThrottledLambdaClickListener(view -> {
                onCourseFetched(data);
                return Unit.INSTANCE;
            }));
            binding.llUp.setOnClickListener(new ThrottledLambdaClickListener(view -> {
                onCourseRefreshed(data);
                return Unit.INSTANCE;
            }));
        }
    }

    @Override
    public void onCourseRefreshed(CourseModel.Result data) {
        // Reading the field once into a local makes the null check and the call use the same
        // listener.
        CourseEventCallback callback = listener;
        if (callback != null) {
            callback.onCourseRefreshed(data);
        }
    }

    @Override
    public void onCourseFetched(CourseModel.Result data) {
        // Same forwarding rule as onCourseRefreshed: a null listener makes the click a no-op.
        CourseEventCallback callback = listener;
        if (callback != null) {
            callback.onCourseFetched(data);
        }
    }
}
