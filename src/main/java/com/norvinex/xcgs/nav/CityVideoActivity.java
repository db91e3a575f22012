/*
 * Plays a list of city videos passed in the intent under "videos". setLayoutId sets window flags
 * and returns the layout. initView then binds the views, hides most of the player's controls,
 * wires the title and like taps, builds a horizontal picker when there are two or more videos, and
 * plays the first video through onSelected. A like changes the shown video's object and count at
 * once, then sends a request whose "like" response only shows a toast. The player's static
 * playback state follows this screen's resume, pause and destroy.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.CityVideoAdapter;
import com.norvinex.xcgs.http.CityVideo;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.widget.CityVideoPlayer;

import java.util.ArrayList;

public class CityVideoActivity extends BaseActivity implements HttpJsonListener , CityVideoAdapter.OnSelectedHandler {

    @InjectView(R.id.mc_video)
    CityVideoPlayer mc_video;
    @InjectView(R.id.tv_like_num)
    TextView tv_like_num;
    @InjectView(R.id.relative_video)
    RelativeLayout relative_video;
    @InjectView(R.id.recycle_video)
    RecyclerView recycle_video;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    private Context mContext;
    /**
     * The video now shown; like() does nothing while this is null.
     */
    private CityVideo curVideo = null;
    /**
     * Stays null when only one video is passed, so onSelected checks it before redrawing the list.
     */
    private CityVideoAdapter mCityVideoAdapter = null;

    @Override
    public int setLayoutId() {
        // Any failure while setting window flags is only logged, and the layout id is still
        // returned.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            // The translucent status bar flag needs API 19 (KITKAT) or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // The flag is OR-ed into the existing flags, so the flags set above stay in place.
                attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        }catch (Exception e){
            Log.d("net-city",e.getMessage());
        }
        return R.layout.activity_city_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.inject(this);
        mContext = this;
        // A tap on the title closes the screen with RESULT_OK.
        tv_title.setOnClickListener((v)->{
            setResult(RESULT_OK);
            finish();
        });
        // Hides the player's title, fullscreen button, progress bars, time and back button.
        mc_video.titleTextView.setVisibility(View.GONE);
        mc_video.fullscreenButton.setVisibility(View.GONE);
        mc_video.bottomProgressBar.setVisibility(View.GONE);
        mc_video.progressBar.setVisibility(View.GONE);
        mc_video.videoCurrentTime.setVisibility(View.GONE);
        mc_video.backButton.setVisibility(View.GONE);
        mc_video.setOnStateChangeListener(new CityVideoPlayer.OnStateChangeListener() {

            @Override
            public void onChange(int newState) {

            }

            @Override
            public void onUiToPlayingClear() {
                relative_video.setVisibility(View.GONE);
            }

            @Override
            public void onUiToPlayingShow() {
                relative_video.setVisibility(View.VISIBLE);
            }
        });
        tv_like_num.setOnClickListener((v)->{
            like();
        });
        // A missing or empty list closes the screen before anything plays.
        ArrayList<CityVideo> videos = (ArrayList<CityVideo>) getIntent().getSerializableExtra("videos");
        if(videos == null || videos.size()==0){
            finish();
            return;
        }
        // One video needs no picker, so no adapter is created.
        if(videos.size()==1){
            relative_video.setVisibility(View.GONE);
        }else{
            relative_video.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycle_video.setLayoutManager(linearLayoutManager);
            // The activity is passed as the selection handler, so a tap in the list comes back to
            // onSelected.
            mCityVideoAdapter = new CityVideoAdapter(mContext,videos,this);
            recycle_video.setAdapter(mCityVideoAdapter);
        }
        // Opening the screen always starts the first video.
        onSelected(videos.get(0));
    }



    /**
     * Each video can be liked once. With no current video, or an already liked one, the method
     * returns early. With no account it opens login instead. Otherwise the count and the red icon
     * change before the request is sent. For example, a count of 12 shows 13 at once.
     */
    private void like(){
        if(curVideo==null || curVideo.isLiked()) {
            return;
        }
        if (Constants.acc(this) == null) {
            toLogin();
            return;
        }
        curVideo.setLiked(true);
        curVideo.setLikeNum(curVideo.getLikeNum()+1);
        tv_like_num.setText(curVideo.getLikeNum()+"");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_like_red);
        tv_like_num.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        // The response comes back to onJson under the tag "like".
        Constants.get("/home/city/video/like/"+curVideo.getId(),"like",this,this);
    }

    void toLogin(){
        // The login screen slides in from the bottom.
        startActivity(new Intent(mContext, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_from_b,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback state is held statically by CityVideoPlayer, so it is resumed and paused
        // through the class rather than through mc_video.
        CityVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CityVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        // All videos are released before super.onDestroy runs.
        CityVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }


    /**
     * Called for the first video and for each list tap. It shows the video's like count and icon,
     * replaces the player's source and starts it, then redraws the whole list.
     */
    @Override
    public void onSelected(CityVideo video) {
        this.curVideo = video;
        tv_like_num.setText(""+video.getLikeNum());
        // The like icon follows the shown video: red once it is liked.
        Drawable likeIcon = getResources().getDrawable(video.isLiked() ? R.drawable.ic_like_red : R.drawable.ic_like_white);
        tv_like_num.setCompoundDrawablesWithIntrinsicBounds(likeIcon,null,null,null);
        tv_title.setText(curVideo.getTitle());
        mc_video.setUp(this.curVideo.getUrl(),this.curVideo.getTitle(), 0);
        mc_video.startVideo();
        if(mCityVideoAdapter!=null){
            mCityVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the "like" tag is handled. A status other than "ok" shows nothing.
     */
    @Override
    public void onJson(JSONObject json,String tag) {
        if("like".equals(tag)){
            if("ok".equals(json.getString("status"))){
                ToastUtils.show("点赞成功！");
            }
        }
    }
}
