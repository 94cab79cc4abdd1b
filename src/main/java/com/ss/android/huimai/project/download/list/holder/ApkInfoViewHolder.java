/*
 * Displays one row of the build list. The constructor inflates the row, caches its views and
 * registers this holder as the click listener for all five buttons. bind later points the row at
 * one ApkInfo and the CIViewModel. Clicks and the long press read whatever apkInfo and viewModel
 * the latest bind stored, so a recycled holder acts on its current row. Buttons route to
 * showQrCode, copyDownloadUrl or openUrl with the APK, mapping or robust address.
 */
package com.ss.android.huimai.project.download.list.holder;

import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.download.list.ApkInfoList;
import com.ss.android.huimai.project.download.list.BaseApkInfoHolder;
import com.ss.android.huimai.project.download.repository.CIBuildRepository.ApkInfo;
import com.ss.android.huimai.project.download.repository.CIBuildRepository.CommitInfo;
import com.ss.android.huimai.project.download.fragment.CIViewModel;

import java.util.List;

public class ApkInfoViewHolder extends BaseApkInfoHolder implements View.OnClickListener {
    private TextView nameText;
    private TextView createTimeText;
    private TextView lastCommitText;
    private TextView commitIdText;
    private AppCompatButton showQrcodeButton;
    private AppCompatButton copyUrlButton;
    private AppCompatButton downloadApkButton;
    private AppCompatButton downloadRobustButton;
    private AppCompatButton downloadMappingButton;
    /**
     * Both are assigned in bind and stay null until the first bind.
     */
    private CIViewModel viewModel;
    private ApkInfo apkInfo;

    public ApkInfoViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apk_info, parent, false));
        nameText = findView(R.id.text_name);
        createTimeText = findView(R.id.text_createTime);
        lastCommitText = findView(R.id.text_last_commit);
        commitIdText = findView(R.id.text_commit_id);
        showQrcodeButton = findView(R.id.button_show_qrcode);
        copyUrlButton = findView(R.id.button_copy_url);
        downloadRobustButton = findView(R.id.button_download_robust);
        downloadMappingButton = findView(R.id.button_download_mapping);
        downloadApkButton = findView(R.id.button_download_apk);
        showQrcodeButton.setOnClickListener(this);
        copyUrlButton.setOnClickListener(this);
        downloadApkButton.setOnClickListener(this);
        downloadMappingButton.setOnClickListener(this);
        downloadRobustButton.setOnClickListener(this);
        // A long press anywhere on the row copies the APK address, the same as the copy button,
        // and returns true so the event is consumed.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (apkInfo != null) {
                    viewModel.copyDownloadUrl(v.getContext(),apkInfo.getApkUrl());
                }
                return true;
            }
        });
    }

    @Override
    public void bind(ApkInfoList apkInfoList, CIViewModel viewModel, int position) {
        this.viewModel = viewModel;
        // getApkInfo yields null when the list holds no data, and then none of the views are
        // rewritten.
        this.apkInfo = apkInfoList.getApkInfo(position);
        if (apkInfo!=null){
            nameText.setText("#" + apkInfo.getId());
            // Defaults for a build with no commits: a placeholder message and an empty id.
            String lastCommitMsg = "暂无提交内容";
            String lastCommitId = "";
            List<CommitInfo> commits = apkInfo.getCommits();
            if (commits != null) {
                // Only the first commit is shown; message fix by author dev renders as "fix" in
                // quotes followed by five spaces and "commit by dev".
                if (commits.size() > 0) {
                    CommitInfo commitInfo = commits.get(0);
                    lastCommitMsg = "\"" + commitInfo.getMessage() + "\"     commit by " + commitInfo.getAuthor();
                    lastCommitId = commitInfo.getCommitId();
                }
            }
            lastCommitText.setText(lastCommitMsg);

            commitIdText.setText("commit id:\n" + lastCommitId);
            createTimeText.setText(apkInfo.getCreateTime());
            // The five buttons are enabled only when the APK address is non-empty; the mapping and
            // robust addresses aren't checked on their own.
            boolean hasUrl =!TextUtils.isEmpty(apkInfo.getApkUrl());
            showQrcodeButton.setEnabled(hasUrl);
            copyUrlButton.setEnabled(hasUrl);
            downloadApkButton.setEnabled(hasUrl);
            downloadMappingButton.setEnabled(hasUrl);
            downloadRobustButton.setEnabled(hasUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the cached fields, and the viewModel check
        // ignores clicks made before the first bind.
        if (v == showQrcodeButton) {
            if (viewModel != null) {
                viewModel.showQrCode(v.getContext(),apkInfo.getApkUrl());
            }
        } else if (v == copyUrlButton) {
            if (viewModel != null) {
                viewModel.copyDownloadUrl(v.getContext(),apkInfo.getApkUrl());
            }
        } else if (v == downloadApkButton) {
            if (viewModel != null) {
                viewModel.openUrl(v.getContext(),apkInfo.getApkUrl());
            }
        } else if (v == downloadMappingButton) {
            if (viewModel != null) {
                viewModel.openUrl(v.getContext(),apkInfo.getMappingUrl());
            }
        } else if (v == downloadRobustButton) {
            if (viewModel != null) {
                viewModel.openUrl(v.getContext(),apkInfo.getRobustUrl());
            }
        }
    }
}
