/*
 * Shows full-screen images from the intent extras: "imageUrls", a starting "position", and a
 * "cookie" flag that selects the GlideLoad overload. ImageScaleAdapter builds one TouchImageView
 * per page, starts its load and drives a shared delayed loading indicator. A row of dot
 * indicators, one per URL, highlights the current page. Tapping the background, the back arrow or
 * an image calls the overridden finish, which plays the slide-out animation.
 */
package com.norvinex.xcgs.nav;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.widget.TouchImageView;

import java.util.ArrayList;

/**
 * 查看图片
 */
public class DetailImgActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout relative_pic;
    ViewPager viewpager;
    ImageView im_back;
    LinearLayout ll_loading;
    ImageView iv_loading;
    /**
     * One dot per URL. The array is sized in initView(Bundle), filled by initIndicator and
     * restyled in onPageSelected.
     */
    private ImageView[] indicator_imgs;
    private ArrayList<String> imageUrls;
    private int position;
    /**
     * When true, images are loaded through the GlideLoad overload that takes an extra true
     * argument.
     */
    private boolean enableCookie = false;

    @Override
    public int setLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                // ORs the translucent status bar flag into the window's existing flags. Any
                // exception is swallowed, so the layout id is still returned.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            } catch (Exception e) {
            }
        }
        return R.layout.activity_img_big;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        // -1 means no start page was given, and initView() then leaves the pager without an
        // adapter.
        position = getIntent().getIntExtra("position", -1);
        enableCookie = getIntent().getBooleanExtra("cookie", false);
        relative_pic.setOnClickListener(this);
        im_back.setOnClickListener(this);
        indicator_imgs = new ImageView[imageUrls.size()];
        // initView() runs before initIndicator, and the pager listener only reads indicator_imgs
        // on later page changes.
        initView();
        initIndicator();
    }

    @SuppressWarnings("ResourceType")
    private void initIndicator() {
        // 存放导航图片的自定义LinearLayout
        ViewGroup viewGroup = findViewById(R.id.viewGroup);
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imgView = new ImageView(this);
            // 设置每张图片的显示比例
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(25, 25);
            vp.setMargins(10, 10, 10, 10);
            imgView.setLayoutParams(vp);
            indicator_imgs[i] = imgView;
            // 初始化第一屏的导航图片为选中
            if (i == position) {
                indicator_imgs[i].setBackgroundResource(R.mipmap.ic_arrow_big);
            } else {
                indicator_imgs[i].setBackgroundResource(R.drawable.ic_shape_point);
            }
            // Dots are added in URL order, so dot i corresponds to page i.
            viewGroup.addView(indicator_imgs[i]);
        }
    }

    private void initView() {
        if (imageUrls != null && imageUrls.size() > 0 && position != -1) {
            ImageScaleAdapter adapter = new ImageScaleAdapter();
            viewpager.setAdapter(adapter);
            //取消左右滑动动画
            viewpager.setCurrentItem(position, false);
            // The listener is added after setCurrentItem, so the starting dot is highlighted by
            // initIndicator rather than by onPageSelected.
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    //设置底部小点选中状态
                    for (int i = 0; i < indicator_imgs.length; i++) {
                        // Every dot is restyled on each page change, so exactly one dot shows the
                        // selected image.
                        if (position == i) {
                            indicator_imgs[i]
                                    .setBackgroundResource(R.mipmap.ic_arrow_big);
                        } else {
                            indicator_imgs[i]
                                    .setBackgroundResource(R.drawable.ic_shape_point);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_pic:
                finish();
                break;
            case R.id.im_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // All three close paths go through here. The slide_out_to_r exit animation applies to this
        // screen, and the entering screen gets no animation (0).
        overridePendingTransition(0,R.anim.slide_out_to_r);//消失动画
    }

    private class ImageScaleAdapter extends PagerAdapter implements GlideLoad.LoadCompletedListener {
        /**
         * One flag is shared by all pages. The most recent loading call sets it, so the first load
         * to finish hides the indicator even while other pages are still loading.
         */
        boolean isLoading = false;

        void loading(boolean isLoading) {
            this.isLoading = isLoading;
            if (isLoading) {
                // The indicator appears only if loading is still true after 500 ms, so fast loads
                // never flash it. For example, if a load completes at 200 ms, loading(false)
                // clears the flag and this runnable does nothing.
                ll_loading.postDelayed(() -> {
                    if (this.isLoading) {
                        ll_loading.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) iv_loading.getDrawable()).start();
                    }
                }, 500);
            } else {
                // iv_loading's drawable must be an AnimationDrawable, or the casts here and above
                // throw ClassCastException.
                ll_loading.setVisibility(View.GONE);
                ((AnimationDrawable) iv_loading.getDrawable()).stop();
            }
        }

        @Override
        public void onCompleted(boolean isSucceed) {
            // Called for success and failure alike, so the indicator is cleared either way.
            loading(false);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(DetailImgActivity.this);
            // The flag is raised before the load starts, so a load that completes at once still
            // ends with loading(false).
            loading(true);
            if (enableCookie) {
                GlideLoad.setImageView(DetailImgActivity.this, imageUrls.get(position), imageView, this, true);
            } else {
                GlideLoad.setImageView(DetailImgActivity.this, imageUrls.get(position), imageView, this);
            }
            imageView.setOnClickListener(v -> finish());
            // The page is added at wrap-content size, and the view itself is returned as the page
            // key.
            container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the view itself, so it is removed directly.
            // isViewFromObject can match by identity for the same reason.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
