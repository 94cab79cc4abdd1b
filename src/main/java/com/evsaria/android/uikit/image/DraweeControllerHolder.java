package com.evsaria.android.uikit.image;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

/**
 * Holds one Fresco controller builder and an optional controller listener that is handed to that
 * builder whenever the builder is requested.
 */
public class DraweeControllerHolder {

    private AbstractDraweeControllerBuilder builder;

    private com.facebook.drawee.controller.ControllerListener controllerListener;

    public static DraweeControllerHolder create() {

        return new DraweeControllerHolder();
    }

    private DraweeControllerHolder() {

        builder = Fresco.newDraweeControllerBuilder();
    }

    /**
     * The stored listener is passed to the builder on every call, so calling setControllerListener after
     * getBuilder only takes effect on the next getBuilder.
     */
    public AbstractDraweeControllerBuilder getBuilder() {

        builder.setControllerListener(controllerListener);
        return builder;
    }

    public DraweeControllerHolder setControllerListener(com.facebook.drawee.controller.ControllerListener controllerListener) {

        this.controllerListener = controllerListener;
        return this;
    }
}
