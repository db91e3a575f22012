/*
 * Lets a user report a blog post by choosing a category and adding an explanation. It shows whose
 * post it is and the post's text, then loads report categories from the server into a two-column
 * grid. initView binds the views, reads the Blog passed in the "blog" extra, and starts the
 * category request. The adapter reports choices back through onSelected, and submitData posts the
 * chosen category with the typed explanation. onJson handles both the category list and the submit
 * reply, told apart by tag.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.ReportAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.FastClickUtil;

import java.util.HashMap;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener, ReportAdapter.OnSelectedHandler {

    @Override
    public int setLayoutId() {
        return R.layout.activity_report;
    }

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    TextView tv_name;
    ExpandableTextView tv_explain;
    RecyclerView recycleView_content;
    EditText edexplain;
    RelativeLayout relative_submit;
    private Context mContext;
    private Blog blog;
    /**
     * Stays null until the adapter calls onSelected, and submitData does nothing while it is null.
     */
    private String category = null;
    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        ButterKnife.inject(this);
        // The caller must put a Blog under "blog"; initView dereferences it without a check.
        blog = (Blog) getIntent().getSerializableExtra("blog");
        initView();
        getCategories();
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("举报");
        relative_submit.setOnClickListener(this);

        recycleView_content.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        // 昵称转义后再放入 HTML
        String content = "举报<font color='#00acff'>@" + TextUtils.htmlEncode(String.valueOf(blog.getCreatorNick())) + "</font>的动态：";
        tv_name.setText(Html.fromHtml(content));

        // The explanation view is hidden when the post has no text.
        if (blog.getContent() != null) {
            tv_explain.setVisibility(View.VISIBLE);
            tv_explain.setContent(blog.getContent());
        } else {
            tv_explain.setVisibility(View.GONE);
        }
    }

    private void getCategories() {
        Constants.get("/home/fb/categories", "categories", this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.relative_submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        // 防止快速点击
        if(FastClickUtil.isFastClick()){
            return;
        }

        // With no category chosen, the tap is ignored without any message to the user.
        if (category == null) {
            return;
        }
        HashMap<String, Object> request = new HashMap<>();
        request.put("cate", category);
        // tt is always "1" and tid is the reported post's id. content is the explanation text and
        // may be empty.
        request.put("tt", "1");
        request.put("tid", blog.getId());
        request.put("content", edexplain.getText().toString());
        Constants.post("/home/fb/add", request, "submit", this, this);
    }

    @Override
    public void onSelected(String category) {
        this.category = category;
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        // status is read once here and shared by both tags below.
        boolean isok = "ok".equals(json.getString("status"));
        switch (tag) {
            case "submit":
                // A refused report keeps the screen open and shows the server's reason.
                if (isok) {
                    ToastUtils.show("提交成功");
                    finish();
                } else {
                    ToastUtils.show(json.containsKey("message") ? json.getString("message") : "提交失败");
                }
                break;
            case "categories":
                // The grid is filled only when the request succeeds and carries a message, which
                // is read here as an array. Otherwise the grid stays empty, no category can be
                // chosen, and submit stays inert.
                if (isok && json.containsKey("message")) {
                    JSONArray cates = json.getJSONArray("message");
                    ReportAdapter adapter = new ReportAdapter(mContext, cates, this);
                    recycleView_content.setAdapter(adapter);
                }
        }
    }
}
