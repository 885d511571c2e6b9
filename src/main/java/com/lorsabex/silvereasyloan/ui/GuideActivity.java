/*
 * Shows three inflated guide pages in a ViewPager; the button on the last page opens LoginActivity
 * and finishes the guide so that back does not return to it.
 */
package com.lorsabex.silvereasyloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsabex.silvereasyloan.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：三页介绍，最后一页进入登录
 */
public class GuideActivity extends Activity {

	/**
	 * Pages are inflated once and kept for the life of the activity, and the adapter only attaches
	 * and detaches these same views.
	 */
	private final List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide);
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated without a parent because the ViewPager adds each one itself in
		// instantiateItem.
		views.add(inflater.inflate(R.layout.layout_guide1, null));
		views.add(inflater.inflate(R.layout.layout_guide2, null));
		views.add(inflater.inflate(R.layout.layout_guide3, null));
		views.get(2).findViewById(R.id.experience).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				finish();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_Viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key object, so the match is by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
