package com.evsaria.android.base.model.g;

/**
 * View contract a presenter drives: loading indicator, messages and empty state.
 */
public interface PresenterView {
    public void onShareFailed();

    public void showMessage(String msg);

    public void onShareCancelled();

    public void onAppNotInstalled();
}
