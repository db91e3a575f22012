/*
 * Backs a chat ListView, sorting each Message into one of four layouts. Messages from the
 * signed-in account go right and others go left; messages with text or a URL use the text layouts,
 * the rest use the image layouts. getView reuses a recycled view only when its holder matches the
 * needed layout, then binds the send time and avatar. For text rows it shows either the plain
 * content or, for member, city or blog share links on URL_BASE, a card that opens the linked page.
 * Image rows load a thumbnail and open the full image list at the message's index.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.nav.CityHomeActivity;
import com.norvinex.xcgs.nav.DetailImgActivity;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatListAdapter extends BaseAdapter {
    // 数据
    private List<Message> mMessages;
    /**
     * Stays 0 without an account, which getItemViewType compares against each sender id.
     */
    private long mSenderId = 0;
    private Context mContext;
    /**
     * It must exceed every value getItemViewType returns (0 to 3), so 8 is accepted although only
     * four types are used.
     */
    private final int VIEW_TYPE_COUNT = 8;  //listview item的布局样式数量
    private final int VIEW_TYPE_LEFT_TEXT = 0;
    private final int VIEW_TYPE_LEFT_IMAGE = 1;
    private final int VIEW_TYPE_RIGHT_TEXT = 2;
    private final int VIEW_TYPE_RIGHT_IMAGE = 3;
    private LayoutInflater mInflater;
    /**
     * The full image list for this chat, sent to DetailImgActivity, where each message's
     * imgPosition indexes into it.
     */
    private ArrayList<String> mImages;
    public ChatListAdapter(Context ctx, List<Message> messageList, ArrayList<String> images) {
        this.mContext = ctx;
        this.mMessages = messageList;
        this.mImages = images;
        Account acc = Constants.acc(mContext);
        if (acc != null) {
            this.mSenderId = acc.getId();
        }
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView do not check for null, since a list with
        // a count of 0 never calls them.
        return mMessages == null? 0: mMessages.size();
    }
    @Override
    public Object getItem(int i) {
        return mMessages.get(i);
    }
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when messages are inserted above.
        return position;//无实际意义，占位
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message msg = mMessages.get(position);
        int type = getItemViewType(position);
        ViewHolderText holder = null;
        if (convertView != null) {
            holder = (ViewHolderText) convertView.getTag();
            // Whether iv_image is present tells which kind of layout a recycled view holds: text
            // layouts leave it null and image layouts fill it. A view of the wrong kind is dropped
            // and inflated again.
            if ((type == VIEW_TYPE_RIGHT_TEXT || type == VIEW_TYPE_LEFT_TEXT) && holder.iv_image != null) {
                convertView = null;
            } else if ((type == VIEW_TYPE_RIGHT_IMAGE || type == VIEW_TYPE_LEFT_IMAGE) && holder.iv_image == null) {
                convertView = null;
            }
        }
        if (convertView == null) {
            if (type == VIEW_TYPE_RIGHT_TEXT) {
                convertView = mInflater.inflate(R.layout.listitem_cha_right_text, null);
            } else if (type == VIEW_TYPE_LEFT_TEXT) {
                convertView = mInflater.inflate(R.layout.listitem_cha_left_text, null);
            } else if (type == VIEW_TYPE_RIGHT_IMAGE) {
                convertView = mInflater.inflate(R.layout.listitem_chat_right_image, null);
            } else if (type == VIEW_TYPE_LEFT_IMAGE) {
                convertView = mInflater.inflate(R.layout.listitem_chat_left_image, null);
            }

            // Every id is looked up in every layout, and ids a layout lacks leave their field
            // null, which the reuse check above relies on.
            holder = new ViewHolderText();
            holder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
            holder.tv_content =  convertView.findViewById(R.id.tv_content);
            holder.sendtime = convertView.findViewById(R.id.sendtime);
            holder.name = convertView.findViewById(R.id.chatname);
            holder.iv_avatar_head = convertView.findViewById(R.id.iv_avatar_head);
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.imgtime = convertView.findViewById(R.id.imgtime);
            holder.ll_acc = convertView.findViewById(R.id.ll_acc);

            convertView.setTag(holder);
            // Attached only when a view is first created, not on every bind.
            BlogEventParser.setUpTextLinkListener(mContext, holder.tv_content);
        }
        // Taken once per bind so the timestamp is formatted relative to the current time.
        long now = System.currentTimeMillis();
        if (type == VIEW_TYPE_LEFT_TEXT || type == VIEW_TYPE_RIGHT_TEXT) {
            holder.sendtime.setText(TimeUtil.getTimeFormatText(now, msg.getTimestamp()));

            String url = msg.getUrl();
            holder.tv_content.setVisibility(View.GONE);
            holder.ll_acc.setVisibility(View.GONE);
            // An empty URL means plain text. A non-empty URL that does not contain URL_BASE, or
            // matches none of the three share paths, shows neither the text nor a card.
            if (TextUtils.isEmpty(url)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setContent(msg.getContent());
            } else {
                Log.d("net-city", url);
                if (url.contains(Constants.URL_BASE)) {
                    Map<String, String> params = Constants.parseQuery(url);
                    // A member card needs an all-digit id, because the tap parses it with
                    // Long.valueOf. For example, "?id=42" loads /p/a/head/42/head.png and opens
                    // MemberIndexActivity with memberId 42.
                    if (url.contains("/s/m/a/")) {
                        // A link without a numeric id query parameter shows no card.
                        if (params.containsKey("id") && params.get("id").matches("\\d+")) {
                            String id = params.get("id");
                            holder.ll_acc.setVisibility(View.VISIBLE);
                            ((TextView)holder.ll_acc.findViewById(R.id.tv_label)).setText("转发了名片");
                            GlideLoad.setHeadImgView(mContext, Constants.URL_PREFIX + "/p/a/head/" + id + "/head.png", (CircleImageView) holder.ll_acc.findViewById(R.id.iv_acc_head));
                            ((TextView)holder.ll_acc.findViewById(R.id.tv_acc_nick)).setText(msg.getContent());
                            holder.ll_acc.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, MemberIndexActivity.class);
                                intent.putExtra("memberId", Long.valueOf(id));
                                mContext.startActivity(intent);
                            });
                        }
                    } else if (url.contains("/s/m/c/")) {
                        // A city card needs the same all-digit id, which is passed on as the
                        // "locId" extra.
                        if (params.containsKey("id") && params.get("id").matches("\\d+")) {
                            String id = params.get("id");
                            holder.ll_acc.setVisibility(View.VISIBLE);
                            ((TextView)holder.ll_acc.findViewById(R.id.tv_label)).setText("转发了城市");
                            ((ImageView)holder.ll_acc.findViewById(R.id.iv_acc_head)).setImageResource(R.mipmap.ic_home_hint);
                            ((TextView)holder.ll_acc.findViewById(R.id.tv_acc_nick)).setText(msg.getContent());
                            holder.ll_acc.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, CityHomeActivity.class);
                                intent.putExtra("locId", Long.valueOf(id));
                                mContext.startActivity(intent);
                            });
                        }
                    } else if (url.contains("/s/m/b/")) {
                        // A blog id is only placed into a request path, so it is not checked for
                        // digits. The preview text over 40 characters is cut to 37 plus "...",
                        // which keeps it at 40.
                        if (params.containsKey("id")) {
                            String id = params.get("id");
                            holder.ll_acc.setVisibility(View.VISIBLE);
                            ((TextView)holder.ll_acc.findViewById(R.id.tv_label)).setText("转发了动态");
                            ((ImageView)holder.ll_acc.findViewById(R.id.iv_acc_head)).setImageResource(R.mipmap.ic_r_athention);
                            ((TextView)holder.ll_acc.findViewById(R.id.tv_acc_nick)).setText(msg.getContent().length() > 40? msg.getContent().substring(0, 37) + "...": msg.getContent());
                            holder.ll_acc.setOnClickListener(v -> {
                                HttpJsonListener listener = (bd, res) -> {
                                    // Opens the blog only if the response status is "ok" and it
                                    // carries a message object; any other response is ignored
                                    // without a notice.
                                    if ("ok".equals(bd.getString("status")) && bd.containsKey("message")) {
                                        Blog blog = bd.getJSONObject("message").toJavaObject(Blog.class);
                                        BlogEventParser.toBlog(blog, mContext, null, null, null);
                                    }
                                };
                                Constants.get("/p/blog/get/" + id, "blog", listener, mContext);
                            });
                        }
                    }
                }
            }

            // Both row kinds build the avatar URL from the sender id, and tapping the avatar opens
            // that sender's member page.
            GlideLoad.setHeadImgView(mContext, Constants.URL_PREFIX + "/p/a/head/" + msg.getSenderId() + "/head.png", holder.iv_avatar);
            holder.iv_avatar.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, MemberIndexActivity.class);
                intent.putExtra("memberId", msg.getSenderId());
                mContext.startActivity(intent);
            });
        } else if (type == VIEW_TYPE_LEFT_IMAGE || type == VIEW_TYPE_RIGHT_IMAGE) {
            holder.imgtime.setText(TimeUtil.getTimeFormatText(now, msg.getTimestamp()));

            GlideLoad.setHeadImgView(mContext, Constants.URL_PREFIX + "/p/a/head/" + msg.getSenderId() + "/head.png", holder.iv_avatar_head);
            // The thumbnail path combines the message id, sender id and image name under
            // /home/msg/img/mini/.
            GlideLoad.setImageView(mContext, Constants.URL_PREFIX + "/home/msg/img/mini/" + msg.getId() + "/" + msg.getSenderId() + "/" + msg.getImg(), holder.iv_image, c -> {
                Log.d("net-city", "complete");
            }, true);
            holder.iv_avatar_head.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, MemberIndexActivity.class);
                intent.putExtra("memberId", msg.getSenderId());
                mContext.startActivity(intent);
            });
            holder.iv_image.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, DetailImgActivity.class);
                intent.putExtra("imageUrls", mImages);
                // The viewer opens at this message's index within mImages, with the "cookie" extra
                // set to true.
                intent.putExtra("position", msg.getImgPosition());
                intent.putExtra("cookie", true);
                mContext.startActivity(intent);
            });
        }
        return convertView;
    }

    /**
     * 获取view类型总数
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * 根据数据源的position返回需要显示的的layout的type
     * type的值必须从0开始
     */
    @Override
    public int getItemViewType(int position) {
        // A message with both content and URL empty counts as an image. For example, sender 7
        // while the signed-in id is 7, with content "hi", gives VIEW_TYPE_RIGHT_TEXT (2).
        Message msg = mMessages.get(position);
        if (TextUtils.isEmpty(msg.getContent()) && TextUtils.isEmpty(msg.getUrl())) {
            if (msg.getSenderId().equals(mSenderId)) {
                return VIEW_TYPE_RIGHT_IMAGE;
            }
            return VIEW_TYPE_LEFT_IMAGE;
        } else if (msg.getSenderId().equals(mSenderId)) {
            return VIEW_TYPE_RIGHT_TEXT;
        }
        return VIEW_TYPE_LEFT_TEXT;
    }

    /**
     * One holder class serves all four layouts; fields for views a layout lacks stay null.
     */
    public final class ViewHolderText {
        CircleImageView iv_avatar, iv_avatar_head;
        ExpandableTextView tv_content;
        ImageView iv_image;
        TextView sendtime, name;
        TextView imgtime;
        LinearLayout ll_acc;
    }
}
