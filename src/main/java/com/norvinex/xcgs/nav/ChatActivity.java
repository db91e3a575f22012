/*
 * Runs a one-to-one chat screen with the member whose id and nick arrive in the launching intent.
 * Pulling the list down loads older pages, and a timer polls for newer messages every 15 seconds.
 * Text and a single picked image can be sent. Every server reply comes back through `onJson`,
 * which uses the request tag to pick how the reply updates `messages`, the two timestamp cursors
 * and the adapter. `parseMessages` sorts each batch and appends image URLs to `imgs`, which the
 * adapter shares. A background thread restores the saved conversation list in `initView`, and
 * `onPause` saves it only after joining that thread.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.ChatListAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.http.MessageHelper;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.widget.StateButton;
import com.norvinex.xcgs.widget.selector.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends BaseActivity implements
        View.OnClickListener,
        SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout uploadmore;
    ListView lv_chat;
    LinearLayout linear_no;
    EditText et_content;
    ImageView ivAdd;
    StateButton btn_send;
    private Context mContext;
    private ChatListAdapter mListAdapter;
    /**
     * Shared with `ChatListAdapter`: it is changed in place and followed by
     * `notifyDataSetChanged`, never replaced.
     */
    List<Message> messages = new ArrayList<>();
    /**
     * Shared with the adapter, and each image message stores its index here as `imgPosition`. URLs
     * are appended in the order replies are parsed, so an older page's images get higher indexes
     * than newer ones already loaded.
     */
    ArrayList<String> imgs = new ArrayList<>();
    /**
     * `preTs` is the cursor for requesting older messages and `ts` the cursor for newer ones. Both
     * start at the activity's creation time, so the first old-page request returns the latest
     * messages.
     */
    long preTs = System.currentTimeMillis(), ts = preTs;
    /**
     * Cleared when a page comes back shorter than `count`, after which `getOldMessages` only stops
     * the spinner.
     */
    boolean hasMore = true;
    int count = 30;
    public static final int EVERY_PAGE_SIZE = 40;
    long memberId = 0;
    String nick;
    Timer timer;
    Account acc;
    /**
     * Replaced by the list loaded on the `restoring` thread and written back in `onPause`.
     */
    ArrayList<MessageHelper> messageStats = new ArrayList<>();
    /**
     * This conversation's entry in the list. It stays null until `restoring` creates it, then
     * replies update its content and time.
     */
    MessageHelper lastMessage = null;
    Thread restoring;

    /**
     * Asks for up to `count` messages before `preTs`, tagged `old_msgs`. For member 7 with `preTs`
     * 1000, the path is `/home/msg/list/p2p/7/0/30?ts=1000`.
     */
    void getOldMessages(){
        if(!hasMore){
            uploadmore.onRefreshComplete();
            return;
        }
        Constants.get("/home/msg/list/p2p/"+memberId+"/0/"+count+"?ts="+preTs, "old_msgs", this, this);
    }
    /**
     * Same request with `after=true` and the `ts` cursor, tagged `new_msgs`. The timer calls it
     * from its own thread.
     */
    void getNewMessages(){
        Constants.get("/home/msg/list/p2p/"+memberId+"/0/"+count+"?after=true&ts="+ts, "new_msgs", this, this);
    }

    /**
     * Sends the `content` field, which the text watcher keeps in step with the input. The input is
     * cleared as soon as the request is posted, before the reply arrives.
     */
    void sendTextMessage(){
        if(TextUtils.isEmpty(content))return;
        toolbar_title.setText("发送中...");
        Map<String, Object> p = new HashMap<>();
        p.put("content", content);
        Constants.post("/home/msg/send/text/"+memberId, p, "send", this, this);
        et_content.setText("");
    }

    /**
     * A missing or nonexistent file is dropped silently. Otherwise the reply takes the same `send`
     * path as text.
     */
    void sendImgMessage(File file){
        if(file == null || !file.exists()){
            return;
        }
        toolbar_title.setText("发送中...");
        Map<String, Object> p = new HashMap<>();
        p.put("image", file);
        Constants.post("/home/msg/send/img/"+memberId, true, p, null, "send", this, this);
    }

    /**
     * Pull-down on the refresh layout loads the next older page.
     */
    @Override
    public void onRefresh() {
        Log.d("net-city", "on refresh");
        getOldMessages();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_member_chat;
    }

    /**
     * Without a logged-in account, opens login and skips polling. Cancelling any old timer first
     * keeps two pollers from running. The first poll fires at once because the delay is 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        acc = Constants.acc(this);
        if(acc == null){
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }
        // poll for new messages every 15 seconds
        if(timer != null)timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getNewMessages();
            }
        }, 0, 15000);
    }

    /**
     * Polling stops while the screen is hidden, and the save runs off the main thread so waiting
     * on `restoring` cannot block the UI.
     */
    @Override
    protected void onPause() {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        try{
            // save the conversation list state in the background
            new Thread(()->{
                Account account = Constants.acc(ChatActivity.this);
                if(account != null){
                    // The list is saved only once restoring it is done; before that it holds
                    // nothing of the saved conversations.
                    try{
                        restoring.join();
                    }catch(InterruptedException e){}
                    MessageHelper.persists(messageStats, account.getId());
                }
            }).start();
        }catch(Exception e){}
        super.onPause();
    }

    /**
     * `inject` must come first because every later line uses the bound views.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.inject(this);
        mContext = this;
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        nick = getIntent().getStringExtra("name");
        memberId = getIntent().getLongExtra("memberId", 0);
        toolbar_title.setText(nick);
        ivAdd.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        et_content.setOnClickListener(this);
        // Only pull-down is enabled, and it reaches `onRefresh`; `onLoadMore` is never triggered.
        uploadmore.setScrollEnable(true);
        uploadmore.setPullUpEnable(false);
        uploadmore.setPullDownEnable(true);
        uploadmore.setOnSimpleRefreshListener(this);
        uploadmore.setHeaderView(new SimpleRefreshView(this));
        uploadmore.setFooterView(new SimpleLoadView(this));
        uploadmore.setBottomView(new SimpleBottomView(this));
        // Empty input shows the add-image button, and any text swaps it for the send button, so
        // only one is visible.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    ivAdd.setVisibility(View.GONE);
                    btn_send.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                }
            }
        });
        mListAdapter = new ChatListAdapter(mContext, messages, imgs);
        lv_chat.setAdapter(mListAdapter);
        getEmotions();
        // The first load uses `preTs` equal to creation time, giving the most recent page.
        getOldMessages();
        // restore the conversation list state and move this conversation to the top
        restoring = new Thread(()->{
            Account account = Constants.acc(ChatActivity.this);
            if(account != null){
                messageStats = MessageHelper.restore(account.getId());
                lastMessage = new MessageHelper();
                lastMessage.setTs(System.currentTimeMillis());
                lastMessage.setRead(true);
                lastMessage.setCount(0L);
                lastMessage.setContent("发送了消息");
                lastMessage.setSenderNick(nick);
                lastMessage.setSenderId(memberId);
                // Removing before inserting at index 0 stops an equal entry from being listed
                // twice.
                messageStats.remove(lastMessage);
                messageStats.add(0, lastMessage);
            }
        });
        restoring.start();
    }

    private void getEmotions() {
    }

    private void initEmotions() {
   }

   /**
    * Routes clicks: the add button starts the picture flow, back finishes, and send posts the
    * text.
    */
   @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivAdd:
                checkPhotoPermission();
                break;
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_send:
                sendTextMessage();
                break;
        }
    }

    /**
     * Only write permission is checked, but both read and write are requested. `photoSelect` runs
     * at once or after the grant.
     */
    void checkPhotoPermission(){
        if(PermissionUtils.checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            photoSelect();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_RECORD);
        }
    }

    private final int REQ_RECORD = 100;
    /**
     * Only the first result (read storage) decides whether the picker opens. A denial does nothing
     * further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQ_RECORD){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                photoSelect();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the picker for exactly one image with a camera option and compression. The result
     * returns with code 188.
     */
    private void photoSelect() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_my_style) // 主题样式设置
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(1)// 单选
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀
                .setOutputCameraPath("")// 自定义拍照保存路径,可不填
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .cropCompressQuality(50)// 裁剪后配置压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .forResult(188);//结果回调onActivityResult code
        }

    /**
     * Sends the compressed file of the first selection. Other request codes and null data fall
     * through to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 188 && data != null){
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if(medias != null && medias.size() > 0){
                sendImgMessage(new File(medias.get(0).getCompressPath()));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Last text typed, set by the watcher and read by `sendTextMessage`.
     */
    private String content;
    /**
     * Dispatches server replies by the tag given to the request. A reply counts as successful only
     * when `status` is `ok`.
     */
    @Override
    public void onJson(com.alibaba.fastjson.JSONObject json, String tag) {
        boolean success = "ok".equals(json.getString("status"));
        List<Message> list;
        switch (tag){
            case "old_msgs":
                // The spinner is stopped first, so it ends even when the reply failed.
                uploadmore.onRefreshComplete();
                if(success && json.containsKey("message")){
                    list = json.getJSONArray("message").toJavaList(Message.class);
                    // With `count` 30, a 12-message page sets `hasMore` false and disables
                    // pull-down. A full 30 keeps both on.
                    hasMore = list.size() < count ? false : true;
                    if(!hasMore){
                        uploadmore.setPullDownEnable(false);
                    }
                    if(list.size()>0){
                        parseMessages(list, json);
                        // After `parseMessages` sorts the batch, the first message's timestamp
                        // becomes the cursor for the next older request. The batch is then
                        // inserted at the front.
                        preTs = list.get(0).getTimestamp();
                        messages.addAll(0, list);
                        mListAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page resets the cursor to 0.
                        preTs = 0;
                    }
                }
                break;
            case "new_msgs":
                if(success && json.containsKey("message")){
                    list = json.getJSONArray("message").toJavaList(Message.class);
                    if(list.size()>0){
                        parseMessages(list, json);
                        // The last message after sorting moves `ts` forward, so the next poll asks
                        // only for later messages.
                        Message message = list.get(list.size()-1);
                        ts = message.getTimestamp();
                        messages.addAll(list);
                        mListAdapter.notifyDataSetChanged();
                        lv_chat.setSelection(lv_chat.getBottom() + 2);
                        // A message without text is labelled as a picture in the conversation
                        // entry.
                        if(lastMessage != null){
                            lastMessage.setContent(TextUtils.isEmpty(message.getContent()) ? "[图片]" : message.getContent());
                            lastMessage.setTs(ts);
                        }
                    }
                }
                break;
            case "send":
                // Restores the nick that the sending status text replaced, whether or not the send
                // succeeded.
                toolbar_title.setText(nick);
                if(success){
                    // Extra messages the server returns with the send reply are appended before
                    // the sent one.
                    if(json.containsKey("news")){
                        list = json.getJSONArray("news").toJavaList(Message.class);
                        if(list.size() > 0){
                            parseMessages(list, json);
                            messages.addAll(list);
                        }
                    }
                    Message message = json.getJSONObject("message").toJavaObject(Message.class);
                    // Registers the sent image's URL the same way `parseMessages` does, so its
                    // `imgPosition` matches `imgs`.
                    if(!TextUtils.isEmpty(message.getImg())){
                        message.setImgPosition(imgs.size());
                        imgs.add(Constants.URL_PREFIX + "/home/msg/img/"+message.getId()+"/"+message.getSenderId()+"/"+message.getImg());
                    }
                    // Advancing `ts` to the sent message keeps the next poll from fetching it
                    // again.
                    ts = message.getTimestamp();
                    messages.add(message);
                    mListAdapter.notifyDataSetChanged();
                    lv_chat.setSelection(lv_chat.getBottom() + 2);
                    if(lastMessage != null){
                        lastMessage.setContent(TextUtils.isEmpty(message.getContent()) ? "[图片]" : message.getContent());
                        lastMessage.setTs(ts);
                    }
                }else{
                    // Shows the server's message when there is one, otherwise a fixed failure
                    // text.
                    ToastUtils.show(json.containsKey("message") ? json.getString("message") : "发送失败，可过会重试！");
                }
                break;
        }
    }

    /**
     * Sorts the batch with `Message`'s own ordering and builds one blog map from the `blogs`
     * object, turning its string keys into `Long` ids. Every message in the batch gets that same
     * map. Each image message gets the next `imgs` index and a URL built from its id, sender id
     * and image name.
     */
    void parseMessages(List<Message> list, com.alibaba.fastjson.JSONObject json){
        if(list.size() > 0){
            Collections.sort(list);
            Map<Long, Blog> blogMap = new HashMap<>();
            if(json.containsKey("blogs")){
                com.alibaba.fastjson.JSONObject blogs = json.getJSONObject("blogs");
                for(String key:blogs.keySet()){
                    blogMap.put(Long.valueOf(key), blogs.getJSONObject(key).toJavaObject(Blog.class));
                }
            }
            for(Message message:list){
                message.setBlogs(blogMap);
                if(!TextUtils.isEmpty(message.getImg())){
                    message.setImgPosition(imgs.size());
                    imgs.add(Constants.URL_PREFIX + "/home/msg/img/"+message.getId()+"/"+message.getSenderId()+"/"+message.getImg());
                }
            }
        }
    }


}
