package com.norvinex.xcgs.nav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

/** Reading a screen's list: its row count, a row scrolled into view, a text of a row. */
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
}
