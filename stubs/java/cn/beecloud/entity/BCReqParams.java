// Stand-in for the BeeCloud payment SDK (billing service, not rebuilt): the payment channels.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes { WX_APP }
}
