/*
 * Runs a one-to-one or group chat screen on an instant-messaging conversation. initView reads the
 * launching intent and either opens an existing conversation by user or group id, or, for a new
 * chat, creates a group asynchronously or a single conversation. Only once a conversation exists
 * does it call initData, which loads recent messages into the list and registers a message
 * listener that onDestroy removes. With empty input the send button toggles a camera/gallery
 * popup. That popup, the emoji popup and the soft keyboard each lift the input bar and shrink the
 * list through bottom margins, and resetUI restores them. Picked images return through
 * onActivityResult and go out with sendImg, while typed text goes out with send.
 */
package com.prinetra.kindergarten.parents.msg;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.msg.adapter.MessageRecycleAdapter;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.SoftKeyBoardListener;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.weekCourse.Contact;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天
 */

public class MsgChatActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "MsgChatActivity";
    @Bind(R.id.tvTitle)
    TextView mTitleTv;
    @Bind(R.id.tvMore)
    TextView tvMore;
    @Bind(R.id.ivEdit)
    ImageView ivMenu;
    @Bind(R.id.chatList)
    RecyclerView chatList;
    @Bind(R.id.commentEt)
    EditText commentEt;
    @Bind(R.id.emoIv)
    ImageView emoIv;
    @Bind(R.id.sendTv)
    TextView sendTv;
    @Bind(R.id.commentActionLayout)
    RelativeLayout commentLayout;
    /**
     * Rebuilt by DialogUtils on each emoji-button tap that opens it, and null until the first such
     * tap.
     */
    private PopupWindow mEmoPopupWindow;
    private PopupWindow mIconPopupWindow;
    /**
     * These two flags let a second tap on sendTv or emoIv close the open popup instead of
     * reopening it. The popups' touch interceptors set them when an outside touch lands on one of
     * those buttons. onClick sets them back to true whenever it skips showing a popup.
     */
    private boolean shouldShowIconPop = true;
    private boolean shouldShowEmoPop = true;
    private boolean isSend = false;
    /**
     * Later replaced by the list that loadMessage returns. The adapter only receives that list in
     * the load success callback.
     */
    private List<YWMessage> msgList;
    private MessageRecycleAdapter messageAdapter;
    private TextView cameraBtn;
    private TextView galleryBtn;
    private String title;
    private boolean isGroup;
    private boolean isNew;
    /**
     * Comes in with the launching intent, may be changed by the group screen's result, and is
     * handed back to the caller on back or tvBack.
     */
    private boolean isTop;
    /**
     * Controls whether the adapter shows sender names. It is always true for single chats; for
     * groups it is read from MyShared under the group id text.
     */
    private boolean showName;
    private String userId;
    private String filePath;
    private IYWConversationService conversationService;
    /**
     * Group id. It stays 0 for single chats and for a new group until createTribe succeeds, and
     * ivEdit passes it to the group screen.
     */
    private long tribeId;
    private YWConversation conversation;
    private ArrayList<Contact> contacts;
    /**
     * Kept so onDestroy can unregister the exact instance that initData added.
     */
    private IYWMessageListener messageListener;

    /**
     * 取手机里所有图片的路径
     */
    public static ArrayList<HashMap<String, String>> getAllPictures(Context context) {
        final String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};

        ArrayList<HashMap<String, String>> picturemaps = new ArrayList<HashMap<String, String>>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);// 得到游标

        String thumbPath;

        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> picturemap = new HashMap<String, String>();
                picturemap.put("image_id_path", cursor.getInt(0) + "");
                thumbPath = cursor.getString(1);
                picturemap.put("thumbnail_path", thumbPath);

                picturemaps.add(picturemap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        for (int i = 0; i < picturemaps.size(); i++) {
            String media_id;
            HashMap<String, String> picturemap = picturemaps.get(i);
            media_id = picturemap.get("image_id_path");

            // The selection is built by joining the id text from the first pass onto "_ID=".
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=" + media_id, null, null);

            if (cursor.moveToFirst()) {
                do {
                    picturemap.put("image_id", cursor.getString(0));
                    picturemaps.set(i, picturemap);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return picturemaps;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.msg_chat;
    }

    @Override
    public void myInit() {
        initView();
    }

    /**
     * Binds the views, reads the intent flags and styles sendTv as the empty-input button. It then
     * builds the camera/gallery popup, wires the listeners and resolves the conversation. initData
     * runs only when a conversation is obtained. For a new group that happens later, on the UI
     * thread, after createTribe succeeds, so until then conversation and messageAdapter are null.
     */
    private void initView() {
        // Must come first, since every bound view field used below is filled here.
        ButterKnife.bind(this);
        conversationService = Constants.imCore.getConversationService();
        isGroup = getIntent().getBooleanExtra("is_group", false);
        isNew = getIntent().getBooleanExtra("is_new", false);
        isTop = getIntent().getBooleanExtra("is_top", false);
        ivMenu.setImageResource(R.drawable.msg_group);
        // The group button is shown only for groups, because it opens the group screen.
        ivMenu.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        tvMore.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);

        commentEt.setHint("");
        // Puts sendTv in the same empty-input state that afterTextChanged restores: a round
        // 30x30dp background with no label.
        sendTv.setEnabled(true);
        sendTv.setBackgroundResource(R.drawable.msg_chat_open);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendTv.getLayoutParams();
        params.height = Utils.dip2px(this, 30);
        params.width = Utils.dip2px(this, 30);
        sendTv.setLayoutParams(params);
        sendTv.setText("");
        sendTv.setTextColor(ContextCompat.getColor(this, R.color.white));

        View popWindows = LayoutInflater.from(this).inflate(R.layout.msg_photo_popup, null);

        cameraBtn = (TextView) popWindows.findViewById(R.id.cameraTv);
        galleryBtn = (TextView) popWindows.findViewById(R.id.galleryTv);

        // A full-width popup 125dp tall. setFocusable(false) right after the constructor keeps
        // focus with the activity, so the input field stays usable while the popup shows.
        mIconPopupWindow = new PopupWindow(popWindows, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 125), true);
        mIconPopupWindow.setFocusable(false);
        // Outside-touchable with a background set, so touches beyond the popup reach the
        // interceptor in initListener as ACTION_OUTSIDE.
        mIconPopupWindow.setOutsideTouchable(true);
        mIconPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // initListener uses cameraBtn, galleryBtn and mIconPopupWindow, so it must run after they
        // are built.
        initListener();

        DialogUtils.showLog(TAG, "init isTop：" + isTop);

        // For a new chat, the title is built from the first three contacts only, and every id
        // joins the member list. Example: A, B, C, D gives "A、B、C"; a group then gets
        // "A、B、C等4人".
        if (isNew) {
            title = "";
            List<String> userids = new ArrayList<>();
            // send_to_ids carries a serialized list of Contact; every entry becomes a member.
            contacts = (ArrayList<Contact>) getIntent().getSerializableExtra("send_to_ids");
            for (int i = 0; i < contacts.size(); i++) {
                DialogUtils.showLog(TAG, "userid:" + contacts.get(i));
                if (i < 3) {
                    title += contacts.get(i).getName() + "、";
                }
                userids.add(contacts.get(i).getUserId());
            }

            // Drops the separator appended after the last of the first three names.
            title = title.substring(0, title.length() - 1);
            final YWConversationCreater conversationCreater = Constants.imCore.getConversationService().getConversationCreater();
            if (isGroup) {
                YWTribeCreationParam tribeCreationParam = new YWTribeCreationParam();
                if (contacts.size() > 3)
                    title += "等" + contacts.size() + "人";
                tribeCreationParam.setTribeName(title);
                mTitleTv.setText(title);
                tribeCreationParam.setTribeType(YWTribeType.CHATTING_GROUP);
                tribeCreationParam.setUsers(userids);
                // The results are posted to the UI thread with runOnUiThread before any view or
                // conversation work.
                Constants.imCore.getTribeService().createTribe(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The first callback argument is the new group. Its id feeds the tribe
                        // conversation, the stored showName key and the group screen.
                        YWTribe tribe = (YWTribe) result[0];
                        tribeId = tribe.getTribeId();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                conversation = conversationCreater.createTribeConversation(tribeId);
                                DialogUtils.showLog(TAG, "createTribe onSuccess tribeId:" + tribeId + ", conversation:" + conversation);
                                if (conversation != null)
                                    initData();
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showShortToast(MsgChatActivity.this, s);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i) {
                        DialogUtils.showLog(TAG, "createTribe onProgress");
                    }
                }, tribeCreationParam);
            } else {
                // Only the first contact counts for a single chat. The title falls back to the
                // joined names when the contact has no display name.
                userId = contacts.get(0).getUserId();
                YWAppContactImpl contact = YWContactFactory.createAPPContactImpl(userId, "YOUR_IM_APP_KEY");
                if (TextUtils.isEmpty(contact.getShowName()))
                    mTitleTv.setText(title);
                else
                    mTitleTv.setText(contact.getShowName());
                // Obtains the conversation with this contact, creating it when none exists yet.
                conversation = conversationCreater.createConversationIfNotExist(contact);
                DialogUtils.showLog(TAG, "userId:" + userId + ", conversation id:" + conversation.getConversationId());
                if (conversation != null)
                    initData();
            }
        } else {
            // Existing chat: the caller supplies the title and an "id" extra. For groups that
            // extra is read as a long group id, otherwise as a string user id.
            title = getIntent().getStringExtra("title");
            mTitleTv.setText(title);
            if (isGroup) {
                tribeId = getIntent().getLongExtra("id", 0);
                conversation = conversationService.getTribeConversation(tribeId);
            } else {
                userId = getIntent().getStringExtra("id");
                conversation = conversationService.getConversationByUserId(userId);
            }
            DialogUtils.showLog(TAG, "isGroup:" + isGroup + ", userId:" + userId + ", tribeId:" + tribeId + ", conversationId:"
                    + (conversation != null ? conversation.getConversationId() : null));
            // When no conversation is found, initData never runs, so the list gets no adapter and
            // sending stays unwired to any conversation.
            if (conversation != null)
                initData();
        }
    }

    /**
     * Creates the adapter over an empty list and sets the name display. Groups use the stored
     * per-group flag, which defaults to false, while single chats always show names. It then
     * attaches the list, asks the conversation's loader for 20 messages and registers a listener
     * for later changes.
     */
    private void initData() {
        msgList = new ArrayList<>();
        messageAdapter = new MessageRecycleAdapter(this, msgList);
        if (isGroup) {
            showName = MyShared.getInstance(this).getBoolean(String.valueOf(tribeId), false);
            messageAdapter.setShowName(showName);
        } else {
            showName = true;
            messageAdapter.setShowName(showName);
        }
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                colorResId(R.color.transparent).sizeResId(R.dimen.msg_chat_date_margin_small_px).build());
        chatList.setAdapter(messageAdapter);
        // loadMessage returns its list right away and msgList points at it. The success callback
        // hands that same list to the adapter, refreshes it, and 200ms later scrolls to the last
        // item when there is one.
        msgList = conversation.getMessageLoader().loadMessage(20, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                DialogUtils.showLog(TAG, "loadMessage onSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageAdapter.setData(msgList);
                        chatList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (messageAdapter.getItemCount() > 0)
                                    chatList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                            }
                        }, 200);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showShortToast(MsgChatActivity.this, s);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                DialogUtils.showLog(TAG, "loadMessage onProgress");
            }
        });


        // Only onItemUpdated touches the UI: it refreshes the last row and jumps to it.
        // onItemComing and onInputStatus only log.
        messageListener = new IYWMessageListener() {
            @Override
            public void onItemUpdated() {
                DialogUtils.showLog(TAG, "onItemUpdated");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageAdapter.getItemCount() > 0) {
                            messageAdapter.notifyItemChanged(messageAdapter.getItemCount() - 1);
                            chatList.scrollToPosition(messageAdapter.getItemCount() - 1);
                        }
                    }
                });
            }

            @Override
            public void onItemComing() {
                DialogUtils.showLog(TAG, "onItemComing");

            }

            @Override
            public void onInputStatus(byte b) {
                DialogUtils.showLog(TAG, "onInputStatus");
            }
        };
        // Paired with removeMessageListener in onDestroy.
        conversation.getMessageLoader().addMessageListener(messageListener);
    }

    /**
     * Wires the popup buttons, outside-touch handling for the icon popup, keyboard hiding when the
     * input loses focus, the send button's look as text changes, and the layout shifts when the
     * soft keyboard shows or hides.
     */
    private void initListener() {
        cameraBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);
        mIconPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch always closes the icon popup and is consumed. If it lands on
                // sendTv, shouldShowIconPop turns false, so the click that follows only re-arms
                // the flag instead of reopening the popup. If it lands on emoIv, shouldShowEmoPop
                // turns true, so that tap opens the emoji popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (Utils.isTouchPointInView(emoIv, (int) event.getRawX(), (int) event.getRawY())) {
                        shouldShowEmoPop = true;
                    }
                    if (Utils.isTouchPointInView(sendTv, (int) event.getRawX(), (int) event.getRawY())) {
                        shouldShowIconPop = false;
                    }
                    mIconPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Every dismissal restores the open icon and the default margins through resetUI.
        mIconPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sendTv.setBackgroundResource(R.drawable.msg_chat_open);
                resetUI();
            }
        });

        commentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    Utils.hideSystemKeyBoard(MsgChatActivity.this, v);
                }
            }
        });


        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows the 30x30dp round attach button; any text switches to a 45x32dp
                // rectangle labelled send. This matches onClick, which sends when the text is
                // non-empty and toggles the popup otherwise.
                if (TextUtils.isEmpty(editable.toString())) {
                    sendTv.setBackgroundResource(R.drawable.msg_chat_open);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendTv.getLayoutParams();
                    params.height = Utils.dip2px(MsgChatActivity.this, 30);
                    params.width = Utils.dip2px(MsgChatActivity.this, 30);
                    sendTv.setLayoutParams(params);
                    sendTv.setText("");
                } else {
                    sendTv.setBackgroundResource(R.drawable.rectangle_corner_theme);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendTv.getLayoutParams();
                    params.height = Utils.dip2px(MsgChatActivity.this, 32);
                    params.width = Utils.dip2px(MsgChatActivity.this, 45);
                    sendTv.setLayoutParams(params);
                    sendTv.setText(R.string.send);
                }
            }
        });


        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Keyboard shown: both popups close, and their dismiss listeners run resetUI
                // first. Then the bar is lifted by the keyboard height, and the list margin
                // becomes 50dp plus that height. If dip2px(50) gives 150 and the keyboard is 700,
                // the margin is 850.
                if (mEmoPopupWindow != null && mEmoPopupWindow.isShowing())
                    mEmoPopupWindow.dismiss();
                if (mIconPopupWindow != null && mIconPopupWindow.isShowing())
                    mIconPopupWindow.dismiss();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, height);
                commentLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) chatList.getLayoutParams();
                DialogUtils.showLog(TAG, "show list bottomMargin:" + linearLayoutParams.bottomMargin + ", height:" + height);
                linearLayoutParams.bottomMargin = Utils.dip2px(MsgChatActivity.this, 50) + height;
                DialogUtils.showLog(TAG, "show list after bottomMargin:" + linearLayoutParams.bottomMargin);

                // Posted with a 100ms delay, so it runs after the new list params below are
                // applied.
                chatList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageAdapter.getItemCount() > 0)
                            chatList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                    }
                }, 100);
                chatList.setLayoutParams(linearLayoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                // Keyboard hidden: if a popup is still showing, the bar stays on top of it and the
                // list margin becomes 50dp plus the popup height. The icon popup's height wins
                // when both are showing. With no popup, the keyboard height is subtracted from the
                // list margin, undoing keyBoardShow: 850 minus 700 leaves 150.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
                int margin = 0;
                if (mEmoPopupWindow != null && mEmoPopupWindow.isShowing()) {
                    DialogUtils.showLog(TAG, "emo pop height:" + mEmoPopupWindow.getHeight());
                    margin = mEmoPopupWindow.getHeight();
                }
                if (mIconPopupWindow != null && mIconPopupWindow.isShowing()) {
                    DialogUtils.showLog(TAG, "icon pop height:" + mIconPopupWindow.getHeight());
                    margin = mIconPopupWindow.getHeight();
                }
                layoutParams.setMargins(0, 0, 0, margin);
                DialogUtils.showLog(TAG, "margin:" + margin);
                // The bar's params are applied only while the bar is visible.
                if (commentLayout.getVisibility() == View.VISIBLE)
                    commentLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) chatList.getLayoutParams();
                DialogUtils.showLog(TAG, "hide list bottomMargin:" + linearLayoutParams.bottomMargin + ", height:" + height);
                if (margin != 0)
                    linearLayoutParams.bottomMargin = Utils.dip2px(MsgChatActivity.this, 50) + margin;
                else
                    linearLayoutParams.bottomMargin -= height;
                DialogUtils.showLog(TAG, "hide list after bottomMargin:" + linearLayoutParams.bottomMargin);
                chatList.setLayoutParams(linearLayoutParams);
            }
        });
    }

    @Override
    public void onBackPressed() {
        getIntent().putExtra("is_top", isTop);
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both checks are needed because initData, which sets these, may never have run.
        if (conversation != null && messageListener != null)
            conversation.getMessageLoader().removeMessageListener(messageListener);
        super.onDestroy();
    }

    @OnClick({R.id.tvBack, R.id.emoIv, R.id.sendTv, R.id.ivEdit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                getIntent().putExtra("is_top", isTop);
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            // Opens the group screen with the group id, the title, the is_top and is_show flags,
            // and the type extra, which defaults to the chatting-group type. Its answer returns
            // under request code 5001.
            case R.id.ivEdit:
                Intent intent = new Intent(this, MsgGroupActivity.class);
                intent.putExtra("id", tribeId);
                intent.putExtra("title", title);
                intent.putExtra("is_top", isTop);
                intent.putExtra("is_show", showName);
                intent.putExtra("type", getIntent().getIntExtra("type", YWTribeType.CHATTING_GROUP.type));
                startActivityForResult(intent, 5001);
                break;
            case R.id.emoIv:
                // If the flag is false, the outside touch on emoIv has just closed the popup, so
                // this tap only re-arms the flag.
                if (shouldShowEmoPop) {
                    // Each opening builds a new popup. The bar is raised by its height, and the
                    // list margin is set to 50dp plus that height.
                    mEmoPopupWindow = DialogUtils.showEmoPopWindowNew(this, commentEt, emoIv);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
                    layoutParams.bottomMargin = mEmoPopupWindow.getHeight();
                    commentLayout.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) chatList.getLayoutParams();
                    linearLayoutParams.bottomMargin = Utils.dip2px(MsgChatActivity.this, 50) + mEmoPopupWindow.getHeight();
                    chatList.setLayoutParams(linearLayoutParams);

                    mEmoPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // An outside touch on emoIv closes the popup and brings up the
                            // keyboard. On sendTv it leaves the popup open and sets
                            // shouldShowIconPop, so the click can dismiss it and open the icon
                            // popup. Anywhere else it just closes. All three cases consume the
                            // event.
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                if (Utils.isTouchPointInView(emoIv, (int) event.getRawX(), (int) event.getRawY())) {
                                    mEmoPopupWindow.dismiss();
                                    Utils.showSystemKeyBoard(MsgChatActivity.this);
                                    shouldShowEmoPop = false;
                                } else if (Utils.isTouchPointInView(sendTv, (int) event.getRawX(), (int) event.getRawY())) {
                                    shouldShowIconPop = true;
                                } else {
                                    mEmoPopupWindow.dismiss();
                                }
                                return true;
                            }
                            return false;
                        }
                    });

                    mEmoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissal refocuses the input, restores the emoji icon and resets
                            // the margins.
                            commentEt.requestFocus();
                            emoIv.setImageResource(R.drawable.album_face);
                            resetUI();
                        }
                    });
                } else {
                    shouldShowEmoPop = true;
                }
                break;
            case R.id.sendTv:
                isSend = true;
                // With empty input sendTv acts as the attach toggle. It closes the emoji popup,
                // hides the keyboard, shows the icon popup at the bottom and raises the bar and
                // the list by its 125dp height. If an outside touch on sendTv has just closed the
                // popup, the flag is false and this tap only resets it.
                if (TextUtils.isEmpty(commentEt.getText().toString())) {
                    if (mEmoPopupWindow != null && mEmoPopupWindow.isShowing())
                        mEmoPopupWindow.dismiss();
                    if (shouldShowIconPop) {
                        Utils.hideSystemKeyBoard(this, v);
                        sendTv.setBackgroundResource(R.drawable.msg_chat_close);
                        mIconPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
                        layoutParams.bottomMargin = mIconPopupWindow.getHeight();
                        commentLayout.setLayoutParams(layoutParams);

                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) chatList.getLayoutParams();
                        linearLayoutParams.bottomMargin = Utils.dip2px(MsgChatActivity.this, 50) + mIconPopupWindow.getHeight();
                        chatList.setLayoutParams(linearLayoutParams);
                    } else {
                        shouldShowIconPop = true;
                    }
                } else {
                    send();
                }
                break;
            // Camera and gallery both return a single uncropped image at compressGrade 3 under
            // request code CHOOSE_REQUEST.
            case R.id.cameraTv:
                // The popup is closed before the picker opens, and its dismiss listener resets the
                // layout.
                mIconPopupWindow.dismiss();
                PictureSelector.create(MsgChatActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(false)
                        .compressGrade(Luban.THIRD_GEAR)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.galleryTv:
                mIconPopupWindow.dismiss();
                PictureSelector.create(MsgChatActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.SINGLE)
                        .compressGrade(Luban.THIRD_GEAR)
                        .isCamera(false)
                        .enableCrop(false)
                        .glideOverride(160, 160)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    // 恢复状态
    private void resetUI() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        commentLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) chatList.getLayoutParams();
        linearLayoutParams.setMargins(0, 0, 0, Utils.dip2px(MsgChatActivity.this, 50));
        chatList.setLayoutParams(linearLayoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        resetUI();
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (data != null) {
                    // Only the first selected item is used, and its cut path replaces the original
                    // when it was cropped. The file is decoded once to get the width, height and
                    // byte size for the message. The same path fills both path arguments of
                    // sendImg. Any exception while opening, decoding or sending shows the
                    // save-failed toast.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        filePath = media.getPath();
                        if (media.isCut())
                            filePath = media.getCutPath();
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(Uri.fromFile(new File(filePath)));
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            sendImg(filePath, filePath, bitmap.getWidth(), bitmap.getHeight(), PictureUtils.getBitmapSize(bitmap));
                        } catch (Exception e) {
                            DialogUtils.showLog(TAG, "crop error" + e.toString());
                            DialogUtils.showShortToast(MsgChatActivity.this, R.string.save_img_failed);
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 5001:
                // Group screen result: updates the is_top and name-display flags, keeping the
                // current values when the extras are absent. It sets the title only when the
                // result carries a non-empty one, then redraws the list with the new name setting.
                if (data != null) {
                    isTop = data.getBooleanExtra("is_top", isTop);
                    showName = data.getBooleanExtra("is_show", showName);
                    DialogUtils.showLog(TAG, "onActivityResult isTop：" + isTop + ",showName :" + showName);
                    title = data.getStringExtra("title");
                    if (!TextUtils.isEmpty(title))
                        mTitleTv.setText(title);
                    messageAdapter.setShowName(showName);
                    messageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Sends the input text as a text message. The field is cleared only in the success callback,
     * so after a failure the text stays in place and the error is shown as a toast.
     */
    private void send() {
        YWMessage message = YWMessageChannel.createTextMessage(commentEt.getText().toString());
        DialogUtils.showLog(TAG, "conversation id :" + conversation.getConversationId());
        conversation.getMessageSender().sendMessage(message, 2000, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                DialogUtils.showLog(TAG, "text onSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commentEt.setText("");
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showShortToast(MsgChatActivity.this, s);
                    }
                });
            }

            @Override
            public void onProgress(int i) {
                DialogUtils.showLog(TAG, "text onProgress");
            }
        });
    }

    /**
     * Builds an image message from the local file, its pixel size and byte size, as jpg at the
     * big-image resolution type. Only errors reach the UI; success just logs.
     */
    private void sendImg(String filePath, String path, int width, int height, int size) {
        DialogUtils.showLog(TAG, "path:" + path + "，width:" + width + "，height:" + height + "，size:" + size);
        YWMessage message = YWMessageChannel.createImageMessage(filePath, path, width, height, size, "jpg", YWEnum.SendImageResolutionType.BIG_IMAGE);
        conversation.getMessageSender().sendMessage(message, 2000, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                DialogUtils.showLog(TAG, "img onSuccess");
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showShortToast(MsgChatActivity.this, s);
                    }
                });
            }

            @Override
            public void onProgress(int i) {
                DialogUtils.showLog(TAG, "img onProgress");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))
                Utils.hideSystemKeyBoard(this, v);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the Y coordinate is compared, so a touch beside the field but within its height keeps
     * the keyboard. For a field with top 1200 and height 100, y=1250 keeps it, while y=1300 or
     * y=900 hides it because the bounds are exclusive. Any focused view that is not an EditText
     * returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getY() > top && event.getY() < bottom)
                return false;
            else
                return true;
        }
        return false;
    }
}
