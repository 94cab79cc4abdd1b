// Stand-in for the swipe-back library's start-up call (cn.bingoogolapple.swipebacklayout, not
// served): keeps the application and the view classes that must not start a swipe.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;

import java.util.List;

public class b {
    static Application application;
    static List<Class<? extends android.view.View>> problemViewClasses;

    public static void a(Application app, List<Class<? extends android.view.View>> problemViews) {
        application = app;
        problemViewClasses = problemViews;
    }
}
