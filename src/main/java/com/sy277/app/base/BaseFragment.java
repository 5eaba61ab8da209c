package com.sy277.app.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.R;
import com.sy277.app.config.Constants;
import com.sy277.app.core.AppJumpAction;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.ui.eventbus.EventCenter;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's screens: inflates the layout, makes the view model from the class's type
 * argument, receives the app's events, and shows loading states.
 */
public abstract class BaseFragment<VM extends AbsViewModel<?>> extends SupportFragment {

    /**
     * Null when no concrete view model class is named or it cannot be made; subclasses must check
     * before use.
     */
    protected VM mViewModel;

    private View rootView;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutResId();

    /** The id of the view that holds the content, hidden while loading; 0 for none. */
    public int getContentResId() {
        return 0;
    }

    /** The key of the screen's state events. */
    public abstract Object getStateEventKey();

    /** The tag of the screen's state events. */
    public String getStateEventTag() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, so it exists before onCreateView and initView run.
        mViewModel = createViewModel();
        // onEvent below carries @Subscribe, so every subclass has a subscriber method and
        // registration finds one; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        Type type = getClass().getGenericSuperclass();
        // A screen that extends another screen takes the view model that one names.
        for (Class<?> c = getClass().getSuperclass(); !(type instanceof ParameterizedType) && c != null; c = c.getSuperclass()) {
            type = c.getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A type argument that is itself generic, such as AbsViewModel<?>, is not a Class, so no
        // view model is made.
        if (!(arg instanceof Class)) return null;
        try {
            // The Android factory builds view models that take the Application, as AbsViewModel's
            // constructor does.
            ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
            // Scoped to this fragment, so the same instance survives a configuration change.
            return (VM) new ViewModelProvider(this, factory).get((Class<? extends ViewModel>) arg);
        } catch (RuntimeException e) {
            // A class the provider cannot build, such as an abstract one, gives null instead of a
            // crash.
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    public void initView(Bundle state) {
    }

    public View getRootView() {
        return rootView;
    }

    public VM getViewModel() {
        return mViewModel;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    public void showLoading() {
        setContentVisible(false);
    }

    public void showSuccess() {
        setContentVisible(true);
    }

    private void setContentVisible(boolean visible) {
        // rootView is null before onCreateView, and a content id of 0 means there is nothing to
        // hide.
        View content = rootView == null || getContentResId() == 0 ? null : rootView.findViewById(getContentResId());
        // INVISIBLE keeps the content's space, so the layout does not shift between loading and
        // loaded.
        if (content != null) content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void loading(String msg) {
        // One dialog per fragment, reused; it is not cancelable, so back does not close it during
        // a call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(_mActivity);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void loading() {
        loading(getS(R.string.jiazaizhong));
    }

    public void loadingComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public String getS(int resId) {
        return getString(resId);
    }

    public String getStr(int resId) {
        return getString(resId);
    }

    /** Sets the title bar's title, and its back button that pops the screen. */
    public void initActionBackBarAndTitle(String title, boolean showBack) {
        // Uses rootView, so call it only after onCreateView; a layout without these views is
        // skipped quietly.
        TextView tv = rootView.findViewById(R.id.tv_title);
        if (tv != null) tv.setText(title);
        View back = rootView.findViewById(R.id.iv_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // The back button pops this screen from its stack.
            back.setOnClickListener(v -> pop());
        }
    }

    public void initActionBackBarAndTitle(int titleRes) {
        initActionBackBarAndTitle(getS(titleRes), true);
    }

    /** The title bar's back button image. */
    public void setActionBackBar(int resId) {
        View back = rootView.findViewById(R.id.iv_back);
        if (back instanceof ImageView) ((ImageView) back).setImageResource(resId);
    }

    /** The title's colour (a colour resource). */
    public void setTitleColor(int colorRes) {
        TextView tv = rootView.findViewById(R.id.tv_title);
        // getColor with a theme argument needs API 23.
        if (tv != null) tv.setTextColor(getResources().getColor(colorRes, null));
    }

    /** The line under the title bar: its height in pixels, 0 for none. */
    public void setTitleBottomLine(int height) {
        View line = rootView.findViewById(R.id.v_title_line);
        // The height only picks shown or hidden; the line keeps its layout height.
        if (line != null) line.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    /** The user is logged in; if not, the login screen opens. */
    public boolean checkLogin() {
        if (UserInfoModel.getInstance().isLogined()) return true;
        // Returns false at once; the login result is not awaited, so the caller stops here.
        startActivity(new Intent(_mActivity, LoginActivity.class));
        return false;
    }

    public void startFragment(SupportFragment fragment) {
        start(fragment);
    }

    /** Opens a game's detail page. */
    public void goGameDetail(int gameid, int gameType) {
        // The detail page opens in its own activity, outside this fragment's stack.
        FragmentHolderActivity.startFragmentInActivity(_mActivity, NewGameDetailInfoFragment.Companion.newInstance(gameid, gameType));
    }

    /** Opens where a picture or banner leads. */
    public void appJumpAction(AppJumpInfoBean bean) {
        new AppJumpAction(_mActivity).jumpAction(bean);
    }

    /** A share the screen started has been made. */
    public void onShareSuccess() {
    }

    /** The screen's state asks for its data again. */
    public void onStateRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter<?> eventCenter) {
        // Only the login code reaches onUserReLogin; every other code is ignored here.
        if (eventCenter.getEventCode() == Constants.EVENT_CODE_USER_LOGIN) onUserReLogin();
    }

    /** The user has logged in (again): screens that show the user's data reload it. */
    public void onUserReLogin() {
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity goes leaks its window, so it is dismissed
        // first.
        loadingComplete();
        // Pairs with register in onCreate; without it the bus would keep this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
