package com.norvinex.xcgs.widget;

import com.norvinex.xcgs.http.District;

/**
 * Told by AddressSelector when the pick is complete; city and county are null when the level
 * above had none under it.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(District province, District city, District county);
}
