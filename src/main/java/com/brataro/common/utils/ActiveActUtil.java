/*
 * Keeps one lazily created, process-wide list of weak references to running activities, so
 * recording an activity never keeps it from being garbage-collected.
 */
package com.brataro.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录运行中的Activity
 */
public class ActiveActUtil {

	private static ActiveActUtil instance;
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ActiveActUtil getInstance() {
		if (instance == null) {
			instance = new ActiveActUtil();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Walks backwards so that removing an entry does not shift the indices still to be
		// visited; cleared or finishing entries are pruned on every add.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null || a.isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}
}
