/*
 * Lets the user pick a region and hands its code back to the caller. initView(Bundle) sets up the
 * toolbar and buttons, then requests the city list. onJson, on an ok reply tagged cities, fills
 * and sorts the list and builds the city adapter; only then does it call initDataView to wire the
 * index bar, the search box and the results list. The screen switches by visibility between browse
 * mode (toolbar, full list, letter bar) and search mode (edit box and results). Every pick path
 * puts the chosen code under the extra code, sets result 100 on the launching Intent and finishes.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.CityListAdapter;
import com.norvinex.xcgs.adapter.DistrictListAdapter;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.utils.MatchUtils;
import com.norvinex.xcgs.views.PinnedSectionListView;
import com.norvinex.xcgs.views.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwitchCityActivity extends BaseActivity implements View.OnClickListener,HttpJsonListener {

    private Context mContext;

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    ImageView tv_close;

    /**所有的城市列表**/
    PinnedSectionListView mListView;
    /**滑动字母表的标记**/
    TextView overlay;
    /**快速索引右边栏**/
    SideLetterBar mLetterBar;
    /**搜索框**/
    EditText searchBox;
    /**无搜索结果的时候显示**/
    ViewGroup emptyView;
    /**搜索结果列表**/
    ListView mResultListView;
    /**清除搜索内容的按钮**/
    TextView clearBtn;

    LinearLayout linear_search;
    RelativeLayout linear_ed;
    ImageView im_delete;
    View view_line;
    TextView tv_sel;

    /**
     * Filled only by onJson; the search reads it as the pool to match against.
     */
    private List<District> cities = new ArrayList<>();
    private DistrictListAdapter mResultAdapter;
    private CityListAdapter mCityAdapter;
    /**
     * Shared with mResultAdapter. afterTextChanged clears and refills this same list, and item
     * clicks index into it, so it must stay in step with what the adapter shows.
     */
    private ArrayList<District> searchResults = new ArrayList<District>();

    @Override
    public void initView(Bundle bundle) {
        mContext = this;

        toolbar.setVisibility(View.VISIBLE);
        im_back.setVisibility(View.GONE);
        toolbar_title.setText("切换城市");
        tv_sel.setText("选择");
        tv_sel.setVisibility(View.VISIBLE);
        tv_close.setVisibility(View.VISIBLE);
        tv_close.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        tv_sel.setOnClickListener(this);

        // The request is sent last, after the listeners are in place. The lists are wired only
        // when its reply arrives.
        initData();
    }

    /**
     * Runs only from a successful cities reply, after mCityAdapter exists, so the letter listener
     * can use it. Until then the search box and result list have no listeners.
     */
    private void initDataView() {
        mResultAdapter = new DistrictListAdapter(this,searchResults);
        mListView.setAdapter(mCityAdapter);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(s -> {
            // A letter from the side bar becomes a list position through the city adapter, and the
            // list jumps there.
            int position = mCityAdapter.getLetterPosition(s);
            mListView.setSelection(position);
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Clearing the text hides the results but stays in search mode. Returning to
                // browse mode is done by the delete key or the clear buttons.
                if (TextUtils.isEmpty(keyword)) {
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                } else {
                    im_delete.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    // Results are rebuilt on every edit: the list is cleared, refilled by
                    // MatchUtils from cities, and then the adapter is told to redraw.
                    searchResults.clear();
                    MatchUtils.find(keyword,cities,searchResults);
                    int resultSize = searchResults.size();
                    mResultAdapter.notifyDataSetChanged();
                    // With zero matches the empty view is shown over an empty result list.
                    if (resultSize == 0) {
                       emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener((parent,view,position,id) -> {

            Intent data = SwitchCityActivity.this.getIntent();
            data.putExtra("code",searchResults.get(position).getId());
            // The result code is 100 rather than RESULT_OK, so the caller has to check for 100 to
            // read the extra.
            SwitchCityActivity.this.setResult(100,data);

            finish();
        });
        // Delete on an empty box (whitespace counts as empty) returns to browse mode, like the
        // clear button, once per press (on key down). Returning false lets the key still reach
        // the EditText.
        searchBox.setOnKeyListener((v,keyCode,event) -> {

            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String ss = searchBox.getText().toString().trim();
                if (ss.length() == 0) {
                    linear_search.setVisibility(View.VISIBLE);
                    linear_ed.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mLetterBar.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    toggleKeyboard();
                }

            }

            return false;
        });
    }

    private void initData() {
        Constants.get("/p/lbs/cities","cities", this,this);

    }

    @Override
    public void onJson(JSONObject message, String tag) {
        // A missing status gives null, which fails the equals check, so the reply is ignored.
        boolean check = "ok".equals(message.getString("status"));
        if ("cities".equals(tag) && check) {
            cities.clear();
            // Without a message key the list stays empty, yet the adapter and views are still
            // built.
            if (message.containsKey("message")){
                JSONArray cc = message.getJSONArray("message");
                cities.addAll(cc.toJavaList(District.class));
            }
            if (cities.size()>0) {
                // Orders cities by the first entry of their pinyin in ascending string order; for
                // example, an entry starting beijing sorts before one starting shanghai.
                Collections.sort(cities,(lhs,rhs) -> {
                    String pinyin1 = lhs.getPinyin()[0];
                    String pinyin2 = rhs.getPinyin()[0];
                    return pinyin1.compareTo(pinyin2);
                });
            }
            mCityAdapter = new CityListAdapter(this,cities);
            mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                @Override
                public void onCityClick(String name,String code,String jiebie) {
                    // A null or empty code is ignored and the screen stays open.
                    if (code != null && !"".equals(code)){
                        Intent i = SwitchCityActivity.this.getIntent();
                        i.putExtra("code",code);
                        SwitchCityActivity.this.setResult(100,i);
                        finish();
                    }
                }
                @Override
                public void onLocateClick() {
                    JSONObject location = Constants.location(mContext);
                    if (location != null) {

                        Intent i = SwitchCityActivity.this.getIntent();
                        // cityCode wins when present: for a location holding both cityCode and
                        // code, the cityCode value is returned.
                        String locationCode = location.containsKey("cityCode") ? location.getString("cityCode") : location.getString("code");
                        i.putExtra("code",locationCode);
                        SwitchCityActivity.this.setResult(100,i);

                        finish();
                    }
                }
            });
            // With no stored location, the locate entry keeps whatever state the adapter starts
            // with.
            JSONObject location = Constants.location(mContext);
            if (location != null) {
                mCityAdapter.updateLocateState(location.getString("city"));
            }
            initDataView();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.linear_search:
                // Enters search mode by hiding the browse views and showing the edit area.
                linear_search.setVisibility(View.GONE);
                linear_ed.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mLetterBar.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);

                // The box is made focusable before requestFocus, because focus is refused to a
                // view that cannot take it.
                searchBox.setFocusable(true);
                searchBox.setFocusableInTouchMode(true);
                searchBox.requestFocus();
                // toggleKeyboard flips the keyboard rather than showing it, so entering and
                // leaving search are expected to call it in pairs.
                toggleKeyboard();
                break;
            case R.id.im_delete:
            case R.id.tv_clear:
                // Setting empty text also runs afterTextChanged, which hides the results, the
                // empty view and the delete icon.
                searchBox.setText("");
                linear_search.setVisibility(View.VISIBLE);
                linear_ed.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                mResultListView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mLetterBar.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                toggleKeyboard();
                break;

            case R.id.tv_close:
                finish();
                break;
                default:break;

        }
        // tv_sel is matched by reference outside the switch. Its id has no case above, so the
        // switch reaches default first.
        if (v == tv_sel){
            // Request code 9999 is the one onActivityResult looks for.
            startActivityForResult(new Intent(this,CitySelectorActivity.class),9999);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            // Only an OK result for request 9999 is read; anything else leaves the screen open.
            if (requestCode==9999){
               District dis =  (District) data.getSerializableExtra("county");
                District city =  (District) data.getSerializableExtra("city");
                District provice =  (District) data.getSerializableExtra("province");
                String code = null;
               // The most specific level wins: county, then city, then province. With a null
               // county and a city present, the city's id is returned.
               if (dis !=null){
                   code = dis.getId();
               }else if (city != null) {
                   code = city.getId();
               }else if (provice != null){
                   code = provice.getId();
               }
                // If all three are null, nothing is returned and the screen stays open.
                if (code != null){
                    Intent i = getIntent();
                    i.putExtra("code",code);
                    setResult(100,i);
                    finish();
                }

            }
        }
        // The base class sees every result, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe back is turned off for this screen.
        return false;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_switch_city;
    }


    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 and 0 flip the soft keyboard: shown becomes hidden and hidden becomes shown.
            imm.toggleSoftInput(0, 0);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including the ones that set a result, uses no enter animation and
        // exits with slide_out_to_b.
        overridePendingTransition(0, R.anim.slide_out_to_b);
    }
}
