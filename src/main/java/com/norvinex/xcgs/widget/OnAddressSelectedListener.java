package com.norvinex.xcgs.widget;

import com.norvinex.xcgs.http.District;

/**
 * Told by AddressSelector when the last level is picked; a level with nothing picked is null.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(District province, District city, District county);
}
