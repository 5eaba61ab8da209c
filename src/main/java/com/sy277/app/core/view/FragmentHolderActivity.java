/*
 * Runs a fragment as the root of its own activity. startFragmentInActivity parks the fragment in a
 * static map under a fresh key and puts only the key in the intent. onCreate then takes the
 * fragment out and loads it. Each key is taken out on first create, so it serves once.
 */
package com.sy277.app.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.sy277.app.R;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts one given screen as its root; popping that screen finishes the activity.
 */
public class FragmentHolderActivity extends SupportActivity {

    private static final String KEY = "fragment_key";
    private static final SparseArray<SupportFragment> PENDING = new SparseArray<>();
    private static int nextKey;

    public static void startFragmentInActivity(Context context, SupportFragment fragment) {
        if (context == null || fragment == null) return;
        int key;
        synchronized (PENDING) {
            // Keys start at 1, so the 0 default of a missing extra never matches.
            key = ++nextKey;
            PENDING.put(key, fragment);
        }
        Intent intent = new Intent(context, FragmentHolderActivity.class).putExtra(KEY, key);
        // A non-activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_container);
        setContentView(container);
        // After a restore, the saved fragments come back with the state, so the map is not read
        // again.
        if (savedInstanceState != null) return;
        SupportFragment fragment;
        synchronized (PENDING) {
            int key = getIntent().getIntExtra(KEY, 0);
            fragment = PENDING.get(key);
            // Removing the entry keeps the map from holding the fragment, and a later create with
            // the same key finds nothing.
            PENDING.remove(key);
        }
        // A key with no fragment, as after the process restarts and the static map starts empty,
        // finishes the activity at once.
        if (fragment == null) {
            finish();
            return;
        }
        loadRootFragment(R.id.fl_container, fragment);
    }
}
