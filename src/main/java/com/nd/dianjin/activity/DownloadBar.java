/*
 * Shows a download's status label (top left), remaining size (top right) and a styled progress bar
 * (bottom) in one relative layout. setDownloadStatus takes a bean and sets the stored total size,
 * the label and, by state, whether the bar and the size show. setProgress clamps a value to
 * 0..max, draws it and recomputes the remaining size from the stored total. The views are built in
 * the constructor, and setDownloadStatus should come before setProgress so that the total belongs
 * to the current bean.
 */
package com.nd.dianjin.activity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.other.am;
import com.nd.dianjin.other.av;
import com.nd.dianjin.other.av.a;
import com.nd.dianjin.other.bc;
import com.nd.dianjin.other.bp;
import com.nd.dianjin.other.bw;
import com.nd.dianjin.ui.widget.CustomProgressBar;

public class DownloadBar extends RelativeLayout {
    /**
     * Last clamped value, always within 0..max.
     */
    private float progress;
    /**
     * Set from the bean's size; setProgress scales it down to the remaining amount.
     */
    private long totalFileSize;
    /**
     * Upper bound for setProgress; setMax ignores negative values, so it stays 100 unless changed.
     */
    private int max = 100;
    private CustomProgressBar progressBar;

    private TextView statusText;

    private TextView remainText;

    private ProgressStyle style;

    public DownloadBar(Context context, ProgressStyle style) {
        super(context);
        this.style = style;
        bp.a("DownloadBar", "DownloadBar=" + style.toString());
        initViews();
    }

    public CustomProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * @param totalFileSize the totalFileSize to set
     */
    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    /**
     * Colours the two labels only; the progress bar keeps its style colours.
     */
    public void setTextColor(int color) {
        remainText.setTextColor(color);
        statusText.setTextColor(color);
    }

    /**
     * ActionBar picks a value by OfferWallStyle ordinal, so this declaration order matters.
     */
    public enum ProgressStyle {
        BLUE, BROWN, PINK, ORANGE;
    }

    /**
     * Pause, downloading and downloaded show 暂停, 下载中 or 下载完成 (paused, downloading, done); any
     * other state hides the label.
     */
    private void setDownloadProgressState(av.a state) {
        switch (state) {
        case APP_DOWNLOAD_PAUSE:
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("暂停");
            break;
        case APP_DOWNLOADING:
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("下载中");
            break;
        case APP_DOWNLOADED_NOT_INSTALL:
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("下载完成");
            break;
        default:
            statusText.setVisibility(View.GONE);
            break;
        }
    }

    public void setDownloadStatus(am bean) {
        // The total is stored first so that a following setProgress computes the remaining size
        // for this bean.
        setTotalFileSize(bean.getSize());
        setDownloadProgressState(bean.getAppInstallState());
        updateProgressView(bean.getAppInstallState(), bean.getProgress(), bean.getSize());
    }

    /**
     * Not installed, updatable and installed hide the bar and the remaining size; every other
     * state shows both.
     */
    private void updateProgressView(av.a state, float progress, int size) {
        if (state == a.APP_NOT_INSTALLED || state == a.APP_CAN_UPDATE || state == a.APP_INSTALLED) {
            progressBar.setVisibility(View.GONE);
            remainText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            remainText.setVisibility(View.VISIBLE);
            // Remaining is size × (100 − progress) / 100, truncated to long; e.g. size 4000 at
            // progress 25 gives 3000.
            remainText.setText("剩余:" + bw.a(getContext(), (long) (size * (100 - progress) / 100)));
            progressBar.setProgress(progress);
        }
    }

    /**
     * <p>
     * Sets the maximum progress value.
     * </p>
     *
     * @param max the maximum progress value
     */
    public void setMax(int max) {
        if (max >= 0) {
            this.max = max;
        }
    }


    /**
     * <p>
     * Sets the current progress to specified value.
     * </p>
     *
     * @param progress the new progress value, clamped to between 0 and the maximum
     */
    public synchronized void setProgress(float progress) {
        // Out-of-range values are clamped: with max 100, a value of 150 is stored as 100 and a
        // value of −5 as 0.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }

        progressBar.setProgress(this.progress);

        // Remaining is total × (max − progress) / max; with total 2000 and max 100, progress 100
        // leaves 0 and progress 0 leaves 2000.
        long remainSize = (long) (totalFileSize * (max - this.progress) / max);
        remainText.setText("剩余:" + bw.a(getContext(), remainSize));

    }

    /**
     * All three views must exist before any setter runs, since the setters use them; the
     * constructor calls this first.
     */
    private void initViews() {
        RelativeLayout layout = createLayout();
        statusText = createStatusText();
        progressBar = createProgressBar();
        remainText = createRemainTextView();
        layout.addView(statusText);
        layout.addView(remainText);
        layout.addView(progressBar);
        addView(layout);

    }

    private RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, bw.a(getContext(), 30.0F));
        layout.setLayoutParams(params);
        return layout;
    }

    private CustomProgressBar createProgressBar() {
        CustomProgressBar progressBar;
        // A null style falls back to BLUE.
        if (style != null) {
            progressBar = new CustomProgressBar(getContext(), style);
        } else {
            progressBar = new CustomProgressBar(getContext(), ProgressStyle.BLUE);
        }
        int progressHeight = bw.a(getContext(), 12.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        // Pinned to the layout's bottom, below the two labels aligned to its top.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressBar.setLayoutParams(layoutParams);
        return progressBar;
    }

    private TextView createStatusText() {
        TextView statusText = bc.a(bc.a.APPSUMMARY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        statusText.setLayoutParams(layoutParams);
        // Shows 下载中 (downloading) until setDownloadStatus sets a state.
        statusText.setText("下载中");
        return statusText;
    }

    private TextView createRemainTextView() {
        // Aligned top right, opposite the status label.
        TextView remainTextView = bc.a(bc.a.REMAIN_FILE_SIZE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        remainTextView.setLayoutParams(layoutParams);
        return remainTextView;
    }

}
