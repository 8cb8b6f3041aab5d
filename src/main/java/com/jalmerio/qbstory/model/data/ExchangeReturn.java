package com.jalmerio.qbstory.model.data;

import com.jalmerio.qbstory.base.model.data.APIReturn;

public class ExchangeReturn extends APIReturn {
    public ExchangeReturn() {
    }
}
