/*
 * Configures NativeShare for the Instagram package, with the share handler activity as the only
 * entry in its target list.
 */
package com.eltator.share.impl;

import com.eltator.share.NativeShare;

import java.util.ArrayList;
import java.util.List;

public class InstagramShareImpl extends NativeShare {

    public InstagramShareImpl(String authority) {
        super(authority);
    }

    @Override
    public String getPackageName() {
        return "com.instagram.android";
    }

    /**
     * Builds a new list on each call, holding a single activity name.
     */
    @Override
    public List<String> getShareActivityNames() {
        List<String> activityNames = new ArrayList<>();
        activityNames.add("com.instagram.share.handleractivity.ShareHandlerActivity");
        return activityNames;
    }
}
