package com.norvinex.xcgs.nav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;

import java.time.Duration;

/** Reading a screen's list: its row count, a row scrolled into view, a text of a row, a row bound again, the head after a refused pull. */
final class Rows {
    static int count(Activity screen, int recyclerId) {
        return ((RecyclerView) screen.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    static View row(Activity screen, int recyclerId, int position) {
        RecyclerView list = screen.findViewById(recyclerId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row shown at position from, bound again to the item at position to, as a recycled row is. */
    @SuppressWarnings("unchecked")
    static View rebound(Activity screen, int recyclerId, int from, int to) {
        RecyclerView list = screen.findViewById(recyclerId);
        row(screen, recyclerId, from);
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(from);
        ((BaseQuickAdapter<?, BaseViewHolder>) list.getAdapter()).onBindViewHolder(holder, to);
        return holder.itemView;
    }

    /** The pull-down head's text after a pull that the server refuses (the session gone). */
    static String refusedPull(View swipe) throws Exception {
        TestSupport.server().expireSessions();
        TestSupport.drag(swipe, 100, 100, 100, 500);
        TestSupport.awaitHttp();
        return text(((ViewGroup) swipe).getChildAt(1), R.id.tv_refresh);
    }
}
