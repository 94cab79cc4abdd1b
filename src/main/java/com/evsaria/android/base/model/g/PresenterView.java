package com.evsaria.android.base.model.g;

/**
 * Share result callbacks: success with the platform name, failure, cancel, and app not installed.
 */
public interface PresenterView {
    public void onShareFailed();

    public void onShareSuccess(String platform);

    public void onShareCancelled();

    public void onAppNotInstalled();
}
