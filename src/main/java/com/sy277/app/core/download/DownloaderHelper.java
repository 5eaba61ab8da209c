/*
 * Binds one game's download task to a progress bar and a text label, and starts or hands on that
 * download when the user asks. The listener built in the constructor is passed to DlManager and
 * pushes each task update through refresh, which maps the task state onto the bar and label and
 * also updates or cancels the system notification. setGameDownloadStatus paints the starting state
 * and attaches the listener to an existing task. download runs a chain of checks before creating a
 * new task behind a network check, or hands an existing task to DlManager.action. gameInfoVo is
 * shared by both paths and can be replaced through refreshGameInfoVo.
 */
package com.sy277.app.core.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnora.dl.core.DlManager;
import com.welnora.dl.intel.DlListener;
import com.welnora.dl.model.DlConstant;
import com.welnora.dl.model.DlMeta;
import com.welnora.dl.model.DlTask;
import com.hjq.toast.Toaster;
import com.sy277.app.BaseApp;
import com.sy277.app.R;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.inner.WifiDownloadActionListener;
import com.sy277.app.core.tool.AppUtil;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.tool.utilcode.NetWorkUtils;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.notify.DownloadNotifyManager;
import com.sy277.app.utils.CommonUtils;

public class DownloaderHelper {
    /**
     * Read by setGameDownloadStatus and download; download dereferences it at once, so it must be
     * non-null before that call.
     */
    private GameInfoVo gameInfoVo;
    private Context mContext;
    private ProgressBar mDownloadProgress;
    private TextView mTvDownload;

    /**
     * One listener per helper, keyed to the game id given to the constructor; refreshGameInfoVo
     * does not rebuild it, so it keeps that first id.
     */
    DlListener downloadListener;

    public DownloaderHelper(Context mContext, ProgressBar mDownloadProgress, TextView mTvDownload, GameInfoVo gameInfoVo) {
        this.mContext = mContext;
        this.mDownloadProgress = mDownloadProgress;
        this.mTvDownload = mTvDownload;
        this.gameInfoVo = gameInfoVo;
        downloadListener = new DlListener(gameInfoVo.getGameid()) {

            @Override
            public void onNotify(DlTask task, String msg) {
                // Only downloading, finished and error states are handled here; any other state
                // reaching this listener changes neither the views nor the notification.
                if (task.getState() == DlConstant.STATE_DOWNLOAD) {
                    refresh(task);
                    // The meta looked up by task id is passed along with the task to build the
                    // progress notification.
                    DlMeta meta = DlManager.INSTANCE.getMeta(task.getId());
                    DownloadNotifyManager.getInstance().doNotify(mContext, meta, task);
                } else if (task.getState() == DlConstant.STATE_FINISH) {
                    refresh(task);
                    // The finished download drops its notification, with the task id narrowed to
                    // int as the notification id.
                    DownloadNotifyManager.getInstance().cancelNotify((int) task.getId());
                    Toaster.show("下载完成");
                } else if (task.getState() == DlConstant.STATE_ERROR) {
                    /*下载失败*/
                    refresh(task);
                    DownloadNotifyManager.getInstance().cancelNotify((int) task.getId());
                    Toaster.show("下载失败");
                }
            }
        };
    }

    public void refreshGameInfoVo(GameInfoVo gameInfoVo) {
        this.gameInfoVo = gameInfoVo;
    }

    /**
     * Returns without touching the views when no game is set or no user is logged in, so the label
     * keeps whatever it showed before.
     */
    public void setGameDownloadStatus() {
        if (gameInfoVo == null) return;
        if (!UserInfoModel.Companion.getInstance().isLogined()) return;
        DlTask task = DlManager.INSTANCE.getTask(gameInfoVo.getGameid());
        if (task == null) {
            mDownloadProgress.setVisibility(View.GONE);
            // Example: game type 3 shows R.string.kaishiwan; any other type shows
            // R.string.lijixiazai.
            if (gameInfoVo.getGame_type() == 3){
                mTvDownload.setText(BaseApp.getS(R.string.kaishiwan));
            }else {
                mTvDownload.setText(BaseApp.getS(R.string.lijixiazai));
            }
        } else {
            // Binding before refresh lets later updates from this existing task reach this
            // helper's views, not only the one-time paint.
            DlManager.INSTANCE.bindListener(gameInfoVo.getGameid(), downloadListener);
            refresh(task);
        }
    }


