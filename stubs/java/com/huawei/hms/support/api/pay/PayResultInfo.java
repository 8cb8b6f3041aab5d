// Stand-in for Huawei pay (com.huawei.hms), which Maven Central does not serve: the result of a
// payment. The stand-in never pays, so none is ever handed out.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
