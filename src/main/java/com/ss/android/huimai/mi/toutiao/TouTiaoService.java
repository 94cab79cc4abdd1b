/*
 * Empty interface that only carries the toutiao module name and implementing class.
 */
package com.ss.android.huimai.mi.toutiao;

import com.bytedance.ies.sm.service.ServiceInfo;

@ServiceInfo(
        name = "com.ss.android.huimai.module.toutiao",
        className = "com.ss.android.huimai.module.toutiao.TTModule"
)
public interface TouTiaoService {
}
