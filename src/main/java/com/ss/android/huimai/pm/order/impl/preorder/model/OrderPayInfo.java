/*
 * Holds the payment instructions returned when an order is submitted, as filled in by
 * OrderPayParser. When needPay is false, only needPay, orderId and payResultUrl are set, and every
 * other field keeps its Java default (0, false or null). When needPay is true, the parser takes
 * payWay, callBackUrl and the tt fields from a trade_info block, or takes the mini-program fields
 * when subWay is 4, and then fills at most one SDK parameter set chosen by payWay and subWay. The
 * object is a plain mutable holder with no checks of its own; the consistency between its fields
 * is enforced only in the parser.
 */
package com.ss.android.huimai.pm.order.impl.preorder.model;

public class OrderPayInfo {
    /*需要支付*/
    private boolean needPay;
    /*支付渠道*/
    private int payWay;
    /*支付子渠道*/
    private int subWay;
    /*订单ID*/
    private String orderId;
    /*支付总金额*/
    private int totalAmount;
    /*运费*/
    private int postAmount;
    /*支付回调url*/
    private String callBackUrl;
    /*提示信息*/
    private String message;

    /*头条支付*/
    /*头条支付sign*/
    private String ttSign;
    /*头条支付sign_type*/
    private String ttSignType;

    /*小程序支付*/
    private String userName;
    private String path;
    /**
     * The parser sets this to -1 unless the mini-program branch (subWay 4 with no trade_info) ran,
     * and its final check treats -1 as missing for that branch.
     */
    private int miniProgramType;

    /*第三方支付sdk参数*/
    /*sdk跳转链接*/
    private String sdkUrl;
    /*payWay为1时的sdk参数*/
    private String sdkPackage;
    private String sdkTimestamp;
    /**
     * Both SDK sets share this field: it is filled from the sign key of sdk_info when subWay is 0
     * and payWay is 1 or 2.
     */
    private String sdkSign;
    private String sdkPartnerId;
    private String sdkAppId;
    private String sdkPrepayId;
    private String sdkNonceStr;

    /*payWay为2时的sdk参数*/
    /*sdk order_info*/
    private String sdkOrderInfo;
    /*sdk sign_type*/
    private String sdkSignType;

    /*支付结果页url*/
    private String payResultUrl;

    /**
     * False when the response omits need_pay, in which case payWay and subWay stay 0 rather than
     * the -1 the parser uses inside its payment branch, so check this flag before reading any
     * payment field.
     */
    public boolean getNeedPay(){
        return needPay;
    }
    public void setNeedPay(boolean needPay){
        this.needPay = needPay;
    }
    /**
     * For a response that passed parsing with needPay true, this is 1 or 2, since every
     * combination the parser accepts uses one of those values.
     */
    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    /**
     * After a successful parse with needPay true, this is 0, 1 or 4: 0 and 1 select which sdk_info
     * fields were read, and 4 selects the mini-program fields.
     */
    public int getSubWay() {
        return subWay;
    }

    public void setSubWay(int subWay) {
        this.subWay = subWay;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPostAmount(int postAmount) {
        this.postAmount = postAmount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTtSign(String ttSign) {
        this.ttSign = ttSign;
    }

    /**
     * Required to be non-empty only for payWay 1 with subWay 1; for that pair, the parser skips
     * sdk_info entirely when this is empty, so the parse then fails.
     */
    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setTtSignType(String ttSignType) {
        this.ttSignType = ttSignType;
    }

    public void setMiniProgramType(int type) {
        miniProgramType = type;
    }

    public String getPayResultUrl() {
        return payResultUrl;
    }

    public void setPayResultUrl(String payResultUrl) {
        this.payResultUrl = payResultUrl;
    }

    /**
     * Filled from the url key of sdk_info only when subWay is 1, for either payWay.
     */
    public String getSdkUrl() {
        return sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public String getSdkPackage() {
        return sdkPackage;
    }

    public void setSdkPackage(String sdkPackage) {
        this.sdkPackage = sdkPackage;
    }

    public String getSdkTimestamp() {
        return sdkTimestamp;
    }

    public void setSdkTimestamp(String sdkTimestamp) {
        this.sdkTimestamp = sdkTimestamp;
    }

    public String getSdkSign() {
        return sdkSign;
    }

    public void setSdkSign(String sdkSign) {
        this.sdkSign = sdkSign;
    }

    public String getSdkPartnerId() {
        return sdkPartnerId;
    }

    public void setSdkPartnerId(String sdkPartnerId) {
        this.sdkPartnerId = sdkPartnerId;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getSdkPrepayId() {
        return sdkPrepayId;
    }

    public void setSdkPrepayId(String sdkPrepayId) {
        this.sdkPrepayId = sdkPrepayId;
    }

    public String getSdkNonceStr() {
        return sdkNonceStr;
    }

    public void setSdkNonceStr(String sdkNonceStr) {
        this.sdkNonceStr = sdkNonceStr;
    }
    /**
     * Non-null only for payWay 2 with subWay 0, alongside sdkSign and sdkSignType.
     */
    public String getSdkOrderInfo() {
        return sdkOrderInfo;
    }

    public void setSdkOrderInfo(String sdkOrderInfo) {
        this.sdkOrderInfo = sdkOrderInfo;
    }
    public String getSdkSignType() {
        return sdkSignType;
    }

    public void setSdkSignType(String sdkSignType) {
        this.sdkSignType = sdkSignType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Comes from the top level of the data object, not from sdk_info, and only when subWay is 4
     * and no trade_info block exists.
     */
    public String getUserName() {
        return userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

}
