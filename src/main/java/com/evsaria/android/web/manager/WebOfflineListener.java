package com.evsaria.android.web.manager;

/**
 * Listens to the offline package client while it updates the packages.
 */
public class WebOfflineListener {
}
