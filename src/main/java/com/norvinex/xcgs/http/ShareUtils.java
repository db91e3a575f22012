/*
 * Turns a member, a post or a city into a title, a page link and a preview image URL, then passes
 * all three to the String overload. That overload builds a plain-text send intent and opens the
 * system chooser, whose title comes from the channel code.
 */
package com.norvinex.xcgs.http;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Shares a member, post, city or any page through the system share sheet. The code names the
 * channel the user picked: 10 WeChat friends, 11 WeChat moments, 12 QQ friends, 13 QQ space; it
 * titles the sheet.
 */
public class ShareUtils {

    public static void share(Account acc, int code, Context c) {
        share(acc.getNick() + "的小城故事主页",
                Constants.URL_BASE + "/s/m/a/index.html?id=" + acc.getId(),
                Constants.URL_PREFIX + "/p/a/head/" + acc.getId() + "/head.png", code, c);
    }

    public static void share(Blog blog, int code, Context c) {
        String image = Constants.URL_PREFIX + "/p/a/head/" + blog.getCreatorId() + "/head.png";
        if (!TextUtils.isEmpty(blog.getImgs())) {
            // imgs is split on "/" and only the first entry is used; for "a.jpg/b.jpg" the preview
            // is URL_PREFIX + "/p/blog/img/mini/<blogId>/<creatorId>/a.jpg".
            String first = blog.getImgs().split("/")[0];
            image = first.contains("://") ? first
                    : Constants.URL_PREFIX + "/p/blog/img/mini/" + blog.getId() + "/" + blog.getCreatorId() + "/" + first;
        }
        // A post with empty content is shared under the fixed app title.
        share(TextUtils.isEmpty(blog.getContent()) ? "小城故事" : blog.getContent(),
                Constants.URL_BASE + "/s/m/b/index.html?id=" + blog.getId(), image, code, c);
    }

    public static void share(City city, int code, Context c) {
        String image = TextUtils.isEmpty(city.getTitleImage()) || !city.getTitleImage().contains("://")
                ? Constants.URL_BASE + "/logo_600x600.png" : city.getTitleImage();
        share(city.getName(), Constants.URL_BASE + "/s/m/c/index.html?code=" + city.getRegionCode(), image, code, c);
    }

    /** Hands title and link to the share sheet, with the image as its preview. */
    public static void share(String title, String link, String imageUrl, int code, Context c) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title and the link go on two lines of the text, so a target that reads only
        // EXTRA_TEXT still gets both.
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        if (imageUrl != null) {
            // The image is sent as a raw ClipData URI, not as a stream extra; a null imageUrl
            // simply leaves it out.
            send.setClipData(ClipData.newRawUri(title, Uri.parse(imageUrl)));
        }
        Intent chooser = Intent.createChooser(send, "分享到" + channel(code));
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context throws
        // an AndroidRuntimeException.
        if (!(c instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(chooser);
    }

    private static String channel(int code) {
        switch (code) {
            case 10: return "微信好友";
            case 11: return "朋友圈";
            case 12: return "QQ好友";
            case 13: return "QQ空间";
            // Any code other than 10 to 13 gives an empty channel name, so the chooser title is
            // only its fixed prefix.
            default: return "";
        }
    }
}
