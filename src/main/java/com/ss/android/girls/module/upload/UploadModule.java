/*
 * Registers one creator that builds a new UploadServiceImpl under the UploadService key and hands
 * it back through the module interface.
 */
package com.ss.android.girls.module.upload;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.ss.android.girls.mi.upload.UploadService;

import java.util.ArrayList;
import java.util.List;

public class UploadModule implements IModule {

    private List<ICreator<?>> mServiceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // Each call appends another creator to the same field list, so calling twice returns a
        // list with two creators.
        mServiceCreators.add(new ICreator<UploadService>() {
            @Override
            public UploadService get(Object... args) {
                // Every get call builds a new instance, and args is not used.
                return new UploadServiceImpl();
            }

            @Override
            public Class<UploadService> getKey() {
                return UploadService.class;
            }

        });
        return mServiceCreators;
    }
}
