/*
 * Stand-in for the crash SDK's common-params interface (com.bytedance.crash.c_2), which the host's
 * DeviceInfoProvider implements: the parameters, device id, user id, plugins and patches that a
 * crash report carries.
 */
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface c_2 {
    Map<String, Object> a();

    String b();

    String c();

    Map<String, Integer> d();

    List<String> e();
}
