/*
 * Shows one row of a download list for each DlMeta and keeps that row in step with the task
 * DlManager holds for the same id. Binding sets the icon and name, draws the current task state,
 * and registers a listener that redraws the row and updates a notification as the task changes.
 * The row button either runs the task's action or, in manager mode, opens a delete dialog that
 * hands the item to GameDownloadManagerFragment. All drawing goes through refresh, which posts to
 * the row view, and the id stored in the ViewHolder tells a listener whether the row still shows
 * its item.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnora.dl.core.DlManager;
import com.welnora.dl.intel.DlListener;
import com.welnora.dl.model.DlConstant;
import com.welnora.dl.model.DlMeta;
import com.welnora.dl.model.DlTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.toast.Toaster;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.notify.DownloadNotifyManager;

import java.io.File;

/**
 * Binds DlMeta items into item_game_download rows; deleteDialog is a field of this holder
 * instance, so every row it binds shares one dialog.
 */
public class GameDownloadItemHolder extends AbsItemHolder<DlMeta, GameDownloadItemHolder.ViewHolder> {

    public GameDownloadItemHolder(Context mContext) {
        super(mContext);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final DlMeta item) {
        try {

            // The click listener is replaced on each bind so it captures the current item. After
            // action(id) the task is read again and drawn at once, without waiting for the
            // listener to fire.
            holder.mTvDownload.setOnClickListener((v) -> {
                if (GameDownloadManagerFragment.Companion.isManager()) {
                    showDeleteDialog(item);
                } else {
                    DlManager.INSTANCE.action(item.getId());
                    DlTask task = DlManager.INSTANCE.getTask(item.getId());
                    if (task != null) refresh(holder, task);
                }
            });


            // Stored before the listener is bound, because the listener compares it with its own
            // item. For example, if a row bound to item 7 is rebound to item 9, a later notify for
            // 7 sees 9 != 7 and leaves the row alone.
            holder.mItemId = item.getId();
            // A null task means DlManager has no task for this id yet, so nothing is drawn here
            // and the row waits for the listener.
            DlTask task = DlManager.INSTANCE.getTask(item.getId());
            if (task != null) {
                refresh(holder, task);
            }
            // The listener is keyed by the item id and rebound on every bind. A listener from an
            // earlier bind stays registered for its own item, so it refreshes the row only while
            // the row still shows that item.
            DlManager.INSTANCE.bindListener(item.getId(), new DlListener(item.getId()) {
                @Override
                public void onNotify(DlTask task, String err) {
                    // state 4: the download failed, show the error instead of refreshing
                    if (task.getState() == DlConstant.STATE_ERROR) {
                        if (!TextUtils.isEmpty(err)) {
                            Toaster.showShort(err);
                        } else {
                            Toaster.showShort(R.string.string_download_game_fail);
                        }
                    } else {
                        if (holder.mItemId == item.getId()) refresh(holder, task);
                        // The notification depends only on the item and task, so it is updated
                        // even when this row now shows another item.
                        DownloadNotifyManager.getInstance().doNotify(mContext, item, task);
                    }
                }

            });
            GlideUtils.loadRoundImage(mContext, item.getIcon(), holder.mIcon);
            holder.mName.setText(item.getName1());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null task. Otherwise all view writes are posted to the row view, so they
     * run on the UI thread whichever thread calls this.
     */
    private void refresh(ViewHolder holder, DlTask task) {
        if (task == null) return;
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                String progress = Formatter.formatFileSize(mContext, task.getProgress());
                String total = Formatter.formatFileSize(mContext, task.getTotal());
                holder.mDownloadSize.setText(progress + "/" + total);
                holder.mNetSpeed.setText(task.getSpeed());
                holder.mTvDownload.setText(task.actionStr());
                // NONE, PAUSE and ERROR share one style. States that match no branch here leave
                // the button's background and text colour as they already were.
                if (task.getState() == DlConstant.STATE_NONE) {
                    holder.mTvDownload.setBackgroundResource(R.drawable.ic_main_circles);
                    holder.mTvDownload.setTextColor(mContext.getResources().getColor(R.color.color_main));
                } else if (task.getState() == DlConstant.STATE_PAUSE) {
                    holder.mTvDownload.setBackgroundResource(R.drawable.ic_main_circles);
                    holder.mTvDownload.setTextColor(mContext.getResources().getColor(R.color.color_main));
                } else if (task.getState() == DlConstant.STATE_ERROR) {
                    holder.mTvDownload.setBackgroundResource(R.drawable.ic_main_circles);
                    holder.mTvDownload.setTextColor(mContext.getResources().getColor(R.color.color_main));
                } else if (task.getState() == DlConstant.STATE_FINISH) {
                    // download finished: offer to open the installed app or install the file
                    String packageName = DlManager.INSTANCE.getPackageName(task.getId());
                    // An empty package name skips the installed check and falls through to the
                    // file branch.
                    if (!TextUtils.isEmpty(packageName) && AppUtils.isAppInstalled(packageName)) {
                        System.out.println("打开..." + packageName);
                        holder.mTvDownload.setText(getS(R.string.dakai));
                        holder.mNetSpeed.setText(getS(R.string.xiazaiwancheng));
                        holder.mTvDownload.setBackgroundResource(R.drawable.drawable_dot_ff8f19);
                        holder.mTvDownload.setTextColor(mContext.getResources().getColor(lib.mvvm.R.color.white));
                    } else {
                        holder.mTvDownload.setText(getS(R.string.anzhuang));
                        holder.mNetSpeed.setText(getS(R.string.xiazaiwancheng));
                        // If the file is missing, the button shows xiazai and the speed text shows
                        // wenjianyishanchu. If getFile throws, the texts set just above stay and
                        // the orange style is not applied.
                        try {
                            File file = task.getFile();
                            if (file != null && file.exists()) {
                                holder.mTvDownload.setText(getS(R.string.anzhuang));
                                holder.mNetSpeed.setText(getS(R.string.xiazaiwancheng));
                            } else {
                                holder.mTvDownload.setText(getS(R.string.xiazai));
                                holder.mNetSpeed.setText(getS(R.string.wenjianyishanchu));
                            }
                            holder.mTvDownload.setBackgroundResource(R.drawable.drawable_dot_ff8f19);
                            holder.mTvDownload.setTextColor(mContext.getResources().getColor(lib.mvvm.R.color.white));
                        } catch (Exception e) {
                        }
                    }
                }
                // The percent comes from the task itself, not from the bar values below.
                holder.mTvProgress.setText(task.getPercent() + "%");
                // The bar counts KiB, so a package over 2 GiB still fits an int; max and progress
                // share one scale and the percent text is computed separately by the task.
                holder.mPbProgress.setMax((int) (task.getTotal() / 1024));
                holder.mPbProgress.setProgress((int) (task.getProgress() / 1024));

                // Applied last so it overrides the label and style set for any state. The same
                // isManager check decides the click action, so the label and the action agree.
                if (GameDownloadManagerFragment.Companion.isManager()) {
                    holder.mTvDownload.setText(getS(R.string.shanchu));
                    holder.mTvDownload.setBackgroundResource(R.drawable.ic_red_circles);
                    holder.mTvDownload.setTextColor(mContext.getResources().getColor(R.color.color_red));
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_download;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Created once, on first use, and reused for every later delete request from any row.
     */
    private CustomDialog deleteDialog;

    public void showDeleteDialog(DlMeta meta) {
        if (deleteDialog == null) {
            // Width is the screen width less 24dp, with height wrapping its content.
            deleteDialog = new CustomDialog(mContext,
                    LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_game_delete, null),
                    ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            );
            deleteDialog.setCanceledOnTouchOutside(false);
            // Cancel only dismisses the dialog and does not depend on the item, so it is set once,
            // when the dialog is created.
            deleteDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            });
        }
        // Set again on every show so it captures the meta of the latest request. If it were set
        // only at creation, confirm would keep deleting the first item asked about.
        deleteDialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            // Deletion is delegated to the host fragment. The cast throws if this holder's
            // fragment is not a GameDownloadManagerFragment.
            if (_mFragment != null) {
                GameDownloadManagerFragment fragment = (GameDownloadManagerFragment) _mFragment;
                fragment.deleteItem(meta);
            }
        });
        deleteDialog.show();
    }

    /**
     * Looks up the row views once per inflated row. mItemId holds the id of the item last bound
     * into the row.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout mLlItemDownload;
        private ImageView mIcon;
        private TextView mName;
        private TextView mTvProgress;
        private ProgressBar mPbProgress;
        private TextView mDownloadSize;
        private TextView mNetSpeed;
        private TextView mTvDownload;
        private long mItemId;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlItemDownload = (LinearLayout) findViewById(R.id.ll_item_download);
            mIcon = (ImageView) findViewById(R.id.icon);
            mName = (TextView) findViewById(R.id.name);
            mTvProgress = (TextView) findViewById(R.id.tvProgress);
            mPbProgress = (ProgressBar) findViewById(R.id.pbProgress);
            mDownloadSize = (TextView) findViewById(R.id.downloadSize);
            mNetSpeed = (TextView) findViewById(R.id.netSpeed);
            mTvDownload = (TextView) findViewById(R.id.tv_download);
        }
    }

}
