/*
 * Supplies the chooser module's service creators: three implementation instances, each wrapped in
 * a ServiceCreator together with the interface class it is registered under. getServiceCreators
 * first gives PatchProxy the chance to take over the call, and otherwise builds a new list each
 * time it is called.
 */
package com.ss.android.huimai.pm_chooser;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_chooser.service.ChooserService;
import com.ss.android.huimai.pi_chooser.service.PermissionChecker;
import com.ss.android.huimai.pi_chooser.service.PermissionRequester;
import com.ss.android.huimai.pm_chooser.bridge.ImageChooserLauncher;
import com.ss.android.huimai.pm_chooser.bridge.ThumbnailServiceImpl;
import com.ss.android.huimai.pm_chooser.bridge.UploadServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class ChooserModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // When PatchProxy.isSupport reports a redirect through changeQuickRedirect, the list comes
        // from accessDispatch and the body below is skipped. The same number identifies this
        // method in both calls.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2606, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2606, new Class[0],
                    List.class);
        }
        // Each call creates new implementation instances, so two callers never share these
        // objects.
        List<ICreator<?>> creators = new ArrayList<>();
        creators.add(new ServiceCreator(new ImageChooserLauncher(), ChooserService.class));
        creators.add(new ServiceCreator(new UploadServiceImpl(), PermissionChecker.class));
        creators.add(new ServiceCreator(new ThumbnailServiceImpl(), PermissionRequester.class));
        return creators;
    }
}
