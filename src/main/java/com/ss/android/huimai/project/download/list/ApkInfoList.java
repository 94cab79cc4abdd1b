/*
 * Wraps the fetched build list so the adapter can ask for count, item and type. An unset list
 * reads as empty: count 0 and null items.
 */
package com.ss.android.huimai.project.download.list;

import com.ss.android.huimai.project.download.repository.CIBuildRepository.ApkInfo;

import java.util.List;

public class ApkInfoList {


    private List<ApkInfo> apkInfos;


    public void setApkInfos(List<ApkInfo> apkInfos) {
        this.apkInfos = apkInfos;
    }

    public ApkInfo getApkInfo(int position){
        if (apkInfos != null) {
            // Once a list is set, a position outside it throws from List.get.
            return apkInfos.get(position);
        }else {
            return null;
        }
    }
    public int getCount(){
        if (apkInfos != null) {
            return apkInfos.size();
        }else {
            return 0;
        }
    }

    /**
     * Every position reports type 0, so only one row layout is used.
     */
    public int getItemType(int position) {
        return 0;
    }
}
