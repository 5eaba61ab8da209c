// Stand-in for RxPermissions (no registry here serves it): asks Android for runtime permissions
// through a fragment without a view and answers on an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Fragment host;

    public RxPermissions(Fragment fragment) {
        host = fragment;
    }

    /** One answer for all the permissions: granted when each is, with a rationale when one asks for it. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean all = true;
        for (String p : permissions) {
            all &= ContextCompat.checkSelfPermission(host.requireContext(), p) == PackageManager.PERMISSION_GRANTED;
        }
        String name = String.join(", ", permissions);
        if (all) return Observable.just(new Permission(name, true, false));
        FragmentManager fm = host.getChildFragmentManager();
        Asker asker = (Asker) fm.findFragmentByTag(TAG);
        if (asker == null) {
            asker = new Asker();
            fm.beginTransaction().add(asker, TAG).commitNow();
        }
        PublishSubject<Permission> answer = PublishSubject.create();
        asker.answer = answer;
        // Asks at once, not on subscribe as RxPermissions does; an answer before the first
        // subscriber is lost.
        asker.requestPermissions(permissions, 42);
        return answer;
    }

    /** Receives the system's answer. */
    public static class Asker extends Fragment {
        PublishSubject<Permission> answer;

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] results) {
            boolean granted = results.length > 0;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                granted &= results[i] == PackageManager.PERMISSION_GRANTED;
                rationale |= results[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i]);
            }
            if (answer == null) return;
            answer.onNext(new Permission(String.join(", ", permissions), granted, rationale));
            answer.onComplete();
        }
    }
}
