package com.norvinex.xcgs.model;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post and comment text. setContent turns web addresses, @mentions and #topics# into tappable
 * spans that report to the OnLinkClickListener; a tap elsewhere goes on to the parent row.
 */
public class ExpandableTextView extends TextView {

    public enum LinkType {
        /** A web address, with or without its scheme, e.g. www.example.com. */
        LINK_TYPE,
        /** "@nick", ending at a space or punctuation. */
        MENTION_TYPE,
        /** A topic written as "#word#". */
        SELF
    }

    public interface OnLinkClickListener {
        /**
         * content is the text as written ("www.a.com", "@Tom", "#trip#"); selfContent is the same
         * without its marks ("www.a.com", "Tom", "trip").
         */
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    /** Group 1 a web address, group 2 a mention's nick, group 3 a topic's word. */
    private static final Pattern LINKS = Pattern.compile(
            "((?:https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+)"
                    + "|@([^\\s@#:：,，。!！?？]+)"
                    + "|#([^#\\n]+)#");

    private OnLinkClickListener linkClickListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setContent(String content) {
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        Matcher m = LINKS.matcher(text);
        while (m.find()) {
            LinkType type;
            String self;
            if (m.group(1) != null) {
                type = LinkType.LINK_TYPE;
                self = m.group(1);
            } else if (m.group(2) != null) {
                type = LinkType.MENTION_TYPE;
                self = m.group(2);
            } else {
                type = LinkType.SELF;
                self = m.group(3);
            }
            text.setSpan(new LinkSpan(type, m.group(), self), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    /** Handles taps on spans itself, so the view stays unclickable for the rest of its text. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        Layout layout = getLayout();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
                && getText() instanceof Spanned && layout != null) {
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = ((Spanned) getText()).getSpans(off, off, ClickableSpan.class);
            if (spans.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private class LinkSpan extends ClickableSpan {
        final LinkType type;
        final String content;
        final String self;

        LinkSpan(LinkType type, String content, String self) {
            this.type = type;
            this.content = content;
            this.self = self;
        }

        @Override
        public void onClick(View widget) {
            // Read at tap time: the listener is often set after the text.
            if (linkClickListener != null) {
                linkClickListener.onLinkClickListener(type, content, self);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.text_link));
            ds.setUnderlineText(false);
        }
    }
}
