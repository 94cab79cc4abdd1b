package com.evsaria.android.uikit.image;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

/**
 * Holds one Fresco controller builder and an optional controller value that is handed to that
 * builder whenever the builder is requested.
 */
public class DraweeControllerHolder {

    private AbstractDraweeControllerBuilder builder;

    private com.facebook.drawee.controller.ControllerListener controller;

    public static DraweeControllerHolder create() {

        return new DraweeControllerHolder();
    }

    private DraweeControllerHolder() {

        builder = Fresco.newDraweeControllerBuilder();
    }

    /**
     * The stored controller is passed to the builder on every call, so calling setController after
     * getBuilder only takes effect on the next getBuilder.
     */
    public AbstractDraweeControllerBuilder getBuilder() {

        builder.setControllerListener(controller);
        return builder;
    }

    public DraweeControllerHolder setController(com.facebook.drawee.controller.ControllerListener controller) {

        this.controller = controller;
        return this;
    }
}
