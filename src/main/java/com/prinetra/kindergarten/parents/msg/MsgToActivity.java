/*
 * Lets the user pick one contact to message, either to start a new conversation or to add to an
 * existing one. On start it loads contacts from HP_CONTACT_URL, filtered by the search text, and
 * reloads on every edit of searchEt. Each contact gets a sort letter from the pinyin of its name,
 * the list is sorted, and user ids from idMap are attached. Contacts still lacking a user id are
 * sent to HP_CONTACT_OPEN_URL, whose reply also feeds idMap, before showResult fills the list.
 * listRequest numbers the loads, so results from superseded loads are dropped.
 */
package com.prinetra.kindergarten.parents.msg;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.msg.adapter.NoticeStudentAdapter;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.view.DropDownBtn;
import com.prinetra.kindergarten.parents.view.pinyin.CharacterParser;
import com.prinetra.kindergarten.parents.view.pinyin.ContactComparator;
import com.prinetra.kindergarten.parents.view.pinyin.ZSideBar;
import com.prinetra.kindergarten.parents.weekCourse.Contact;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class MsgToActivity extends MyActivity implements View.OnClickListener {
	private static final String TAG = "MsgToActivity";
	@Bind(R.id.classDropBtn)
	DropDownBtn classDropBtn;
	@Bind(R.id.searchEt)
	EditText searchEt;
	@Bind(R.id.emptyTv)
	TextView emptyTv;
	@Bind(R.id.contactRv)
	RecyclerView contactRv;
	@Bind(R.id.contactSidebar)
	ZSideBar contactSidebar;
	@Bind(R.id.emptyView)
	View emptyView;
	@Bind(R.id.tvTitle)
	TextView tvTitle;
	@Bind(R.id.tvMore)
	TextView tvMore;

	private CharacterParser characterParser;
	private ContactComparator contactComparator;
	/**
	 * The adapter holds this same Vector, so every later update changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private Vector<Contact> vContact = new Vector<Contact>();
	private ArrayList<Contact> mList;
	private NoticeStudentAdapter contactAdapter;
	private boolean isTeacher;

	/**
	 * Maps contact id to user id. It is filled from both server replies and read in doResult,
	 * always under a lock on the map, and it is never cleared, so ids from earlier loads still
	 * apply.
	 */
	private HashMap<String, String> idMap = new HashMap<>();
	/**
	 * Sent as the kw query parameter; it is the empty string while the search box is empty.
	 */
	private String kw = "";
	/**
	 * Bumped by every initList; callbacks compare the value they captured with it. For example,
	 * typing "ab" starts loads 1 and 2, and if load 1 finishes later, 1 != 2 and its result is
	 * discarded.
	 */
	private int listRequest;
	/**
	 * 是否是新建一组消息
	 */
	private boolean isNewMode;
	/**
	 * 是否向特定的几个人发送
	 */
	private ArrayList<String> userIds;
	/**
	 * 已选择的联系人数（最多计为1）
	 */
	private int size;
	/**
	 * The checked rows, rebuilt by updateSelectedSize and sent as send_to_ids.
	 */
	private ArrayList<Contact> toContacts;

	@Override
	public int getLayoutResID() {
		return R.layout.msg_to;
	}

	@Override
	public void myInit() {
		// initView must run first, because it binds the views and creates the adapter that
		// initList and initListener use.
		initView();
		initList();
		initListener();
	}

	private void initView() {
		// Must come before any access to the @Bind fields, which are null until then.
		ButterKnife.bind(this);
		userIds = new ArrayList<>();

		tvMore.setText(R.string.confirm);
		toContacts = new ArrayList<>();
		//是否是新建的一条消息
		isNewMode = getIntent().getBooleanExtra("is_new", true);
		if (isNewMode){
			tvTitle.setText(R.string.msg_to);
		}else {
			tvTitle.setText(R.string.msg_add);
			// In add mode the caller must pass send_to_ids, since size() is called on the result
			// directly; only the count is shown.
			userIds = getIntent().getStringArrayListExtra("send_to_ids");
			DialogUtils.showLog(TAG, "userIds:" + userIds);
			if (userIds.size()>0){
				tvMore.setText(getString(R.string.finish)+"(" + userIds.size() + ")");
			}
		}
		//通讯录
		characterParser = CharacterParser.getInstance();
		contactComparator = new ContactComparator();
		vContact = new Vector<>();
		contactAdapter = new NoticeStudentAdapter(this, vContact);
		contactRv.setLayoutManager(new LinearLayoutManager(this));
		contactRv.setAdapter(contactAdapter);
	}

	/**
	 * Empties the list before the request, so stale rows are not shown. showResult later replaces
	 * the contents of the vector.
	 */
	private void initList() {
		vContact.removeAllElements();
		// Emptying the list and bumping the counter before the request makes any load still in
		// flight stale.
		final int request = ++listRequest;
		contactAdapter.notifyDataSetChanged();
		ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
			private Vector<Contact> contacts;

			@Override
			public Boolean execute() throws Exception {
				// kw is URL-encoded as UTF-8 so that spaces and Chinese characters survive in the
				// query string.
				String url = HttpConstants.HP_CONTACT_URL
						+ "?kw=" + URLEncoder.encode(kw, "UTF-8") + "&hid=" + LoginBean.getChildHid();
				DialogUtils.showLog(TAG, "contact url:" + url);
				String str = HttpFactory.getHttp(MsgToActivity.this)
						.getUrlContext(url);
				DialogUtils.showLog(TAG, "contact str:" + str);
				boolean b = false;
				JSONObject jObj = new JSONObject(str);
				String code = jObj.getString("code");
				if ("200".equals(code)) {
					jObj = jObj.getJSONObject("extraData");
					String info = jObj.getString("info");

					// "[]" or "false" means no contacts; contacts stays null and doResult shows
					// the empty view.
					if ("[]".equals(info) || "false".equals(info)) {
						b = true;
					} else {
						Gson gson = new Gson();
						Type type = new TypeToken<Vector<Contact>>() {
						}.getType();
						contacts = gson.fromJson(info, type);

						// The userid object's keys are contact ids and its values are user ids.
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
					// Any reply with code 200 yields true, including the no-contacts case.
					b = true;
				} else {
					String msg = jObj.getString("message");
					// The toast is posted to the UI thread rather than shown from execute.
					runOnUiThread(() -> DialogUtils.showShortToast(MsgToActivity.this, msg));
					b = false;
				}
				return b;
			}

			@Override
			public void doResult(Boolean result) {
				if (request != listRequest) {
					return;
				}
				if (result) {
					if (contacts != null) {
						contactRv.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						// The sort letter is the upper-cased first pinyin letter when it is A–Z,
						// otherwise "#". For example, "zhang" gives "Z", while an empty pinyin or
						// a leading digit gives "#".
						for (Contact bean : contacts) {
							String pinyin = characterParser.getSelling(bean.getName());
							String sortString;
							if (TextUtils.isEmpty(pinyin)) {
								bean.setSortLetter("#");
								continue;
							}
							sortString = pinyin.substring(0, 1).toUpperCase();
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								bean.setSortLetter(sortString.toUpperCase());
							} else {
								bean.setSortLetter("#");
							}
						}
						// 对源数据进行排序
						Collections.sort(contacts, contactComparator);
						// Applies the ids already known, including ones from earlier loads, so
						// judgeAndOpen only asks for the rest.
						synchronized (idMap) {
							for (Contact contact : contacts) {
								if (idMap.containsKey(contact.getId())) {
									contact.setUserid(idMap.get(contact.getId()));
								}
							}
						}
						judgeAndOpen(contacts);
					} else {
						contactRv.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyTv.setText(R.string.no_contact);
					}
				}
			}
		};
		pg.start();
	}

	private void judgeAndOpen(Vector<Contact> contacts) {
		// Called from the current load's doResult, so this captures that load's number for the
		// nested callbacks.
		final int request = listRequest;
		String ids = "";
		for (Contact bean : contacts) {
			if (TextUtils.isEmpty(bean.getUserId()) && !TextUtils.isEmpty(bean.getId())) {
				// Builds the id list with a leading comma, "" → ",12" → ",12,15", and substring(1)
				// later strips it to "12,15".
				ids += "," + bean.getId();
			}
		}
		DialogUtils.showLog(TAG, "ids:" + ids);
		if (!TextUtils.isEmpty(ids)) {
			String finalIds = ids;
			ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
				@Override
				public Boolean execute() throws Exception {
					boolean b;
					Map<String, String> params = new HashMap<>();
					params.put("yid", LoginBean.getChildYid());
					params.put("type", "2");
					params.put("idstr", finalIds.substring(1));
					DialogUtils.showLog(TAG, "open url:"+HttpConstants.HP_CONTACT_OPEN_URL
							+", params:"+params.toString());
					String str = HttpFactory.getHttp(getContext())
							.postUrlContext(HttpConstants.HP_CONTACT_OPEN_URL, params);
					DialogUtils.showLog(TAG, "open str:"+str);
					JSONObject jObj = new JSONObject(str);
					String code = jObj.getString("code");
					if ("200".equals(code)) {
						// extraData is read as a string because it may be an array, false, or an
						// object.
						String extra = jObj.get("extraData").toString();
						if ("[]".equals(extra) || "false".equals(extra)) {
							b = true;
						} else {
							// This object also maps contact id to user id and is merged into
							// idMap.
							JSONObject jObj1 = new JSONObject(extra);
							Iterator<String> iterator = jObj1.keys();
							while (iterator.hasNext()){
								String key = iterator.next();
								String value = jObj1.getString(key);
								synchronized (idMap) {
									idMap.put(key, value);
								}
							}
							b = true;
						}
					} else {
						b = false;
					}
					return b;
				}

				@Override
				public void doResult(Boolean result) {
					// Whatever the result, including false, the list is shown with whatever ids
					// are known.
					if (request != listRequest) {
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
					// An exception also shows the contacts, so the list is not left empty when
					// this call fails.
					super.doException(ex);
					if (request != listRequest) {
						return;
					}
					showResult(contacts);
				}
			};
			// This second call runs without a progress dialog.
			pg.setShowProgressDialog(false);
			pg.start();
		} else {
			// No contact lacks a user id, so no second request is needed.
			showResult(contacts);
		}
	}

	/**
	 * Replaces the contents of vContact with the given contacts.
	 */
	private void showResult(Vector<Contact> contacts) {
		// Clearing and refilling keeps the adapter's reference valid.
		vContact.clear();
		vContact.addAll(contacts);

		contactAdapter.setIsTeacher(true);
		// Hooks the sidebar to the list again after each load.
		contactSidebar.setupWithRecycler(contactRv);
		contactAdapter.notifyDataSetChanged();
	}

	private void initListener() {
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Both branches store the text and reload; only the list background differs.
				if (TextUtils.isEmpty(s)) {
					contactRv.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.common_bg));
					kw = "";
					initList();
				} else {
					contactRv.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));
					kw = s.toString();
					initList();
				}
			}
		});
		contactAdapter.setOnItemClickListener(new MyItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Single choice: every row is unchecked and then the tapped row is toggled, so
				// tapping an already-checked row leaves none selected.
				boolean wasChecked = vContact.get(position).isChecked();
				// 单选：先清除所有选中状态
				for (int i = 0; i < vContact.size(); i++) {
					vContact.get(i).setChecked(false);
				}
				vContact.get(position).setChecked(!wasChecked);
				contactAdapter.notifyDataSetChanged();
				updateSelectedSize();
			}
		});
	}

	/**
	 * toContacts gets every checked row, while size stops at 1. tvMore is made visible when a row
	 * is checked but is not hidden here, so unchecking shows a count of 0.
	 */
	private void updateSelectedSize() {
		size = 0;
		toContacts.clear();
		for (Contact bean : vContact){
			if (bean.isChecked()){
				if (size < 1){
					size++;
				}
				toContacts.add(bean);
			}
		}
		if (size > 0){
			tvMore.setVisibility(View.VISIBLE);
        }
		tvMore.setText(getString(R.string.finish)+"(" + size + ")");
	}

	@Override
	@OnClick({R.id.tvBack, R.id.tvMore})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvBack:
				finish();
				break;
			case R.id.tvMore:
				// With nothing selected, only the tip toast is shown.
				if (size > 0){
					if (isNewMode) {
                        Intent intent = new Intent(this, MsgChatActivity.class);
                        intent.putExtra("send_to_ids", toContacts);
                        intent.putExtra("is_group", size > 1);
                        intent.putExtra("is_new", true);
                        intent.putExtra("is_teacher", isTeacher);
						intent.putExtra("class_name", LoginBean.getChildClassName());
                        startActivity(intent);
                        finish();
                    } else {
                        // The incoming intent goes back to the caller with its send_to_ids string
                        // list replaced by the selected Contact objects; -1 is Activity.RESULT_OK.
                        getIntent().putExtra("send_to_ids", toContacts);
                        setResult(-1, getIntent());
                        finish();
                    }
				}else {
					DialogUtils.showShortToast(this, R.string.msg_to_tip);
				}
				break;
			default:
				break;
		}
	}
}
