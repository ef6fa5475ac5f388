package com.eltator.vanilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.track.impl.TrackerHub;

/** Once the policy is agreed the statistics trackers run and the install's statistics id reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class VersaApplicationTest {

    @Test
    public void consentStartsTheTrackersAndReportsTheStatisticsId() {
        TrackerHub.trackers.clear();
        AppStart.home(true);
        assertEquals(2, TrackerHub.trackers.size());
        assertTrue(AppStart.requested("/montage/app/reportSensorsId"));
    }
}
