/*
 * Declares the annotated request methods the ttnet retrofit client can turn into calls: file
 * download, GET, form POST, body POST and multipart POST. Each takes addCommonParams, maxLength,
 * url and queryMap first. downloadFile returns a call typed on retrofit2.d.f, while the others
 * return one typed on String.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import com.bytedance.retrofit2.b.aa;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.l;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.v;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.b_2;

import java.util.List;
import java.util.Map;

public interface IExtendNetworkApi {
    @aa
    @com.bytedance.retrofit2.b.h
    b_2<com.bytedance.retrofit2.d.f> downloadFile(@com.bytedance.retrofit2.b.a_2 boolean addCommonParams, @n int maxLength, @ab String url, @z(a = true) Map<String, String> queryMap);

    /**
     * This overload adds a header list and an extraInfo object to the four arguments of the one
     * above.
     */
    @aa
    @com.bytedance.retrofit2.b.h
    b_2<com.bytedance.retrofit2.d.f> downloadFile(@com.bytedance.retrofit2.b.a_2 boolean addCommonParams, @n int maxLength, @ab String url, @z(a = true) Map<String, String> queryMap, @l List<com.bytedance.retrofit2.a.b> headers, @com.bytedance.retrofit2.b.d Object extraInfo);

    @com.bytedance.retrofit2.b.g
    @s
    b_2<String> doPost(@com.bytedance.retrofit2.b.a_2 boolean addCommonParams, @n int maxLength, @ab String url, @z Map<String, String> queryMap, @com.bytedance.retrofit2.b.f(a = true) Map<String, String> fieldMap, @l List<com.bytedance.retrofit2.a.b> headers, @com.bytedance.retrofit2.b.d Object extraInfo);

    @com.bytedance.retrofit2.b.h
    b_2<String> doGet(@com.bytedance.retrofit2.b.a_2 boolean addCommonParams, @n int maxLength, @ab String url, @z(a = true) Map<String, String> queryMap, @l List<com.bytedance.retrofit2.a.b> headers, @com.bytedance.retrofit2.b.d Object extraInfo);

    /**
     * Takes a single body object and headers but, unlike doPost and doGet, no extraInfo.
     */
    @s
    b_2<String> postBody(@com.bytedance.retrofit2.b.a_2 boolean addCommonParams, @n int maxLength, @ab String url, @z(a = true) Map<String, String> queryMap, @com.bytedance.retrofit2.b.b com.bytedance.retrofit2.d.g body, @l List<com.bytedance.retrofit2.a.b> headers);

    /**
     * partMap's keys are strings and its values are body objects of the same type postBody takes.
     */
    @p
    @s
    b_2<String> postMultiPart(@com.bytedance.retrofit2.b.a_2 boolean addCommonParams, @n int maxLength, @ab String url, @z(a = true) Map<String, String> queryMap, @v Map<String, com.bytedance.retrofit2.d.g> partMap, @l List<com.bytedance.retrofit2.a.b> headers);
}
