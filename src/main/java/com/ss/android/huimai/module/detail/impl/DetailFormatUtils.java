/*
 * Stateless helpers for the product detail page: number, date, relative-time and countdown
 * formatting, price ranges, sale-campaign checks, share requests, SKU models and description
 * images. Several build on one another. formatPriceRange and formatProductPriceRange format
 * through formatPriceYuan. buildSkuInfo takes its price text from formatPriceRange.
 * buildSkuSummary combines the two campaign checks with formatProductPriceRange. buildImageSlices
 * relies on canResizeImage and getResizedImageUrl. The only static field is the patch hook.
 */
package com.ss.android.huimai.module.detail.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.model.DetailModel;
import com.ss.android.huimai.module.detail.model.Product;
import com.ss.android.huimai.pm.handykit.impl.TosImageUtils;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.ServiceItem;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.utils.format.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailFormatUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static String formatPriceYuan(int price) {
        if (PatchProxy.isSupport(new Object[]{new Integer(price)}, null, patchRedirect, true, 78, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(price)}, null, patchRedirect, true, 78, new Class[]{Integer.TYPE}, String.class);
        } else {
            // Formatting is left entirely to NumberFormatter.
            return NumberFormatter.formatPrice(price);
        }
    }

    /**
     * Shortens counts of ten thousand or more to units of 万 with one digit after the point: 12345
     * gives "1.2万" and 20500 gives "2万". Smaller values, including negative ones, are printed
     * unchanged.
     */
    public static String formatCountWan(int num) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num)}, null, patchRedirect, true, 79, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(num)}, null, patchRedirect, true, 79, new Class[]{Integer.TYPE}, String.class);
        } else if (num == 0) {
            return "0";
        } else {
            if (num < 10000) {
                return String.valueOf(num);
            }
            // The decimal digit is cut off, not rounded, so 19999 gives "1.9万". A zero digit drops
            // the ".0".
            if ((num % 10000) / 1000 == 0) {
                return (num / 10000) + "万";
            } else {
                return (num / 10000) + "." + ((num % 10000) / 1000) + "万";
            }
        }
    }

    public static String formatDate(long time, String format) {
        if (PatchProxy.isSupport(new Object[]{new Long(time), format}, null, patchRedirect, true, 80, new Class[]{Long.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(time), format}, null, patchRedirect, true, 80, new Class[]{Long.TYPE, String.class}, String.class);
        } else {
            // A new SimpleDateFormat is built on every call, using the default locale and time
            // zone. An invalid pattern throws IllegalArgumentException.
            return new SimpleDateFormat(format).format(new Date(time));
        }
    }

    /**
     * Null or empty input comes back as is. Longer text is cut to maxLength characters and an
     * ellipsis is added, so "abcdef" with 3 gives "abc…". maxLength must not be negative, or
     * substring throws.
     */
    public static String truncateText(String data, int maxLength) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(maxLength)}, null, patchRedirect, true, 81, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Integer(maxLength)}, null, patchRedirect, true, 81, new Class[]{String.class, Integer.TYPE}, String.class);
        } else if (TextUtils.isEmpty(data)) {
            return data;
        } else {
            if (data.length() > maxLength) {
                return data.substring(0, maxLength) + "…";
            }
            return data;
        }
    }

    /**
     * Both arguments are in seconds: the difference is divided by 60 to get minutes, and
     * releaseTime is multiplied by 1000 before it goes into Date.
     */
    public static String formatRelativeTime(long releaseTime, long currentTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(releaseTime), new Long(currentTime)}, null, patchRedirect, true, 82, new Class[]{Long.TYPE, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(releaseTime), new Long(currentTime)}, null, patchRedirect, true, 82, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        }
        long time = currentTime - releaseTime;
        // A zero or negative difference, such as a release time in the future, falls through to
        // "刚刚" just like a difference under a minute.
        if (time > 0) {
            float minutes = ((float) time) / 60.0f;
            if (minutes < 1.0f) {
                return "刚刚";
            }
            if (minutes < 60.0f) {
                // Each unit is truncated. For example, a difference of 7200 seconds is 120
                // minutes, which is 2 hours, giving "2小时前".
                return ((int) minutes) + "分钟前";
            }
            float hours = minutes / 60.0f;
            if (hours < 24.0f) {
                return ((int) hours) + "小时前";
            }
            float days = hours / 24.0f;
            if (days < 30.0f) {
                return ((int) days) + "天前";
            }
            // From 30 days on, the absolute release time is shown instead of a relative one.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(releaseTime * 1000));
        }
        return "刚刚";
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds, each with a two-digit
     * text form. For example, 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, so the text is
     * "01:02:05".
     */
    public static DetailModel formatCountdown(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, null, patchRedirect, true, 83, new Class[]{Long.TYPE}, DetailModel.class)) {
            return (DetailModel) PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, null, patchRedirect, true, 83, new Class[]{Long.TYPE}, DetailModel.class);
        }
        DetailModel countdown = new DetailModel();
        if (millisUntilFinished > 0) {
            long totalSeconds = millisUntilFinished / 1000;
            int seconds = ((int) totalSeconds) % 60;
            int totalMinutes = (int) (totalSeconds / 60);
            int minutes = totalMinutes % 60;
            // Hours are not wrapped at 24, so 100 hours shows as "100".
            int hours = totalMinutes / 60;
            countdown.setHour(hours);
            countdown.setMinute(minutes);
            countdown.setSecond(seconds);
            countdown.setHourText(hours < 10 ? "0" + hours : String.valueOf(hours));
            countdown.setMinuteText(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
            countdown.setSecondText(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
            countdown.setTimeText(countdown.getHourText() + ":" + countdown.getMinuteText() + ":" + countdown.getSecondText());
        } else {
            countdown.setHour(0);
            countdown.setMinute(0);
            countdown.setSecond(0);
            countdown.setHourText("--");
            countdown.setMinuteText("--");
            countdown.setSecondText("--");
            countdown.setTimeText(countdown.getHourText() + ":" + countdown.getMinuteText() + ":" + countdown.getSecondText());
        }
        return countdown;
    }

    /**
     * Returns null when no event provider is set, when the product or its static info is missing,
     * or when no title can be built. Otherwise the provider builds the request from title,
     * description, first image and product URL. Each of these except the title may stay empty.
     */
    public static ShareRequest buildShareInfo(Context context, Product product, PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{context, product, presenterView}, null, patchRedirect, true, 84, new Class[]{Context.class, Product.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{context, product, presenterView}, null, patchRedirect, true, 84, new Class[]{Context.class, Product.class, PresenterView.class}, ShareRequest.class);
        } else if (DetailFacadeImpl.getInstance().getEventProvider() == null || product == null || product.getStaticInfo() == null) {
            return null;
        } else {
            String title = "";
            String desc = "";
            String img = "";
            String url = "";
            // A title needs both a non-empty name and a positive minimum price; without one of
            // them the method ends up returning null.
            if (!TextUtils.isEmpty(product.getStaticInfo().getName()) && product.getStaticInfo().getSku_min_price() > 0) {
                title = "仅需" + formatPriceYuan(product.getStaticInfo().getSku_min_price()) + "元，" + product.getStaticInfo().getName();
            }
            if (!TextUtils.isEmpty(product.getStaticInfo().getRecommend_remark())) {
                desc = product.getStaticInfo().getRecommend_remark();
            } else if (product.getStaticInfo().getProductService() != null && product.getStaticInfo().getProductService().size() > 0) {
                for (ServiceItem serviceItem : product.getStaticInfo().getProductService()) {
                    desc = desc + serviceItem.getTitle() + " ";
                }
            }
            if (product.getStaticInfo().getImg_list() != null && product.getStaticInfo().getImg_list().size() > 0) {
                img = product.getStaticInfo().getImg_list().get(0);
            }
            if (!TextUtils.isEmpty(product.getStaticInfo().getProduct_id())) {
                String productUrl = "" + "https://shop.example/views/product/item?id=" + product.getStaticInfo().getProduct_id();
                // The uid comes from getUserId when that is non-empty, otherwise from
                // getLoggedInUserId; if both are empty, no uid is added.
                if (!TextUtils.isEmpty(DetailFacadeImpl.getInstance().getEventProvider().getUserId())) {
                    productUrl = productUrl + "&uid=" + DetailFacadeImpl.getInstance().getEventProvider().getUserId();
                } else if (!TextUtils.isEmpty(DetailFacadeImpl.getInstance().getEventProvider().getLoggedInUserId())) {
                    productUrl = productUrl + "&uid=" + DetailFacadeImpl.getInstance().getEventProvider().getLoggedInUserId();
                }
                url = productUrl + "&origin_type=1105011000";
            }
            if (!TextUtils.isEmpty(title)) {
                return DetailFacadeImpl.getInstance().getEventProvider().buildShare(context, title, desc, img, url, presenterView);
            }
            return null;
        }
    }

    /**
     * Prices are used only when positive. Two different prices give "min-max"; equal prices or a
     * single positive one give one formatted price; neither gives "-".
     */
    public static String formatPriceRange(ProductStatic productStatic) {
        if (PatchProxy.isSupport(new Object[]{productStatic}, null, patchRedirect, true, 85, new Class[]{ProductStatic.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{productStatic}, null, patchRedirect, true, 85, new Class[]{ProductStatic.class}, String.class);
        }
        int minPrice = productStatic.getSku_min_price();
        int maxPrice = productStatic.getSku_max_price();
        if (minPrice > 0 && maxPrice > 0) {
            return minPrice != maxPrice ? formatPriceYuan(minPrice) + "-" + formatPriceYuan(maxPrice) : String.valueOf(formatPriceYuan(maxPrice));
        }
        if (minPrice > 0) {
            return String.valueOf(formatPriceYuan(minPrice));
        }
        if (maxPrice > 0) {
            return String.valueOf(formatPriceYuan(maxPrice));
        }
        return "-";
    }

    /**
     * Same rules as formatPriceRange, but read from the campaign, and when neither price is
     * positive it formats a fixed constant instead of returning "-".
     */
    public static String formatProductPriceRange(SaleCampaign campaign) {
        if (PatchProxy.isSupport(new Object[]{campaign}, null, patchRedirect, true, 86, new Class[]{SaleCampaign.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{campaign}, null, patchRedirect, true, 86, new Class[]{SaleCampaign.class}, String.class);
        }
        int minPrice = campaign.getMinPrice();
        int maxPrice = campaign.getMaxPrice();
        if (minPrice > 0 && maxPrice > 0) {
            return minPrice != maxPrice ? formatPriceYuan(minPrice) + "-" + formatPriceYuan(maxPrice) : String.valueOf(formatPriceYuan(maxPrice));
        }
        if (minPrice > 0) {
            return String.valueOf(formatPriceYuan(minPrice));
        }
        if (maxPrice > 0) {
            return String.valueOf(formatPriceYuan(maxPrice));
        }
        return String.valueOf(formatPriceYuan(9999900));
    }

    /**
     * True only for sale status 2 or 4 with both campaign prices positive and stock left; a null
     * campaign gives false.
     */
    public static boolean isSeckillAvailable(SaleCampaign campaign) {
        if (PatchProxy.isSupport(new Object[]{campaign}, null, patchRedirect, true, 87, new Class[]{SaleCampaign.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{campaign}, null, patchRedirect, true, 87, new Class[]{SaleCampaign.class}, Boolean.TYPE)).booleanValue();
        } else if (campaign == null) {
            return false;
        } else {
            int saleStatus = campaign.getSaleStatus();
            if (saleStatus != 2 && saleStatus != 4) {
                return false;
            }
            if (campaign.getMinPrice() <= 0 || campaign.getMaxPrice() <= 0) {
                return false;
            }
            return campaign.getLeftStock() > 0;
        }
    }

    /**
     * Same checks as isSeckillAvailable, except that it accepts sale status 1 or 3.
     */
    public static boolean isPreorderAvailable(SaleCampaign campaign) {
        if (PatchProxy.isSupport(new Object[]{campaign}, null, patchRedirect, true, 88, new Class[]{SaleCampaign.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{campaign}, null, patchRedirect, true, 88, new Class[]{SaleCampaign.class}, Boolean.TYPE)).booleanValue();
        } else if (campaign == null) {
            return false;
        } else {
            int saleStatus = campaign.getSaleStatus();
            if (saleStatus != 1 && saleStatus != 3) {
                return false;
            }
            if (campaign.getMinPrice() <= 0 || campaign.getMaxPrice() <= 0) {
                return false;
            }
            return campaign.getLeftStock() > 0;
        }
    }

    private static boolean canResizeImage(String url, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(width), new Integer(height)}, null, patchRedirect, true, 89, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, new Integer(width), new Integer(height)}, null, patchRedirect, true, 89, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return TosImageUtils.isTallImage(url, width, height);
    }

    public static String getResizedImageUrl(String url, int cropX, int cropY, int cropW, int cropH) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(cropX), new Integer(cropY), new Integer(cropW), new Integer(cropH)}, null, patchRedirect, true, 90, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Integer(cropX), new Integer(cropY), new Integer(cropW), new Integer(cropH)}, null, patchRedirect, true, 90, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        }
        return TosImageUtils.buildWebpUrl(url, cropX, cropY, cropW, cropH);
    }

    /**
     * Returns null when canResizeImage rejects the image. Otherwise the image is cut into slices
     * 1000 high from the top down, plus one shorter final slice. For example, height 2500 gives
     * heights 1000, 1000 and 500, while height 2000 gives two slices of 1000. Every slice keeps
     * the full width.
     */
    public static ArrayList<DetailItemBuilder.DescImage> buildImageSlices(String url, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(width), new Integer(height)}, null, patchRedirect, true, 91, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{url, new Integer(width), new Integer(height)}, null, patchRedirect, true, 91, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, ArrayList.class);
        }
        if (!canResizeImage(url, width, height)) {
            return null;
        }
        ArrayList<DetailItemBuilder.DescImage> descImages = new ArrayList<>();
        int remainingHeight = height;
        int sliceBottom = 0;
        int sliceTop = 0;
        // cut the tall image into slices of at most 1000px height
        while (remainingHeight > 1000) {
            remainingHeight -= 1000;
            sliceBottom += 1000;
            String sliceUrl = getResizedImageUrl(url, sliceTop, 0, sliceBottom, width);
            sliceTop += 1000;
            DetailItemBuilder.DescImage descImage = new DetailItemBuilder.DescImage();
            descImage.height = 1000;
            descImage.width = width;
            descImage.url = sliceUrl;
            descImages.add(descImage);
        }
        // Also covers heights of 1000 or less, which skip the loop and become a single slice.
        if (remainingHeight > 0) {
            String sliceUrl = getResizedImageUrl(url, sliceTop, 0, height, width);
            DetailItemBuilder.DescImage descImage = new DetailItemBuilder.DescImage();
            descImage.height = remainingHeight;
            descImage.width = width;
            descImage.url = sliceUrl;
            descImages.add(descImage);
        }
        return descImages;
    }

    /**
     * Keeps the given size but switches to the large sized URL when TosImageUtils judges the image
     * oversized; otherwise the original URL is used.
     */
    public static DetailItemBuilder.DescImage buildImageItem(String url, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(width), new Integer(height)}, null, patchRedirect, true, 92, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, DetailItemBuilder.DescImage.class)) {
            return (DetailItemBuilder.DescImage) PatchProxy.accessDispatch(new Object[]{url, new Integer(width), new Integer(height)}, null, patchRedirect, true, 92, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, DetailItemBuilder.DescImage.class);
        }
        DetailItemBuilder.DescImage descImage = new DetailItemBuilder.DescImage();
        descImage.url = url;
        descImage.height = height;
        descImage.width = width;
        if (TosImageUtils.isOversizedImage(url, width, height)) {
            descImage.url = TosImageUtils.toSizedUrl(url, TosImageUtils.ImageSize.large);
        }
        return descImage;
    }

    public static ProductSku buildSkuInfo(Product product) {
        if (PatchProxy.isSupport(new Object[]{product}, null, patchRedirect, true, 93, new Class[]{Product.class}, ProductSku.class)) {
            return (ProductSku) PatchProxy.accessDispatch(new Object[]{product}, null, patchRedirect, true, 93, new Class[]{Product.class}, ProductSku.class);
        } else if (product == null || product.getStaticInfo() == null || product.getDynamic() == null) {
            return null;
        } else {
            String imageUrl = null;
            ProductSku.ProductSkuBuilder skuBuilder = new ProductSku.ProductSkuBuilder();
            skuBuilder.setProductId(product.getStaticInfo().getProduct_id()).setSpecInfoList(product.getStaticInfo().getSpecInfo());
            List<String> list = product.getStaticInfo().getImg_list();
            // The cover is the first image only when the list is non-empty and that entry is
            // non-null; otherwise it stays null.
            if (!(list == null || list.size() <= 0 || list.get(0) == null)) {
                imageUrl = list.get(0);
            }
            skuBuilder.setCover(imageUrl);
            skuBuilder.setName(product.getStaticInfo().getShop_id());
            skuBuilder.setMultiSelect(product.getStaticInfo().getAppNewUserOnly() == 1);
            // The price text uses the same rules as the header range, including "-" when no price
            // is positive.
            skuBuilder.setPrice(formatPriceRange(product.getStaticInfo()));
            skuBuilder.setDefaultSelection(product.getDynamic().getAddCartButton());
            skuBuilder.setLastSelection(product.getDynamic().getBuyButton());
            return skuBuilder.build();
        }
    }

    /**
     * Null campaign gives null. Otherwise the key is the campaign id, selected and enabled come
     * from isSeckillAvailable and isPreorderAvailable, and the value is the campaign price range.
     */
    public static SkuSelection buildSkuSummary(SaleCampaign campaign) {
        if (PatchProxy.isSupport(new Object[]{campaign}, null, patchRedirect, true, 94, new Class[]{SaleCampaign.class}, SkuSelection.class)) {
            return (SkuSelection) PatchProxy.accessDispatch(new Object[]{campaign}, null, patchRedirect, true, 94, new Class[]{SaleCampaign.class}, SkuSelection.class);
        } else if (campaign == null) {
            return null;
        } else {
            SkuSelection productSkuSelection = new SkuSelection();
            productSkuSelection.key = campaign.getCampaignId();
            productSkuSelection.selected = isSeckillAvailable(campaign);
            productSkuSelection.enabled = isPreorderAvailable(campaign);
            productSkuSelection.value = formatProductPriceRange(campaign);
            return productSkuSelection;
        }
    }
}
