/*
 * Shows the settings screen for one IM group: its name, a member grid, pin-to-top and show-name
 * switches, and an exit action. myInit runs initView first, which binds views, reads tribe id,
 * type, title and the two flags from the launching Intent and takes the services from
 * Constants.imCore, because initListener and initData both use them. Member changes (invite,
 * expel, rename, exit) go out through IYWTribeService callbacks whose screen updates are posted
 * back with runOnUiThread, and a successful invite or expulsion reloads the members through
 * initData. The switch states and a renamed title are handed back to the caller as the activity
 * result when the user leaves.
 */
package com.prinetra.kindergarten.parents.msg;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.MyApplication;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.msg.adapter.MemberAdapter;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.weekCourse.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgGroupActivity extends MyActivity {
    private IYWTribeService tribeService;
    private IYWContactService contactService;
    /**
     * Tribe type code from the Intent; onActivityResult compares it against YWTribeType to refuse
     * invitations for one type.
     */
    private int type;
    /**
     * Read from the "id" extra, defaulting to 0 when absent; it keys every tribe service call and
     * the show-name preference.
     */
    private long tribeId;
    /**
     * Starts as the empty list given to the adapter and is replaced by each server fetch; the grid
     * click handler uses its size to find the invite and delete-mode items.
     */
    private List<YWTribeMember> memberList;
    private MemberAdapter memberGridAdapter;
    private IYWContact master;
    private static final String TAG ="MsgGroupActivity";
    /**
     * initData sets this to false, which hides menuJumpIv, makes nameLayout unclickable and is
     * passed to the adapter.
     */
    private boolean canChange;
    /**
     * Set only after a successful rename; the back paths then add the new title to the result and
     * reset it.
     */
    private boolean changed;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so onDestroy can unregister the same instance that initListener registered.
     */
    private IYWTribeChangeListener tribeListener;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.imgGv)
    GridView imgGv;
    @Bind(R.id.topCheckBox)
    CheckBox topCheckBox;
    @Bind(R.id.showCheckBox)
    CheckBox showCheckBox;
    @Bind(R.id.delTv)
    TextView delTv;
    @Bind(R.id.chatNameTv)
    TextView chatNameTv;
    @Bind(R.id.menuJumpIv)
    ImageView menuJumpIv;
    @Bind(R.id.nameLayout)
    RelativeLayout nameLayout;
    /**
     * isTop and showName mirror the two checkboxes; they start from the is_top and is_show extras
     * and go back in the result.
     */
    private boolean isTop;
    private boolean showName;
    private String title ;
    /**
     * User ids of the current members, sent to MsgToActivity under send_to_ids.
     */
    private ArrayList<String> toContacts;

    @Override
    public int getLayoutResID() {
        return R.layout.msg_group;
    }

    @Override
    public void myInit() {
        // The order matters: initView sets tribeService, contactService, tribeId and the adapter,
        // which initListener and initData dereference.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // When getTribe returns null for tribeId nothing is loaded and the grid keeps whatever
        // data it had.
        if(this.tribeService.getTribe(this.tribeId) != null) {
            this.master = this.tribeService.getTribe(this.tribeId).getTribeMaster();
            DialogUtils.showLog(TAG, "master userId:" + this.master.getUserId() + ",name:" + this.master.getShowName());
            // With canChange fixed to false the name row cannot be clicked and its jump arrow
            // stays invisible.
            this.canChange = false;
            this.memberGridAdapter.setCanChange(this.canChange);
            this.nameLayout.setClickable(this.canChange);

            menuJumpIv.setVisibility(canChange?View.VISIBLE:View.INVISIBLE);

            // The adapter update below is posted with runOnUiThread so it runs on the main thread
            // whatever thread delivers onSuccess.
            this.tribeService.getMembersFromServer(new IWxCallback() {
                public void onSuccess(Object... result) {
                    // The first result is the member list; replacing memberList here also changes
                    // the size the grid click handler compares against.
                    memberList = (List) result[0];
                    DialogUtils.showLog(TAG, "getMembersFromServer size:" + memberList.size());
                    // Created lazily because each updateIcon callback writes into this shared map.
                    if (Constants.iconMap == null) {
                        Constants.iconMap = new HashMap<>();
                    }
                    // Each member gets its own profile request, and those callbacks fill
                    // Constants.iconMap independently of the grid refresh below.
                    for (YWTribeMember member : memberList) {
                        updateIcon(member.getUserId());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            memberGridAdapter.setData(memberList);
                            memberGridAdapter.notifyDataSetChanged();
                        }
                    });

                }

                public void onProgress(int progress) {
                    DialogUtils.showLog(TAG, "getMembersFromServer onProgress ");
                }

                // Only the server's description is shown; memberList and the grid keep their
                // previous contents.
                public void onError(int errCode, final String description) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showShortToast(MsgGroupActivity.this, description);
                        }
                    });
                }
            }, this.tribeId);
        }
    }

    /**
     * Fetches one user's profile and stores userId to icon in Constants.iconMap; errors are
     * ignored, so an earlier entry for that user stays in place.
     */
    private void updateIcon(String userId) {
        List<String> uids = new ArrayList<>();
        uids.add(userId);
        this.contactService.fetchUserProfiles(uids, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<YWProfileInfo> infos = (List<YWProfileInfo>) result[0];
                for (YWProfileInfo info : infos) {
                    DialogUtils.showLog(TAG, "fetchUserProfiles onSuccess userId:" + info.userId + ",nick:" + info.nick + ",extra:" + info.extra + ",email:" + info.email + ",mobile:" + info.mobile + ",icon:" + info.icon);
                    Constants.iconMap.put(info.userId, info.icon);
                }
            }

            @Override
            public void onProgress(int process) {

            }

            @Override
            public void onError(int code, String info) {

            }
        });
    }

    private void initListener() {
        // Every tribe event is only logged; none of them changes memberList or the grid.
        this.tribeListener = new IYWTribeChangeListener() {
            @Override
            public void onInvite(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                DialogUtils.showLog(TAG, "onInvite id:" + ywTribeMember.getUserId());
            }

            @Override
            public void onUserJoin(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                DialogUtils.showLog(TAG, "onUserJoin id:" + ywTribeMember.getUserId());
            }

            @Override
            public void onUserQuit(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                DialogUtils.showLog(TAG, "onUserQuit id:" + ywTribeMember.getUserId());
            }

            @Override
            public void onUserRemoved(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                DialogUtils.showLog(TAG, "onUserRemoved id:" + ywTribeMember.getUserId());
            }

            @Override
            public void onTribeDestroyed(YWTribe ywTribe) {
                DialogUtils.showLog(TAG, "onTribeDestroyed tribe id:" + ywTribe.getTribeId());
            }

            @Override
            public void onTribeInfoUpdated(YWTribe ywTribe) {
                DialogUtils.showLog(TAG, "onTribeInfoUpdated tribe id:" + ywTribe.getTribeId());
            }

            @Override
            public void onTribeManagerChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                DialogUtils.showLog(TAG, "onTribeManagerChanged id:" + ywTribeMember.getUserId());
            }

            @Override
            public void onTribeRoleChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                DialogUtils.showLog(TAG, "onTribeRoleChanged id:" + ywTribeMember.getUserId());
            }
        };
        // Registered here and removed again in onDestroy.
        this.tribeService.addTribeListener(this.tribeListener);
        this.imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                // The position equal to the member count is the invite item: with 5 members,
                // position 5 sends all 5 ids to MsgToActivity under request code 5003, handled in
                // onActivityResult.
                if (arg2 == memberList.size()) {
                    Intent intent = new Intent(MsgGroupActivity.this,MsgToActivity.class);
                    toContacts = new ArrayList<>();
                    for (YWTribeMember member : memberList) {
                        toContacts.add(member.getUserId());
                    }
                    intent.putExtra("send_to_ids", toContacts);
                    intent.putExtra("is_new", false);
                    startActivityForResult(intent,5003);
                } else if (arg2 == (memberList.size() + 1)) {
                    memberGridAdapter.setDeleteMode(!memberGridAdapter.isDeleteMode());
                    memberGridAdapter.notifyDataSetChanged();
                }
            }
        });

        this.topCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only held in memory; it reaches the caller through the activity result.
                isTop = isChecked;
                DialogUtils.showLog(TAG,"oncheck isTop:" + isTop);
            }
        });

        this.showCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showName = isChecked;
                DialogUtils.showLog(TAG,"oncheck showName:" + showName);
                // The show-name choice is saved at once with the tribe id as key, so tribe 42
                // stores "42" mapped to true or false.
                Map<String,Object> map = new HashMap<>();
                map.put(String.valueOf(tribeId),showName);
                MyShared.getInstance(MsgGroupActivity.this).putValues(map);
            }
        });
    }

    private void initView() {

        ButterKnife.bind(this);
        // title may be null when the extra is absent; it is also sent to MsgNameActivity and
        // returned after a rename.
        this.title = getIntent().getStringExtra("title");
        chatNameTv.setText(title);
        // Without a type extra the chatting-group code is used, so the tribe check in
        // onActivityResult lets invitations through.
        this.type = getIntent().getIntExtra("type", YWTribeType.CHATTING_GROUP.type);
        this.tribeId = getIntent().getLongExtra("id", 0L);
        this.tribeService = Constants.imCore.getTribeService();
        this.contactService = Constants.imCore.getContactService();
        isTop = getIntent().getBooleanExtra("is_top",false);
        DialogUtils.showLog(TAG,"init isTop:"+isTop);
        // The checkboxes are set here, before initListener attaches listeners, so these initial
        // values do not trigger a write to MyShared.
        topCheckBox.setChecked(isTop);
        showName = getIntent().getBooleanExtra("is_show",false);
        DialogUtils.showLog(TAG,"init showName:"+showName);
        showCheckBox.setChecked(showName);
        // The adapter gets this empty list first; initData later hands it the fetched list through
        // setData.
        this.memberList = new ArrayList<>();
        this.memberGridAdapter = new MemberAdapter(this, this.memberList);
        this.imgGv.setAdapter(this.memberGridAdapter);
    }

    @Override
    public void onBackPressed() {
        // Builds the same result as the tvBack branch of onClick: both flags always, the title
        // only after a successful rename.
        DialogUtils.showLog(TAG,"onBackPressed isTop:"+isTop+",showName :"+showName);
        Intent intent = new Intent();
        intent.putExtra("is_top",isTop);
        if(changed){
            intent.putExtra("title",title);
            changed = false;
        }
        intent.putExtra("is_show",showName);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // tribeListener is null only if initListener never ran, in which case there is nothing to
        // remove.
        if (tribeListener != null)
            tribeService.removeTribeListener(tribeListener);
        super.onDestroy();
    }

    @OnClick({R.id.tvBack,R.id.nameLayout,R.id.delTv})
    public void onClick(View view){
        // Handles the three views given click listeners by the view binder.
        switch (view.getId()){
            case R.id.tvBack:
                DialogUtils.showLog(TAG,"onback isTop:"+isTop+",showName :"+showName);
                Intent intent = new Intent();
                intent.putExtra("is_top",isTop);
                intent.putExtra("is_show",showName);
                if(changed){
                    intent.putExtra("title",title);
                    changed = false;
                }
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.nameLayout:
                Intent intent2 = new Intent(MsgGroupActivity.this,MsgNameActivity.class);
                intent2.putExtra("nickname",title);
                // Request 2000 returns the new name in the nickname extra, handled in
                // onActivityResult.
                startActivityForResult(intent2,2000);
                break;
            case R.id.delTv:
                // Leaves the tribe; on success a toast is shown and MyApplication.exit(2) is
                // called on the main thread.
                this.tribeService.exitFromTribe(new IWxCallback() {
                    public void onSuccess(Object... result) {
                        DialogUtils.showLog(TAG, "exitFromTribe onSuccess:");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showShortToast(MsgGroupActivity.this,R.string.msg_exit_tip);
                                MyApplication.getApplication().exit(2);
                            }
                        });

                    }

                    public void onProgress(int progress) {
                        DialogUtils.showLog(TAG, "exitFromTribe onProgress:");
                    }

                    public void onError(int errCode, final String description) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showShortToast(MsgGroupActivity.this,description);
                            }
                        });

                    }
                }, this.tribeId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog(TAG,"requestCode:"+requestCode+",resultCode:"+resultCode);
        // Non-OK results are dropped entirely, including the call to super.onActivityResult.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 2000:
                    if(data != null){
                        this.title =data.getStringExtra("nickname");
                        DialogUtils.showLog(TAG,"change group name:"+title);
                        // title already holds the new name when this request is sent; chatNameTv
                        // and changed are updated only in onSuccess.
                        this.tribeService.modifyTribeInfo(new IWxCallback() {
                            public void onSuccess(Object... result) {
                                DialogUtils.showLog(TAG, "change onSuccess:");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        changed = true;
                                        chatNameTv.setText(title);
                                    }
                                });

                            }

                            public void onProgress(int progress) {
                                DialogUtils.showLog(TAG, "change onProgress:");
                            }

                            public void onError(int errCode, final String description) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showShortToast(MsgGroupActivity.this,description);
                                    }
                                });

                            }
                        }, this.tribeId, title, "");

                    }
                    break;
                case 5003:
                    DialogUtils.showLog(TAG,"data:"+data);
                    // members cannot be invited into a tribe, only into a group
                    if(YWTribeType.CHATTING_TRIBE == YWTribeType.getEnumType(type)) {
                        DialogUtils.showShortToast(this,R.string.msg_group_failed);
                        break;
                    }
                    if(data != null) {
                        // The returned list holds Contact objects, not the plain ids sent out;
                        // each becomes an app contact for inviteMembers.
                        ArrayList<Contact> contacts = (ArrayList<Contact>) data.getSerializableExtra("send_to_ids");
                        List<IYWContact> users = new ArrayList<>();
                        for (Contact user : contacts) {
                            DialogUtils.showLog(TAG,"userid:"+user.getUserId());
                            IYWContact contact = YWContactFactory.createAPPContact(user.getUserId(),"YOUR_APP_KEY");
                            users.add(contact);
                        }
                        // On success initData reloads the members from the server so the grid
                        // shows the invitees.
                        this.tribeService.inviteMembers(this.tribeId, users, new IWxCallback() {
                            public void onSuccess(Object... result) {
                                DialogUtils.showLog(TAG, "inviteMembers onProgress:");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();
                                    }
                                });

                            }

                            public void onProgress(int progress) {
                                DialogUtils.showLog(TAG, "inviteMembers onProgress ");
                            }

                            public void onError(int errCode, final String description) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showShortToast(MsgGroupActivity.this,description);
                                    }
                                });

                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Expels the member at the given grid position, so position must be below memberList.size();
     * on success the member list is fetched again through initData.
     */
    public void deleteMember(final int position) {
        IYWContact contact = YWContactFactory.createAPPContact(memberList.get(position).getUserId(),"YOUR_APP_KEY");
        this.tribeService.expelMember(this.tribeId, contact, new IWxCallback() {
            public void onSuccess(Object... result) {
                DialogUtils.showLog(TAG, "expelMember onSuccess ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });

            }
            public void onProgress(int progress) {
                DialogUtils.showLog(TAG, "expelMember onProgress ");
            }
            public void onError(int errCode, final String description) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showShortToast(MsgGroupActivity.this,description);
                    }
                });

            }
        });
    }
}
