/*
 * Swaps a content view and a status view during data loading. Inside the status view it shows one
 * of three states: a spinner, an error panel or a no-data text. Callers move it through
 * startLoading, then loadSuccess, loadError or one of the loadNoData forms. Tapping the error
 * panel restarts loading and calls the registered OnRefreshListener. With the one-argument
 * constructor there is no content view, and only the status view changes.
 */
package com.rd.motherbaby.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.motherbaby.R;

//在加载数据的时候(联网加载数据、下拉刷新)进度条管理类
public class ProgressBarManager implements View.OnClickListener {

    /**
     * These are children of progressView, looked up once by fixed ids. A missing ll_error throws
     * during construction; a missing tv_no_data or pg_loading throws later, when a state method
     * runs.
     */
    private TextView tv_no_data;
    private LinearLayout ll_error;
    private ProgressBar pg_loading;
    private View progressView;
    /**
     * Null with the one-argument constructor; every method checks it before use.
     */
    private View contentView;
    private Activity activity;
    /**
     * Null until setOnRefreshListener is called. While it is null, taps on the error panel do
     * nothing.
     */
    private OnRefreshListener onRefreshListener;

    public ProgressBarManager(View progressView, View contentView) {
        this.progressView = progressView;
        this.contentView = contentView;
        tv_no_data = (TextView) progressView.findViewById(R.id.tv_no_data);
        ll_error = (LinearLayout) progressView.findViewById(R.id.ll_error);
        // The manager itself handles taps on the error panel, in onClick.
        ll_error.setOnClickListener(this);
        pg_loading = (ProgressBar) progressView.findViewById(R.id.pg_loading);
    }

    public ProgressBarManager(View progressView) {
        this.progressView = progressView;
        tv_no_data = (TextView) progressView.findViewById(R.id.tv_no_data);
        ll_error = (LinearLayout) progressView.findViewById(R.id.ll_error);
        ll_error.setOnClickListener(this);
        pg_loading = (ProgressBar) progressView.findViewById(R.id.pg_loading);
    }


    /**
     * Visibility changes are conditional: contentView is hidden only if VISIBLE, and progressView
     * is shown only if GONE. A view set INVISIBLE elsewhere therefore stays as it is. After this
     * call, exactly one of the three children, the spinner, is visible.
     */
    public void startLoading() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE)
            contentView.setVisibility(View.GONE);
        if (progressView.getVisibility() == View.GONE)
            progressView.setVisibility(View.VISIBLE);

        tv_no_data.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        pg_loading.setVisibility(View.VISIBLE);
    }



    /**
     * Leaves the children's visibility as it was, because the next state call resets all three.
     */
    public void loadSuccess() {
        if (contentView != null && contentView.getVisibility() == View.GONE)
            contentView.setVisibility(View.VISIBLE);
        if (progressView.getVisibility() == View.VISIBLE)
            progressView.setVisibility(View.GONE);

    }


    /**
     * Shows only the error panel, which is also the tap target for retry.
     */
    public void loadError() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE)
            contentView.setVisibility(View.GONE);
        if (progressView.getVisibility() == View.GONE)
            progressView.setVisibility(View.VISIBLE);

        tv_no_data.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        pg_loading.setVisibility(View.GONE);
    }

    /**
     * Shows whatever text tv_no_data already holds.
     */
    public void loadNoData() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
        }
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
        }
        tv_no_data.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        pg_loading.setVisibility(View.GONE);
    }


    public void loadNoData(String text) {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE)
            contentView.setVisibility(View.GONE);
        if (progressView.getVisibility() == View.GONE)
            progressView.setVisibility(View.VISIBLE);

        tv_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText(text);
        ll_error.setVisibility(View.GONE);
        pg_loading.setVisibility(View.GONE);
    }

    /**
     * resId is a string resource id passed to setText(int), not a number to display.
     */
    public void loadNoData(int resId) {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE)
            contentView.setVisibility(View.GONE);
        if (progressView.getVisibility() == View.GONE)
            progressView.setVisibility(View.VISIBLE);

        tv_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText(resId);
        ll_error.setVisibility(View.GONE);
        pg_loading.setVisibility(View.GONE);
    }



    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Switches to the loading state before calling the listener, so a later loadSuccess or
     * loadError from the reload overrides the spinner. Without a listener, a tap doesn't even show
     * the spinner.
     */
    @Override
    public void onClick(View v) {
        if (onRefreshListener != null) {
            startLoading();
            onRefreshListener.onProgressRefresh();
        }

    }

    //进度条重新加载数据的接口
    public interface OnRefreshListener {
        /**
         *进度条点击事件，进行重新加载数据
         */
        void onProgressRefresh();
    }


}
