/*
 * Derives display state from the latest SecKillInfo: a countdown target and up to three product
 * slots with formatted prices. setSession stores a session only when it differs from the held one
 * and stamps the time of that change. It then calls refresh, which recomputes only when that stamp
 * differs from the last one it processed. active is true only when both a countdown and goods
 * exist.
 */
package com.ss.android.huimai.pm.campaign.impl.seckill.guide;

import com.ss.android.huimai.pm.campaign.CampaignFormatter;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillInfo;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillInfo.SecKillItem;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillInfo.SecKillTime;

import java.util.ArrayList;
import java.util.Objects;

public class SeckillGuideState {
    private SecKillInfo session;
    private long sessionTimestamp;
    private long computedVersion;

    private Countdown countdown;
    private Goods2[] goods;

    private boolean active = false;

    public void setSession(SecKillInfo session) {
        // An equal session keeps the old timestamp, so the refresh that follows returns at once.
        if (!Objects.equals(this.session, session)) {
            this.session = session;
            this.sessionTimestamp = System.currentTimeMillis();
        }
        refresh();
    }

    public boolean isActive() {
        return active;
    }

    private void refresh() {
        // Both stamps start at 0, so setSession(null) on a new instance returns here and keeps the
        // null fields and the inactive state.
        if (this.computedVersion == this.sessionTimestamp) {
            return;
        }

        if (this.session != null) {
            SecKillTime time = this.session.getTime();
            if (time != null) {
                long startTime = time.getStartTime();
                long endTime = time.getEndTime();
                long currentTime = time.getCurrentTime();
                // Count down to the start before the session begins, to its end while it runs.
                this.countdown = new Countdown();
                // With start 100 and end 200, current 50 gives target 100, current 150 gives 200
                // and current 250 gives no countdown and an inactive state; current time is the
                // parsed value, not the live clock.
                if (currentTime < startTime) {
                    this.countdown.target = startTime;
                } else if (currentTime <= endTime) {
                    this.countdown.target = endTime;
                } else {
                    this.countdown = null;
                }
            } else {
                this.countdown = null;
            }

            ArrayList<SecKillItem> items = this.session.getItems();
            if (this.countdown == null || items == null || items.isEmpty()) {
                this.goods = null;
            } else {
                // Always three slots: with two items the third stays null, and items past the
                // third are ignored.
                this.goods = new Goods2[3];
                for (int i = 0; i < items.size() && i < 3; i++) {
                    SecKillItem item = items.get(i);
                    this.goods[i] = new Goods2();
                    this.goods[i].imageUrl = item.getImage();
                    this.goods[i].name = item.getGoodsName();
                    this.goods[i].campaignPrice = CampaignFormatter.getLocalizedText(item.getCampaignPrice());
                    this.goods[i].goodsPrice = CampaignFormatter.getLocalizedText(item.getGoodsPrice());
                }
            }
        } else {
            this.countdown = null;
            this.goods = null;
        }

        if (this.countdown == null || this.goods == null) {
            this.active = false;
        } else {
            this.active = true;
        }

        this.computedVersion = this.sessionTimestamp;
    }


    public Countdown getCountdown() {
        return countdown;
    }

    public Goods2[] getGoods() {
        return goods;
    }

    public static class Goods2 {
        public String imageUrl;
        public String name;
        public String goodsPrice;
        public String campaignPrice;
    }

    public static class Countdown {
        public long target;
    }
}
