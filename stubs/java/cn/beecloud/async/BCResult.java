// Stand-in for the BeeCloud payment SDK (billing service, not rebuilt): the answer to a payment request.
package cn.beecloud.async;

public interface BCResult {
}
