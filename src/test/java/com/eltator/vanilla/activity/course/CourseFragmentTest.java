package com.eltator.vanilla.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46: the courses tab lists the server's courses; a course opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Test
    public void coursesTabListsTheServersCoursesAndOpensOne() {
        MainActivity home = AppStart.home(true);
        home.mTbLayoutMain.getTabAt(1).select();
        assertTrue(AppStart.requested("/buguCourse/appView"));
        RecyclerView list = home.findViewById(R.id.rv_course);
        assertTrue(AppStart.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video_cover).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertTrue(page.toString(), page.getDataString() != null || page.getExtras() != null);
        assertEquals(AppStart.url() + "img/4a90d9.png", page.getStringExtra("URL"));
    }
}
