/*
 * Built entirely in code: a full-size ViewPager with a page-counter TextView laid over its
 * bottom-right corner. setViewUrls replaces the address list that the inner Pictures adapter
 * reads, and each page is an ImageView filled by the ImageLoader when the page is created. Swipes
 * and setViewUrls both go through showIndicator, which keeps the counter text in step with the
 * page shown.
 */
package com.norvinex.xcgs.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner: pages through the pictures at the given addresses, each drawn by the image
 * loader, shows "n/total" in its corner, and reports a tap on a picture by its position.
 */
public class BannerLayout extends FrameLayout {

    /** Draws the picture at path into the view. */
    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final TextView indicator;
    private final List<String> urls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerItemClickListener itemClickListener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager gets a generated id because ViewPager relies on one to save and restore its
        // state.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x66000000);
        // 6dp in pixels: at density 2 pad is 12, so the counter gets 24px side padding, 6px
        // vertical padding and 12px margins.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(pad, pad, pad, pad);
        // Added after the pager, so the FrameLayout draws the counter on top of the pictures.
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setAdapter(new Pictures());
    }

    public void setImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /** Shows these pictures from the first one. */
    public void setViewUrls(ArrayList<String> viewUrls) {
        urls.clear();
        urls.addAll(viewUrls);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        // Called directly because onPageSelected need not fire when the pager is already on page
        // 0.
        showIndicator(0);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void showIndicator(int position) {
        // The counter is hidden for zero or one picture; its text is still set, e.g. "1/0" for an
        // empty list.
        indicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        indicator.setText((position + 1) + "/" + urls.size());
    }

    private class Pictures extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A loader set after pages exist reaches them only once they are recreated; without a
            // loader the pages stay blank.
            if (imageLoader != null) imageLoader.displayImage(container.getContext(), urls.get(position), image);
            image.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(position);
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so new
            // addresses replace the old pictures instead of pages being kept by position.
            return POSITION_NONE;
        }
    }
}