    /**
     * Checks run in a fixed order and each failure toasts and returns: denied game, iOS-only game,
     * server error text, invalid URL. An installed package then launches the game instead, and
     * only after all of these is a task looked up.
     */
    public void download() {
        if (gameInfoVo.getIs_deny() == 1) {
            ToastT.warning(BaseApp.getS(R.string.down1));
            return;
        }
        if(gameInfoVo.isIOSGameOnly()){
            ToastT.warning(BaseApp.getS(R.string.down2));
            return;
        }
        String errorTips = gameInfoVo.getGame_download_error();
        if (!TextUtils.isEmpty(errorTips)) {
            ToastT.warning(errorTips);
            return;
        }
        String downloadUrl = gameInfoVo.getGame_download_url();
        if (!CommonUtils.downloadUrlVerification(downloadUrl)) {
            ToastT.warning(BaseApp.getS(R.string.down3));
            return;
        }
        String package_name = gameInfoVo.getClient_package_name();
        // An installed package short-circuits to launching it, even when a finished or paused task
        // exists.
        if (AppUtil.checkInstall(mContext, package_name)) {
            AppUtil.playGame(mContext, package_name);
            return;
        }

        DlTask task = DlManager.INSTANCE.getTask(gameInfoVo.getGameid());
        if (task == null) {
            // The task is created only when checkWiFiType runs the callback: straight away on the
            // network type it accepts, after the dialog's continue button on the mobile types, and
            // never with no network. The listener is passed in so the new task's updates reach the
            // views.
            checkWiFiType(() -> DlManager.INSTANCE.newTask(downloadListener, gameInfoVo.getGameid(), gameInfoVo.getGame_download_url(), gameInfoVo.getGame_type(), gameInfoVo.getGamename_a(), gameInfoVo.getGamename_b(),
                    gameInfoVo.getGenre_str(), gameInfoVo.getClient_package_name(), gameInfoVo.getGameicon()));
        } else {
            // Existing task: rebind, paint its current state, then let DlManager.action act on it
            // by game id.
            DlManager.INSTANCE.bindListener(gameInfoVo.getGameid(), downloadListener);
            refresh(task);
            DlManager.INSTANCE.action(gameInfoVo.getGameid());
        }
    }

    /**
     * Does nothing when the task or either view is null. Progress uses a 0 to 100 scale: for
     * example, getPercentFloat 42.7 sets the bar to 42 through the int cast, while the label
     * appends getPercent and a percent sign.
     */
    private void refresh(DlTask task) {
        if (task == null) return;
        if (mDownloadProgress == null || mTvDownload == null) return;
        if (task.getState() == DlConstant.STATE_DOWNLOAD || task.getState() == DlConstant.STATE_WAITING) {
            /**进度*/
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) task.getPercentFloat());
            mTvDownload.setText(BaseApp.getS(R.string.yixiazai) + task.getPercent() + "%");
        } else if (task.getState() == DlConstant.STATE_NONE) {
            /**等待下载*/
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            // An idle task shows a full bar with the label R.string.xiazai.
            mDownloadProgress.setProgress(100);
            mTvDownload.setText(BaseApp.getS(R.string.xiazai));
        } else if (task.getState() == DlConstant.STATE_PAUSE) {
            /**下载暂停*/
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) task.getPercentFloat());
            mTvDownload.setText(BaseApp.getS(R.string.zantingzhong));
        } else if (task.getState() == DlConstant.STATE_ERROR) {
            /**下载失败*/
            mDownloadProgress.setVisibility(View.VISIBLE);
            // Error leaves the bar's max and progress as they were and only changes its visibility
            // and the label.
            mTvDownload.setText(BaseApp.getS(R.string.xiazaizantingdianjijixu));
        } else if (task.getState() == DlConstant.STATE_FINISH) {
            // The finished label is chosen in order: package installed gives R.string.dakai, else
            // the APK file still present gives R.string.anzhuang, else R.string.lijixiazai. A
            // missing meta yields an empty package name, which skips the installed check.
            DlMeta meta = DlManager.INSTANCE.getMeta(task.getId());
            String pkg_name = meta == null ? "" : meta.getPackageName();
            /**下载完成*/
            mDownloadProgress.setVisibility(View.GONE);
            //检查游戏是否安装
            if (!TextUtils.isEmpty(pkg_name) && AppUtil.isAppAvailable(mContext, pkg_name)) {
                mTvDownload.setText(BaseApp.getS(R.string.dakai));
            } else {
                if (DlManager.INSTANCE.apkExist(task.getId())) {
                    mTvDownload.setText(BaseApp.getS(R.string.anzhuang));
                } else {
                    mTvDownload.setText(BaseApp.getS(R.string.lijixiazai));
                }
            }
        }
    }

    //检查网络类型（仅在wifi下下载、警告提示是否使用流量进行下载）
    public void checkWiFiType(WifiDownloadActionListener listener) {
        // Any return value not listed, for example 0, matches no case, so nothing is shown and the
        // listener is not called.
        int netType = NetWorkUtils.getNetWorkType(mContext);
        switch (netType) {
            case 1:
                //如果是在wifi下载
                if (listener != null) {
                    listener.onDownload();
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                //如果是在移动网络下进行下载
                showWifiDownloadTipsDialog(listener);
                break;
            case -1:
                //当前无网络
                ToastT.warning(BaseApp.getS(R.string.dangqianwuwangluolianjieqingxianlianjiewangluo));
                break;
        }
    }

    protected void showWifiDownloadTipsDialog(WifiDownloadActionListener listener) {
        // The layout is inflated without a parent and shown full-width, wrap-content height,
        // centred.
        final CustomDialog dialog = new CustomDialog(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_download_wifi_tips, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView tv_cancel, tv_continue;
        tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_continue = dialog.findViewById(R.id.tv_continue);

        // Cancel only closes the dialog, so the download starts only through the continue button.
        tv_cancel.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        tv_continue.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Runs after dismissing, so the new task begins once the dialog is gone.
            if (listener != null) {
                listener.onDownload();
            }
        });
        dialog.show();
    }
}
