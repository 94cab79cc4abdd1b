/*
 * Sends one JSON request to a fixed path with a fresh SeckillGoodsParser for its body, so the
 * given callback receives the resulting SecKillInfo.
 */
package com.ss.android.huimai.pm.campaign.impl.seckill.fetch;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillInfo;

public class SeckillGoodsFetcher {
  public static void fetchCurrentGoods(RequestCallback<SecKillInfo> callback) {
    ApiFactory.newJsonRequest("/seckill/currentFourSeckillGoods").execute(new SeckillGoodsParser(), callback);
  }
}
