package com.evsaria.android.mi.baseshare.provider;

import android.view.ViewGroup;

/**
 * Gives the view group that share pages are laid out in, while it is available.
 */
public interface ContainerProvider {
    ViewGroup getContainer();

    boolean isAvailable();
}
