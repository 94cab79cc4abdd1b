/*
 * Turns an account-API error object into the string resource id for the message shown to the user.
 */
package com.ss.android.huimai.module.usercenter.impl;

import com.bytedance.sdk.account.a.a.b;
import com.ss.android.huimai.module.usercenter.R;

public class ErrorMessageMapper {

    /**
     * 将账号接口返回的错误码映射为提示文案资源，错误码为 0 时返回 0
     */
    public static int toErrorMessageRes(b error) {
        if (error != null) {
            // Codes 1202, 1203, 1205 and 1206 each get their own text. Any other non-zero code
            // falls back to the network-error text, so for example 500 yields
            // uc_error_network_error.
            if (error.b == 0) {
                return 0;
            } else if (error.b == 1202) {
                return R.string.uc_verify_err;
            } else if (error.b == 1203) {
                return R.string.uc_verify_code_expired;
            } else if (error.b == 1205) {
                return R.string.uc_send_code_api_error;
            } else if (error.b == 1206) {
                return R.string.uc_verify_code_frequently;
            } else {
                return R.string.uc_error_network_error;
            }
        } else {
            // A null error gives the unknown-error text, which is kept separate from the 0
            // returned when there is no error.
            return R.string.uc_error_unknown;
        }
    }
}
