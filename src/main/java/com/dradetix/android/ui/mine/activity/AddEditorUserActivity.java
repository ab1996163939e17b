/*
 * Lets the user either create an account or edit an existing one, depending on whether start was
 * given an id. The user being edited arrives as a sticky UserListEvent, picked up when initView
 * registers with EventBus; initView then copies its values into the form. initData fetches the
 * role list and, for a new user only, the IC card types. It builds one check box per entry, and
 * each box's tag holds the value later sent to the server. Save checks the fields in order, stops
 * with a toast at the first one that fails, then sends an add or update request; on success it
 * posts a RefreshEvent and closes.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.AscriptionPicker;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.AscriptionCompanyEntity;
import com.dradetix.android.entity.AscriptionDepartmentEntity;
import com.dradetix.android.entity.ICCardEnnumsEntity;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.entity.UserListEntity;
import com.dradetix.android.entity.UserRolesEntity;
import com.dradetix.android.entity.request.AddUserRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.android.ui.ysqy.event.UserListEvent;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.AndroidUtils;
import com.dradetix.baseproject.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddEditorUserActivity extends BaseTitleActivity {

	/**
	 * Empty or null means add mode and a non-empty value means edit mode. It is set in
	 * getTitleText and read by initView, loadInitialData and onViewClicked to choose their branch.
	 */
	private String userId;//修改用户Id

	@BindView(R.id.et_email)
	EditText mEtEmail;
	@BindView(R.id.et_phone)
	EditText mEtPhone;
	@BindView(R.id.et_name)
	EditText mEtName;
	@BindView(R.id.tv_company)
	TextView mTvCompany;
	@BindView(R.id.tv_department)
	TextView mTvDepartment;
	@BindView(R.id.ll_flex_box)
	FlexboxLayout mFlexboxLayout;
	@BindView(R.id.ll_ic_card_box)
	FlexboxLayout mICCardBoxLayout;
	@BindView(R.id.tv_iot_account)
	TextView tvIotAccount;
	@BindView(R.id.tv_iot_account_point)
	TextView tvIotAccountPoint;
	@BindView(R.id.tv_iot_pass)
	TextView tvIotPass;
	@BindView(R.id.tv_iot_pass_point)
	TextView tvIotPassPoint;
	@BindView(R.id.et_iot_account)
	EditText mEtIOTAccount;
	@BindView(R.id.et_iot_pass)
	EditText mEtIOTPass;

	@BindView(R.id.et_pass)//密码
			EditText mEtPass;
	@BindView(R.id.et_re_pass)//再次确认密码
			EditText mEtRePass;
	@BindView(R.id.tv_ic_card)//IC卡标题
			TextView mTvICCardTitle;

	@BindView(R.id.ll_pass)//密码
			LinearLayout ll_pass;

	@BindView(R.id.ll_re_pass)//再次确认密码
			LinearLayout ll_re_pass;

	@BindView(R.id.ll_is_apply_ic)//是否申请IC卡
			LinearLayout ll_is_apply_ic;

	@BindView(R.id.ll_iot)//IOT
			LinearLayout ll_iot;

	@BindView(R.id.ll_ic_card)//IC卡
			LinearLayout ll_ic_card;

	@BindView(R.id.tv_select)//选择角色
			TextView tv_select;

	@BindView(R.id.gb_is_apply)//IC卡是否申请
			RadioGroup gb_is_apply;

	@BindView(R.id.ll_ic_card_type)//IC卡类型
			LinearLayout llICCardLayout;

	@BindView(R.id.et_ic_num)//卡号
			EditText mEtICNum;


	/**
	 * One box per role returned by fetchUserRoles, in server order. Each tag holds the role id,
	 * and the submit methods collect the ids of the checked boxes.
	 */
	private List<CheckBox> roleBoxes = new ArrayList<>();
	/**
	 * One box per IC card type, rebuilt on each successful load. Each tag holds the type's name,
	 * which submitNewUser sends as the card type id.
	 */
	private List<CheckBox> icCardBoxes = new ArrayList<>();
	private AscriptionPicker picker;
	/**
	 * Filled by onEvent from the sticky UserListEvent; stays null when no such event was pending
	 * at registration.
	 */
	private UserListEntity editingUser;//编辑用户
	/**
	 * When true, the IOT account and password fields are greyed out and disabled, and neither
	 * submit method requires them.
	 */
	private boolean isIotCompany;//是否是IOT公司
	/**
	 * Stays null until the apply radio group changes, then holds "APPLY" or "NONE"; submitNewUser
	 * refuses to save while it is empty.
	 */
	private String icCardStatus;//IC卡状态


	/**
	 * Passing a null or empty id opens the screen in add mode; any other id opens it in edit mode
	 * for that user.
	 */
	public static void start(Context context, String id) {
		Intent intent = new Intent(context, AddEditorUserActivity.class);
		intent.putExtra("id", id);
		AndroidUtils.startIntent(intent);
	}

	@Override
	public String getTitleText() {
		// userId is assigned here as a side effect, so the methods that branch on it depend on
		// this having run first.
		userId = getIntent().getStringExtra("id");
		return TextUtils.isEmpty(userId) ? "新增用户" : "编辑用户";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_editor_user_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {

		isIotCompany = false;
		// The loop below runs only when the logged-in user has a company with a non-empty type
		// list; otherwise isIotCompany stays false.
		UserInfoEntity info = AccessUtils.getUserInfo();
		if (info != null && info.company != null && info.company.companyTypeList != null && info.company.companyTypeList.size() > 0) {
			// The loop stops at the first entry whose companyType is IOT (operation type 4), so any
			// such entry marks the company as IOT.
			for (UserInfoEntity.CompanyType type : info.company.companyTypeList) {
				if (type.companyType != null) {
					if (AccessUtils.toOperationType(type.companyType.getName()) == CompanyType.YSQY) {
						isIotCompany = true;
						break;
					} else {
						// Entries with a null companyType are skipped without changing the flag.
						isIotCompany = false;
					}
				}
			}
		}

		if (isIotCompany) {//是否可编辑IOT相关内容
			tvIotAccount.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			tvIotAccountPoint.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			tvIotPass.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			tvIotPassPoint.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			mEtIOTAccount.setEnabled(false);
			mEtIOTPass.setEnabled(false);
		}

		SpannableString spannableString = new SpannableString("选择角色：(*)");
		// In "选择角色：(*)" the characters 选择角色： take indices 0 to 4, so the range 5 to 8 covers
		// exactly "(*)", which is drawn smaller and in red as a required-field mark.
		SpanUtils.setAbsoluteSize(spannableString, 5, 8, AndroidUtils.spToPx(this, 10));
		SpanUtils.setForegroundColor(spannableString, 5, 8, getResources().getColor(R.color.text_color_red));
		tv_select.setText(spannableString);


		SpannableString spannableString1 = new SpannableString("选择IC卡：(*)");
		// The title here has one more character before the colon, so "(*)" spans indices 6 to 9.
		SpanUtils.setAbsoluteSize(spannableString1, 6, 9, AndroidUtils.spToPx(this, 10));
		SpanUtils.setForegroundColor(spannableString1, 6, 9, getResources().getColor(R.color.text_color_red));
		mTvICCardTitle.setText(spannableString1);


		// With ThreadMode.MAIN called from the main thread, registering delivers any pending
		// sticky UserListEvent right away. That sets editingUser before the check below reads it,
		// so moving this line after that check would leave an edit-mode form empty.
		EventBus.getDefault().register(this);
		if (TextUtils.isEmpty(userId)) {
			ll_pass.setVisibility(View.VISIBLE);
			ll_re_pass.setVisibility(View.VISIBLE);
			ll_is_apply_ic.setVisibility(View.VISIBLE);

		} else {
			// Edit mode hides the password rows and the IC card question, but the password fields
			// are still filled below.
			ll_pass.setVisibility(View.GONE);
			ll_re_pass.setVisibility(View.GONE);
			ll_is_apply_ic.setVisibility(View.GONE);


		}

		// The IC card section starts hidden in both modes.
		ll_ic_card.setVisibility(View.GONE);
		if (editingUser != null) {
			mEtName.setText(editingUser.realname);
			mEtPhone.setText(editingUser.mobileNumber);
			mEtEmail.setText(editingUser.email);

			mEtPass.setText(editingUser.password);
			mEtRePass.setText(editingUser.password);

			mTvCompany.setText(null == editingUser.company ? "" : editingUser.company.name);
			// The tag holds the company id; onViewClicked and the submit methods read it back, and
			// a null tag counts as no company chosen.
			mTvCompany.setTag(null == editingUser.company ? null : editingUser.company.id);

			mTvDepartment.setText(null == editingUser.department ? "" : editingUser.department.name);
			mTvDepartment.setTag(null == editingUser.department ? null : editingUser.department.id);

			mEtIOTAccount.setText(editingUser.generateAccount);
			mEtIOTPass.setText(editingUser.generatePassword);

			mEtICNum.setText(editingUser.icCardNo);

			//编辑用户时不可修改手机号
			mEtPhone.setEnabled(false);

		} else {

			//新增用户可编辑手机号；非iot公司自动填充授权帐号，默认密码123456
			mEtPhone.setEnabled(true);
			// Only non-IOT companies get auto-fill from the phone number.
			if (!isIotCompany) {
				mEtPhone.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {//执行前

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {//改变

					}

					@Override
					public void afterTextChanged(Editable s) {//执行后
						// For a valid mobile number such as 13812345678, the account becomes its
						// last four digits, 5678, and the password becomes 123456. Any text that
						// fails the check clears both fields, so they always match the current
						// phone value.
						if (NumberUtils.isMobileNumber(s.toString())) {
							// Guards the substring below; a string of four characters or fewer
							// leaves the fields as they are.
							if (s.length() <= 4) {
								return;
							}

							String suffix = s.toString().substring(s.length() - 4, s.length());
							mEtIOTAccount.setText(suffix);
							mEtIOTPass.setText("123456");
						} else {
							mEtIOTAccount.setText("");
							mEtIOTPass.setText("");
						}
					}
				});
			}
		}

		gb_is_apply.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing yes shows the card type boxes; any other choice hides them. The boxes
				// are not unchecked when hidden.
				if (checkedId == R.id.rb_yes) {
					llICCardLayout.setVisibility(View.VISIBLE);
					icCardStatus = "APPLY";
				} else {
					icCardStatus = "NONE";
					llICCardLayout.setVisibility(View.GONE);
				}
			}
		});


		// The picker reports each selection through the two listeners below, which store the
		// display text and put the id in the TextView's tag.
		picker = new AscriptionPicker(AddEditorUserActivity.this);
		picker.setCompanyListener(new AscriptionPicker.CompanySelectedListener() {
			@Override
			public void onCompanySelected(AscriptionCompanyEntity companyEntity) {
				mTvCompany.setText(companyEntity.getPickerViewText());
				mTvCompany.setTag(companyEntity.id);
			}
		});
		picker.setDepartmentListener(new AscriptionPicker.DepartmentSelectedListener() {
			@Override
			public void onDepartmentSelected(AscriptionDepartmentEntity departmentEntity) {
				mTvDepartment.setText(departmentEntity.getPickerViewText());
				mTvDepartment.setTag(departmentEntity.id);
			}
		});


	}

	@Override
	protected void initData() {
		// The loading indicator appears when the role request starts. doFinally then chains into
		// loadInitialData, so for a new user it stays up until the IC card request also finishes.
		InstanceCache.getInstance(UserManagementService.class)
				.fetchUserRoles()
				.doOnSubscribe(this::showLoadingOnRoles)
				.doFinally(this::loadInitialData)
				.subscribe(new ResponseObserver<BaseResponse<ListEntity<UserRolesEntity>>>(this) {
					@Override
					protected void onSuccess(BaseResponse<ListEntity<UserRolesEntity>> response) {
						// Boxes are appended without clearing first, so each success adds another
						// full set to roleBoxes and the layout.
						for (int i = 0; i < response.getData().getRows().size(); i++) {
							CheckBox roleBox = new CheckBox(AddEditorUserActivity.this);
							FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							int mPadding = AndroidUtils.dpToPx(AddEditorUserActivity.this, 5);
							layoutParams.topMargin = mPadding;
							roleBox.setLayoutParams(layoutParams);
							roleBox.setPadding(0, 0, mPadding, 0);
							roleBox.setText(response.getData().getRows().get(i).name);
							roleBox.setTag(response.getData().getRows().get(i).id);
							roleBox.setTextSize(13);

							if (editingUser != null) {
								// A Roles built from the id alone is passed to contains, so
								// pre-checking a role depends on how Roles defines equality.
								UserListEntity.Roles roles = new UserListEntity.Roles(response.getData().getRows().get(i).id);
								boolean contains = editingUser.roles.contains(roles);
								roleBox.setChecked(contains);
							}
							roleBoxes.add(roleBox);
							mFlexboxLayout.addView(roleBox);
						}
					}
				});

	}

	@OnClick({R.id.ll_sel_company, R.id.ll_department, R.id.btn_save})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_sel_company:
				// The picker calls the company listener set in initView when a company is chosen.
				picker.loadCompanies();
				break;
			case R.id.ll_department:
				// Departments are loaded only for the company whose id is stored in the company
				// tag; without one, a toast asks for a company first.
				if (mTvCompany.getTag() != null && mTvCompany.getTag() instanceof String) {
					String companyId = (String) mTvCompany.getTag();
					picker.loadDepartments(companyId);
				} else {
					ToastUtils.showToast("请选择归属公司");
				}
				break;
			case R.id.btn_save:
				// The mode is decided by userId, not by whether editingUser was received.
				if (TextUtils.isEmpty(userId)) {//新增
					submitNewUser();
				} else {
					submitEditUser();
				}
				break;
		}
	}

	/**
	 * Runs from doFinally of the role request, so it runs whether that request succeeded or
	 * failed.
	 */
	private void loadInitialData() throws Exception {
		//新增用户加载Ic卡选项，修改用户不加载
		if (TextUtils.isEmpty(userId)) {
			loadICCardTypes();
		} else {
			// Edit mode has no second request, so the loading started for the roles ends here.
			hideLoading();
		}
	}

	private void loadICCardTypes() {
		InstanceCache.getInstance(UserManagementService.class)
				.fetchIcCardTypes()
				.doFinally(this::hideLoading)
				.subscribe(new ResponseObserver<BaseResponse<List<ICCardEnnumsEntity>>>(this) {
					@Override
					protected void onSuccess(BaseResponse<List<ICCardEnnumsEntity>> response) {
						// Clearing both the list and the layout keeps the box list and the
						// on-screen boxes in step if the types are loaded again.
						icCardBoxes.clear();
						mICCardBoxLayout.removeAllViews();
						for (int i = 0; i < response.getData().size(); i++) {
							CheckBox roleBox = new CheckBox(AddEditorUserActivity.this);
							FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							int mPadding = AndroidUtils.dpToPx(AddEditorUserActivity.this, 5);
							layoutParams.topMargin = mPadding;
							roleBox.setLayoutParams(layoutParams);
							roleBox.setPadding(0, 0, mPadding, 0);
							roleBox.setText(response.getData().get(i).value);
							roleBox.setTag(response.getData().get(i).name);
							roleBox.setTextSize(13);
							icCardBoxes.add(roleBox);
							mICCardBoxLayout.addView(roleBox);
						}
					}
				});
	}

	/**
	 * Shows the spinner when the role request is subscribed; the Disposable is not used.
	 */
	private void showLoadingOnRoles(Disposable d) throws Exception {
		showLoading();
	}

	/**
	 * Sticky delivery means an event posted before this screen registered still reaches it on
	 * registration.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(UserListEvent event) {
		// Removing the sticky event stops a later instance of this screen from picking up the same
		// user.
		EventBus.getDefault().removeStickyEvent(event);
		this.editingUser = event.users;
	}

	/**
	 * 编辑用户
	 */
	private void submitEditUser() {

		String name = mEtName.getText().toString().trim();
		//姓名
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast("请输入姓名");
			return;
		}
		String phone = mEtPhone.getText().toString().trim();
		//手机
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast("请输入手机号码");
			return;
		}
		String email = mEtEmail.getText().toString().trim();

		String account = mEtIOTAccount.getText().toString().trim();
		String password = mEtIOTPass.getText().toString().trim();


		//非IOT公司需要输入授权帐号、默认密码
		if (!isIotCompany) {
			//授权账号
			if (TextUtils.isEmpty(account)) {
				ToastUtils.showToast("请输入物联网生成器账号");
				return;
			}
			//授权密码
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showToast("请输入物联网生成器密码");
				return;
			}
		}

		// The cast assumes the tag is a String, which both the picker listener and the edit-mode
		// prefill store.
		String companyId = "";
		if (mTvCompany.getTag() != null) {
			companyId = (String) mTvCompany.getTag();
		} else {
			ToastUtils.showToast("请选择归属公司");
		}

		if (TextUtils.isEmpty(companyId)) {
			ToastUtils.showToast("请选择归属公司");
			return;
		}

		// The department is optional and is sent as an empty string when none was chosen.
		String departmentId = "";
		if (mTvDepartment.getTag() != null) {
			departmentId = (String) mTvDepartment.getTag();
		}

		List<AddUserRequest.Request> requests = new ArrayList<>();
		for (CheckBox roleBox : roleBoxes) {
			if (roleBox.isChecked()) {//勾选选中
				if (roleBox.getTag() != null && roleBox.getTag() instanceof String) {
					String roleId = (String) roleBox.getTag();
					AddUserRequest.Request request = new AddUserRequest.Request(roleId);
					requests.add(request);
				}
			}
		}

		if (requests.isEmpty()) {
			ToastUtils.showToast("请选择角色");
			return;
		}

		// Unlike the add path, the card number is sent, while the password and IC card types are
		// sent as null.
		String icCardNo = mEtICNum.getText().toString().trim();

		//编辑用户
		AddUserRequest request = new AddUserRequest(
				name, phone, email, null,
				companyId, departmentId, requests, account, password, icCardNo, userId, null);
		// userId goes both in the call and in the request body.
		InstanceCache.getInstance(UserManagementService.class)
				.updateUser(userId, request)
				.doOnSubscribe(this::showLoadingOnEdit)
				.doFinally(this::hideLoading)
				.subscribe(new ResponseObserver<BaseResponse>(this) {
					@Override
					protected void onSuccess(BaseResponse response) {
						new AlertDialog.Builder(AddEditorUserActivity.this)
								.setTitle("提示")
								.setMessage("保存成功")
								.setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Other screens listening for RefreshEvent are notified
										// before this one closes; the dialog cannot be cancelled,
										// so the user must press OK for this to run.
										EventBus.getDefault().post(new RefreshEvent());
										finish();
									}
								}).show();
					}
				});
	}

	private void showLoadingOnEdit(Disposable d) throws Exception {
		showLoading();
	}


	/**
	 * 新增用户
	 */
	private void submitNewUser() {
		// UserId 为空则 上传数据
		String name = mEtName.getText().toString().trim();
		//姓名
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast("请输入姓名");
			return;
		}
		String phone = mEtPhone.getText().toString().trim();
		//手机
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast("请输入手机号码");
			return;
		}
		String email = mEtEmail.getText().toString().trim();

		String pass = mEtPass.getText().toString().trim();
		String rePass = mEtRePass.getText().toString().trim();

		//密码
		if (TextUtils.isEmpty(pass)) {
			ToastUtils.showToast("请输入密码");
			return;
		}

		// Compared after trimming, so passwords that differ only in surrounding spaces are treated
		// as equal.
		if (!pass.equals(rePass)) {
			ToastUtils.showToast("两次输入不一致");
			return;
		}


		String account = mEtIOTAccount.getText().toString().trim();
		String password = mEtIOTPass.getText().toString().trim();


		//非IOT公司需要输入授权帐号、默认密码
		if (!isIotCompany) {
			//授权账号
			if (TextUtils.isEmpty(account)) {
				ToastUtils.showToast("请输入物联网生成器账号");
				return;
			}
			//授权密码
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showToast("请输入物联网生成器密码");
				return;
			}
		}

		String companyId = "";
		if (mTvCompany.getTag() != null) {
			companyId = (String) mTvCompany.getTag();
		} else {
			ToastUtils.showToast("请选择归属公司");
		}

		if (TextUtils.isEmpty(companyId)) {
			ToastUtils.showToast("请选择归属公司");
			return;
		}

		String departmentId = "";
		if (mTvDepartment.getTag() != null) {
			departmentId = (String) mTvDepartment.getTag();
		}

		List<AddUserRequest.Request> requests = new ArrayList<>();
		for (CheckBox roleBox : roleBoxes) {
			if (roleBox.isChecked()) {//勾选选中
				if (roleBox.getTag() != null && roleBox.getTag() instanceof String) {
					String roleId = (String) roleBox.getTag();
					AddUserRequest.Request request = new AddUserRequest.Request(roleId);
					requests.add(request);
				}
			}
		}

		if (requests.isEmpty()) {
			ToastUtils.showToast("请选择角色");
			return;
		}

		// The radio group has no initial selection in this code, so the user must answer yes or no
		// before saving.
		if (TextUtils.isEmpty(icCardStatus)) {
			ToastUtils.showToast("请选择是否申请IC卡");
			return;
		}

		// Every loaded card type is listed, marked "APPLY" if checked and "NONE" otherwise,
		// whatever the radio group says.
		List<AddUserRequest.ICCardType> types = new ArrayList<>();
		for (CheckBox icCardBox : icCardBoxes) {
			if (icCardBox.getTag() != null && icCardBox.getTag() instanceof String) {
				String icCardId = (String) icCardBox.getTag();

				AddUserRequest.ICCardType iccard = new AddUserRequest.ICCardType(icCardId, icCardBox.isChecked() ? "APPLY" : "NONE");
				types.add(iccard);
			}
		}

		// Choosing yes requires at least one checked type; for example, three types with none
		// checked stops the save with a toast.
		if (icCardStatus.equals("APPLY")) {
			boolean isBoo = false;
			for (AddUserRequest.ICCardType type : types) {
				if (type.icCardStatus.equals("APPLY")) {
					isBoo = true;
				}
			}
			if (!isBoo) {
				ToastUtils.showToast("请选择IC卡类型");
				return;
			}
		}


		// The card number and userId are null for a new user; the overall apply choice is set on
		// the request separately just below.
		AddUserRequest request = new AddUserRequest(name, phone, email, pass, companyId, departmentId, requests, account, password, null, null, types);
		request.icCardStatus = icCardStatus;


		InstanceCache.getInstance(UserManagementService.class)
				.addUser(request)
				.doOnSubscribe(this::showLoadingOnSave)
				.doFinally(this::hideLoading)
				.subscribe(new ResponseObserver<BaseResponse>(this) {
					@Override
					protected void onSuccess(BaseResponse response) {
						new AlertDialog.Builder(AddEditorUserActivity.this)
								.setTitle("提示")
								.setMessage("保存成功")
								.setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										EventBus.getDefault().post(new RefreshEvent());
										finish();
									}
								}).show();
					}
				});

	}


	private void showLoadingOnSave(Disposable d) throws Exception {
		showLoading();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
	}
}
