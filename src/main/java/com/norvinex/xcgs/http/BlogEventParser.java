/*
 * Wires click behaviour onto a blog item's views: like, comment, share, follow, profile, region,
 * opening the blog, and links inside its text. inject attaches a listener only to the views that
 * are non-null. The like and follow handlers first call checkLogin, then flip the Blog's state
 * locally, refresh the adapter row or the view, and send a GET with no result listener.
 * setUpTextLinkListener routes mention, link and topic taps to the matching screen, and toBlog
 * picks the video or detail screen by blog type.
 */
package com.norvinex.xcgs.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.nav.BlogDetailActivity;
import com.norvinex.xcgs.nav.BlogVideoActivity;
import com.norvinex.xcgs.nav.BrowserActivity;
import com.norvinex.xcgs.nav.CityHomeActivity;
import com.norvinex.xcgs.nav.CommentActivity;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.nav.SearchDetailActivity;
import com.norvinex.xcgs.toast.ToastUtils;

import java.net.URLEncoder;

public class BlogEventParser {
    /**
     * Returns false and starts the login screen when no account is stored. Callers stop on false,
     * and after a true result they read Constants.acc again and treat it as non-null.
     */
    private static boolean checkLogin(Context activity) {
        Account acc = Constants.acc(activity);
        if (null == acc) {
            Intent i = new Intent(activity, LoginActivity.class);
            activity.startActivity(i);
            return false;
        }
        return true;
    }

    /**
     * Every view argument is optional and is skipped when null, and each array shares one listener
     * across its views. The position is captured here, so later taps refresh the adapter at this
     * position.
     */
    public static void inject(Context activity, int position, Blog item,BaseQuickAdapter<Blog, BaseViewHolder> adapter,View like_action,View comment_action,View share,View[] doFollow,View gotoProfile,View gotoRegion,View shareActionWord,View[] toBlog,ExpandableTextView[] articalDetail,String url,String query){
        if(null != like_action){
            like_action.setOnClickListener(v -> {
                handleLike(activity,item,adapter,like_action,position,v);
            });
        }

        if(null != comment_action){
            comment_action.setOnClickListener(v -> {
                CommentActivity.startComment(activity, item);
            });
        }

        // One listener serves both the share button and the share word view, and each tap opens a
        // new share sheet for this blog.
        View.OnClickListener shareWord = v -> BlogShareDialog.of(item, activity);

        if(null != share){
            share.setOnClickListener(shareWord);
        }

        if (null != doFollow && doFollow.length > 0){
            View.OnClickListener followListener = v -> {
                if (!checkLogin(activity)) return;
                // Following oneself is refused before any state changes, with the creator id
                // compared by equals on the boxed ids.
                if (Constants.acc(activity).getId().equals(item.getCreatorId())) {
                    ToastUtils.show("不能关注自己～～～");
                    return;
                }
                // The flag flips and the row refreshes before the request goes out. The request is
                // tagged follow_ or cancel_follow_ plus the creator id and has no listener, so the
                // UI does not wait on the server.
                item.setFollowed(!item.isFollowed());
                if(adapter != null){
                    adapter.setData(position,item);
                }
                if (item.isFollowed()) {
                    Constants.get("/home/follow/add/" + item.getCreatorId(), "follow_" + item.getCreatorId(),null, activity);
                } else {
                    Constants.get("/home/follow/cancel/" + item.getCreatorId(), "cancel_follow_" + item.getCreatorId(), null, activity);
                }
            };
            for(View v : doFollow){
                v.setOnClickListener(followListener);
            }
        }

        if(null != gotoProfile){
            gotoProfile.setOnClickListener(v->{
                Intent  it = new Intent(activity, MemberIndexActivity.class);
                it.putExtra("memberId",item.getCreatorId());
                activity.startActivity(it);
            });
        }

        if(null != gotoRegion){
            gotoRegion.setOnClickListener(v->{
                Intent it = new Intent(activity,CityHomeActivity.class);
                it.putExtra("code",item.getRegionCode());
                activity.startActivity(it);
            });
        }

        if (null != shareActionWord) shareActionWord.setOnClickListener(shareWord);

        if (null != toBlog && toBlog.length > 0){
            View.OnClickListener toBlogListener = v -> {
                toBlog(item, activity,url,query,v);
            };
            for(View v : toBlog){
                v.setOnClickListener(toBlogListener);
            }
        }
        if(articalDetail != null){
            setUpTextLinkListener(activity,articalDetail);
        }
    }

