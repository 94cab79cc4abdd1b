package com.ss.android.huimai.pm.campaign.impl.popup.parser;

import com.ss.android.huimai.pm.campaign.impl.newcustomer.model.NewCustomerCampaign;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "welcome_new_user" entry of the popup group into a NewCustomerCampaign: its title,
 * subtitle and sections ("items"), each section with its prizes (goods) and gifts (coupons).
 */
public class NewCustomerParser {

    public NewCustomerCampaign parseNewCustomer(JSONObject data) {
        if (data == null) {
            return null;
        }
        NewCustomerCampaign campaign = new NewCustomerCampaign();
        campaign.setTitle(data.optString("title"));
        campaign.setSubtitle(data.optString("subtitle"));
        List<NewCustomerCampaign.Section> sections = new ArrayList<>();
        JSONArray items = data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                sections.add(parseSection(item));
            }
        }
        campaign.setItems(sections);
        return campaign;
    }

    private NewCustomerCampaign.Section parseSection(JSONObject item) {
        NewCustomerCampaign.Section section = new NewCustomerCampaign.Section();
        section.setEnabled(item.optBoolean("enabled"));
        section.setName(item.optString("name"));
        section.setHeader(item.optString("header"));
        section.setFooter(item.optString("footer"));
        List<NewCustomerCampaign.Prize> prizes = new ArrayList<>();
        JSONArray prizeArray = item.optJSONArray("prizes");
        for (int i = 0; prizeArray != null && i < prizeArray.length(); i++) {
            JSONObject p = prizeArray.optJSONObject(i);
            if (p != null) {
                NewCustomerCampaign.Prize prize = new NewCustomerCampaign.Prize();
                prize.setCode(p.optString("code"));
                prize.setQuantity(p.optInt("quantity"));
                prize.setLabel(p.optString("label"));
                prize.setImageUrl(p.optString("image_url"));
                prize.setStatus(p.optInt("status"));
                prizes.add(prize);
            }
        }
        section.setPrizes(prizes);
        List<NewCustomerCampaign.Reward> gifts = new ArrayList<>();
        JSONArray giftArray = item.optJSONArray("gifts");
        for (int i = 0; giftArray != null && i < giftArray.length(); i++) {
            JSONObject g = giftArray.optJSONObject(i);
            if (g != null) {
                NewCustomerCampaign.Reward reward = new NewCustomerCampaign.Reward();
                reward.setTitle(g.optString("title"));
                reward.setType(g.optInt("type"));
                reward.setDescription(g.optString("description"));
                reward.setCount(g.optInt("count"));
                reward.setValue(g.optInt("value"));
                reward.setImageUrl(g.optString("image_url"));
                reward.setLink(g.optString("link"));
                reward.setNote(g.optString("note"));
                gifts.add(reward);
            }
        }
        section.setGifts(gifts);
        return section;
    }
}
