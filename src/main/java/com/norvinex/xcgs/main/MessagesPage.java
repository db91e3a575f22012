/*
 * Connects the messages page view: the five notice rows map by position to five screens, and the
 * recycler lists the signed-in account's conversations read from local storage. Swiping a row away
 * removes it and writes the remaining list back for that account.
 */
package com.norvinex.xcgs.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.MessageAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.MessageHelper;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.nav.MessageAtActivity;
import com.norvinex.xcgs.nav.MessageBroadcastActivity;
import com.norvinex.xcgs.nav.MessageCommentActivity;
import com.norvinex.xcgs.nav.MessageFansActivity;
import com.norvinex.xcgs.nav.MessageLikeActivity;
import com.norvinex.xcgs.views.SwipeItemLayout;

import java.util.ArrayList;

/**
 * The main screen's messages page: rows opening the notice lists (a signed-out user goes to login
 * first), and the conversations kept on this device for the signed-in account (MessageHelper),
 * each opening its chat or swiped away. Reloaded whenever the page shows.
 */
class MessagesPage implements View.OnClickListener, MessageAdapter.OnDelHandler {
    /**
     * ROWS and SCREENS are parallel arrays: a click on ROWS[i] opens SCREENS[i], so both must keep
     * the same length and order.
     */
    private static final int[] ROWS = {R.id.msg_row_like, R.id.msg_row_comment, R.id.msg_row_at,
            R.id.msg_row_fans, R.id.msg_row_notice};
    private static final Class<?>[] SCREENS = {MessageLikeActivity.class, MessageCommentActivity.class,
            MessageAtActivity.class, MessageFansActivity.class, MessageBroadcastActivity.class};

    private final Activity activity;
    private final View page;
    private final MessageAdapter adapter;

    MessagesPage(Activity activity, View page) {
        this.activity = activity;
        this.page = page;
        for (int id : ROWS) {
            page.findViewById(id).setOnClickListener(this);
        }
        RecyclerView list = page.findViewById(R.id.recycle_message);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        adapter = new MessageAdapter(activity, this);
        list.setAdapter(adapter);
    }

    /** Reloads the conversations while the page shows. */
    void refresh() {
        // Skips the storage read while the page is hidden; MainActivity sets the visibility before
        // calling this.
        if (page.getVisibility() != View.VISIBLE) return;
        Account account = Constants.acc(activity);
        // When signed out the list is emptied, so conversations from an earlier account do not
        // stay on screen.
        adapter.setNewData(account == null ? new ArrayList<>() : MessageHelper.restore(account.getId()));
    }

    @Override
    public void onClick(View v) {
        // Login is the default; only a click that matches a row while an account exists replaces
        // it with that row's screen.
        Intent intent = new Intent(activity, LoginActivity.class);
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i] && Constants.acc(activity) != null) {
                intent = new Intent(activity, SCREENS[i]);
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public void onDelete(MessageHelper message, int pos) {
        // The row is removed first, so the list written below no longer contains it.
        adapter.remove(pos);
        Account account = Constants.acc(activity);
        // When signed out, the removal affects only the screen and nothing is stored.
        if (account != null) {
            // Stores the adapter's remaining rows under the account id, which becomes what restore
            // returns the next time the page refreshes.
            MessageHelper.persists(new ArrayList<>(adapter.getData()), account.getId());
        }
    }
}
