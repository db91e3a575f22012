/*
 * Lets the user pick a province, city and county with an address selector placed in the content
 * layout. initView sets up the toolbar and selector and asks for the province list; the
 * "provinces" reply fills the selector. Picking the last level either returns the three districts
 * to the caller or saves a hometown, and the "hometown" reply then closes the screen.
 */
package com.norvinex.xcgs.nav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.widget.AddressSelector;

import java.util.List;

public class CitySelectorActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {

    private AddressSelector selector;
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    LinearLayout linear_content;

    @Override
    public int setLayoutId() {
        return R.layout.activity_city_selector;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("选择城市");

        selector = new AddressSelector(this);
        selector.setTextSize(15);
        // These setters receive color resource ids, not resolved color values.
        selector.setTextSelectedColor(R.color.text_black);
        selector.setTextUnSelectedColor(R.color.red);
        selector.setTextNoSelectedColor(R.color.text_name);

        View view = selector.getView();
        linear_content.addView(view);

        getProvince();

        // Picking the last level ends the screen with RESULT_OK and the three values as
        // "province", "city" and "county". A caller asking for a hometown (boolean extra
        // "hometown") has the most specific pick saved as the account's hometown instead; the
        // "hometown" reply then ends the screen.
        selector.setOnAddressSelectedListener((province, city, county) -> {
            if (getIntent().getBooleanExtra("hometown", false)) {
                // The most specific non-null level is saved: the county if set, else the city,
                // else the province.
                District picked = county != null ? county : city != null ? city : province;
                Constants.get("/home/a/update/hometown?hometown=" + picked.getId(), "hometown", this, this);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("county", county);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }

    private void getProvince() {
        // Asks for the top-level district list; the selector loads any lower levels itself.
        Constants.get("/p/lbs/district/0", "provinces", this, this);
    }

    @Override
    public void onJson(JSONObject jsonObject, String tag) {
        String status = jsonObject.getString("status");
        boolean ok = "ok".equals(status);
        if ("provinces".equals(tag)) {
            if (ok) {
                List<District> provinces = jsonObject.getJSONArray("message").toJavaList(District.class);
                // A null or empty province list leaves the selector without data.
                if (provinces != null && provinces.size() > 0) {
                    selector.setData(provinces);
                }
            }
        } else if ("hometown".equals(tag)) {
            if (ok) {
                if (jsonObject.containsKey("message")) {
                    JSONObject object = jsonObject.getJSONObject("message");
                    // When the update succeeds and the reply carries a message, the returned
                    // account object is passed to Constants.acc.
                    Constants.acc(object, this);
                }
            }
            // Reached for every "hometown" reply, ok or not, so the screen always closes with
            // RESULT_OK and the caller's own intent as result data.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
