/*
 * Posts and cancels download notifications on a single low-importance channel, with one
 * notification per task keyed by the task id cast to int. doNotify takes the title from the meta
 * when one is given and from the task otherwise, and shows the state followed by the percent.
 * cancelNotify must be given that same int id to remove the notification.
 */
package com.sy277.app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sy277.app.BaseApp;
import com.sy277.app.R;
import com.welnora.dl.model.DlConstant;
import com.welnora.dl.model.DlMeta;
import com.welnora.dl.model.DlTask;

/**
 * The notification of each game's download: its name, state and progress, under the game's id.
 */
public class DownloadNotifyManager {

    private static final String CHANNEL = "game_download";
    private static final DownloadNotifyManager INSTANCE = new DownloadNotifyManager();

    public static DownloadNotifyManager getInstance() {
        return INSTANCE;
    }

    public void doNotify(Context context, DlMeta meta, DlTask task) {
        NotificationManager nm = manager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a second one, so this can
            // run on every call; channels apply from Android O on.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.wodexiazai), NotificationManager.IMPORTANCE_LOW));
        }
        String title = meta == null ? task.getName() : meta.getName1();
        // setOnlyAlertOnce keeps repeated updates under the same id from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(task.stateStr() + " " + task.getPercent() + "%")
                .setOnlyAlertOnce(true);
        // A finished task shows no progress bar; any other task shows its percent out of 100, with
        // the fraction cut off.
        if (task.getState() != DlConstant.STATE_FINISH) builder.setProgress(100, (int) task.getPercentFloat(), false);
        // This int-cast id is the key that cancelNotify needs.
        nm.notify((int) task.getId(), builder.build());
    }

    public void cancelNotify(int id) {
        // Uses the application instance as context, so it can be called without a screen.
        manager(BaseApp.mInstance).cancel(id);
    }

    private NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
