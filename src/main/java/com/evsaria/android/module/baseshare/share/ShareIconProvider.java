/*
 * Builds share items for the channels whose apps are installed, through one shared instance.
 * getAvailableChannels asks PackageManager, through isAppInstalled, about wechatPackage and
 * wechatTimelinePackage and returns a new set of platforms. The builder methods then turn each
 * platform into a ShareRequestItem whose ShareParams are filled from the TextBundle.
 * createShareModel places items at position 2 and createShareModelWithIcon at position 4, the
 * value ShareDispatcher uses to pick its registry. Both array builders return null for null
 * content and an empty array when no channel app is found.
 */
package com.evsaria.android.module.baseshare.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.TextBundle;
import com.evsaria.android.mi.baseshare.model.ShareParams;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;
import com.evsaria.android.module.baseshare.channel.config.ChannelConfig;
import com.ss.android.share.sdk.platform.SharePlatform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareIconProvider implements ShareModelService {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * wechatPackage and wechatTimelinePackage hold the same string, so getAvailableChannels adds
     * both WEIXIN and WEIXIN_MOMENT or neither. These fields are public and non-final, so
     * assigning one changes what later lookups test.
     */
    public static String wechatPackage = "com.tencent.mm";
    public static String wechatTimelinePackage = "com.tencent.mm";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String qzonePackage = "com.qzone";
    public static String weiboPackage = "com.sina.weibo";
    /**
     * Created eagerly when the class loads. The private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static ShareIconProvider instance = new ShareIconProvider();

    private ShareIconProvider() {
    }

    public static ShareIconProvider getInstance() {
        return instance;
    }

    @Override
    public ShareRequestItem[] createShareModelsWithIcon(Context context, TextBundle content, IBaseShareService.AdditionIconType iconType) {
        if (PatchProxy.isSupport(new Object[]{context, content, iconType}, this, patchRedirect, false, 4264, new Class[]{Context.class, TextBundle.class, IBaseShareService.AdditionIconType.class}, ShareRequestItem[].class)) {
            return (ShareRequestItem[]) PatchProxy.accessDispatch(new Object[]{context, content, iconType}, this, patchRedirect, false, 4264, new Class[]{Context.class, TextBundle.class, IBaseShareService.AdditionIconType.class}, ShareRequestItem[].class);
        }
        List<ShareRequestItem> items = new ArrayList<>();
        // Null content gives null rather than an empty array, so callers have to handle both
        // results.
        if (content != null) {
            // The iconType argument does not choose the channels, because getIconType is passed in
            // its place. iconType only sets the video and gif flags on each item.
            for (SharePlatform platform : getAvailableChannels(context, getIconType())) {
                items.add(createShareModelWithIcon(platform, content, iconType));
            }
            ShareRequestItem[] shareRequestItems = new ShareRequestItem[items.size()];
            items.toArray(shareRequestItems);
            return shareRequestItems;
        }
        return null;
    }

    @Override
    public ShareRequestItem createShareModelWithIcon(SharePlatform channel, TextBundle content, IBaseShareService.AdditionIconType iconType) {
        if (PatchProxy.isSupport(new Object[]{channel, content, iconType}, this, patchRedirect, false, 4265, new Class[]{SharePlatform.class, TextBundle.class, IBaseShareService.AdditionIconType.class}, ShareRequestItem.class)) {
            return (ShareRequestItem) PatchProxy.accessDispatch(new Object[]{channel, content, iconType}, this, patchRedirect, false, 4265, new Class[]{SharePlatform.class, TextBundle.class, IBaseShareService.AdditionIconType.class}, ShareRequestItem.class);
        }
        // channel is stored as given, with no null check.
        ShareRequestItem shareRequestItem = new ShareRequestItem(channel);
        shareRequestItem.setPosition(4);
        // content is dereferenced without a check, so null content throws here. Example: iconType
        // VIDEO sets the seventh argument true and the eighth false, and GIF does the reverse. Any
        // other value leaves both false, and the last two flags are always false.
        shareRequestItem.setParams(new ShareParams(content.getSecondaryText(), content
                .getTertiaryText(), content.getQuaternaryText(),
                content.getPrimaryText(), content.getQuaternaryText(), null,
                (iconType == IBaseShareService.AdditionIconType.VIDEO),
                (iconType == IBaseShareService.AdditionIconType.GIF), false,
                false));
        return shareRequestItem;
    }

    @Override
    public ShareRequestItem[] createShareModels(Context context, TextBundle content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, this, patchRedirect, false, 4266, new Class[]{Context.class, TextBundle.class}, ShareRequestItem[].class)) {
            return (ShareRequestItem[]) PatchProxy.accessDispatch(new Object[]{context, content}, this, patchRedirect, false, 4266, new Class[]{Context.class, TextBundle.class}, ShareRequestItem[].class);
        }
        List<ShareRequestItem> items = new ArrayList<>();
        if (content != null) {
            // Example: with the package installed, platforms holds WEIXIN and WEIXIN_MOMENT.
            // ChannelConfig.weixinPlatform is then added, which gives up to three items, all at
            // position 2.
            Set<SharePlatform> platforms = getAvailableChannels(context, getIconType());
            // platforms is a new set on each call, so adding ChannelConfig.weixinPlatform here does not carry
            // over to later calls. When that item goes through ShareChannelFilter.addItem, it is
            // remapped back to WEIXIN and keeps position 2.
            if (platforms != null && platforms.contains(SharePlatform.WEIXIN)) {
                platforms.add(ChannelConfig.weixinPlatform);
            }
            // HashSet iteration order is unspecified, so the order of items in the returned array
            // does not follow insertion order.
            for (SharePlatform platform : platforms) {
                items.add(createShareModel(platform, content));
            }
            ShareRequestItem[] shareRequestItems = new ShareRequestItem[items.size()];
            items.toArray(shareRequestItems);
            return shareRequestItems;
        }
        return null;
    }

    @Override
    public ShareRequestItem createShareModel(SharePlatform channel, TextBundle content) {
        if (PatchProxy.isSupport(new Object[]{channel, content}, this, patchRedirect, false, 4267, new Class[]{SharePlatform.class, TextBundle.class}, ShareRequestItem.class)) {
            return (ShareRequestItem) PatchProxy.accessDispatch(new Object[]{channel, content}, this, patchRedirect, false, 4267, new Class[]{SharePlatform.class, TextBundle.class}, ShareRequestItem.class);
        }
        ShareRequestItem shareRequestItem = new ShareRequestItem(channel);
        shareRequestItem.setPosition(2);
        // The image URL fills two argument slots, and the last flag is true only for
        // ChannelConfig.weixinPlatform. content must not be null, because it is dereferenced without a check.
        shareRequestItem.setParams(new ShareParams(content.getSecondaryText(), content
                .getTertiaryText(), content.getQuaternaryText(),
                content.getPrimaryText(), content.getQuaternaryText(), null, false, false, false,
                channel == ChannelConfig.weixinPlatform));
        return shareRequestItem;
    }

    /**
     * Builds a fresh HashSet on each call, so callers can add to it, as createShareModels does,
     * without affecting other calls.
     */
    private Set<SharePlatform> getAvailableChannels(Context context, int iconType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(iconType)}, this, patchRedirect, false, 4269, new Class[]{Context.class, Integer.TYPE}, Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{context, new Integer(iconType)}, this, patchRedirect, false, 4269, new Class[]{Context.class, Integer.TYPE}, Set.class);
        }
        Set<SharePlatform> platforms = new HashSet<>();
        if (isAppInstalled(context, wechatPackage)) {
            platforms.add(SharePlatform.WEIXIN);
        }
        if (isAppInstalled(context, wechatTimelinePackage)) {
            platforms.add(SharePlatform.WEIXIN_MOMENT);
        }

        return platforms;

    }

    @Override
    public boolean isAppInstalled(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, this, patchRedirect, false, 4270, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, this, patchRedirect, false, 4270, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null context or a null or empty package name counts as not installed, and
        // PackageManager is not asked.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // exception is swallowed and the method falls through to false.
            if (pm.getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Always 1. createShareModels and createShareModelsWithIcon both pass this value to
     * getAvailableChannels.
     */
    private int getIconType() {
        return 1;
    }
}
