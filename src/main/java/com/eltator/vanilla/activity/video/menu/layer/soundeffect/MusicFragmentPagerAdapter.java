/*
 * Pager adapter built on ViewPageStateAdapter with a null first argument and 0, whose
 * getItemPosition answers -2 for every page object. The protected constructor limits creation to
 * subclasses and same-package code.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.activity.video.widget.tabview.ViewPageStateAdapter;

public final class MusicFragmentPagerAdapter extends ViewPageStateAdapter {
	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public int getCount() {
		throw null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		throw null;
	}

	@Override
	public Fragment getItem(int position) {
		throw null;
	}

	protected MusicFragmentPagerAdapter() {
		super(null, 0);
	}
}
