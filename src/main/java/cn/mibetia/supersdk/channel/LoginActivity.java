/*
 * Shows a test login screen whose buttons report success, cancel or failure to the login listener
 * held by SuperThirdSdk. Success builds a SuperLogin from a username picked among 100 generated
 * accounts, passes it to SuperSdkUtil.setLogin and runs a union login, whose callback finishes the
 * screen and reports the outcome. The LOGIN_TYPE_TAG extra selects plain login (0) or account
 * switching (any other value). Switching changes the button labels, picks onSwitchAccountSuccess
 * over onLoginSuccess and mutes the cancel and fail reports. The chosen account index is saved
 * only after a successful login and restored on the next launch.
 */
package cn.mibetia.supersdk.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.internal.BaseActivity;
import cn.mibetia.supersdk.channel.internal.ClikTimeUtil;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.channel.internal.MD5;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.channel.open.SuperSdkUtil;
import cn.mibetia.supersdk.channel.open.SuperUnionLoginListener;
import cn.mibetia.supersdk.open.SuperLogin;

import java.util.regex.Pattern;

/**
 * 登录Activity
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * TAG 我的类名
	 */
	public static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Set as the result code on finish for cancel, fail, back and the login failure callback; the
	 * success path finishes without setting it.
	 */
	public static final int REQUEST_CODE_LOGIN = 2492; // 请求码

	public static final String INTENT_ACTIVE = "intent_active";
	public static final String LOGIN_TYPE_TAG = "LOGIN_TYPE_TAG";

	/**
	 * Indices below 50 get a plain name; indices from 50 up get a "(32位)" suffix, which sends the
	 * login into the 32-character openId branch.
	 */
	private final static int INDEX_50 = 50;

	private final static int ACCOUNTNUM = 100;



	private CharSequence[] accountItems;

	private RelativeLayout doneLayout;

	private Button sureBtn;
	private Button cancelBtn;
	private Button failBtn;

	private Button switchAccountBtn;

	private TextView usernameEt;
	private TextView areaIdTv;
	private TextView sdkVersionTv;
	private TextView pwdEt;
	private TextView titleTv;

	private String customAreaId; //自定义AreaId


	/**
	 * 0 means a first login; any other value means an account switch.
	 */
	private int loginType = 0; //登录类型

	/**
	 * Last index that logged in successfully, persisted under KEY_ACCOUNT_INDEX.
	 */
	private int accountIndex = 0; //当前使用下标

	/**
	 * Dialog choice that stays pending until a login succeeds; the dialog's cancel button restores
	 * the value it had when the dialog opened.
	 */
	private int selectIndexTmp = 0; //当前Dialog选取缓冲Index

	/**
	 * Example: i = 3 gives "Ewan10003" and i = 73 gives "Ewan10073(32位)"; the array is rebuilt on
	 * each initComponents call.
	 */
	private CharSequence[] getAccountItems() {
		String[] items = new String[ACCOUNTNUM];
		for (int i = 0; i < ACCOUNTNUM; i++) {
			if (i < INDEX_50) {
				items[i] = "Ewan" + (10000 + i);
			} else {
				items[i] = "Ewan" + (10000 + i) + "(32位)";
			}
		}
		return items;

	}

	private static final String KEY_ACCOUNT_INDEX = "SuperAccountIndex";


	private void onTopLogoIvClick() {
		// Reached only from the title click branch, which itself already required a fast double
		// click.
		if(ClikTimeUtil.isFastDoubleClick()){
			showAreaIdEditDialog();
		}
	}

	private void setListener() {
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		failBtn.setOnClickListener(this);
		switchAccountBtn.setOnClickListener(this);
		titleTv.setOnClickListener(this);
	}

	/**
	 * 显示AreaId编辑Dialog
	 */
	private void showAreaIdEditDialog() {

		final EditText et = new EditText(LoginActivity.this);
		AlertDialog.Builder inputDialog =
				new AlertDialog.Builder(LoginActivity.this);
		inputDialog.setTitle("请输入AreaId").setView(et);
		inputDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String inputId = et.getText().toString();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Empty input sets customAreaId to "0", which is not empty, so a
								// later successful login still sets the area id to "0"; only the
								// initial "" leaves it untouched.
								if (!StringUtil.isEmpty(inputId) )
								{
									customAreaId = inputId;
									areaIdTv.setText("AreaId = "+customAreaId);
									areaIdTv.setVisibility(View.VISIBLE);
								}else
								{
									customAreaId = "0";
									areaIdTv.setText("");
									areaIdTv.setVisibility(View.GONE);
								}
							}
						});

					}
				}).setNegativeButton("取消",null).show();
	}


	public void initComponents() {
		accountItems = getAccountItems();
		// The stored index is used directly into accountItems, so it must stay within 0..99.
		accountIndex = getIntFromSP(KEY_ACCOUNT_INDEX, 0);
		selectIndexTmp = accountIndex;
		customAreaId = "";
		usernameEt = (TextView) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_username_et);
		pwdEt = (TextView) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_pwd_et);
		sdkVersionTv = (TextView) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_sdkversion);
		areaIdTv = (TextView) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_areaid_tv);
		sureBtn = (Button) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn);
		cancelBtn = (Button) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_center_btn);
		failBtn = (Button) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_right_btn);
		switchAccountBtn = (Button) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_switch_accout_btn);
		//输入内容
		usernameEt.setText("Ewan" + SuperThirdSdk.getInstance().getInitInfo().getAppId());
		pwdEt.setText("ew" + SuperThirdSdk.getInstance().getInitInfo().getAppId());
		// Replaces the appId-based name set two lines above; only the password keeps that form.
		usernameEt.setText(accountItems[accountIndex].toString());
		//版本显示
		sdkVersionTv.setText("版本ID："+SuperSdkUtil.getSuperSdkVersionCode()+"(min:"+SuperSdkUtil.getSuperSdkMinVersion()+")");
		titleTv = (TextView) doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_tip_tv);
		// Switch mode only relabels the three result buttons; their click handling stays the same.
		if(loginType != 0) {
			sureBtn.setText("切换成功");
			cancelBtn.setText("取消切换");
			failBtn.setText("切换失败");
		}

	}

	/**
	 * 判断是否为有效的AreaId;
	 *
	 * @param areaId AreaId;
	 * @return True/False;
	 */
	public boolean isValidAreaId(String areaId) {
		// Examples: "12" and "12,3" pass, "12,3$4" passes the first pattern, while "12,3,4" and
		// "a1" fail. Pattern.matches needs the whole input to match, so the anchors add nothing.
		if (StringUtil.isEmpty(areaId)) {
			return false;
		}
		if(areaId.contains(",")){
			if(areaId.contains("$")){
				return Pattern.matches("^[\\d]+(,\\d+)(\\$\\d+)",areaId);
			}else{
				return Pattern.matches("^[\\d]+(,\\d+)?$", areaId);
			}
		}else{
			return Pattern.matches("^\\d+$",areaId);
		}
	}



	@Override
	public void onClick(View v) {
		if (v.equals(sureBtn)) {
			String username = usernameEt.getText().toString();
			String openId;
			/**
			 *  用户名长度大于9，则取前9位，openID 最多32位；否则 openID 最多50位
			 */
			if (username.length() > 9) {
				// Example: "Ewan10073(32位)" has 14 characters and becomes "Ewan10073"; the suffix
				// only selects this 32-character branch, while plain 9-character names take the
				// 50-character branch.
				username = username.substring(0, 9);
				String baseId = SuperThirdSdk.getInstance().getThirdPartnerId() + SuperThirdSdk.getInstance().getInitInfo().getAppId() + username;
				// The digest's characters from position baseId.length() on are appended; if toMD5
				// returns 32 characters and baseId has 20, 12 are added, giving exactly 32.
				openId = baseId + MD5.toMD5(baseId).substring(baseId.length());
				if (openId.length() > 32) {
					openId = openId.substring(0, 32);
				}
			} else {
				String baseId = SuperThirdSdk.getInstance().getThirdPartnerId() + SuperThirdSdk.getInstance().getInitInfo().getAppId() + username;
				// Here the whole digest is appended and the result is cut to at most 50
				// characters.
				openId = baseId + MD5.toMD5(baseId);
				if (openId.length() > 50) {
					openId = openId.substring(0, 50);
				}
			}

			SuperLogin superLogin = new SuperLogin(openId, username, 0L, "", true, null,
                    SuperThirdSdk.getInstance().getInitInfo().getAppId() + SuperThirdSdk.getInstance().getInitInfo().getAppId(), true, "20190101");
			// Called before the union login, so it runs even when onFail follows.
			SuperSdkUtil.setLogin(this, superLogin);

			SuperSdkUtil.unionLogin(this, superLogin, new SuperUnionLoginListener() {

				/**
				 * 登录失败
				 * @param result  失败信息
				 */
                @Override
                public void onFail(String result) {
					// In switch mode a failure is not reported to the listener, but the screen
					// still closes.
					if (loginType == 0) {
						if (SuperThirdSdk.getInstance().getLoginListener() != null) {
							SuperThirdSdk.getInstance().getLoginListener().onLoginFail(result);
						}
					}
                    LoginActivity.this.setResult(REQUEST_CODE_LOGIN);
                    LoginActivity.this.finish();
                }

				/**
				 * 登录成功
				 * @param login 登录成功数据
				 */
                @Override
                public void onSuccess(SuperLogin login) {
                    // Only a successful login commits the dialog choice and persists it.
                    accountIndex = selectIndexTmp;
                    saveIntegerToSP(KEY_ACCOUNT_INDEX, accountIndex);
                    Log.d(TAG, "Login OpenId = " + login.getOpenId());

                    // Applied to the login object before the listener receives it.
                    if (!StringUtil.isEmpty(customAreaId)) {
                        login.setAreaId(customAreaId);
						Log.e(TAG, "Login AreaId = " + customAreaId);
                    }
                    // Finishes before notifying the listener; no result code is set on this path.
                    LoginActivity.this.finish();
                    if (SuperThirdSdk.getInstance().getLoginListener() != null) {
                        if (loginType == 0) {
                            SuperThirdSdk.getInstance().getLoginListener().onLoginSuccess(login);
                        } else {
                            SuperThirdSdk.getInstance().getLoginListener().onSwitchAccountSuccess(login);
                        }
                    }

                }
            });
        } else if (v.equals(cancelBtn)) {
            if (loginType == 0 && SuperThirdSdk.getInstance().getLoginListener() != null) {
                SuperThirdSdk.getInstance().getLoginListener().onLoginCancel();
            }
            this.setResult(REQUEST_CODE_LOGIN);
            LoginActivity.this.finish();
        } else if (v.equals(failBtn)) {
            if (loginType == 0 && SuperThirdSdk.getInstance().getLoginListener() != null) {
                SuperThirdSdk.getInstance().getLoginListener().onLoginFail("登入失败");
            }
            this.setResult(REQUEST_CODE_LOGIN);
            LoginActivity.this.finish();
        } else if (v.equals(switchAccountBtn)) {
            // Captured so the dialog's cancel can undo radio choices made while it was open.
            final int tmpselect = selectIndexTmp;
            AlertDialog.Builder inputDialog =
                    new AlertDialog.Builder(LoginActivity.this);
            inputDialog.setTitle("请选择用户帐号")
                    .setSingleChoiceItems(accountItems, selectIndexTmp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectIndexTmp = which;
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectIndexTmp = tmpselect;

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
					String username = usernameEt.getText().toString();
					// Rewrites the field only when the choice differs from the shown name; the
					// confirmed index stays pending in selectIndexTmp until a login succeeds.
					if (!username.equals(accountItems[selectIndexTmp].toString())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								usernameEt.setText(accountItems[selectIndexTmp].toString());
							}
						});
					}


                }
            }).show();

        } else if (v.equals(titleTv)) {
			if (ClikTimeUtil.isFastDoubleClick())
	        	onTopLogoIvClick();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/*
		 * 主界面布局文件加载
		 */
		doneLayout = (RelativeLayout) LayoutInflater.from(LoginActivity.this).inflate(LoadResources.layout.ewan_supersdk_login_activity,
				null, false);

		// Set before initComponents, which looks up views in doneLayout; loginType is read next,
		// also before initComponents, because the button labels depend on it.
		setContentView(doneLayout);


		/**
		 *  登入类型
		 */
		loginType = this.getIntent().getIntExtra(LOGIN_TYPE_TAG, 0);


		// 初始化布局组件
		initComponents();
		// 设置布局组件监听器
		setListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key counts. Like the cancel button, back reports
		// onLoginCancel only in login mode.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			if (loginType == 0 && SuperThirdSdk.getInstance().getLoginListener() != null) {
				SuperThirdSdk.getInstance().getLoginListener().onLoginCancel();
			}
			LoginActivity.this.setResult(REQUEST_CODE_LOGIN);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
