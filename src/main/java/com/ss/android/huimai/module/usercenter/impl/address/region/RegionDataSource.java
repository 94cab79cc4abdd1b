/*
 * Supplies the picker's region lists by asking the server one level at a time: provinces with no
 * parameter, then cities and areas for a given id. Each request runs through ApiRequest.execute
 * with a level-specific parser. On success the parsed list goes to the caller's callback and each
 * item is then stored in regionCache under its b field; on failure the callback gets null. The
 * town level sends no request and answers null at once. All three levels share one cache map, so
 * an id repeated across levels keeps only the item stored last.
 */
package com.ss.android.huimai.module.usercenter.impl.address.region;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.smarttop.library.a.c;
import com.smarttop.library.a.d;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.module.usercenter.impl.address.parser.AreaParser;
import com.ss.android.huimai.module.usercenter.impl.address.parser.CityParser;
import com.ss.android.huimai.module.usercenter.impl.address.parser.ProvinceParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its only state is regionCache; AddressPicker creates one instance and keeps it, so the cache
 * fills across every dialog it shows.
 */
public class RegionDataSource implements com.smarttop.library.b.a.a_2 {

        /**
         * Patch hook used as in AddressPicker: a true PatchProxy.isSupport check sends the call to
         * PatchProxy.accessDispatch instead of the body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 按 id 缓存已加载的地区
         */
        private Map<String, Object> regionCache = new HashMap<>();

        /**
         * Loads the top-level list and sends no parameters; the callback receives either the
         * parsed list or null, except when the response object itself is null.
         */
        @Override
        public void a(final a_3<c> callback) {
                if(PatchProxy.isSupport(new Object[]{callback},this,changeQuickRedirect,false,692,new Class[]{a_3.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{callback},this,changeQuickRedirect,false,692,new Class[]{a_3.class},void.class);
                        return;
                }
                ApiRequest request =  ApiFactory.newJsonRequest("/product/getProvince");
                // The request is sent even when callback is null; only the handling of its result
                // depends on the callback.
                request.execute(new ProvinceParser(),new BaseRequestCallback<List<c>>() {
                        // Each anonymous request callback has its own patch hook, separate from
                        // the one on the outer class.
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(ApiResponse<List<c>> response) {
                                if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,699,new Class[]{ApiResponse.class},void.class)){
                                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,699,new Class[]{ApiResponse.class},void.class);
                                        return;
                                }
                                // With no callback, the method returns before caching, so
                                // provinces fetched for a null callback are not stored.
                                if (callback == null) {
                                        return;
                                }
                                // A null response leaves the callback uncalled, so the picker gets
                                // neither a list nor the null that signals failure.
                                if(null == response){
                                        return;
                                }
                                List<c> result = response.getData();
                                // The callback sees the list before any item is cached; the loop
                                // below fills the cache only after the callback returns.
                                callback.a(result);

                                // Keys are each province's b field; a later item with the same key
                                // replaces the earlier one in the HashMap.
                                for (c province : result) {
                                        regionCache.put(province.b, province);
                                }

                        }

                        @Override
                        public void onFailure(ApiResponse<List<c>> response) {
                                if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,700,new Class[]{ApiResponse.class},void.class)){
                                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,700,new Class[]{ApiResponse.class},void.class);
                                        return;
                                }
                                // Failure is reported as a null list, the same answer the town
                                // level always gives.
                                if (callback != null) {
                                        callback.a(null);
                                }
                        }
                });
        }


        /**
         * Follows the province flow, but sends the given id as the id parameter of the city
         * request; the id is passed to addParam as received.
         */
        @Override
        public void a(String id, final a_3<com.smarttop.library.a.a_2> callback) {
                if(PatchProxy.isSupport(new Object[]{id,callback},this,changeQuickRedirect,false,693,new Class[]{String.class,a_3.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{id,callback},this,changeQuickRedirect,false,693,new Class[]{String.class,a_3.class},void.class);
                        return;
                }
                ApiRequest request =  ApiFactory.newJsonRequest("/product/getCity");
                request.addParam("id",id);
                request.execute(new CityParser(),new BaseRequestCallback<List<com.smarttop.library.a.a_2>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(ApiResponse<List<com.smarttop.library.a.a_2>> response) {
                                if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,701,new Class[]{ApiResponse.class},void.class)){
                                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,701,new Class[]{ApiResponse.class},void.class);
                                        return;
                                }
                                if (callback == null) {
                                        return;
                                }
                                if(null == response){
                                        return;
                                }
                                List<com.smarttop.library.a.a_2> result = response.getData();
                                callback.a(result);

                                // Cities go into the same map as provinces, so a city whose b
                                // equals a province's b replaces that province.
                                for (com.smarttop.library.a.a_2 city : result) {
                                        regionCache.put(city.b, city);
                                }
                        }

                        @Override
                        public void onFailure(ApiResponse<List<com.smarttop.library.a.a_2>> response) {
                                if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,702,new Class[]{ApiResponse.class},void.class)){
                                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,702,new Class[]{ApiResponse.class},void.class);
                                        return;
                                }
                                // A null callback on failure means nothing is reported and nothing
                                // is cached.
                                if (callback != null) {
                                        callback.a(null);
                                }
                        }
                });
        }

        /**
         * Area request for the given id, with the same null handling as the province and city
         * requests.
         */
        @Override
        public void b(String id, final a_3<com.smarttop.library.a.b> callback) {
                if(PatchProxy.isSupport(new Object[]{id,callback},this,changeQuickRedirect,false,694,new Class[]{String.class,a_3.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{id,callback},this,changeQuickRedirect,false,694,new Class[]{String.class,a_3.class},void.class);
                        return;
                }
                ApiRequest request =  ApiFactory.newJsonRequest("/product/getArea");
                request.addParam("id",id);
                request.execute(new AreaParser(),new BaseRequestCallback<List<com.smarttop.library.a.b>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(ApiResponse<List<com.smarttop.library.a.b>> response) {
                                if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,703,new Class[]{ApiResponse.class},void.class)){
                                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,703,new Class[]{ApiResponse.class},void.class);
                                        return;
                                }
                                if (callback == null) {
                                        return;
                                }
                                if(null == response){
                                        return;
                                }
                                List<com.smarttop.library.a.b> result = response.getData();
                                callback.a(result);
                                // Areas share the map as well, so after all three levels load it
                                // holds provinces, cities and areas side by side, keyed only by
                                // id.
                                for (com.smarttop.library.a.b district : result) {
                                        regionCache.put(district.b, district);
                                }
                        }

                        @Override
                        public void onFailure(ApiResponse<List<com.smarttop.library.a.b>> response) {
                                if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,704,new Class[]{ApiResponse.class},void.class)){
                                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,704,new Class[]{ApiResponse.class},void.class);
                                        return;
                                }
                                if (callback != null) {
                                        callback.a(null);
                                }
                        }
                });
        }

        // 不提供街道级数据
        @Override
        public void c(String id, final a_3<d> callback) {
                if(PatchProxy.isSupport(new Object[]{id,callback},this,changeQuickRedirect,false,695,new Class[]{String.class,a_3.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{id,callback},this,changeQuickRedirect,false,695,new Class[]{String.class,a_3.class},void.class);
                        return;
                }
                // Answers null before returning and sends no request, so the id is ignored; with a
                // null callback the method does nothing.
                if (callback != null) {
                callback.a(null);
                }
        }
}
