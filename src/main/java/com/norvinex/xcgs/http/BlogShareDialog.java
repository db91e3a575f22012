/*
 * Builds and immediately shows a bottom sheet of actions for one blog post: sharing through
 * ShareUtils with a numeric target code, sending to followed users, copying a web link, toggling
 * the favorite flag and reporting. The constructor does all the work, so BlogShareDialog.of is the
 * whole entry point, and every handler ends by dismissing the dialog. The account is read once
 * from Constants.acc when the sheet opens. That snapshot decides whether shares are logged and
 * whether favorite and report go ahead.
 */
package com.norvinex.xcgs.http;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.nav.MyFollowsActivity;
import com.norvinex.xcgs.nav.ReportActivity;
import com.norvinex.xcgs.toast.ToastUtils;

public class BlogShareDialog {

    Blog blog;
    Context context;
    AlertDialog dialog;

    public static BlogShareDialog of(Blog blog, Context context) {
        return new BlogShareDialog(blog, context);
    }

    BlogShareDialog(Blog blog, Context c) {
        this.blog = blog;
        context = c;
        // show() comes before setContentView because an AlertDialog installs its own alert layout
        // when first shown; setting the content afterwards lets blog_share_pop replace it.
        dialog = new AlertDialog.Builder(c).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Without a window nothing below runs, so the dialog stays up with no custom layout and no
        // click handlers.
        if (dialog.getWindow() == null) return;
        View v = View.inflate(c, R.layout.blog_share_pop, null);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        // With a transparent window background, only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // A full-width sheet at the bottom, as high as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With ADJUST_NOTHING, a soft keyboard neither resizes nor pans the sheet.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The handlers below capture this value, so logging in or out while the sheet is open does
        // not change what they do.
        Account acc = Constants.acc(c);
        dialog.findViewById(R.id.tv_weixin).setOnClickListener(vv -> {
            // The second argument selects the share target inside ShareUtils; the four buttons
            // pass 10, 11, 13 and 12. The share is logged only when an account was present at open
            // time.
            ShareUtils.share(blog, 10, c);
            if (acc != null) logShare(blog.getId(), c);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_quan).setOnClickListener(vv -> {
            ShareUtils.share(blog, 11, c);
            if (acc != null) logShare(blog.getId(), c);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_space).setOnClickListener(vv -> {
            ShareUtils.share(blog, 13, c);
            if (acc != null) logShare(blog.getId(), c);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_friend).setOnClickListener(vv -> {
            ShareUtils.share(blog, 12, c);
            if (acc != null) logShare(blog.getId(), c);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_inter).setOnClickListener(vv -> {
            Intent intent = new Intent(c, MyFollowsActivity.class);
            intent.putExtra("mode", "multi");
            // Blog goes in as an extra, so putExtra accepts it only because Blog is Serializable
            // or Parcelable.
            intent.putExtra("share", blog);
            c.startActivity(intent);
            dialog.dismiss();
        });

        TextView tvCollect = dialog.findViewById(R.id.tv_collect);
        TextView tvJb = dialog.findViewById(R.id.tv_jb);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Icon and label show the favorite state as it was when the sheet opened; they are not
        // redrawn after a toggle because the sheet is dismissed on the response.
        if (blog.isFavorited()) {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, c.getResources().getDrawable(R.mipmap.ic_select_collect), null, null);
            tvCollect.setText("取消收藏");
        } else {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, c.getResources().getDrawable(R.mipmap.ic_coll), null, null);
            tvCollect.setText("收藏");
        }

        // 复制链接
        dialog.findViewById(R.id.tv_link).setOnClickListener(vv -> {
            ClipboardManager cm = (ClipboardManager) c.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // The clip label is the post content, or a fixed title when the content is null or
                // empty. The URI is the mobile page under URL_BASE: for id 42 it ends in
                // "/s/m/b/index.html?id=42".
                ClipData clipData = ClipData.newRawUri(
                        TextUtils.isEmpty(blog.getContent()) ? "小城故事" : blog.getContent(),
                        Uri.parse(Constants.URL_BASE + "/s/m/b/index.html?id=" + blog.getId())
                );
                cm.setPrimaryClip(clipData);
                ToastUtils.show("链接已复制到剪切板");
            }
            // Dismissed whether or not the clipboard service was available.
            dialog.dismiss();
        });

        tvCollect.setOnClickListener(vv -> {
            if (acc == null) {
                ToastUtils.show("登录才能收藏！");
                dialog.dismiss();
            } else {
                // Chooses its toast by the tag it receives: "add_fav" gives the added message, and
                // any other tag gives the removed one.
                HttpJsonListener lsn = (code, tag) -> {
                    ToastUtils.show("add_fav".equals(tag) ? "收藏成功！" : "取消收藏成功！");
                    dialog.dismiss();
                };
                if (blog.isFavorited()) {
                    // The cancel and add endpoints differ only in the action segment; the state
                    // read here decides which one is requested.
                    Constants.get("/home/blog/access/cancel/2/" + blog.getId(), "cancel_fav", lsn, c);
                } else {
                    Constants.get("/home/blog/access/add/2/" + blog.getId(), "add_fav", lsn, c);
                }
                // The flag on the caller's Blog object flips as soon as the request is queued,
                // without waiting for the server's answer.
                blog.setFavorited(!blog.isFavorited());
            }
        });
        tvJb.setOnClickListener(vv -> {
            // Dismissed first in both branches, so a missing login only shows a toast.
            dialog.dismiss();
            if (acc == null) {
                ToastUtils.show("登录才能举报！");
            } else {
                Intent intent = new Intent(c, ReportActivity.class);
                intent.putExtra("blog", blog);
                c.startActivity(intent);
            }
        });
        tvCancel.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Records a share of the post on the server with no result listener. Only the share buttons
     * call it, and only when an account was present.
     */
    void logShare(long blogId, Context context) {
        Constants.get("/home/blog/access/add/8/" + blogId, "log", null, context);
    }

}
