package com.bytedance.ies.servicemanager;

import android.app.Application;

/**
 * Stands in for the short names under which the app starts the service manager
 * (b.a(new b.a_2().a(application).a(checker))): hands on to ServiceManager.init.
 */
public final class b {

    private b() {
    }

    public static ServiceManager a(a_2 builder) {
        return ServiceManager.init(builder.builder);
    }

    public static class a_2 {
        final ServiceManager.Builder builder = new ServiceManager.Builder();

        public a_2 a(Application application) {
            builder.setApplication(application);
            return this;
        }

        public a_2 a(final com.bytedance.ies.servicemanager.a_2 checker) {
            builder.setChecker(checker == null ? null : new AccessChecker() {
                @Override
                public boolean check(String key, int version) {
                    return checker.a(key, version);
                }
            });
            return this;
        }
    }
}
