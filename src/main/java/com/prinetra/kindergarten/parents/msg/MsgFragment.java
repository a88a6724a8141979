/*
 * Shows the user's chat conversations in one list with two tabs, one-to-one and group, and the
 * isGroup field records which tab is showing. initViews builds the adapter and a bottom popup of
 * actions. initData refills the adapter from the IM conversation service, and updateView then
 * chooses between the list and an empty view from the login state and the adapter's lists;
 * lazyLoad, conversation updates and a successful re-login each run initData then updateView. A
 * click opens the chat screen for request 5000, and a long press opens the popup. Both set
 * current, which the read, pin and delete actions and onActivityResult then act on.
 */
package com.prinetra.kindergarten.parents.msg;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.prinetra.kindergarten.parents.MySimpleFragment;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.listener.MyItemLongClickListener;
import com.prinetra.kindergarten.parents.msg.adapter.ConversationAdapter;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends MySimpleFragment implements View.OnClickListener {

    private static final String TAG = "MsgFragment";
    @Bind(R.id.remarkTv)
    TextView remarkTv;
    @Bind(R.id.fileTv)
    TextView fileTv;
    @Bind(R.id.chatRv)
    RecyclerView mRecyclerView;
    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.emptyTv)
    TextView emptyTv;
    @Bind(R.id.emptyBtn)
    TextView emptyBtn;
    @Bind(R.id.ivMenu)
    ImageView mMenuIv;
    private View mFragmentView;
    private ConversationAdapter conversationAdapter;
    /**
     * False by default, so the fragment starts on the one-to-one tab.
     */
    private boolean isGroup;
    private View popWindows;
    private PopupWindow mOperatorPopupWindow;
    private Button readBtn;
    private Button topBtn;
    private Button deleteBtn;
    private Button cancelBtn;
    /**
     * Conversation last clicked or long-pressed; the popup buttons and the 5000 result all act on
     * it, so a stale value is acted on if no new press happened.
     */
    private YWConversation current;
    /**
     * Bound to the main looper so IM callbacks can hand UI work to the main thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private List<YWConversation> list;
    private IYWConversationService conversationService;
    private IYWConversationListener mConversationListener;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.tab_msg;
    }

    /**
     * Reads the conversation list from the shared IM core, so Constants.imCore must already be
     * set; initViews ensures that. It also stores conversationService, which initListener and the
     * popup actions need.
     */
    public void initData() {
        conversationService = Constants.imCore.getConversationService();
        list = conversationService.getConversationList();
        conversationAdapter.setIsGroup(isGroup);
        conversationAdapter.setData(list);
    }

    /**
     * Runs for every returning request, including 5004 from the menu screen, and always ends by
     * reloading the adapter's data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogUtils.showLog(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // 5000 is the request code used when a conversation is opened, so only that return marks
        // current as read.
        if (requestCode == 5000 && current != null) {
            conversationService.markReaded(current);
            if (isGroup && data != null) {
                boolean is_top = data.getBooleanExtra("is_top", false);
                DialogUtils.showLog(TAG, "msg onActivityResult isTop\uff1a" + is_top);
                // The chat screen returns its pin flag; XOR is true only when it differs from
                // current's flag, e.g. current pinned and "is_top" false, so updateTop then unpins
                // it.
                if (current.isTop() ^ is_top) {
                    updateTop();
                }
            }
        }
        // updateView is not called here, so the empty view and list visibility keep their previous
        // state until another refresh.
        list = conversationService.getConversationList();
        DialogUtils.showLog(TAG, "list size:" + list.size());
        for (YWConversation bean : list) {
            DialogUtils.showLog(TAG, "Type:" + bean.getConversationType().getValue() + ",id:" + bean.getConversationId());
        }
        conversationAdapter.setData(list);
    }

    /**
     * The popup is inflated with no parent, so its button lookups work before the fragment's
     * layout is involved.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        popWindows = LayoutInflater.from(mActivity).inflate(R.layout.msg_chat_popup, null);
        // The adapter starts with an empty list; real data arrives from initData via lazyLoad.
        list = new ArrayList<YWConversation>();
        DialogUtils.showLog(TAG, "list size:" + list.size());
        // Creating the core here means initData, which dereferences Constants.imCore, can run
        // after this method.
        if (Constants.imCore == null) {
            Constants.imCore = YWAPI.createIMCore(Constants.userId, "YOUR_APP_KEY");
        }
        conversationAdapter = new ConversationAdapter(getActivity(), list);
        conversationAdapter.setIsGroup(isGroup);
        mRecyclerView.setAdapter(conversationAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        readBtn = (Button) popWindows.findViewById(R.id.readBtn);
        topBtn = (Button) popWindows.findViewById(R.id.topBtn);
        deleteBtn = (Button) popWindows.findViewById(R.id.deleteBtn);
        cancelBtn = (Button) popWindows.findViewById(R.id.cancelBtn);
        // The last argument makes the popup focusable, so it takes input and can be closed with
        // back.
        mOperatorPopupWindow = new PopupWindow(popWindows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mOperatorPopupWindow.setTouchable(true);
        mOperatorPopupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss a PopupWindow on older
        // Android releases.
        mOperatorPopupWindow.setBackgroundDrawable(new ColorDrawable());
        updateView();
    }

    @Override
    protected void lazyLoad() {
        initData();
        updateView();
    }

    @Override
    public void initListener() {
        // Refresh requests are posted to mUIHandler, so initData and updateView run on the main
        // thread wherever the service calls back.
        mConversationListener = new IYWConversationListener() {
            @Override
            public void onItemUpdated() {
                DialogUtils.showLog(TAG, "conversation onItemUpdated");
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        updateView();
                    }
                });
            }
        };
        // Uses conversationService, which initData assigns, so initData must have run before this
        // line.
        conversationService.addConversationListener(mConversationListener);
        conversationAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MsgChatActivity.class);
                DialogUtils.showLog(TAG, "isGroup:" + isGroup);
                // The chat screen gets the tab and position so it can return an "is_top" flag for
                // the same conversation.
                intent.putExtra("is_group", isGroup);
                intent.putExtra("position", position);
                if (isGroup) {
                    // In group mode the position indexes the adapter's tribe list, not the full
                    // conversation list.
                    current = conversationAdapter.getTribe().get(position);
                    intent.putExtra("is_top", current.isTop());
                    intent.putExtra("title", ((TribeConversation) current).getConversationName());
                    YWTribeConversationBody conversationBody = (YWTribeConversationBody) current.getConversationBody();
                    YWTribe tribe = conversationBody.getTribe();
                    intent.putExtra("id", tribe.getTribeId());
                    intent.putExtra("type", tribe.getTribeType().type);
                } else {
                    current = conversationAdapter.getP2P().get(position);
                    // The first eight characters of the conversation id are cut off, and the
                    // remainder is both the key into the adapter's name map and the id passed on;
                    // an id shorter than eight characters throws here.
                    intent.putExtra("title", conversationAdapter.getNameMap().get(current.getConversationId().substring(8)));
                    intent.putExtra("id", current.getConversationId().substring(8));
                }
                startActivityForResult(intent, 5000);
            }
        });
        conversationAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

                if (isGroup) {
                    current = conversationAdapter.getTribe().get(position);
                } else {
                    current = conversationAdapter.getP2P().get(position);
                }
                // Labels the pin button for the action it will take: unpin if already pinned, pin
                // otherwise.
                if (current.isTop()) {
                    topBtn.setText(R.string.msg_cancel_top);
                } else {
                    topBtn.setText(R.string.msg_top);
                }
                // The window is dimmed to half alpha; the dismiss listener below restores it to 1
                // on every way the popup closes.
                Utils.setBackgroundAlpha(getActivity(), 0.5f);
                mOperatorPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        // The popup buttons are not part of the fragment's layout, so they are wired here by hand
        // to share onClick.
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        topBtn.setOnClickListener(this);
        readBtn.setOnClickListener(this);
        mOperatorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * One handler serves both the four header views bound by annotation and the four popup buttons
     * wired in initListener.
     */
    @OnClick({R.id.remarkTv, R.id.fileTv, R.id.emptyBtn, R.id.ivMenu})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.remarkTv:
                // Each tab label switches only when the other tab is showing, so tapping the
                // current tab does nothing.
                if (isGroup) {
                    isGroup = !isGroup;
                    initData();
                    updateView();
                }
                break;
            case R.id.fileTv:
                if (!isGroup) {
                    isGroup = !isGroup;
                    initData();
                    updateView();
                }
                break;
            case R.id.ivMenu:
                intent = new Intent(getActivity(), MsgToActivity.class);
                // Request code 5004 is not checked in onActivityResult, but the list is still
                // reloaded when that screen returns.
                startActivityForResult(intent, 5004);
                break;
            case R.id.readBtn:
                mOperatorPopupWindow.dismiss();
                if (current != null) {
                    conversationService.markReaded(current);
                    conversationAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.topBtn:
                mOperatorPopupWindow.dismiss();
                if (current != null) {
                    updateTop();
                    conversationAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.deleteBtn:
                mOperatorPopupWindow.dismiss();
                if (current != null) {
                    if (isGroup) {
                        // current is removed from the adapter's own list first, so the row
                        // disappears without waiting for the service to report the change.
                        conversationAdapter.getTribe().remove(current);
                    } else {
                        conversationAdapter.getP2P().remove(current);
                    }
                    conversationService.deleteConversation(current);
                    conversationAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelBtn:
                mOperatorPopupWindow.dismiss();
                break;
            case R.id.emptyBtn:
                reLoginChat();
                break;
        }
    }


    /**
     * Pins or unpins current with the service, then moves it in the adapter's list. Pinning sends
     * it to index 0. Unpinning puts it at the index of the last pinned item in the leading run of
     * pinned items, counted while current still counts as pinned. Example: [A*, B*, C*, D] with *
     * pinned, unpin B: temp = 2, removing B gives [A, C, D], inserting at 2 gives [A, C, B, D],
     * just after the remaining pinned rows.
     */
    private void updateTop() {
        int temp = 0;
        if (current.isTop()) {
            if (isGroup) {
                for (int i = 0; i < conversationAdapter.getTribe().size(); i++) {
                    if (conversationAdapter.getTribe().get(i).isTop()) {
                        temp = i;
                    } else {
                        // The scan stops at the first unpinned item, so pinned items further down
                        // are not counted.
                        break;
                    }
                }
            } else {
                for (int i = 0; i < conversationAdapter.getP2P().size(); i++) {
                    if (conversationAdapter.getP2P().get(i).isTop()) {
                        temp = i;
                    } else {
                        break;
                    }
                }
            }
            conversationService.removeTopConversation(current);
        } else {
            conversationService.setTopConversation(current);
        }
        DialogUtils.showLog(TAG, "isGroup:" + isGroup + ", temp:" + temp);
        if (isGroup) {
            // indexOf returns -1 if current is no longer in this list, and remove(-1) then throws.
            conversationAdapter.getTribe().remove(conversationAdapter.getTribe().indexOf(current));
            conversationAdapter.getTribe().add(temp, (TribeConversation) current);
        } else {
            conversationAdapter.getP2P().remove(conversationAdapter.getP2P().indexOf(current));
            conversationAdapter.getP2P().add(temp, (P2PConversation) current);
        }

    }

    /**
     * Login state value 3 is the only one that can show the list; any other value, including 0
     * when no core exists, shows the empty view. The list also needs a non-empty list for the
     * current tab. Example: state 3 with no tribes shows the empty view with "no group" text and
     * no retry button.
     */
    private void updateView() {
        int state;
        if (Constants.imCore == null) {
            state = 0;
        } else {
            state = Constants.imCore.getLoginState().getValue();
        }
        DialogUtils.showLog(TAG, "updateView chat status:" + state);
        // The group tab hides the menu icon and moves the highlighted background from remarkTv to
        // fileTv.
        if (isGroup) {
            mMenuIv.setVisibility(View.GONE);
            emptyTv.setText(R.string.no_group_list);
            fileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme));
            fileTv.setBackgroundResource(R.drawable.album_right_bg);
            remarkTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            remarkTv.setBackgroundResource(0);
            if (state == 3 && conversationAdapter.getTribe().size() != 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                //当前无群
                mRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mMenuIv.setVisibility(View.VISIBLE);
            emptyTv.setText(R.string.no_msg_list);
            fileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            fileTv.setBackgroundResource(0);
            remarkTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme));
            remarkTv.setBackgroundResource(R.drawable.album_left_bg);
            if (state == 3 && conversationAdapter.getP2P().size() != 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the tab branch, so a bad login state replaces the tab's empty text with the
        // status error and shows the retry button.
        if (state != 3) {
            //当前状态错误
            emptyTv.setText(R.string.chat_status_error);
            emptyBtn.setVisibility(View.VISIBLE);
        } else {
            emptyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mIsCreateView guards against touching bound views before they exist.
        if (!hidden && mIsCreateView) {
            updateView();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener and drops posted refreshes so neither runs against a destroyed
        // view.
        if (conversationService != null && mConversationListener != null) {
            conversationService.removeConversationListener(mConversationListener);
            mConversationListener = null;
        }
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Creates the core if needed, then logs in with the stored user id and password. Only success
     * refreshes the screen; progress and errors are just logged, so the retry button stays visible
     * after a failed attempt.
     */
    private void reLoginChat() {
        if (Constants.imCore == null) {
            Constants.imCore = YWAPI.createIMCore(Constants.userId, "YOUR_APP_KEY");
        }
        IYWLoginService loginService = Constants.imCore.getLoginService();
        YWLoginParam Param = YWLoginParam.createLoginParam(Constants.userId, Constants.password);
        loginService.login(Param, new IWxCallback() {
            public void onSuccess(Object... arg0) {
                //以下添加登录成功后的动作
                DialogUtils.showLog(TAG, "chat login success");
                initData();
                updateView();
            }

            public void onProgress(int arg0) {
                DialogUtils.showLog(TAG, "chat login onProgress");
                //以下添加登录过程中的动作
            }

            public void onError(int errCode, String description) {
                DialogUtils.showLog(TAG, "chat login error code:" + errCode + ",description:" + description);
                //以下添加登录失败后的动作
            }
        });
    }

}
