/*
 * Carries a list of greendao Product records as one event payload. The constructor and setter
 * store the given list itself, so later changes to that list show through the getter.
 */
package com.evdatix.shenghuojia.app.event;

import greendao.Product;

import java.util.List;

public class UpdateCarInfo {
    private List<Product> mPayData;

    public UpdateCarInfo(List<Product> mPayData) {
        this.mPayData = mPayData;
    }

    public List<Product> getmPayData() {
        return mPayData;
    }

    public void setmPayData(List<Product> mPayData) {
        this.mPayData = mPayData;
    }
}
