/*
 * Handles a tap on a push notification by parsing its JSON extras and opening a screen chosen by
 * the "type" field. A "broadcast" type opens the broadcast list. A "p2p" type opens a chat only
 * when every message with a nonzero sender id comes from one member; otherwise it opens the main
 * screen. Afterwards all shown notifications are cleared and the badge is reset to 0, except when
 * a chat was opened.
 */
package com.norvinex.xcgs.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.main.MainActivity;
import com.norvinex.xcgs.nav.ChatActivity;
import com.norvinex.xcgs.nav.MessageBroadcastActivity;

import java.util.List;

public class PushMessageReceiver extends JPushMessageReceiver {

  @Override
  public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    // Any Throwable from parsing or starting an activity is swallowed, which also skips the
    // notification clearing below.
    try {
      if (!TextUtils.isEmpty(message.notificationExtras)) {
        JSONObject json = JSON.parseObject(message.notificationExtras);
        Log.d("net-city", json.toJSONString());
        String type = json.getString("type");
        if ("broadcast".equals(type)) {
          Intent it = new Intent(context, MessageBroadcastActivity.class);
          // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an Activity.
          it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(it);
        } else if ("p2p".equals(type)) {
          List<Message> messages = json.getJSONArray("load").toJavaList(Message.class);
          // A memberId of 0 means no sender found yet. Messages with sender 0 are skipped, so
          // senders 0,5,5 open the chat with 5, while senders 5,7 stop the loop and fall back to
          // MainActivity.
          long memberId = 0;
          String name = "";
          boolean single = true;
          // 仅当所有消息都来自同一发送者时才直接进入聊天界面
          for (Message msg: messages) {
            if (msg.getSenderId() == 0) continue;
            if (memberId != 0 && memberId != msg.getSenderId()) {
              single = false;
              break;
            }
            memberId = msg.getSenderId();
            name = msg.getSenderNick();
          }
          if (memberId == 0 || !single) {
            Intent it = new Intent(context, MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(it);
          } else {
            // 跳转到对应 memberId 的聊天界面
            Intent it = new Intent(context, ChatActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("memberId", memberId);
            it.putExtra("name", name);
            context.startActivity(it);
            // Returning here skips the notification clearing and badge reset.
            return;
          }
        }
      }
      JPushInterface.clearAllNotifications(context);
      JPushInterface.setBadgeNumber(context, 0);
    } catch (Throwable ignored) {

    }
  }
}
