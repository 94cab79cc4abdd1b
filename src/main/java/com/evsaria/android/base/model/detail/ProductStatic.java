/*
 * Models one product's static detail data, which initFromJson fills field by field from a JSON
 * object. Nested arrays go through JsonParser.parseList. The format, merchant scores and both
 * videos are always rebuilt as fresh objects, and the presale info is kept only when valid. Image
 * URLs pass through parseImageList, which can rewrite them onto a fixed base when useTos is set.
 * Getters return the stored fields and lists directly; getProductService is the only one that
 * replaces null.
 */
package com.evsaria.android.base.model.detail;

import android.support.annotation.Keep;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class ProductStatic implements JsonModel {
    private int sell_num;
    private String product_id;
    private List<TagImage> product_desc_imgs;
    private int pay_type;
    private int first_cid;
    private int biz_type;
    private String extra;
    private int is_show;
    private String usp;
    private String recommend_remark;
    private int status;
    private int check_status;
    private String desc_detail;
    private int market_price;
    private int second_cid;
    private int third_cid;
    private String weight;
    private int end_time;
    private int img_style_switch;
    private int saved;
    private int freight_id;
    private int spec_id;
    private List<String> img_list;
    private String name;
    private String mobile;
    private int buy_record_switch;
    /**
     * Never null once initFromJson has run on a non-null object, even if product_format is absent.
     */
    private ProductFormat productFormat;
    /**
     * optDouble yields NaN for a missing key, so an absent discount reads as Float.NaN rather than
     * 0.
     */
    private float discount;
    private String shop_name;
    private String order_desc;
    private int need_share;
    private String assoc_ids;
    private String shop_id;
    private String buy_desc;
    private List<String> gift_spec_info;
    private List<ServiceItem> product_service;
    private String shop_tel;
    private String shop_logo;
    private List<String> combo;
    private List<DetailGroup> spec_info;
    private DsrInfo dsrInfo;
    private int v_type;
    private int is_pledge_cash;
    /**
     * -1 marks a price that was not sent; both prices also stay -1 when initFromJson gets null.
     */
    private int sku_max_price = -1;
    private int sku_min_price = -1;
    /**
     * Null unless the JSON held presale data that passes PresellInfo.isInvalid, so callers must
     * check it.
     */
    private PresellInfo presell;
    private String meiqia_eid;
    private int appNewUserOnly;
    private VideoModel detailVideo; //详情视频
    private VideoModel slideVideo; //首图视频

    /**
     * When true, parseImageList rewrites every image URL; while false, the parsed list is returned
     * unchanged.
     */
    private boolean useTos = false;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        // A null object returns early, leaving lists and nested models null and both SKU prices at
        // -1.
        if (json == null) {
            return;
        }
        // Each optString read gives an empty string, and each optInt gives 0, when its key is
        // missing.
        recommend_remark = json.optString("recommend_remark");
        sell_num = json.optInt("sell_num");
        product_id = json.optString("product_id");
        // A missing array gives an empty list; TagImage entries with an empty src are kept, not
        // filtered.
        product_desc_imgs = JsonParser.parseList(json.optJSONArray("product_desc_imgs"), TagImage.class);
        pay_type = json.optInt("pay_type");
        first_cid = json.optInt("first_cid");
        biz_type = json.optInt("biz_type");
        extra = json.optString("extra");
        is_show = json.optInt("is_show");
        usp = json.optString("usp");
        status = json.optInt("status");
        check_status = json.optInt("check_status");
        desc_detail = json.optString("desc_detail");
        market_price = json.optInt("market_price");
        second_cid = json.optInt("second_cid");
        third_cid = json.optInt("third_cid");
        weight = json.optString("weight");
        end_time = json.optInt("end_time");
        img_style_switch = json.optInt("img_style_switch");
        saved = json.optInt("saved");
        freight_id = json.optInt("freight_id");
        spec_id = json.optInt("spec_id");
        product_service = JsonParser.parseList(json.optJSONArray("product_service"), ServiceItem.class);
        img_list = parseImageList(json.optJSONArray("img_list"));
        name = json.optString("name");
        mobile = json.optString("mobile");
        buy_record_switch = json.optInt("buy_record_switch");
        // A fresh ProductFormat per call keeps a repeated parse from merging old keys into the new
        // map.
        productFormat = new ProductFormat();
        productFormat.initFromJson(json.optJSONObject("product_format"));
        discount = (float) json.optDouble("discount");
        shop_name = json.optString("shop_name");
        order_desc = json.optString("order_desc");
        need_share = json.optInt("need_share");
        assoc_ids = json.optString("assoc_ids");
        shop_id = json.optString("shop_id");
        buy_desc = json.optString("buy_desc");
        // Strings are read element by element via optString, so non-string elements become their
        // text form.
        gift_spec_info = JsonParser.parseList(json.optJSONArray("gift_spec_info"), String.class);
        shop_tel = json.optString("shop_tel");
        shop_logo = json.optString("shop_logo");
        combo = JsonParser.parseList(json.optJSONArray("combo"), String.class);
        spec_info = JsonParser.parseList(json.optJSONArray("spec_info"), DetailGroup.class);
        // Created even when dsrInfo is absent, so getDsrInfo never returns null after a non-null
        // parse.
        dsrInfo = new DsrInfo();
        dsrInfo.initFromJson(json.optJSONObject("dsrInfo"));
        v_type = json.optInt("v_type");
        is_pledge_cash = json.optInt("is_pledge_cash");
        sku_max_price = json.optInt("sku_max_price", -1);
        sku_min_price = json.optInt("sku_min_price", -1);
        // Parsed into a new object first, then dropped to null when invalid, for example with
        // presell_type 0 or an empty description.
        presell = new PresellInfo();
        presell.initFromJson(json.optJSONObject("presell"));
        if (presell.isInvalid()) {
            presell = null;
        }
        meiqia_eid = json.optString("meiqia_eid");
        appNewUserOnly = json.optInt("app_new_user_only");
        // Both videos are always created, so their getters return non-null models even when the
        // keys are missing.
        detailVideo = new VideoModel();
        detailVideo.initFromJson(json.optJSONObject("detail_video"));
        slideVideo = new VideoModel();
        slideVideo.initFromJson(json.optJSONObject("silde_video"));
    }

    /**
     * Parses a string array. Only when useTos is set and the list is non-empty, it maps each URL
     * to the fixed base plus its last path segment. A null array gives an empty list, which is
     * returned as is.
     */
    private List<String> parseImageList(JSONArray json) throws Exception {
        List<String> list = JsonParser.parseList(json, String.class);
        if (useTos && list != null && list.size() > 0) {
            List<String> tosList = new ArrayList<>();
            String tos = "https://images.example/img/temai";
            for (String desc : list) {
                // Cuts from the last slash up to the last "~noop" when present, else to the end;
                // for example, "a/b/c.jpg~noop.png" gives "/c.jpg".
                int noop = desc.lastIndexOf("~noop");
                String product;
                if (noop > -1) {
                    product = desc.substring(desc.lastIndexOf("/"), noop);
                } else {
                    product = desc.substring(desc.lastIndexOf("/"));
                }
                String url = tos + product;
                // Every rewritten URL gets the same fixed suffix, so "/c.jpg" ends as the base
                // plus "/c.jpg~noop.jpeg".
                url = url + "~noop.jpeg";
                tosList.add(url);
            }
            return tosList;
        } else {
            return list;
        }
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    public String getRecommend_remark() {
        return recommend_remark;
    }

    public int getSell_num() {
        return sell_num;
    }

    public void setSell_num(int sell_num) {
        this.sell_num = sell_num;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Returns the stored list itself, so changes made through it persist in this object.
     */
    public List<TagImage> getProduct_desc_imgs() {
        return product_desc_imgs;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getFirst_cid() {
        return first_cid;
    }

    public int getBiz_type() {
        return biz_type;
    }

    public String getExtra() {
        return extra;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getUsp() {
        return usp;
    }

    public int getStatus() {
        return status;
    }

    public int getCheck_status() {
        return check_status;
    }

    public String getDesc_detail() {
        return desc_detail;
    }

    public int getMarket_price() {
        return market_price;
    }

    public int getSecond_cid() {
        return second_cid;
    }

    public int getThird_cid() {
        return third_cid;
    }

    public String getWeight() {
        return weight;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getImg_style_switch() {
        return img_style_switch;
    }

    public int getSaved() {
        return saved;
    }

    public int getFreight_id() {
        return freight_id;
    }

    public int getSpec_id() {
        return spec_id;
    }

    /**
     * Holds the rewritten URLs when useTos is set, otherwise the strings as parsed.
     */
    public List<String> getImg_list() {
        return img_list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getBuy_record_switch() {
        return buy_record_switch;
    }

    public ProductFormat getProductormat() {
        return productFormat;
    }

    public float getDiscount() {
        return discount;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public int getNeed_share() {
        return need_share;
    }

    public String getAssoc_ids() {
        return assoc_ids;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getBuy_desc() {
        return buy_desc;
    }

    public List<String> getGift_spec_info() {
        return gift_spec_info;
    }

    /**
     * A null list here means initFromJson never parsed a non-null object, because parseList never
     * returns null for ServiceItem; the stored list is returned, so changes to it persist.
     */
    public List<ServiceItem> getProductService() {
        if (product_service == null) {
            product_service = new ArrayList<>();
        }
        return product_service;
    }

    public String getShopTel() {
        return shop_tel;
    }

    public String getShopLogo() {
        return shop_logo;
    }

    public List<String> getCombo() {
        return combo;
    }

    public List<DetailGroup> getSpecInfo() {
        return spec_info;
    }

    public DsrInfo getDsrInfo() {
        return dsrInfo;
    }

    public int getV_type() {
        return v_type;
    }

    public int getIs_pledge_cash() {
        return is_pledge_cash;
    }

    public int getSku_max_price() {
        return sku_max_price;
    }

    public int getSku_min_price() {
        return sku_min_price;
    }

    public String getMeiqia_eid() {
        return meiqia_eid;
    }

    public PresellInfo getPresell() {
        return presell;
    }

    public int getAppNewUserOnly() {
        return appNewUserOnly;
    }

    public VideoModel getDetailVideo() {
        return detailVideo;
    }

    public VideoModel getSlideVideo() {
        return slideVideo;
    }
}
