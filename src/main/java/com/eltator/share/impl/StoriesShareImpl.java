/*
 * Points NativeShare at the Instagram package, with the story handler as its only share activity.
 */
package com.eltator.share.impl;

import com.eltator.share.NativeShare;

import java.util.ArrayList;
import java.util.List;

public class StoriesShareImpl extends NativeShare {

    public StoriesShareImpl(String authority) {
        super(authority);
    }

    @Override
    public String getPackageName() {
        return "com.instagram.android";
    }

    /**
     * Builds a new one-element list on each call.
     */
    @Override
    public List<String> getShareActivityNames() {
        List<String> activityNames = new ArrayList<>();
        activityNames.add("com.instagram.share.handleractivity.StoryShareHandlerActivity");
        return activityNames;
    }
}
