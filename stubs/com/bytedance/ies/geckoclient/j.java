/* Stand-in for the Gecko offline-package client's package group (com.bytedance.ies.geckoclient.j): a named group of packages. */
package com.bytedance.ies.geckoclient;

public final class j {

    final String name;

    public j(String name) {
        this.name = name;
    }
}
