/*
 * Screen where the user builds a list of tag strings and hands it back to the caller. Tags come
 * from typing (a trailing space, Enter, or a tap on the tag area), from fixed category chips, or
 * from hot words fetched from the server. Each of these goes through addInput, which filters the
 * tag and appends it both to inputs and, as a chip, to tv_inputs, which are two lists kept
 * index-aligned. delTag removes one index from both lists. Saving puts inputs into the result
 * intent, and both save and cancel leave through finish with a slide transition.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.flowlayout.FlowLayout;
import com.norvinex.xcgs.flowlayout.TagAdapter;
import com.norvinex.xcgs.flowlayout.TagFlowLayout;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HotRefer;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTagActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView tv_cancel;
    TextView toolbar_title;
    TextView tv_hui_save;
    TextView tv_save;

    FlowLayout fl_tag_edit;

    TagFlowLayout tfl_categories;

    TextView tv_hots;
    TagFlowLayout tfl_hots;

    List<String> categories = null;
    List<String> hots = null;

    Account acc = null;
    /**
     * Space-separated privileged category names. Checks use String.contains, so any substring such
     * as "人" or "政" matches as well.
     */
    String cateFilter = "人文 政府 人物";
    /**
     * Each tag string here has its chip at the same index in tv_inputs; addInput and delTag always
     * change both lists together.
     */
    List<String> inputs = new ArrayList<String>();
    List<TextView> tv_inputs = new ArrayList<TextView>();

    /**
     * 是否执行了删除线(解决按一次删除线会执行多次的问题)
     */
    boolean delFlag = false;

    /**
     * The order matters: injection fills the view fields, and initViews creates params, which
     * initEditText and getTextView use. acc must also be read before initData chooses categories
     * from it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.inject(this);
        initViews();
        acc = Constants.acc(this);
        initEditText();
        initData();
    }

    private void initViews() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_hui_save.setVisibility(View.VISIBLE);
        tv_hui_save.setText("完成");

        tv_save.setText("完成");
        toolbar_title.setText("添加标签");

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Shared by the edit box and every chip, giving each 20 px margins on all sides.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20);

        // Tapping the tag area commits any typed text as a tag. It then returns every chip armed
        // for deletion to its normal look, restoring its text from the view tag.
        fl_tag_edit.setOnClickListener(v -> {
            String tag = editText.getText().toString();
            if (!TextUtils.isEmpty(tag)) {
                addInput(tag);
            }
            for (TextView textView : tv_inputs) {
                textView.setText(((String) textView.getTag()));
                textView.setBackgroundResource(R.drawable.label_normal);
                textView.setTextColor(Color.parseColor("#E60012"));
            }
        });
    }

    private void initData() {
        categories = new ArrayList<>();
        categories.add("特产");
        categories.add("景点");
        categories.add("民俗");
        categories.add("美食");
        // Privileged categories appear only when the certified value is 2, and then only those
        // listed in the certified tags. With all three, the order is 人文, 特产, 景点, 民俗, 美食, 政府, 人物,
        // 商业, 酒店, 生活.
        if (acc != null && acc.getCertified().intValue() == 2 && acc.getCertifiedTags() != null) {
            if (acc.getCertifiedTags().contains("人文"))
                categories.add(0, "人文");
            if (acc.getCertifiedTags().contains("政府"))
                categories.add("政府");
            if (acc.getCertifiedTags().contains("人物"))
                categories.add("人物");
        }
        categories.add("商业");
        categories.add("酒店");
        categories.add("生活");

        tfl_categories.setAdapter(new TagAdapter<String>(categories) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.one_layout, tfl_categories, false);
                tv.setText(o);
                return tv;
            }
        });
        tfl_categories.setOnTagClickListener((view, position, parent) -> {
            // Goes through addInput, so a category already chosen is ignored.
            addInput(categories.get(position));
            return false;
        });
        // Runs last so that categories is already filled when onJson filters hot words against it.
        getHotTags();
    }

    private LinearLayout.LayoutParams params;
    private EditText editText;

    private void initEditText() {
        editText = new EditText(getApplicationContext());
        editText.setHint("添加标签");
        editText.setMinEms(4);

        editText.setTextSize(12);
        editText.setBackgroundResource(R.drawable.label_add);
        editText.setHintTextColor(Color.parseColor("#b4b4b4"));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setLayoutParams(params);

        // IME_NULL is sent for the Enter key. Returning true consumes every editor action.
        editText.setOnEditorActionListener((view, i, keyEvent) -> {
            String tag = view.getText().toString();
            if (i == EditorInfo.IME_NULL) {
                addInput(tag);
            }
            return true;
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A trailing space commits the whole text, and addInput trims it. When a tag is
                // added, addInput's setText("") re-enters here with empty text, which this check
                // ignores.
                if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
                    addInput(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pressing delete on an empty box removes the last chip. The listener receives both the
        // down and the up event of one press, so delFlag, cleared after one second, lets only the
        // first of them act.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_DEL == keyCode) {
                TextView tv = ((TextView) v);
                String text = tv.getText().toString();
                if (TextUtils.isEmpty(text) && inputs.size() > 0 && !delFlag) {
                    delFlag = true;
                    int pos = inputs.size() - 1;
                    // The chip leaves the layout before delTag runs, because delTag then drops it
                    // from tv_inputs at this same index.
                    fl_tag_edit.removeView(tv_inputs.get(pos));
                    String tag = inputs.get(pos);
                    delTag(tag);
                    tv.postDelayed(() -> delFlag = false, 1000L);
                    return true;
                }
            }
            return false;
        });
        fl_tag_edit.addView(editText);
    }

    private void getHotTags() {
        // The reply comes back in onJson under the tag "hots".
        Constants.get("/p/blog/hot/tag/10", "hots", this, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                Intent intent = getIntent();
                // Returns the tags under "tags" in the launching intent with RESULT_OK. inputs is
                // an ArrayList, so the Serializable cast holds.
                intent.putExtra("tags", (Serializable) inputs);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_b, R.anim.slide_out_to_b);
    }

    /**
     * Rejects null, blank, duplicate and cateFilter-substring tags (those the account's own
     * categories offer excepted). Returns true only when a tag was added.
     */
    private boolean addInput(String tag) {
        if (TextUtils.isEmpty(tag)) return false;
        tag = tag.trim();
        if (TextUtils.isEmpty(tag)) return false;
        //去重
        if (inputs.contains(tag)) return false;
        // The privileged categories (and any part of them) are refused unless this account is
        // offered them as category chips.
        if (cateFilter.contains(tag) && !categories.contains(tag)) {//类别标签的完整与部分 不允许输入
            return false;
        }
        final TextView tv_input = getTextView(tag);
        tv_inputs.add(tv_input);
        inputs.add(tag);

        // tv_save is shown while any chip exists. tv_hui_save, which gets no click listener in
        // this class, takes its place when there are none.
        if (tv_inputs.size() > 0) {
            tv_save.setVisibility(View.VISIBLE);
            tv_hui_save.setVisibility(View.GONE);
        } else {
            tv_save.setVisibility(View.GONE);
            tv_hui_save.setVisibility(View.VISIBLE);
        }

        // Deleting a chip takes two taps. The first arms it by appending " ×" and switching to the
        // delete look; the second sees " ×" and removes it. The view tag keeps the bare tag for
        // delTag.
        tv_input.setOnClickListener(v -> {
            TextView textView = (TextView) v;
            String tag1 = (String) textView.getTag();
            String title = textView.getText().toString();
            if (title.contains(" ×")) {
                fl_tag_edit.removeView(textView);
                delTag(tag1);
                if (inputs.size() > 0) {
                    tv_save.setVisibility(View.VISIBLE);
                    tv_hui_save.setVisibility(View.GONE);
                } else {
                    tv_save.setVisibility(View.GONE);
                    tv_hui_save.setVisibility(View.VISIBLE);
                }
            } else {
                textView.setText(tag1 + " ×");
                textView.setBackgroundResource(R.drawable.label_del);
                textView.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        fl_tag_edit.addView(tv_input);
        // Moves the edit box to the end of the layout's children so it stays after the newest
        // chip, then clears and focuses it for the next tag.
        editText.bringToFront();
        editText.setText("");
        editText.requestFocus();//获取编辑框焦点
        return true;
    }

    /**
     * Finds the tag's index in inputs and removes that index from both lists, which relies on the
     * lists staying aligned. The caller has already taken the chip out of the layout, and the save
     * views switch as they do in addInput.
     */
    private void delTag(String tag) {
        int pos = inputs.indexOf(tag);
        inputs.remove(pos);
        tv_inputs.remove(pos);
        if (tv_inputs.size() > 0) {
            tv_save.setVisibility(View.VISIBLE);
            tv_hui_save.setVisibility(View.GONE);
        } else {
            tv_save.setVisibility(View.GONE);
            tv_hui_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a chip that is not yet attached. setTag keeps the bare tag, so the displayed text can
     * gain " ×" without losing the value.
     */
    private TextView getTextView(String tag) {
        TextView tv_input = new TextView(getApplicationContext());
        tv_input.setTextSize(12);
        tv_input.setBackgroundResource(R.drawable.label_normal);
        tv_input.setTextColor(Color.parseColor("#E60012"));
        tv_input.setText(tag);
        tv_input.setLayoutParams(params);
        tv_input.setTag(tag);
        return tv_input;
    }

    @Override
    public void onJson(JSONObject json, String stag) {
        // Only a reply whose status is "ok" and that has "message" fills hots. After a failed
        // request hots stays null and the hot section is hidden, and an empty filtered list hides
        // it too.
        boolean ok = "ok".equals(json.getString("status"));
        switch (stag) {
            case "hots":
                if (ok && json.containsKey("message")) {
                    JSONArray objs = json.getJSONArray("message");
                    List<HotRefer> result = objs.toJavaList(HotRefer.class);
                    hots = new ArrayList<>();
                    for (HotRefer hot : result) {
                        String word = hot.getWord();
                        // Drops words that are a category or a substring of cateFilter, so hot
                        // chips never repeat a category chip.
                        if (cateFilter.contains(word) || categories.contains(word)) {
                            //去除与类别重复的标签
                        } else {
                            hots.add(word);
                        }
                    }
                }
                if (hots == null || hots.size() == 0) {
                    tfl_hots.setVisibility(View.GONE);
                    tv_hots.setVisibility(View.GONE);
                } else {
                    tfl_hots.setVisibility(View.VISIBLE);
                    tv_hots.setVisibility(View.VISIBLE);
                    tfl_hots.setAdapter(new TagAdapter<String>(hots) {
                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flag_adapter, tfl_hots, false);
                            tv.setText(o);
                            return tv;
                        }
                    });
                    tfl_hots.setOnTagClickListener((view, position, parent) -> {
                        // Hot words go through addInput, so the same filtering and duplicate check
                        // apply to them.
                        addInput(hots.get(position));
                        return false;
                    });
                }
                break;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * This layout must contain every id the injector looks up, since each lookup is required.
     */
    @Override
    public int setLayoutId() {
        return R.layout.activity_add_tag;
    }
}
