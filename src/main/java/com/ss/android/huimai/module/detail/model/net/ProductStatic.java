/*
 * Model filled from a product JSON object. initFromJson copies each key into a field, builds fresh
 * ProductFormat, DsrInfo and VideoModel instances for nested objects, and hands arrays to
 * JsonListParser.parseList. Reads use org.json opt lookups, so a missing key leaves 0, an empty
 * string, NaN or -1 instead of throwing. Apart from four setters and the lazy list in
 * getProductService, the other methods only return what initFromJson stored. Both initFromJson and
 * getProductService first let PatchProxy take over the call when it reports support.
 */
package com.ss.android.huimai.module.detail.model.net;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.model.DsrInfo;
import com.ss.android.huimai.module.detail.model.ProductDescImage;
import com.ss.android.huimai.module.detail.model.ProductFormat;
import com.ss.android.huimai.module.detail.model.ProductService;
import com.ss.android.huimai.module.detail.model.SpecInfo;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.shell.utils.JsonListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public class ProductStatic implements JsonModel {
    /**
     * Passed to each PatchProxy check in this class, together with method ids 526 and 527, to
     * decide whether a replacement body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int discountPrice;
    private String recommend_remark;
    private int sell_num;
    private String product_id;
    private List<ProductDescImage> product_desc_imgs;
    private int pay_type; //支付方式
    private int first_cid;  //一级分类
    private int biz_type;  // 业务类型
    private String extra;
    private int is_show;
    private String usp;//卖点
    private int status;
    private int check_status;
    private String desc_detail;
    private int market_price;
    private int second_cid;
    private int third_cid;
    private String weight;//产品重量
    private int end_time;
    private int img_style_switch;
    private String img;
    private int saved;
    private int freight_id;
    private int spec_id;  // 规格id
    private List<ProductService> product_service;  // 产品的服务
    private List<String> img_list;
    private String name;
    private String mobile;
    private int buy_record_switch;
    private ProductFormat productFormat;
    private float discount;
    private String shop_name;
    private String order_desc;  // 订单备注
    private int need_share;
    private String shop_id;
    private String assoc_ids;
    private String buy_desc;

    // 赠品
    private List<String> gift_spec_info;
    private String shop_tel;
    private String shop_logo;
    // 套装
    private List<String> combo;
    // 规格
    private List<SpecInfo> spec_info;
    // 产品评分
    private DsrInfo dsrInfo;
    // v 标标记
    private int v_type;

    //是否交保证金
    private int is_pledge_cash;
    //sku最大金额
    private int sku_max_price = -1;
    //sku最小金额
    private int sku_min_price = -1;
    //美洽商品id
    private String meiqia_eid;
    //是否是APP新用户专享
    private int appNewUserOnly;
    //详情视频
    private VideoModel detailVideo;
    //大轮播视频
    private VideoModel slideVideo;

    /**
     * Overwrites every field from json in one pass. With a null json nothing changes, so a fresh
     * instance keeps zeros and nulls, with -1 for both SKU prices.
     */
    @Override
    public void initFromJson(JSONObject json) throws Exception {
        // When PatchProxy reports a replacement for method id 526, the call goes to it and none of
        // the parsing below runs.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 526,
                new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 526,
                    new Class[]{JSONObject.class}, void.class);
            return;
        }
        if (json != null) {
            // Filled from key discount_price. For a missing key, optInt falls back to 0 and
            // optString to an empty string, so an absent field looks the same as a real zero or
            // blank.
            discountPrice = json.optInt("discount_price");
            recommend_remark = json.optString("recommend_remark");
            sell_num = json.optInt("sell_num");
            product_id = json.optString("product_id");
            // List fields take whatever parseList returns for the array; optJSONArray gives null
            // when the key is missing or is not an array.
            product_desc_imgs = JsonListParser.parseList(json.optJSONArray("product_desc_imgs"),
                    ProductDescImage.class);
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
            img = json.optString("img");
            saved = json.optInt("saved");
            freight_id = json.optInt("freight_id");
            spec_id = json.optInt("spec_id");
            product_service = JsonListParser.parseList(json.optJSONArray("product_service"),
                    ProductService.class);
            img_list = JsonListParser.parseList(json.optJSONArray("img_list"), String.class);
            name = json.optString("name");
            mobile = json.optString("mobile");
            buy_record_switch = json.optInt("buy_record_switch");
            // Nested models are always newly built, even when the key is absent; their
            // initFromJson then gets the null that optJSONObject returns. After parsing, the
            // matching getters return a non-null object.
            productFormat = new ProductFormat();
            productFormat.initFromJson(json.optJSONObject("product_format"));
            // Read with optDouble and narrowed to float. A missing key yields NaN rather than 0,
            // and NaN compares unequal to every value, itself included.
            discount = (float) json.optDouble("discount");
            shop_name = json.optString("shop_name");
            order_desc = json.optString("order_desc");
            need_share = json.optInt("need_share");
            assoc_ids = json.optString("assoc_ids");
            shop_id = json.optString("shop_id");
            buy_desc = json.optString("buy_desc");
            gift_spec_info = JsonListParser.parseList(json.optJSONArray("gift_spec_info"), String.class);
            shop_tel = json.optString("shop_tel");
            shop_logo = json.optString("shop_logo");
            combo = JsonListParser.parseList(json.optJSONArray("combo"), String.class);
            spec_info = JsonListParser.parseList(json.optJSONArray("spec_info"), SpecInfo.class);
            dsrInfo = new DsrInfo();
            // Read from key dsrInfo, the only camel-case key in this method.
            dsrInfo.initFromJson(json.optJSONObject("dsrInfo"));
            v_type = json.optInt("v_type");
            is_pledge_cash = json.optInt("is_pledge_cash");
            // The -1 fallback matches the field initializer, so -1 means the price was absent or
            // not a number, which keeps it distinct from an explicit 0 in the JSON.
            sku_max_price = json.optInt("sku_max_price", -1);
            sku_min_price = json.optInt("sku_min_price", -1);
            meiqia_eid = json.optString("meiqia_eid");
            // Stored from key app_new_user_only.
            appNewUserOnly = json.optInt("app_new_user_only");
            detailVideo = new VideoModel();
            detailVideo.initFromJson(json.optJSONObject("detail_video"));
            slideVideo = new VideoModel();
            // Read from key silde_video.
            slideVideo.initFromJson(json.optJSONObject("silde_video"));
        }

    }

    /**
     * Returns false unconditionally, whatever initFromJson stored, even for an object never
     * parsed.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getRecommend_remark() {
        return recommend_remark;
    }

    public int getSell_num() {
        return sell_num;
    }

    /**
     * One of four setters in the class; the next initFromJson call overwrites the value again.
     */
    public void setSell_num(int sell_num) {
        this.sell_num = sell_num;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public List<ProductDescImage> getProduct_desc_imgs() {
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

    public String getImg() {
        return img;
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

    /**
     * Returns null until initFromJson has run with a non-null object.
     */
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
     * Unlike the other list getters, the unpatched path never returns null. If parsing left
     * product_service null, an empty ArrayList is stored and returned, so later calls share that
     * same list and a caller's additions persist in this model. Method id 527 lets a patched body
     * replace this lazy fill.
     */
    public List<ProductService> getProductService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 527, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 527, new Class[0], List.class);
        }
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

    public List<SpecInfo> getSpecInfo() {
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
