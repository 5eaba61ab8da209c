/*
 * Installs a payment plugin app bundled in the host's assets and, once it is present and current,
 * launches its pay screen with an order number and a payment URL. Start calls checkWxPay, which
 * copies the asset APK to a folder on external storage. It then installs the plugin when its
 * package is absent or the copied APK has a higher version code, and returns true only when
 * neither holds. Subclasses supply the asset file name through getPlugInFileName, and packageName
 * names the plugin package. sdcard and apk_path are set by saveApkZq and read by
 * installSafePayWithCheck, so a copy must run before an install.
 */
package com.sy277.app.core.pay.wechat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.hjq.toast.Toaster;
import com.sy277.app.core.tool.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 微信支付插件
 */
public abstract class AbstractWxPay {
    //context
    private Activity mContext;
    //包名
    protected String packageName;
    //插件文件名
    abstract String getPlugInFileName();
    //sdcard
    String sdcard, apk_path;
    //插件文件名
    private String plugInFileName;

    public AbstractWxPay(Activity context, String package_Name) {
        this.mContext = context;
        this.packageName = package_Name;
        // Called from this constructor before any subclass field initialisers run, so
        // getPlugInFileName must not depend on subclass instance fields.
        this.plugInFileName = getPlugInFileName();
    }

    public void Start(String out_trade_no, String wxUrl) {
        // When checkWxPay starts an install or fails, nothing is launched in this call.
        if (checkWxPay()) {
            try {
                jumpWechatPay(out_trade_no, wxUrl);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toaster.show("支付冲突！请联系客服");
            }
        }
    }

    /**
     * 检测资源
     */
    public boolean checkWxPay() {
        // Every path except installed-and-current returns false, including after starting an
        // install; an exception from the copy is caught and toasted.
        try {
            if (saveApkZq()) {
                if (!isPlugInInstalled(mContext)) {
                    installSafePayWithCheck();
                } else if (isNeedUpdate(mContext, packageName)) {
                    installSafePayWithCheck();
                } else {
                    return true;
                }
            } else {
                Toaster.show("请安装安全收银台_1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show("请安装安全收银台_2");
        }
        return false;
    }

    /**
     * 安装安全收银台
     */
    public boolean installSafePay() {
        try {
            // Returns true once the copy succeeds, whether or not installSafePayWithCheck then
            // found the file.
            if (saveApkZq()) {
                installSafePayWithCheck();
                return true;
            } else {
                Toaster.show("安装失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show("安装失败");
        }
        return false;
    }

    private void installSafePayWithCheck() {
        // Uses apk_path from the last saveApkZq call; a missing file skips the install with no
        // message.
        File file = new File(apk_path, plugInFileName);
        if (file.exists()) {
            AppUtil.install(mContext, file);
        }
    }

    /**
     * 唤醒微信支付
     * @param out_trade_no 订单号
     * @param tokenId 微信支付链接
     */
    private void jumpWechatPay(String out_trade_no, String tokenId) {
        // Targets an explicit component: a package p launches p.wechatpay.PayActivity. The extras
        // carry the host package name, the payment URL, the order number and the current screen
        // orientation, and the screen is kept out of recents.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("package", mContext.getPackageName());
        intent.putExtra("wx_url", tokenId);
        intent.putExtra("out_trade_no", out_trade_no);
        intent.putExtra("orientation", mContext.getResources().getConfiguration().orientation);
        intent.setComponent(new ComponentName(packageName, packageName + ".wechatpay.PayActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(intent);
    }

    /**
     * 存储支付插件
     */
    private boolean saveApkZq() throws Exception {
        // Falls back to a fixed path when external storage is not mounted.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdcard = "/mnt/sdcard";
        }
        apk_path = sdcard + "/zqhy_wx/saveApk";
        return copyApkFromAssetsZq(mContext, plugInFileName);
    }

    /**
     * 将自带的apk文件释放到sdcard中
     *
     * @param context     the context
     * @param fileNameStr the file name str
     * @return the boolean
     */
    private boolean copyApkFromAssetsZq(Context context, String fileNameStr) {
        try {
            File file = new File(apk_path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileApk = new File(apk_path, plugInFileName);
            // Each call rewrites the copy from the asset, because FileOutputStream truncates the
            // file it opens.
            if (!fileApk.exists()) {
                fileApk.createNewFile();
            }
            InputStream is = context.getAssets().open(fileNameStr);
            FileOutputStream fout = new FileOutputStream(fileApk);
            int size = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream; any IOException
            // makes the method return false.
            while ((size = is.read(buffer)) > 0) {
                fout.write(buffer, 0, size);
            }
            fout.close();
            is.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 检测指定的应用是否安装
     *
     * @param context     the context
     * @return true 有这个应用 boolean
     */
    private boolean isPlugInInstalled(Context context) {
        // Checks by the exact packageName held by this instance.
        return AppUtil.isAppAvailable(context, packageName);
    }

    /**
     * 检测指定的应用是否需要更新
     *
     * @param context  the context
     * @param platform the platform
     * @return true 需要更新，需要安装 boolean
     */
    private boolean isNeedUpdate(Context context, String platform) {
        // Rebuilds the saveApkZq path and copies again if the file is missing. Both version codes
        // start at 0: an unreadable archive keeps 0 and never needs an update, while an unmatched
        // installed package keeps 0, so any archive with a positive code does. The first installed
        // package whose name contains platform is used. Example: archive 5, installed 3 gives
        // true; 5 and 5 gives false. Any exception gives false.
        try {
            String sdcard;
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                sdcard = "/mnt/sdcard";
            }
            String path = sdcard + "/zqhy_wx/saveApk";
            File file = new File(path, plugInFileName);
            if (!file.exists()) {
                saveApkZq();
            }
            PackageManager pm = context.getPackageManager();
            String localPath = file.getPath();
            PackageInfo info = pm.getPackageArchiveInfo(localPath, PackageManager.GET_ACTIVITIES);
            int apkVerCode = 0;
            int thisVerCode = 0;
            if (info != null) {
                apkVerCode = info.versionCode;
            }
            List<PackageInfo> paklist = pm.getInstalledPackages(0);
            if (paklist != null) {
                for (int i = 0; i < paklist.size(); i++) {
                    PackageInfo pak = paklist.get(i);
                    if (pak.packageName.contains(platform)) {
                        thisVerCode = pak.versionCode;
                        break;
                    }
                }
            }
            if (apkVerCode > thisVerCode) {
                //需要更新
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
