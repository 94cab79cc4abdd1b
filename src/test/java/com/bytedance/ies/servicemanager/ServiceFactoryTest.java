/*
 * Tests service lookup from interfaces annotated with a module class name. ShortService carries
 * the a_2 annotation naming ShortModule, whose creator list holds SHORT, and d.a on the interface
 * must return that very instance. CheckedService carries @ServiceInfo with checkRequired. Because
 * setUp installs an AccessChecker that refuses every key, ServiceFactory.create must return null
 * for it.
 */
package com.bytedance.ies.servicemanager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.ServiceInfo;
import com.bytedance.ies.sm.service.a_2;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceFactoryTest {

    /**
     * The nested class is named in its binary form with $, which is the form a class lookup by
     * name expects.
     */
    @a_2(a = "com.bytedance.ies.servicemanager.ServiceFactoryTest$ShortModule", b = "test.short")
    public interface ShortService {
    }

    @ServiceInfo(name = "test.checked", className = "com.bytedance.ies.servicemanager.ServiceFactoryTest$ShortModule",
            checkRequired = true, checkParam = "key")
    public interface CheckedService {
    }

    /**
     * A single shared instance, so assertSame can tell that the lookup returned the creator's
     * object and not a newly made one.
     */
    public static final ShortService SHORT = new ShortService() {
    };

    public static class ShortModule implements IModule {
        @Override
        public List<ICreator<?>> getServiceCreators() {
            List<ICreator<?>> list = new ArrayList<>();
            list.add(new ServiceCreator<>(SHORT, ShortService.class));
            return list;
        }
    }

    @Before
    public void setUp() {
        ServiceManager.init(new ServiceManager.Builder()
                .setApplication((Application) RuntimeEnvironment.getApplication())
                .setChecker(new AccessChecker() {
                    @Override
                    public boolean check(String key, int version) {
                        // Refusing every check is what makes refusedCheckLoadsNothing expect null
                        // from ServiceFactory.create.
                        return false;
                    }
                }));
    }

    @Test
    public void shortAnnotationLoadsItsModule() {
        assertSame(SHORT, com.bytedance.ies.sm.d.a(ShortService.class));
    }

    @Test
    public void refusedCheckLoadsNothing() {
        assertNull(ServiceFactory.create(CheckedService.class));
    }
}
