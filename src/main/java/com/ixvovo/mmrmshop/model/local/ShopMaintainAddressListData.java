package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;

/**
 * One row of the saved address list.
 */
public class ShopMaintainAddressListData {
    private final MyCustomAddressBean address;

    public ShopMaintainAddressListData(MyCustomAddressBean address) {
        this.address = address;
    }

    public int getMyCustomAddressId() {
        return address.getMy_custom_address_id();
    }

    /**
     * City, district and street address, joined as the app writes addresses.
     */
    public String getFullAddress() {
        return String.format("%s%s%s", address.getCity(), address.getDistrict(), address.getAddress());
    }

    public String getRemark() {
        return address.getRemark();
    }
}
