/*
 * Shows the installed version on an About screen, checks the server for a newer one, and can
 * download and install it. On create, UpdateLatestVersion posts the check and only relabels the
 * update row. Tapping that row calls UpdateLatestVersion1, whose reply reaches this activity's
 * onSuccess; it stores the model in latesVersionModel and shows an update dialog. The dialog's
 * confirm button leads through onClick to checkData, which checks free storage before Update
 * starts the download. Update tracks progress in one notification with id 0, and on completion
 * opens the APK for install only if its package name and signatures match the running app.
 */
package com.talrofen.cn.Ui;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.download.callback.IDownloadCallBack;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.MainActivity;
import com.talrofen.cn.Model.LatesVersionModel;
import com.talrofen.cn.R;
import com.talrofen.cn.Util.DeviceUtils;
import com.talrofen.cn.Util.DialogUtil;
import com.talrofen.cn.Util.PublicNetworkUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class MyAboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView aboutVerTv;
    private RelativeLayout aboutUpdateRl;
    private TextView aboutUpdateTv;
    /**
     * Set only by onSuccess, and read by onClick on the confirm tap, so it stays null until a
     * manual check returns status 1.
     */
    private LatesVersionModel latesVersionModel;
    /**
     * Created on the first newer-version reply and reused afterward, so later checks show the
     * dialog built from the first reply's content and mandatory flag.
     */
    private Dialog update_dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        // Runs the check at once so the update row shows whether a newer version exists, without
        // opening a dialog.
        UpdateLatestVersion();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicTitleTv = findViewById(R.id.public_title_tv);

        publicBackIv.setOnClickListener(this);
        aboutVerTv = findViewById(R.id.about_ver_tv);

        aboutUpdateRl = findViewById(R.id.about_update_rl);
        aboutUpdateRl.setOnClickListener(this);


        aboutUpdateTv = findViewById(R.id.about_update_tv);
        // Prefixes the installed version name with V, so 1.2.0 is shown as V1.2.0.
        aboutVerTv.setText("V" + DeviceUtils.getVerName(this));
    }


    /**
     * Packs the common request fields through PublicNetworkUtil.dataRes into a single data form
     * field and posts them to the update URL. The reply goes to an anonymous callback that only
     * changes the update row's label. With no network it shows a toast and sends nothing.
     */
    public void UpdateLatestVersion() {


        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));

        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_update_url), requestEntity, new IRequestCallback() {
                @Override
                public void onSuccess(ResponseEntity response) {

                    Log.i("shine", response.getResponse());

                    // Only HTTP 200 reaches JSON parsing; any other code shows the generic network
                    // error.
                    if (response.getCode() == 200) {
                        JSONObject jsonObject = JSON.parseObject(response.getResponse());
                        Log.i("shine", response.getResponse());
                        // getInteger returns an Integer, so a reply without status fails on
                        // unboxing; 1 is handled as success, -1 sends the user to login, and
                        // anything else shows the server's msg.
                        if (jsonObject.getInteger("status") == 1) {
                            JSON.parseObject(jsonObject.getString("data"));
                            Log.i("shine", response.getResponse());
                            LatesVersionModel latesVersionModelS = JSON.parseObject(jsonObject.getString("data"), LatesVersionModel.class);
                            Log.i("shine", latesVersionModelS.toString());

                            // Compared part by part as numbers, so "2.0" is newer than "1.9.9";
                            // a version string with other non-digits makes the comparison throw.
                            String currentVersion = DeviceUtils.getVerName(MyAboutActivity.this);
                            String latestVersion = latesVersionModelS.getVersion();

                            if (latesVersionModelS.getMandatory_update().equals("1")) {
                                Log.i("shine", currentVersion);
                                Log.i("shine", latestVersion);
                                // A result of zero or more means the installed version is the same
                                // or newer, e.g. 1.2.0 against 1.1.9, and the row shows about_hza;
                                // otherwise it shows about_xbb.
                                if (DeviceUtils.compareVersion(currentVersion, latestVersion) >= 0) {
                                    aboutUpdateTv.setText(MyAboutActivity.this.getString(R.string.about_hza));
                                } else {
                                    aboutUpdateTv.setText(MyAboutActivity.this.getString(R.string.about_xbb));
                                }
                            } else {
                                if (DeviceUtils.compareVersion(currentVersion, latestVersion) >= 0) {
                                    aboutUpdateTv.setText(MyAboutActivity.this.getString(R.string.about_hza));
                                } else {
                                    aboutUpdateTv.setText(MyAboutActivity.this.getString(R.string.about_xbb));
                                }
                            }
                        } else if (jsonObject.getInteger("status") == -1) {
                            // Opens LoginActivity and finishes both this screen and the main
                            // screen if it is alive, so back navigation cannot return to them.
                            Intent intent = new Intent(MyAboutActivity.this, LoginActivity.class);
                            MyAboutActivity.this.startActivity(intent);
                            MyAboutActivity.this.finish();
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }

                    } else {
                        ToastUtil.show(MyAboutActivity.this.getString(R.string.networkError));
                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    // Transport failures show the same message as a non-200 code.
                    ToastUtil.show(MyAboutActivity.this.getString(R.string.networkError));
                }

                @Override
                public void onSuccessInBackground(ResponseEntity response) {

                }
            });

        }


    }

    /**
     * Sends the same request as UpdateLatestVersion but passes this activity as the callback, so
     * the reply goes to onSuccess, which can open the update dialog.
     */
    public void UpdateLatestVersion1() {


        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));

        } else {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> mape = new HashMap<>();
            mape.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(mape);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_update_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine", entity.getResponse());
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                JSON.parseObject(jsonObject.getString("data"));
                Log.i("shine", entity.getResponse());
                LatesVersionModel latesVersionModelS = JSON.parseObject(jsonObject.getString("data"), LatesVersionModel.class);
                // Kept in the field so the confirm tap in onClick can read the download URL and
                // file size.
                latesVersionModel = latesVersionModelS;
                String currentVersion = DeviceUtils.getVerName(MyAboutActivity.this);
                String latestVersion = latesVersionModel.getVersion();
                Log.i("shine", latesVersionModel.toString());
                if (latesVersionModel.getMandatory_update().equals("1")) {

                    // When the installed version is already current, a manual check shows nothing.
                    if (DeviceUtils.compareVersion(currentVersion, latestVersion) >= 0) {

                    } else {
                        if (update_dialog == null) {
                            // The final argument carries the mandatory flag, true here and false
                            // in the optional branch. This activity is passed as the click
                            // listener, so the dialog's buttons arrive in onClick.
                            update_dialog = DialogUtil.showUpdateDialog(MyAboutActivity.this, latesVersionModel.getContent(), this, true);
                        }
                        update_dialog.show();
                    }
                } else {
                    if (DeviceUtils.compareVersion(currentVersion, latestVersion) >= 0) {

                    } else {
                        if (update_dialog == null) {
                            update_dialog = DialogUtil.showUpdateDialog(MyAboutActivity.this, latesVersionModel.getContent(), this, false);
                        }
                        update_dialog.show();
                    }
                }
            } else if (jsonObject.getInteger("status") == -1) {
                Intent intent = new Intent(MyAboutActivity.this, LoginActivity.class);
                MyAboutActivity.this.startActivity(intent);
                MyAboutActivity.this.finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }

        } else {
            ToastUtil.show(MyAboutActivity.this.getString(R.string.networkError));
        }
    }


    /**
     * Requires mounted external storage and enough free space before downloading into a wbc entry
     * under the storage root. Either failure shows a toast and returns without downloading.
     */
    public void checkData(LatesVersionModel latesVersionModel) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(getResources().getString(R.string.sdcarderror));
            return;
        }
        File sdPath = Environment.getExternalStorageDirectory();
        StatFs statfs = new StatFs(sdPath.getAbsolutePath());
        long blocSize = statfs.getBlockSize();
        long availaBlock = statfs.getAvailableBlocks();
        // Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes give
        // 4,096,000. getFile_size() is compared with that count directly, and a file of exactly
        // that size still passes.
        long sdsize = availaBlock * blocSize;
        if (latesVersionModel.getFile_size() > sdsize) {
            ToastUtil.show(getResources().getString(R.string.sdcardnoenough));
            return;
        } else {
            String pathName = sdPath.getAbsoluteFile() + File.separator + "wbc";
            Update(latesVersionModel.getDownload_url(), pathName);
        }
    }

    /**
     * Accepts the downloaded archive only if it parses, carries at least one signature, declares
     * this app's package name, and has the same signatures in the same order as the installed
     * package. A failed lookup of the installed package also returns false.
     */
    private boolean hasMatchingSignature(File apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null unless the file exists and passes the signature check; both the notification
     * tap and installAPK depend on this result.
     */
    private Intent getInstallIntent(File apkPath) {
        if (apkPath.exists() && hasMatchingSignature(apkPath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + apkPath.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The intent is started from the application context or from a PendingIntent, neither
            // of which is an activity, so it needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
        return null;
    }

    private void installAPK(File apkPath) {
        final Intent intent = getInstallIntent(apkPath);
        if (intent != null) {
            getApplicationContext().startActivity(intent);
        }
    }

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    /**
     * Prepares one notification builder shared by all download callbacks, then starts the
     * download. Progress, completion and failure all use notification id 0, so each update
     * replaces the previous one.
     */
    public void Update(String url, String pathName) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(getString(R.string.woke_gx))
                //设置内容
                .setContentText(getString(R.string.woke_xz))
                //设置小图标
                .setSmallIcon(R.mipmap.ic_launcher);

        RequestFactory.getDownloadManager().download(url, pathName, new IDownloadCallBack() {

            // Last percentage shown, starting at 0 for each download.
            int percentage;

            @Override
            public void onProgress(long written, long contentLength) {
                Log.i("shinemao", "written" + written + "contentLength" + contentLength);
                //进度至少增长3%才刷新通知
                double percentage1 = (double) written / (double) contentLength * 100;
                // For example, with contentLength 1000, written 25 gives 2.5 and returns, while
                // written 30 gives 3.0 and updates to 3. A negative contentLength yields a
                // negative ratio, which always returns early.
                if (percentage1 - percentage < 3) {
                    return;
                } else {
                    // The cast drops the fraction, so 5.9 is stored as 5; the next refresh then
                    // needs at least 8.0.
                    percentage = (int) percentage1;
                }
                builder.setProgress(100, percentage, false);
                notificationManager.notify(0, builder.build());


            }

            @Override
            public void onComplete(String url, File file) {
                ToastUtil.show(getString(R.string.woke_xzwc));
                // Clearing the progress bar and enabling auto-cancel turn the progress
                // notification into a completion notice that disappears when tapped.
                builder.setContentText(getString(R.string.woke_xzwc))
                        .setProgress(0, 0, false).setDefaults(Notification.DEFAULT_ALL)//使用系统默认的声音、振动和灯光
                        .setAutoCancel(true);
                Intent intent = getInstallIntent(file);
                // Without a verified APK the notice gets no tap action, and installAPK below does
                // nothing.
                if (intent != null) {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier pending intent
                    // for the same target and replaces its extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                }
                notificationManager.notify(0, builder.build());

                // Also opens the installer right away, so the notification tap is a second way in.
                installAPK(file);
            }

            @Override
            public void onFailed(String url, String failedText) {
                //下载失败
                notificationManager.cancel(0);
                // The progress notification is already cancelled, so only a toast reports the
                // failure; onException does the same.
                ToastUtil.show(getString(R.string.networkError));
            }

            @Override
            public void onException(String url, Throwable e) {
                //下载出现异常
                notificationManager.cancel(0);
                ToastUtil.show(getString(R.string.networkError));
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Besides this screen's views, tv_cancel and tv_sure come from the update dialog, which
        // was built with this activity as its listener.
        if (v.getId() == R.id.public_back_iv) {
            finish();
        } else if (v.getId() == R.id.about_update_rl) {
            UpdateLatestVersion1();
        } else if (v.getId() == R.id.tv_cancel) {
            if (null != update_dialog) {
                update_dialog.dismiss();
            }
        } else if (v.getId() == R.id.tv_sure) {
            if (null != update_dialog) {
                // Confirm starts checkData only when a model with a non-empty download URL is
                // known; the dialog is dismissed either way.
                if (latesVersionModel != null && !TextUtils.isEmpty(latesVersionModel.getDownload_url())) {
                    checkData(latesVersionModel);
                }
                update_dialog.dismiss();
            }

        }
    }
}
