/*
 * Shows the kindergarten's contacts, searchable by keyword and sorted by the first pinyin letter
 * of each name, with a popup to call, text or open a chat. myInit builds the list and popup, loads
 * with an empty keyword, then wires listeners; each edit of the search box calls initData again.
 * initData fetches contacts plus an id-to-userid table into idMap, sorts them and hands them to
 * judgeAndOpen. judgeAndOpen asks the server for userids still missing before showResult fills
 * vContact, the vector the adapter reads. searchSeq lets only the newest search touch the screen,
 * and idMap is read and written only inside its own lock.
 */
package com.prinetra.kindergarten.parents.hp;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.adapter.ContactAdapter;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.msg.MsgChatActivity;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.FullyLinearLayoutManager;
import com.prinetra.kindergarten.parents.view.RecyclerViewDivider;
import com.prinetra.kindergarten.parents.view.pinyin.CharacterParser;
import com.prinetra.kindergarten.parents.view.pinyin.ContactComparator;
import com.prinetra.kindergarten.parents.view.pinyin.ZSideBar;
import com.prinetra.kindergarten.parents.weekCourse.Contact;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class ContactActivity extends MyActivity implements View.OnClickListener {

    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private static final String TAG = "ContactActivity";

    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.counterTv)
    TextView counterTv;
    @Bind(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.emptyTv)
    TextView emptyTv;
    @Bind(R.id.contactRv)
    RecyclerView contactRv;
    @Bind(R.id.contactSidebar)
    ZSideBar contactSidebar;
    @Bind(R.id.searchEt)
    EditText searchEt;
    private TextView callTv;
    private LinearLayout callLayout, smsLayout, msgLayout;
    private PopupWindow mOperateWindow;
    private CharacterParser characterParser;
    private ContactComparator contactComparator;
    /**
     * Contact last tapped in the list; the popup's call, SMS and message actions all act on it.
     */
    private Contact currentBean;
    private ContactAdapter contactAdapter;
    /**
     * The same vector handed to the adapter, so filling it and notifying redraws the list.
     * initData empties it at the start of each search.
     */
    private Vector<Contact> vContact;

    /**
     * Maps a contact id to its chat userid. Both requests add to it and nothing removes entries,
     * so ids learned in earlier searches still apply later. Every access holds its lock.
     */
    private HashMap<String, String> idMap = new HashMap<>();

    /** Number of the latest search; results of older searches are dropped. */
    private int searchSeq;

    @Override
    public int getLayoutResID() {
        return R.layout.hp_contact;
    }

    @Override
    public void myInit() {
        // Views are bound first, and initView must run before initData because the request's
        // results go into vContact and contactAdapter.
        ButterKnife.bind(this);

        initView();

        initData("");

        initListener();
    }

    private void initView() {
        characterParser = CharacterParser.getInstance();
        contactComparator = new ContactComparator();

        titleTv.setText(R.string.hp_contact);

        vContact = new Vector<>();
        contactAdapter = new ContactAdapter(ContactActivity.this, vContact);
        FullyLinearLayoutManager llManager = new FullyLinearLayoutManager(ContactActivity.this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactRv.addItemDecoration(new RecyclerViewDivider(0,
                ContextCompat.getColor(ContactActivity.this, R.color.record_line), Utils.dip2px(this, 0.5f), 0, 0));
        contactRv.setLayoutManager(llManager);
        contactRv.setAdapter(contactAdapter);

        View popWindows = LayoutInflater.from(this).inflate(R.layout.contact_operate_popup, null);
        callTv = popWindows.findViewById(R.id.callTv);
        callLayout = popWindows.findViewById(R.id.callLayout);
        smsLayout = popWindows.findViewById(R.id.smsLayout);
        msgLayout = popWindows.findViewById(R.id.msgLayout);

        // The last argument makes the popup focusable. Outside touches, together with a background
        // drawable, let a tap outside close it.
        mOperateWindow = new PopupWindow(popWindows, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mOperateWindow.setTouchable(true);
        mOperateWindow.setOutsideTouchable(true);
        mOperateWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Starts a search for kw; an empty kw is what myInit sends for the first load.
     */
    private void initData(final String kw) {
        final int seq = ++searchSeq;
        // Clears the old results at once, so they are not shown while the new request runs.
        vContact.removeAllElements();
        contactAdapter.notifyDataSetChanged();

        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private Vector<Contact> contacts;

            @Override
            public Boolean execute() throws Exception {
                Boolean b = true;
                // The keyword is URL-encoded, so spaces and Chinese characters reach the server
                // intact.
                String url = HttpConstants.HP_CONTACT_URL + "?kw=" + URLEncoder.encode(kw, "UTF-8") + "&hid=" + LoginBean.getChildHid();
                DialogUtils.showLog(TAG, "contact url:" + url);
                String str = HttpFactory.getHttp(ContactActivity.this).getUrlContext(url);
                DialogUtils.showLog(TAG, "contact str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                // The code is compared as a string. Any other code shows the server's message and
                // returns false, and doResult then leaves the list empty.
                if ("200".equals(code)) {
                    jObj = jObj.getJSONObject("extraData");
                    String info = jObj.getString("info");
                    // An info of "[]" or "false" means no contacts; contacts stays null and
                    // doResult shows the empty view.
                    if (!"[]".equals(info)
                            && !"false".equals(info)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Vector<Contact>>() {
                        }.getType();
                        contacts = gson.fromJson(info, type);

                        // Each key of this object is later looked up with a contact's id, and its
                        // value becomes that contact's userid.
                        jObj = jObj.getJSONObject("userid");
                        Iterator<String> iterator = jObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String id = jObj.getString(key);
                            synchronized (idMap) {
                                idMap.put(key, id);
                            }
                        }
                    }
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showShortToast(ContactActivity.this, msg);
                    b = false;
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                // Example: typing "a" then "ab" starts searches 1 and 2. If search 1 answers after
                // search 2 began, its seq 1 is not searchSeq 2, so the late result is dropped.
                if (seq != searchSeq) {
                    return;
                }
                if (result) {
                    //有数据时赋值操作
                    if (contacts != null) {
                        contactRv.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        for (Contact bean : contacts) {
                            // Each name gets a sort letter from its pinyin, for the comparator and
                            // sidebar. "zhang" gives "Z"; pinyin starting with a digit, or no
                            // pinyin at all, gives "#".
                            String pinyin = characterParser.getSelling(bean.getName());

                            if (TextUtils.isEmpty(pinyin)) {
                                bean.setSortLetter("#");
                            } else {
                                String sortString = pinyin.substring(0, 1).toUpperCase();
                                if (sortString.matches("[A-Z]")) {
                                    bean.setSortLetter(sortString.toUpperCase());
                                } else {
                                    bean.setSortLetter("#");
                                }
                            }
                        }
                        //对数据源中的字母进行排序
                        Collections.sort(contacts, contactComparator);

                        // Fills in userids already known, so judgeAndOpen only asks about contacts
                        // still lacking one.
                        synchronized (idMap) {
                            for (Contact contact : contacts) {
                                if (idMap.containsKey(contact.getId())) {
                                    contact.setUserid(idMap.get(contact.getId()));
                                }
                            }
                        }

                        judgeAndOpen(contacts);
                    } else {
                        // Success with no contacts shows the no-contact text and a count of 0.
                        contactRv.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyTv.setText(R.string.no_contact);
                        counterTv.setText(getString(R.string.hp_contact_counter, 0));
                    }
                }
            }
        };
        pg.start();
    }

    /**
     * Asks the server for chat userids of contacts that have an id but no userid, then shows the
     * list. With nothing to ask, the list is shown at once.
     */
    private void judgeAndOpen(final Vector<Contact> contacts) {
        // Reads searchSeq without raising it, so this follow-up counts as part of the same search.
        // A newer search started meanwhile makes both result paths return early.
        final int seq = searchSeq;
        String ids = "";
        for (Contact bean : contacts) {
            if (TextUtils.isEmpty(bean.getUserId())
                    && !TextUtils.isEmpty(bean.getId())) {
                // Each id gets a leading comma: ids 3 and 7 give ",3,7". The substring(1) below
                // sends "3,7".
                ids += "," + bean.getId();
            }
        }

        DialogUtils.showLog(TAG, "ids:" + ids);

        if (!TextUtils.isEmpty(ids)) {
            final String finalIds = ids;
            ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
                @Override
                public Boolean execute() throws Exception {
                    Boolean b = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("yid", LoginBean.getChildYid());
                    params.put("type", "2");
                    params.put("idstr", finalIds.substring(1));

                    DialogUtils.showLog(TAG, "open url:" + HttpConstants.HP_CONTACT_OPEN_URL + ", params:" + params.toString());
                    String str = HttpFactory.getHttp(getContext()).postUrlContext(HttpConstants.HP_CONTACT_OPEN_URL, params);
                    DialogUtils.showLog(TAG, "open str:" + str);
                    JSONObject jObj = new JSONObject(str);
                    String code = jObj.getString("code");

                    if ("200".equals(code)) {
                        // extraData is read as text because it may be an object, "[]" or "false";
                        // only an object is parsed into id-to-userid pairs.
                        String extra = jObj.get("extraData").toString();
                        if (!"[]".equals(extra)
                                && !"false".equals(extra)) {
                            JSONObject jObj1 = new JSONObject(extra);
                            Iterator<String> iterator = jObj1.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                synchronized (idMap) {
                                    idMap.put(key, jObj1.getString(key));
                                }
                            }
                        }
                    } else {
                        b = false;
                    }
                    return b;
                }

                @Override
                public void doResult(Boolean result) {
                    // Applies the userids gathered so far, including the new ones, then shows the
                    // list.
                    if (seq != searchSeq) {
                        return;
                    }
                    synchronized (idMap) {
                        for (Contact contact : contacts) {
                            if (idMap.containsKey(contact.getId())) {
                                contact.setUserid(idMap.get(contact.getId()));
                            }
                        }
                    }
                    showResult(contacts);
                }

                @Override
                public void doException(Exception ex) {
                    super.doException(ex);
                    if (seq != searchSeq) {
                        return;
                    }
                    showResult(contacts);
                }
            };
            // This second request runs without its own progress dialog.
            pg.setShowProgressDialog(false);
            pg.start();
        } else {
            showResult(contacts);
        }
    }

    /**
     * Appends rather than replaces; initData has already emptied vContact for this search. The
     * counter shows this search's size.
     */
    private void showResult(Vector<Contact> contacts) {
        vContact.addAll(contacts);
        contactAdapter.setTeacher(true);
        // Re-attached on every result so the sidebar matches the newly sorted list.
        contactSidebar.setupWithRecycler(contactRv);
        counterTv.setText(getString(R.string.hp_contact_counter, contacts.size()));

        contactAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        smsLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        // Restores the full window alpha that the item click dimmed.
        mOperateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(ContactActivity.this, 1.0f);
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box gets the common background and any keyword gets white. Every
                // keystroke starts a new search, and searchSeq discards the older ones.
                if (TextUtils.isEmpty(s)) {
                    contactRv.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.common_bg));
                } else {
                    contactRv.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                }
                initData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contactAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes vContact, the adapter's own data. The window is dimmed to
                // 0.7 and the keyboard hidden before the popup shows the phone number.
                currentBean = vContact.get(position);
                Utils.setBackgroundAlpha(ContactActivity.this, 0.7f);
                Utils.hideSystemKeyBoard(ContactActivity.this, v);
                callTv.setText(currentBean.getPhone());
                mOperateWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    @OnClick({R.id.tvBack})
    @Override
    public void onClick(View view) {
        // Back arrives through the @OnClick binding; the three popup rows were registered in
        // initListener. Each popup action dismisses the popup first.
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.callLayout:
                mOperateWindow.dismiss();
                // The call starts only if CALL_PHONE is granted; a refusal shows a toast. Errors
                // are ignored.
                new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    call();
                                } else {
                                    DialogUtils.showShortToast(ContactActivity.this, "请给予相关权限");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.smsLayout:
                mOperateWindow.dismiss();
                // Same pattern as calling, for SEND_SMS.
                new RxPermissions(this).request(Manifest.permission.SEND_SMS).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            sendSMs();
                        } else {
                            DialogUtils.showShortToast(ContactActivity.this, "请给予相关权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            case R.id.msgLayout:
                mOperateWindow.dismiss();

                Intent intent = new Intent(this, MsgChatActivity.class);

                ArrayList<Contact> arr = new ArrayList<>();
                synchronized (idMap) {
                    // Copies the contact's userid from idMap, or null if the id has no entry,
                    // before passing it on.
                    currentBean.setUserid(idMap.get(currentBean.getId()));
                }
                arr.add(currentBean);
                // The chat screen receives a one-element list of recipients, flagged as a new
                // conversation.
                intent.putExtra("send_to_ids", arr);
                intent.putExtra("is_new", true);
                startActivity(intent);
                break;
        }
    }

    private void sendSMs() {
        //用intent启动发送短信
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + currentBean.getPhone()));
        startActivity(intent);
    }

    private void call() {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentBean.getPhone()));
        startActivity(intent);
    }
}
