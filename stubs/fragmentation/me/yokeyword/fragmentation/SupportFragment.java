// Stand-in for the Fragmentation library (no registry serves it): the called members only. A
// fragment started from another hides it in the same container; pop() removes it, shows the one
// below and hands it the result; popping the first fragment finishes the activity once the current
// work is done, unless a fragment is started from it meanwhile, which then takes its place.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    private SupportFragment preFragment;
    private int requestCode = -1;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;
    private boolean supportVisible;
    private Runnable pendingFinish;
    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    public void start(ISupportFragment toFragment) {
        startForResult(toFragment, -1);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            pendingFinish = null;
            startWithPop(toFragment);
            return;
        }
        SupportFragment to = (SupportFragment) toFragment;
        to.preFragment = this;
        to.requestCode = requestCode;
        getParentFragmentManager().beginTransaction().hide(this).add(getId(), to).commit();
        dispatchSupportVisible(false);
    }

    public void startWithPop(ISupportFragment toFragment) {
        SupportFragment to = (SupportFragment) toFragment;
        to.preFragment = preFragment;
        getParentFragmentManager().beginTransaction().remove(this).add(getId(), to).commit();
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void pop() {
        if (!isAdded()) return;
        if (preFragment == null || !preFragment.isAdded()) {
            Activity a = getActivity();
            if (a != null) {
                pendingFinish = a::finish;
                handler = new Handler(Looper.getMainLooper());
                handler.post(pendingFinish);
            }
            return;
        }
        SupportFragment pre = preFragment;
        getParentFragmentManager().beginTransaction().remove(this).show(pre).commit();
        if (requestCode != -1) pre.onFragmentResult(requestCode, resultCode, resultData);
    }

    /** Back pressed while on top: true when the fragment handled it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    private void dispatchSupportVisible(boolean visible) {
        if (supportVisible == visible) return;
        supportVisible = visible;
        if (visible) onSupportVisible();
        else onSupportInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) dispatchSupportVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchSupportVisible(!hidden);
    }
}