    /**
     * Toggles the like and moves the count from a null-safe base, clamped at zero: a null count
     * that gets liked becomes 1, a count of 3 that gets liked becomes 4, and 0 that gets unliked
     * stays 0 instead of going to -1. With no adapter, the count and icon are updated directly on
     * like_action when it is a TextView; otherwise the adapter row is refreshed.
     */
    static void handleLike(Context activity, Blog item, BaseQuickAdapter adapter, View like_action, int position, View view) {
        if (!checkLogin(activity)) return;
        Integer exist = item.getLikeNum();
        if(null == exist)exist = 0;
        item.setLiked(!item.isLiked());
        Integer next = item.isLiked()? exist + 1 : exist - 1;
        next = next < 0 ? 0: next;
        item.setLikeNum(next);
        if(adapter == null){
            if(like_action != null && like_action instanceof TextView) {
                TextView ts = (TextView)like_action;
                ts.setText("" + item.getLikeNum());
                // The icon is swapped only when the view already shows a left drawable. Type 2
                // blogs, which toBlog opens in the video screen, use the filled red and white
                // pair, and other types use the outline pair.
                if (null != ts.getCompoundDrawables()[0]) {
                    if (item.getType() == 2) {
                        ts.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(item.isLiked() ? R.drawable.ic_like_fill_red: R.drawable.ic_like_fill_white), null, null, null);
                    } else {
                        ts.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(item.isLiked() ? R.drawable.ic_like_red : R.drawable.ic_like), null, null, null);
                    }
                }
            }
        }else{
            adapter.setData(position,item);
        }
        // Like and unlike use the same path with the segment 1 and differ only in add or cancel;
        // for example, liking blog 55 calls /home/blog/access/add/1/55.
        if (item.isLiked()) {
            Constants.get("/home/blog/access/add/1/" + item.getId(), "like", null, activity);
        } else {
            Constants.get("/home/blog/access/cancel/1/" + item.getId(), "cancel_like", null, activity);
        }
    }

    //处理文本链接点击事件
    public static void setUpTextLinkListener(Context context, ExpandableTextView... expandableTextViews) {
        // A null context or an empty list of views means there is nothing to wire, so the method
        // returns without doing anything.
        if (context == null || expandableTextViews == null || expandableTextViews.length == 0) {
            return;
        }
        ExpandableTextView.OnLinkClickListener listener = (type, content, selfContent) -> {
            Log.d("net-city", content + ";" + selfContent);
            switch (type) {
                case MENTION_TYPE:
                    // The nick is everything after the first @. For "hi@bob", i is 2, substring is
                    // "hi", and the nick starts at index 3, giving "bob".
                    int i = content.indexOf("@");
                    String substring = content.substring(0, i);
                    String nick = content.substring(substring.length() + 1);
                    if(!TextUtils.isEmpty(nick)) {
                        try {
                            // Opens the member page only when the lookup replies with status ok
                            // and a message object, using the id in that object; any other reply
                            // is ignored.
                            HttpJsonListener memberListener = (res, tag) -> {
                                if ("ok".equals(res.getString("status")) && res.containsKey("message")) {
                                    Intent it = new Intent(context,MemberIndexActivity.class);
                                    it.putExtra("memberId",res.getJSONObject("message").getLong("id"));
                                    context.startActivity(it);
                                }
                            };
                            // The nick is URL-encoded so that spaces and non-ASCII characters
                            // survive in the path. An encoding exception is swallowed, and then no
                            // lookup is sent.
                            Constants.get("/p/a/get/bynick/" + URLEncoder.encode(nick,"utf-8"), "find_by_nick", memberListener, context);
                        } catch (Exception e) {

                        }
                    }
                    break;
                case LINK_TYPE:
                    if (!TextUtils.isEmpty(content)){
                        if (content.indexOf("://") == -1)
                            content = "https://"+content;
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra("url", content);
                        context.startActivity(intent);
                    }
                    break;
                case SELF:
                    // Topic taps pass selfContent, not content, to the search screen under the key
                    // topic.
                    Intent intent = new Intent(context, SearchDetailActivity.class);
                    intent.putExtra("topic",selfContent);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        };
        // Null entries in the array are skipped, and every remaining view gets the same listener.
        for (ExpandableTextView expandableTextView : expandableTextViews) {
            if (expandableTextView != null) {
                expandableTextView.setLinkClickListener(listener);
            }
        }
    }

    public static void toBlog(Blog blog,Context cx,String url,String query,View anim){
        // Type 2 opens the video screen and forwards url and query when they are non-null; any
        // other type opens the detail screen with only the blog. Both paths slide in from the
        // right when the context is an Activity.
        if(blog.getType() == 2){
            Intent it = new Intent(cx,BlogVideoActivity.class);
            it.putExtra("blog",blog);
            if(null != url)it.putExtra("url",url);
            if(query != null)it.putExtra("query",query);
            cx.startActivity(it);
            if(cx instanceof Activity){
                ((Activity)cx).overridePendingTransition(R.anim.slide_in_from_r, R.anim.slide_out_to_l);
            }
        }else {
            Intent it = new Intent(cx,BlogDetailActivity.class);
            it.putExtra("blog",blog);
            cx.startActivity(it);
            if(cx instanceof Activity){
                ((Activity)cx).overridePendingTransition(R.anim.slide_in_from_r, R.anim.slide_out_to_l);
            }
        }
    }
}
