/*
 * Turns a product, an optional sale campaign and a growing list of recommended goods into a flat
 * list of integer row types, plus the data each row needs. setProduct, setCampaign and
 * addRecommends each bump updateTime and call rebuild. rebuild returns early when builtTime
 * already matches updateTime; otherwise it recomputes the type list, the holder objects and maps
 * keyed by row position. Callers then read getItemType(position) and the position-keyed getters,
 * which return null for rows of other types. Description image slices are computed once, cached in
 * descItems and reused by later rebuilds.
 */
package com.ss.android.huimai.module.detail.impl.adapter;

import android.text.TextUtils;

import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.DetailFormatUtils;
import com.ss.android.huimai.module.detail.model.GoodsItem;
import com.ss.android.huimai.module.detail.model.Product;
import com.ss.android.huimai.module.detail.model.ProductComment;
import com.ss.android.huimai.module.detail.model.CommentSummary.CommentPercent;
import com.ss.android.huimai.module.detail.model.net.ProductDynamic;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.ServiceItem;
import com.evsaria.android.base.model.detail.TagImage;
import com.evsaria.android.base.model.json.ValueProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DetailItemBuilder {

    /**
     * Read only by getLoadMoreText; changing it does not trigger a rebuild.
     */
    private boolean loading;

    private SaleCampaign campaign;

    private boolean fromCampaign;

    /**
     * Starts at the clock value, so it differs from builtTime's initial 0 and the first rebuild
     * runs in full. Each setter increments it to mark the rows as stale.
     */
    private long updateTime = System.currentTimeMillis();

    /**
     * Set to updateTime at the end of a full rebuild, so rebuild can skip work until the next
     * change.
     */
    private long builtTime;

    /**
     * Requires a non-null product. The campaign is replaced only when the product has dynamic
     * data; otherwise the previously set campaign is kept.
     */
    public void setProduct(Product product) {
        this.fromCampaign = false;
        this.product = product;
        ProductDynamic dynamic = product.getDynamic();
        if (dynamic != null) {
            this.campaign = dynamic.getCampaignInfo();
        }
        this.updateTime++;
        rebuild();
    }

    /**
     * Overrides the campaign taken from the product until a later setProduct brings dynamic data
     * with its own campaign info.
     */
    public void setCampaign(SaleCampaign campaign) {
        this.fromCampaign = true;
        this.campaign = campaign;
        this.updateTime++;
        rebuild();
    }

    /**
     * Null-safe check used both for the price row and for the presell flag in the product row.
     */
    private boolean hasPresell() {
        return product != null && product.getStaticInfo() != null && product.getStaticInfo().getPresell() != null;
    }

    public SaleCampaign getCampaign() {
        return campaign;
    }

    /**
     * Maps a row position to its description image; rebuilt on every full rebuild and null when
     * there are no description images.
     */
    private HashMap<Integer, DescImage> descImageMap;

    private HashMap<Integer, CommentItem> commentMap;

    private HashMap<Integer, RecommendItem> recommendMap;

    /**
     * The first batch's list object is kept by reference, and later batches are appended to that
     * same object. Duplicates are left in place here and filtered out during rebuild.
     */
    public void addRecommends(List<GoodsItem> goodsList) {
        if (recommends == null) {
            recommends = goodsList;
        } else {
            recommends.addAll(goodsList);
        }
        this.updateTime++;
        rebuild();
    }

    // builds the item view types by position, with the data for the positions that need it
    public int rebuild() {
        // Cache hit: nothing changed since the last build, so the previous types and maps stay
        // valid.
        if (builtTime == updateTime) {
            return itemCount;
        }

        // Built in full before being copied into itemTypes, so a reader never sees a half-built
        // list.
        ArrayList<Integer> types = new ArrayList<>();

        // The gallery row exists only when the product has at least one image. Its cover and
        // first-image tags come from the campaign's top and bottom tags.
        if (product != null
                && product.getStaticInfo() != null
                && product.getStaticInfo().getImg_list() != null
                && !product.getStaticInfo().getImg_list().isEmpty()) {
            galleryInfo = new GalleryInfo();
            galleryInfo.images = product.getStaticInfo().getImg_list();
            if (campaign != null) {
                galleryInfo.cover = campaign.getTopTag();
                galleryInfo.firstImage = campaign.getBottomTag();
            }
            // Row type 20 is used when the slide video has a non-empty id, and type 1 otherwise.
            if (product.getStaticInfo().getSlideVideo() != null && !TextUtils.isEmpty(product.getStaticInfo().getSlideVideo().getVideoId())) {
                types.add(20);
            } else {
                types.add(1);
            }
        }


        // Stays 0 unless the campaign branch runs. The product row reads it later to decide its
        // presell flag.
        int status = 0;
        priceInfo = null;
        // A campaign counts only when both its minimum and maximum prices are positive. If its
        // left stock is 0 no price row is added, and because of the else-if the presell branch is
        // not tried either.
        if (campaign != null && campaign.getMinPrice() > 0 && campaign.getMaxPrice() > 0) {
            if (campaign.getLeftStock() > 0) {
                status = campaign.getSaleStatus();
                // Statuses other than 1 to 4 add no row and leave priceInfo null.
                switch (status) {
                    case 1:
                    case 2:
                        priceInfo = new ActivityInfo();
                        priceInfo.stock = campaign.getSaleType();
                        priceInfo.priceText = DetailFormatUtils.formatPriceYuan(campaign.getMinPrice());
                        priceInfo.subtitle = DetailFormatUtils.truncateText(campaign.getTitle(), 5);
                        if (status == 1) {
                            priceInfo.started = true;
                            if (campaign.getBeginTimeStamp() > 0) {
                                // The campaign timestamps are multiplied by 1000 before
                                // formatting; the same instant feeds both the date text and the
                                // time text.
                                priceInfo.startText = DetailFormatUtils.formatDate(campaign.getBeginTimeStamp() * 1000L, "MM月dd日");
                                priceInfo.endText = DetailFormatUtils.formatDate(campaign.getBeginTimeStamp() * 1000L, "HH:mm:ss 开始");
                            } else {
                                priceInfo.startText = "";
                                priceInfo.endText = "";
                            }
                        } else if (status == 2) {
                            priceInfo.started = false;
                            if (campaign.getEndTimeStamp() > 0) {
                                priceInfo.startText = DetailFormatUtils.formatDate(campaign.getEndTimeStamp() * 1000L, "MM月dd日");
                                priceInfo.endText = DetailFormatUtils.formatDate(campaign.getEndTimeStamp() * 1000L, "HH:mm:ss 结束");
                            } else {
                                priceInfo.startText = "";
                                priceInfo.endText = "";
                            }
                        }
                        types.add(2);
                        break;
                    // Status 3 gives row type 17, with the begin timestamp kept unscaled as the
                    // deadline.
                    case 3:
                        priceInfo = new ActivityInfo();
                        priceInfo.started = true;
                        priceInfo.stock = campaign.getSaleType();

                        priceInfo.priceText = DetailFormatUtils.formatPriceYuan(campaign.getMinPrice());
                        priceInfo.deadline = campaign.getBeginTimeStamp();
                        types.add(17);
                        break;
                    // Status 4 gives row type 18, with the end timestamp as deadline and a
                    // sold-share percentage.
                    case 4:
                        priceInfo = new ActivityInfo();
                        priceInfo.started = false;
                        priceInfo.stock = campaign.getSaleType();
                        priceInfo.priceText = DetailFormatUtils.formatPriceYuan(campaign.getMinPrice());
                        priceInfo.deadline = campaign.getEndTimeStamp();
                        // Example: stock 200 and left stock 50 give sold 150 and discount
                        // (int)(150/200*100) = 75.
                        priceInfo.discount = (int) ((float) (campaign.getStock() - campaign.getLeftStock()) / campaign.getStock() * 100f);
                        int sold = (campaign.getStock() - campaign.getLeftStock());
                        String statusText;
                        if (sold == 0) {
                            statusText = "抢购中";
                        } else {
                            // The same sold share picks the label. At 150 of 200 (0.75, under 0.8)
                            // the text includes the count 150; at 170 of 200 (0.85) the fixed
                            // label is used instead.
                            float percent = 1f * sold / campaign.getStock();
                            if (percent < 0.8f) {
                                statusText = "已抢" + (campaign.getStock() - campaign.getLeftStock()) + "件";
                            } else {
                                statusText = "即将抢完";
                            }
                        }
                        priceInfo.statusText = statusText;
                        types.add(18);
                        break;
                }
            }
        } else if (hasPresell()) {
            // Presell price row: reuses row type 2 with started false, takes its price from the
            // SKU minimum price, and records presellText for the presell rows added further down.
            presellText = product.getStaticInfo().getPresell().getPresellTypeDesc();
            priceInfo = new ActivityInfo();
            priceInfo.started = false;
            priceInfo.subtitle = product.getStaticInfo().getPresell().getExpShipTimeDesc();
            priceInfo.priceText = DetailFormatUtils.formatPriceYuan(product.getStaticInfo().getSku_min_price());
            // 注：预售的开始和结束文案用的是同一个时间
            priceInfo.startText = DetailFormatUtils.formatDate(product.getStaticInfo().getPresell().getPresellEndTime() * 1000L, "MM月dd日");
            priceInfo.endText = DetailFormatUtils.formatDate(product.getStaticInfo().getPresell().getPresellEndTime() * 1000L, "HH:mm:ss 结束");
            types.add(2);
        } else {
            priceInfo = null;
        }

        // The product row needs static data, dynamic data, a non-empty name and a positive minimum
        // SKU price; otherwise productInfo is cleared.
        if (product != null
                && product.getStaticInfo() != null
                && product.getDynamic() != null
                && !TextUtils.isEmpty(product.getStaticInfo().getName())
                && product.getStaticInfo().getSku_min_price() > 0) {
            types.add(3);
            productInfo = new ProductInfo();
            productInfo.name = product.getStaticInfo().getName();
            productInfo.price = DetailFormatUtils.formatPriceRange(product.getStaticInfo());
            // The formatter receives the campaign, which may be null, along with the SKU minimum
            // and market prices. The currency sign is prefixed only to a non-empty result.
            String sellPrice = DetailFacadeImpl.getInstance().getDetailFormatter().formatCampaignRange(campaign,
                    product.getStaticInfo().getSku_min_price(), product.getStaticInfo().getMarket_price());
            if (!TextUtils.isEmpty(sellPrice)) {
                productInfo.sellPrice = "￥" + sellPrice;
            } else {
                productInfo.sellPrice = "";
            }
            productInfo.sellNum = "销量" + DetailFormatUtils.formatCountWan(product.getStaticInfo().getSell_num()) + "件";
            productInfo.remark = product.getStaticInfo().getRecommend_remark();

            // Campaign statuses 2 and 4 mark the product as presell and copy the sell price into
            // the price row. With no matching campaign status, the flag follows hasPresell.
            if (status == 2 || status == 4) {
                productInfo.presell = true;
                if (priceInfo != null) {
                    priceInfo.sellPrice = productInfo.sellPrice;
                }
            } else {
                if (hasPresell()) {
                    productInfo.presell = true;
                } else {
                    productInfo.presell = false;
                }
            }
        } else {
            productInfo = null;
        }

        if (product != null
                && product.getDynamic() != null
                && product.getDynamic().getCoupons() != null) {
            // The coupon row is added only when the coupon list is non-empty, not merely non-null.
            if (!product.getDynamic().getCoupons().isEmpty()) {
                types.add(4);
            }
        }

        // Adds rows 23 and 14 only when the presell branch above produced a non-empty description.
        if (hasPresell() && !TextUtils.isEmpty(presellText)) {
            types.add(23);
            types.add(14);
        }

        if (product != null
                && product.getStaticInfo() != null
                && product.getStaticInfo().getProductService() != null
                && !product.getStaticInfo().getProductService().isEmpty()) {
            // The service row is added whenever the service list is non-empty, even if every title
            // is filtered out and serviceNames ends up empty.
            types.add(5);
            serviceNames = new ArrayList<>();
            List<ServiceItem> services = product.getStaticInfo().getProductService();
            for (ServiceItem si : services) {
                if (si != null && !TextUtils.isEmpty(si.getTitle())) {
                    serviceNames.add(si.getTitle());
                }
            }
        } else {
            serviceNames = null;
        }

        // Rows 14, 6 and 15 are added for every product regardless of its data.
        if (product != null) {
            types.add(14);
            types.add(6);
            types.add(15);
        }

        // Without dynamic data, the comment rows and comment holders are all dropped.
        if (product != null && product.getDynamic() != null) {
            if (product.getDynamic().getComments() != null
                    && product.getDynamic().getComments().getComments() != null
                    && !product.getDynamic().getComments().getComments().isEmpty()) {
                types.add(7);
                commentInfo = new CommentSummary();
                CommentPercent commentPercent = product.getDynamic().getComments().getPercent();
                // The count appears in the title only when both the count and the percentage value
                // are positive; otherwise a plain title and an empty ratio are used.
                if (commentPercent != null && commentPercent.getCount() > 0 && commentPercent.getValue() > 0) {
                    commentInfo.summaryTitle = "评论" + "（" + DetailFormatUtils.formatCountWan(commentPercent.getCount()) + "）";
                    commentInfo.ratio = String.valueOf(commentPercent.getValue()) + "%";
                } else {
                    commentInfo.summaryTitle = "评论";
                    commentInfo.ratio = "";
                }

                commentMap = new HashMap<>();
                // Shows at most 3 comments. Null entries are skipped without using a slot, so a
                // list of [null, a, b, c, d] shows a, b and c.
                int maxCount = 3;
                int index = 0;
                int shown = 0;
                int size = product.getDynamic().getComments().getComments().size();
                while (shown < maxCount && index < size) {
                    ProductComment comment = product.getDynamic().getComments().getComments().get(index);
                    if (comment != null) {
                        shown++;

                        CommentItem item = new CommentItem();
                        item.userAvatar = comment.getUserAvatar();
                        item.userName = comment.getUserName();
                        item.text = comment.getContent();
                        item.time = DetailFormatUtils.formatRelativeTime(comment.getCommentTimeStamp(), comment.getCurrentTimeStamp());
                        item.sku = comment.getSku();
                        // Keeps the index in the source comment list, not the shown count, so it
                        // still matches the model's list when null entries were skipped.
                        item.index = index;
                        if (comment.getPhotos() != null && !comment.getPhotos().isEmpty()) {
                            // Takes at most 4 photo thumbnails, in list order.
                            int maxImages = 4;
                            item.images = new String[Math.min(comment.getPhotos().size(), maxImages)];
                            int p = 0;
                            while (p < item.images.length) {
                                item.images[p] = comment.getPhotos().get(p).getThumbnail();
                                p++;
                            }
                        }

                        // The check uses the list index, so every shown comment after index 0 gets
                        // a row 14 before it, including the first shown comment when entry 0 was
                        // null.
                        if (index != 0) {
                            types.add(14);
                        }
                        // types.size() before the add is the position the type-8 row will occupy.
                        // For example, with 9 rows so far the comment is stored under key 9 and
                        // getItemType(9) returns 8.
                        commentMap.put(types.size(), item);
                        types.add(8);
                    }

                    index++;
                }

                // Rows 14, 9 and 15 close the comment block after the shown comments.
                types.add(14);
                types.add(9);
                types.add(15);
            } else {
                // Dynamic data without comments gets rows 10 and 15 instead of the comment block.
                types.add(10);
                types.add(15);
            }
        } else {
            commentInfo = null;
            commentMap = null;
        }



        if (product != null
                && product.getStaticInfo() != null
                && product.getStaticInfo().getProduct_desc_imgs() != null
                && !product.getStaticInfo().getProduct_desc_imgs().isEmpty()) {
            // Row 12 heads the description block, followed by row 19 when the detail video has a
            // non-empty id.
            types.add(12);

            if (product.getStaticInfo().getDetailVideo() != null && !TextUtils.isEmpty(product.getStaticInfo().getDetailVideo().getVideoId())) {
                types.add(19);
            }

            descImageMap = new HashMap<>();
            descImageList = new ArrayList<>();
            // Slices are computed only when the cache is empty; after that, later rebuilds reuse
            // the same DescImage objects.
            if (descItems == null || descItems.size() == 0) {
                descItems = buildDescImages(product.getStaticInfo());
            }
            int count = descItems.size();
            for (int i = 0; i < count; i++) {
                DescImage item = descItems.get(i);
                // Overwrites index with the item's place in descItems, so index and getDescImages
                // order agree.
                item.index = i;
                // Same position-keying as the comment rows: each type-13 row's image is stored
                // under its own position.
                descImageMap.put(types.size(), item);
                descImageList.add(item);
                types.add(13);
            }
        } else {
            descImageMap = null;
        }

        // Recommendation block: header row 22, then one type-21 row per distinct, non-null goods
        // id.
        if (recommends != null && recommends.size() > 0) {
            types.add(22);

            recommendMap = new HashMap<>();
            // Recreated on every rebuild, so deduplication covers the whole accumulated list each
            // time.
            seenIds = new HashSet<>();
            int pos = 0;

            // Example: ids A, B, A, null, C yield rows for A, B and C with positions 0, 1 and 2;
            // the repeated A and the null are dropped.
            for (int i = 0; i < recommends.size(); i++) {
                GoodsItem item = recommends.get(i);

                // first filter empty and duplicated items
                if (item == null || seenIds.contains(item.getGoodsId())) {
                    continue;
                }
                seenIds.add(item.getGoodsId());

                RecommendItem recommendItem = new RecommendItem();
                recommendItem.goodsId = item.getGoodsId();
                recommendItem.image = item.getGoodsImage();
                recommendItem.topTag = item.getTopTagImage();
                recommendItem.bottomTag = item.getBottomTagImage();
                recommendItem.name = item.getGoodsName();
                recommendItem.price = DetailFormatUtils.formatPriceYuan(item.getDiscountPrice());
                recommendItem.marketPrice = DetailFormatUtils.formatPriceYuan(item.getDisplayPrice());
                recommendItem.campaignId = item.getCampaignId();
                recommendItem.provider = item.getProvider();
                // Counts only the kept items, so positions stay gapless after duplicates are
                // removed.
                recommendItem.position = pos;
                pos++;

                recommendMap.put(types.size(), recommendItem);
                types.add(21);
            }
        } else {
            recommendMap = null;
        }

        // Row 16 is always last when a product is set.
        if (product != null) {
            types.add(16);
        }

        // apply
        if (itemTypes == null) {
            // The first build adopts the new list; later builds clear and refill that same list
            // object.
            itemTypes = types;
        } else {
            itemTypes.clear();
            itemTypes.addAll(types);
        }
        itemCount = itemTypes.size();
        // Marks the build as current so the next rebuild returns early until a setter bumps
        // updateTime again.
        builtTime = updateTime;

        return itemCount;
    }

    /**
     * Valid only after at least one full rebuild, because itemTypes starts null; the position must
     * be below the count rebuild returned.
     */
    public Integer getItemType(int position) {
        return itemTypes.get(position);
    }

    private Product product;

    private List<GoodsItem> recommends;

    /**
     * Goods ids already emitted during the current rebuild.
     */
    private HashSet<String> seenIds;

    /**
     * Same items as descItems in the same order, rebuilt each time and handed out by
     * getDescImages.
     */
    private ArrayList<DescImage> descImageList;

    /**
     * Cache of sliced description images, filled by buildDescImages and reused across rebuilds
     * while it is non-empty.
     */
    private List<DescImage> descItems;

    private int itemCount;

    private List<Integer> itemTypes;

    private GalleryInfo galleryInfo;

    private ActivityInfo priceInfo;

    private ProductInfo productInfo;

    private CommentSummary commentInfo;

    private List<String> serviceNames;

    private String presellText;

    public static class GalleryInfo {
        public List<String> images;
        public TagImage cover;
        public TagImage firstImage;
    }

    public GalleryInfo getGallery() {
        return galleryInfo;
    }

    /**
     * Data for the price row. The same holder serves row types 2, 17 and 18, and each type fills
     * only some of the fields.
     */
    public static class ActivityInfo {
        public boolean started;
        public String statusText;
        public String priceText;
        public String sellPrice;
        public String subtitle;
        /**
         * Filled from the campaign's sale type.
         */
        public int stock;
        /**
         * Holds the campaign timestamp as returned, without the ×1000 scaling used for the date
         * texts.
         */
        public long deadline;
        public int discount;

        public String startText;
        public String endText;
    }

    public ActivityInfo getPriceInfo() {
        return priceInfo;
    }

    public static class ProductInfo {
        public String name;
        public String price;
        public String sellPrice;
        public String sellNum;
        public String remark;
        public boolean presell;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Needs a product with dynamic data. One of two fixed labels is chosen by hasCouponApply.
     */
    public String getCouponButtonText() {
        if (product.getDynamic().hasCouponApply()) {
            return "领取";
        } else{
            return "已领取";
        }
    }

    public List<String> getCoupons() {
        return product.getDynamic().getCoupons();
    }

    public String getPresellText() {
        return presellText;
    }

    public List<String> getServiceNames() {
        return serviceNames;
    }

    public static class CommentSummary {
        public String summaryTitle;
        public String ratio;
    }

    public CommentSummary getCommentInfo() {
        return commentInfo;
    }

    public static class CommentItem {
        public String userName;
        public String userAvatar;
        public String text;
        public String time;
        public String sku;
        public String[] images;

        public int index;
    }

    /**
     * Returns null for any position that is not a type-8 row. Needs a build in which commentMap
     * was created.
     */
    public CommentItem getComment(int position) {
        return commentMap.get(position);
    }

    public static class DescImage {
        public String url;
        public int width, height;

        public int index;
    }

    /**
     * Returns null for any position that is not a type-13 row. Needs a build that had description
     * images.
     */
    public DescImage getDescImage(int position) {
        return descImageMap.get(position);
    }

    public ArrayList<DescImage> getDescImages() {
        return descImageList;
    }

    /**
     * These product accessors require a product with static data to be set.
     */
    public String getProductId() {
        return product.getStaticInfo().getProduct_id();
    }

    public VideoModel getDetailVideo() {
        return product.getStaticInfo().getDetailVideo();
    }

    public VideoModel getSlideVideo() {
        return product.getStaticInfo().getSlideVideo();
    }

    public static class RecommendItem {
        public String goodsId;
        public TagImage image;
        public TagImage topTag;
        public TagImage bottomTag;

        public String name;
        public String price, marketPrice;
        public String campaignId;

        public ValueProvider provider;

        public int position;
    }

    /**
     * Returns null for any position that is not a type-21 row.
     */
    public RecommendItem getRecommend(int position) {
        return recommendMap.get(position);
    }

    /**
     * Picks one of two fixed labels depending on the loading flag.
     */
    public String getLoadMoreText() {
        return loading ? "加载中..." : "已经到底了";
    }

    /**
     * Returns the cache whenever it is non-empty, so the ps argument is ignored after the first
     * successful build.
     */
    public List<DescImage> buildDescImages(ProductStatic ps) {
        if (descItems != null && descItems.size() > 0) {
            return descItems;
        }

        if (ps == null) {
            return null;
        }

        List<DescImage> images = new ArrayList<>();
        // Assumes ps has a non-null description image list; rebuild checks this before calling.
        int count = ps.getProduct_desc_imgs().size();
        for (int i = 0; i < count; i++) {
            TagImage image = ps.getProduct_desc_imgs().get(i);
            if (image == null) {
                continue;
            }

            String url = image.getSrc();
            int width = image.getWidth();
            int height = image.getHeight();

            // Skips images with no URL or a non-positive width or height, so they produce no rows.
            if (TextUtils.isEmpty(url) || height <= 0 || width <= 0) {
                continue;
            }

            // Uses the slices when the formatter returns any; otherwise one item covers the whole
            // image.
            ArrayList<DescImage> slices = DetailFormatUtils.buildImageSlices(url, width, height);
            if (slices != null && !slices.isEmpty()) {
                images.addAll(slices);
            } else {
                images.add(DetailFormatUtils.buildImageItem(url, width, height));
            }
        }

        // Even an empty result is stored, but the size checks treat an empty cache as missing, so
        // it is computed again on the next rebuild.
        descItems = images;

        return descItems;
    }

    /**
     * Does not bump updateTime, so the row list is unchanged and only getLoadMoreText reflects the
     * new flag.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
