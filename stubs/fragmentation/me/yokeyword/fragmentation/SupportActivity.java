// Stand-in for the Fragmentation library (no registry serves it): the called members only, on
// the activity's FragmentManager.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, (Fragment) toFragment).commitNow();
    }

    /** The fragment on top: the last one added that is not hidden. */
    public SupportFragment getTopFragment() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) return (SupportFragment) f;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) return;
        if (top != null) top.pop();
        else super.onBackPressed();
    }
}
