/*
 * Demo screen that walks the SuperPlatform singleton through init, login, payment, data reporting,
 * sharing and exit. onCreate hands this activity to the platform, binds every button in init(),
 * then starts initSdk(). A successful init shows the login views and starts login at once, and a
 * successful login shows a one-second simulated role load before the main content. The listeners
 * only toast and change views, and those helpers post their work with runOnUiThread, so they work
 * from whatever thread a callback arrives on. The back key and the exit button share one exit
 * path, and each lifecycle event is forwarded to the platform after super.
 */
package cn.mibetia.supersdk.demo.cc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperShareListener;

import com.zykj.wujin.R;

public class HomeActivity extends Activity {

    /**
     * These three views are switched together by hideAllViews, showLoginViews and
     * showContentViews, and each of those leaves at most one of them visible.
     */
    private LinearLayout progressBarLayout;
    private LinearLayout mainContentLayout;
    private TextView dialogTv;
    private Button loginBtn;
    private Button entryplatformBtn;
    private Button switchaccountBtn;
    private EditText priceEt;
    private Button payBtn;
    private Button collectGameCreateRoleDataBtn;
    private Button collectGameRoleEntryDataBtn;
    private Button shareBtn;
    private Button nearbyUserBtn;
    private Button registerYaoUserBtn;
    private Button unregisterYaoUserBtn;
    private Button exitBtn;
    private Button loginBtn2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each id looked up in init() must exist in this layout; otherwise findViewById returns
        // null and the first call on that view throws.
        setContentView(R.layout.abc_action_bar_title_item);
        // Runs before init(), so the platform already has this activity when init() asks
        // isHasPlatform and isHasSwitchAccount.
        SuperPlatform.getInstance().onCreate(this);
        init();
        // initSdk comes after init() because its listener touches loginBtn and the layouts that
        // init() assigns.
        initSdk();
    }

    /**
     * A toast must be shown on the UI thread, so the message is posted through runOnUiThread; msg
     * is final so the anonymous Runnable can capture it.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the platform after the framework's own handling.
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void initSdk() {
        InitInfo initInfo = new InitInfo();
        initInfo.setAppId("YOUR_APP_ID");
        initInfo.setSignKey("YOUR_SIGN_KEY");
        initInfo.setPacketId("YOUR_PACKET_ID");
        initInfo.setDebugMode(1);
        SuperPlatform.getInstance().init(this,
                initInfo,
                new SuperInitListener() {
                    @Override
                    public void onSuccess() {
                        showToast("初始化成功！");
                        // Login starts right away without a tap, and the visible login button then
                        // serves to retry it.
                        showLoginViews();
                        go2Login();
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast("初始化失败！");
                        // All three views are hidden, so the screen offers no login after a failed
                        // init.
                        hideAllViews();
                    }
                });
    }


    private void init() {
        // This and most other ids here come from a second R class, while a few, such as
        // R.id.action_text, come from the imported one.
        progressBarLayout = (LinearLayout) findViewById(com.zykj.wujin.cc.R.id.lion_fragment_system_msg_item_title);
        mainContentLayout = (LinearLayout) findViewById(com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_item);
        dialogTv = (TextView) findViewById(com.zykj.wujin.cc.R.id.lion_layout_search_btn);

        loginBtn = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_indicator);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Login();
            }
        });

        entryplatformBtn = (Button) findViewById(R.id.action_text);
        // Read once here, so if the platform's answer changed later, this button would not update.
        boolean hasPlatform = SuperPlatform.getInstance().isHasPlatform();
        if (hasPlatform) {
            entryplatformBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuperPlatform.getInstance().enterPlatform(HomeActivity.this);
                }
            });
        } else {
            entryplatformBtn.setText(entryplatformBtn.getText().toString() + "(不可用状态)");
            entryplatformBtn.setTextColor(Color.GRAY);
            // No listener is set in this branch, and none should be added, because
            // setOnClickListener makes a view clickable again.
            entryplatformBtn.setClickable(false);
        }


        switchaccountBtn = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_layout_notice_down_ccpay_btn);
        boolean hasSwitchAccount = SuperPlatform.getInstance().isHasSwitchAccount();

        if (hasSwitchAccount) {
            switchaccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuperPlatform.getInstance().switchAccount(HomeActivity.this);
                }
            });
        } else {
            switchaccountBtn.setText(switchaccountBtn.getText().toString() + "(不可用状态)");
            switchaccountBtn.setTextColor(Color.GRAY);
            switchaccountBtn.setClickable(false);
        }

        priceEt = (EditText) findViewById(com.zykj.wujin.cc.R.id.lion_fragment_system_msg_item_desc);
        // Starts the price field at 1 so payment can be tried without typing.
        priceEt.setText("1");
        payBtn = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_fragment_reply_photo_num);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceStr = priceEt.getText().toString();
                // An empty field gets the same toast as a bad amount, and no pay call is made.
                if (priceStr == null || priceStr.equals("") || priceStr.length() <= 0) {
                    showToast("支付金额有误！");
                    return;
                }
                int price;
                try {
                    // Text such as 1.5, or a number past Integer.MAX_VALUE such as 3000000000,
                    // throws here; the catch sets 0 so the check below rejects it.
                    price = Integer.parseInt(priceStr);
                } catch (NumberFormatException e) {
                    price = 0;
                }
                // Zero, negative and unreadable amounts are turned away.
                if (price <= 0) {
                    showToast("支付金额有误！");
                    return;
                }

                PayInfo pi = new PayInfo();
                pi.setPrice(price);
                pi.setProductName("元宝");
                pi.setServerId("1");
                pi.setOrder("20130412191122-002-002");
                // 10L makes the multiply happen in long, so even the largest int price cannot
                // overflow; a price of 6 gives a product count of 60.
                pi.setProductNumber(price * 10L);
                // The three outcomes only show a toast, and nothing else on screen changes.
                SuperPlatform.getInstance().pay(
                        HomeActivity.this,
                        pi,
                        new SuperPayListener() {
                            @Override
                            public void onComplete() {
                                showToast("支付成功！");
                            }

                            @Override
                            public void onFail(String msg) {
                                showToast("支付失败！");
                            }

                            @Override
                            public void onCancel() {
                                showToast("支付取消！");
                            }
                        });
            }
        });

        collectGameCreateRoleDataBtn = (Button) findViewById(R.id.action_bar_root);
        collectGameRoleEntryDataBtn = (Button) findViewById(R.id.action_bar_spinner);
        collectGameCreateRoleDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same report as collectInfo() except for the sixth argument, which is 0 here
                // and 119 there.
                CollectInfo collectInfo = new CollectInfo(1, "1", "示例测试服", "12000",
                        "superSdkDemo测试", 0, "create role");
                SuperPlatform.getInstance().collectData(HomeActivity.this, collectInfo);
            }
        });
        collectGameRoleEntryDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the report sent automatically after a successful login.
                collectInfo();
            }
        });

        shareBtn = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_layout_content_help);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperPlatform.getInstance().enterShareBoardView(HomeActivity.this, 2, "888888", new SuperShareListener() {

                    @Override
                    public void onSuccess() {
                        showToast("分享成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast("分享失败!");
                    }

                    @Override
                    public void onCancel() {
                        showToast("取消分享!");
                    }
                });
            }
        });

        nearbyUserBtn = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_fragment_reply_photo_content);
        // This button is always shown as unavailable and never gets a listener.
        nearbyUserBtn.setText(nearbyUserBtn.getText().toString() + "(不可用状态)");
        nearbyUserBtn.setTextColor(Color.GRAY);
        nearbyUserBtn.setClickable(false);

        registerYaoUserBtn = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_game_bt_rebate_1);
        unregisterYaoUserBtn = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_layout_search_input);
        registerYaoUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperPlatform.getInstance().registerShareShake(HomeActivity.this, 1, "1234567890", new SuperShareListener() {

                    @Override
                    public void onSuccess() {
                        showToast("分享成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast("分享失败!");
                    }

                    @Override
                    public void onCancel() {
                        showToast("取消分享!");
                    }
                });
            }
        });

        unregisterYaoUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregisters with no listener, so its result is not shown.
                SuperPlatform.getInstance().unregisterShareShake(HomeActivity.this);
            }
        });

        exitBtn = (Button) findViewById(R.id.actions);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same exit path as the back key in onKeyDown.
                onBackPressedCancel();
            }
        });

        loginBtn2 = (Button) findViewById(com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_gridview);
        loginBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Login();
            }
        });


    }

    /**
     * Called from onLoginSuccess and from the role-entry button, so both send identical data.
     */
    private void collectInfo() {
        CollectInfo collectInfo = new CollectInfo(1, "1", "示例测试服", "12000",
                "superSdkDemo测试", 119, "create role");
        SuperPlatform.getInstance().collectData(HomeActivity.this, collectInfo);
    }

    /**
     * Login starts from three places: init success and the two login buttons. Switch-account
     * success reloads roles with the reload text, plain login success loads them and reports data,
     * and a notice to switch account returns to the login view so the user can log in again.
     */
    protected void go2Login() {
        SuperPlatform.getInstance().login(this, new SuperLoginListener() {
            @Override
            public void onSwitchAccountSuccess(SuperLogin superLoginInfo) {
                showToast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
                showContentViews(true);
            }

            @Override
            public void onLoginSuccess(SuperLogin superLoginInfo) {
                showToast("登入成功\n加载数据角色！");
                showContentViews(false);
                // showContentViews may only post its work, so this report can go out before the
                // loading view appears.
                collectInfo();
            }

            @Override
            public void onLoginFail(String msg) {
                showToast("登入失败\n\nmsg = " + msg);
            }

            @Override
            public void onLoginCancel() {
                showToast("取消登入");
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                showToast("游戏弹出登入页面");
                showLoginViews();
            }

        });
    }

    /**
     * The platform picks one of two callbacks: either the game shows its own confirm dialog, or
     * the game exits at once.
     */
    public void onBackPressedCancel() {

        SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                // Not cancelable, so back presses and outside taps leave it open; only its two
                // buttons close it.
                new AlertDialog.Builder(HomeActivity.this).setTitle("CP自带退出框").setCancelable(false)
                        .setMessage("您确定要退出游戏吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HomeActivity.this.finish();
                                dialog.dismiss();
                                // exit() comes last because on newer systems it ends the process
                                // with System.exit, so nothing after it would run.
                                exit();

                            }
                        }).setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel only closes the dialog and leaves the game running.
                        dialog.dismiss();
                        return;
                    }
                }).create().show();

            }

            @Override
            public void onGameExit() {
                HomeActivity.this.finish();
                exit();
            }
        });

    }

    private void exit() {
        // Above API level 7 it brings the home screen forward and then ends the process; at level
        // 7 and below it falls back to ActivityManager.restartPackage for this package.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            System.exit(0);
        } else {// android2.1
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        }
    }

    /**
     * Only an alias used by onKeyDown.
     */
    private void logout() {
        onBackPressedCancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only the first press starts logout and is consumed. Auto-repeat events from a held
            // key go to super, so holding back does not start logout again.
            if (event.getRepeatCount() == 0) {
                logout();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used only when init fails.
     */
    private void hideAllViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginBtn.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.GONE);
                mainContentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows only the login button; reached after init success and on the switch-account notice.
     */
    private void showLoginViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginBtn.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.GONE);
                mainContentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * isSwitchAccount only chooses the loading text. Both paths show the progress layout for about
     * one second and then the main content.
     */
    private void showContentViews(final boolean isSwitchAccount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginBtn.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.VISIBLE);
                mainContentLayout.setVisibility(View.GONE);
                if (isSwitchAccount)
                    dialogTv.setText("模拟重新加载数据角色中，请稍候...");
                else
                    dialogTv.setText("模拟加载数据角色中，请稍候...");
                // Created inside run(), so the Handler uses the UI thread's looper. The empty
                // message after 1000 ms swaps in the main content, and returning false lets the
                // plain Handler's empty handleMessage run too.
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        loginBtn.setVisibility(View.GONE);
                        progressBarLayout.setVisibility(View.GONE);
                        mainContentLayout.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    /**
     * This override and the lifecycle overrides after it call super first, then hand the same
     * event to the platform with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperPlatform.getInstance().onStop(this);
    }
}
