// Stand-in for the BeeCloud payment SDK (billing service, not rebuilt): a payment's result: "SUCCESS", "FAIL" or
// "CANCEL", with an error code and message, and the bill's number as its id. No web payment page is made, so
// the URL and HTML are null.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    private final String result;
    private final Integer errCode;
    private final String errMsg;
    private final String detailInfo;
    private final String id;

    public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo, String id) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return null;
    }

    public String getHtml() {
        return null;
    }
}
