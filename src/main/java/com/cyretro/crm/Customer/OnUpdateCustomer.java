package com.cyretro.crm.Customer;

import com.cyretro.crm.model.AccountObject;

/**
 * Mô tả class : dùng để post notify khi sửa khách hàng
 */
public class OnUpdateCustomer {

    private AccountObject customer;

    public OnUpdateCustomer(AccountObject customer) {
        // The reference is stored as given, so later changes to that customer show through.
        this.customer = customer;
    }

    public AccountObject getCustomer() {
        return customer;
    }

    public void setCustomer(AccountObject customer) {
        this.customer = customer;
    }
}
