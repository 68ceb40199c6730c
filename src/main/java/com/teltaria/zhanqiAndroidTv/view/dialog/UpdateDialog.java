/*
 * An app update dialog. bindVersion fills in the version text, and confirm downloads the package
 * with NoHttp into DOWNLOAD_DIR while showing progress. When the download finishes, the dialog
 * opens the system installer for the file and closes. Cancel just closes the dialog, while the
 * back key also cancels running downloads. show always resets the view to the confirm buttons.
 */
package com.teltaria.zhanqiAndroidTv.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.dialog.BaseDialog;
import com.teltaria.zhanqiAndroidTv.BaseApplication;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;
import com.teltaria.zhanqiAndroidTv.entity.VersionData;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;

public class UpdateDialog extends BaseDialog {

    private VersionData versionData;
    private DownloadQueue downloader;

    /**
     * This is computed once when the class loads: the external storage root plus a subfolder.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()+"/zhanqiTV/";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.confirm_layout)
    LinearLayout mConfirmLayout;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.progress_layout)
    LinearLayout mProgressLayout;

    public UpdateDialog(Activity context) {
        super(context);
        this.setContentView(R.layout.dialog_update, DimenUtil.getDimenPixelSize(R.dimen.px960),DimenUtil.getDimenPixelSize(R.dimen.px602),true);

        ButterKnife.bind(this);

        setGravity(Gravity.CENTER);
        // clickListener is a field initializer, which runs before this constructor body, so it is
        // already set here.
        mConfirm.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);
        downloader = NoHttp.newDownloadQueue();
    }

    /**
     * This must be called before confirm is clicked, because startDownload reads the URL from
     * versionData.
     */
    public void bindVersion(VersionData versionData){
        this.versionData = versionData;
        mTitle.setText("\u53d1\u73b0\u65b0\u7248\u672cV"+versionData.getVersion());
        mContent.setText(versionData.getContent());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Confirm starts the download, and any other view using this listener, which here is
            // cancel, closes the dialog.
            if (view == mConfirm) {
                startDownload();
            } else {
                dismiss();
            }
        }
    };

    private void startDownload() {
        // NoHttp is initialized with the application context on each download start, before the
        // request is built.
        NoHttp.initialize(BaseApplication.appContext);

        DownloadRequest request = NoHttp.createDownloadRequest(versionData.getUrl(), DOWNLOAD_DIR, true);
        // The request is queued with what code 1, which the callbacks receive but don't read.
        downloader.add(1, request, new SimpleDownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                super.onStart(what, isResume, rangeSize, responseHeaders, allCount);
                // Once the download starts, the progress bar replaces the buttons.
                mConfirmLayout.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(int what, int progress, long downCount, long allCount) {
                super.onProgress(what, progress, downCount, allCount);
                mProgress.setProgress(progress);
                // progress is a percentage, so a value of 42 shows as 42% next to the bar.
                mCount.setText(progress+"%");
            }

            @Override
            public void onFinish(int what, final String filePath) {
                super.onFinish(what, filePath);
                // One second after the finish, the downloaded file is opened as an APK with
                // ACTION_VIEW and the dialog closes. FLAG_ACTIVITY_NEW_TASK lets the start work
                // from a context that is not an activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UpdateDialog.this.context.startActivity(intent);
                        dismiss();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // The view resets to the confirm buttons because an earlier download may have left the
        // progress layout showing.
        mConfirmLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling after the default back handling means the back key also stops any download in
        // progress.
        downloader.cancelAll();
    }
}
