// Stand-in for Huawei pay (com.huawei.hms), which Maven Central does not serve: a payment request.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
}
