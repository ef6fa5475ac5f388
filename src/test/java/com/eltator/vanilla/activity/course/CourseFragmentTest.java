package com.eltator.vanilla.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;
import com.eltator.vanilla.js.BridgeJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The courses tab lists the server's courses; a course opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Test
    public void coursesTabListsTheServersCoursesAndOpensOne() {
        MainActivity home = AppStart.home(true);
        View course = course(home, 0);
        AppStart.tap(IndexMaterialHostFragmentTest.reveal(home.findViewById(R.id.rv_course), course.findViewById(R.id.iv_video_cover)));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertTrue(page.toString(), page.getDataString() != null || page.getExtras() != null);
        assertEquals(AppStart.url() + "img/4a90d9.png", page.getStringExtra("URL"));
        AppStart.tap(IndexMaterialHostFragmentTest.reveal(home.findViewById(R.id.rv_course), course.findViewById(R.id.ll_up))); // its uploader
        assertEquals(AppStart.url() + "img/9b9b9b.png", shadowOf(home).getNextStartedActivity().getStringExtra("URL"));
    }

    /**
     * A course marked external (the server's second) opens in the course page, whose uploader row opens the uploader's
     * web page; that page's share popup copies its link and hands it to the system's share.
     */
    @Test
    public void externalCourseOpensTheCoursePageAndItsUploadersPageShares() {
        WebActivity uploader = uploaderPage();
        assertEquals(AppStart.url() + "img/9b9b9b.png", uploader.getIntent().getStringExtra("URL"));

        ((BridgeJs) shadowOf(uploader.mWeb).getJavascriptInterface("versa"))
                .showSharePop("{\"title\":\"Cut a clip\",\"url\":\"" + AppStart.url() + "img/9b9b9b.png\",\"thumbImage\":\"" + AppStart.url() + "img/4a90d9.png\"}");
        assertTrue(AppStart.until(() -> uploader.getSharePopup() != null && uploader.getSharePopup().isShowing()));
        AppStart.tap(uploader.getSharePopup().getContentView().findViewById(R.id.course)); // copy the link
        assertEquals(AppStart.url() + "img/9b9b9b.png?type=LinkCopy",
                ((ClipboardManager) uploader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        AppStart.tap(uploader.getSharePopup().getContentView().findViewById(R.id.system_share));
        assertTrue(AppStart.until(() -> shadowOf(uploader).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(uploader).getNextStartedActivity().getAction());
    }

    /** The uploader's page shares data without a title: the share popup still opens. */
    @Test
    public void sharePopupOpensForAShareWithoutATitle() {
        WebActivity uploader = uploaderPage();

        ((BridgeJs) shadowOf(uploader.mWeb).getJavascriptInterface("versa"))
                .showSharePop("{\"url\":\"" + AppStart.url() + "img/9b9b9b.png\"}");
        assertTrue(AppStart.until(() -> uploader.getSharePopup() != null && uploader.getSharePopup().isShowing()));
    }

    /** Once the policy is agreed, the courses tab shows the home's policy button at the top. */
    @Test
    public void coursesTabShowsThePolicyButton() {
        MainActivity home = AppStart.home(true);
        AppStart.tap(home.mTbLayoutMain.getTabAt(1).view);
        assertTrue(AppStart.until(() -> home.tvControl.isShown()));
        assertEquals(home.getString(R.string.view_policy), home.tvControl.getText().toString());
    }

    /** The courses tab opened, the course at this place of the server's three once the list shows it. */
    private static View course(MainActivity home, int position) {
        AppStart.tap(home.mTbLayoutMain.getTabAt(1).view);
        assertTrue(AppStart.requested("/buguCourse/appView"));
        RecyclerView list = home.findViewById(R.id.rv_course);
        assertTrue(AppStart.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        list.scrollToPosition(position);
        assertTrue(AppStart.until(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's second course, external, opened in the course page, and its uploader's web page opened from there. */
    private static WebActivity uploaderPage() {
        MainActivity home = AppStart.home(true);
        View course = course(home, 1);
        AppStart.tap(IndexMaterialHostFragmentTest.reveal(home.findViewById(R.id.rv_course), course.findViewById(R.id.iv_video_cover)));
        CourseWebActivity coursePage = AppStart.next(home, CourseWebActivity.class);
        AppStart.tap(coursePage.getBinding().layoutCourseInfo);
        return AppStart.next(coursePage, WebActivity.class);
    }
}
