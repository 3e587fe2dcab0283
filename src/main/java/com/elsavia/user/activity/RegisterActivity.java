/*
 * Collects a phone number, an SMS code, a password typed twice, an address and an optional invite
 * code, and posts them as a new-account request. The code-request button stays disabled until the
 * watcher sees a valid mobile number. Pressing it posts the number, and a successful reply stores
 * the returned code in verification and starts the 120-second TimeCount that relabels the button.
 * register() compares the typed code with that stored value, so getVerification must succeed
 * before registration can pass its checks. After a successful registration the screen closes and
 * zhuceThread plays a sound.
 */
package com.elsavia.user.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText regName;// 手机号
    private EditText regPass;// 密码
    private EditText regConfirm;// 确认密码
    private EditText address;// 地址
    private Button btn_verification;// 获取验证码
    private EditText et_verification;// 验证码
    private Button regbutton;// 注册
    private EditText et_invate;// 邀请码
    /**
     * Countdown that blocks and relabels btn_verification after a code is sent; it is created once
     * in onCreate and started again on every successful code request.
     */
    private TimeCount time;// 时间
    /**
     * Player and thread are kept as fields so that a later zhuceThread call can stop a player that
     * an earlier call created.
     */
    private MediaPlayer mediaPlayer;// 播放音频
    private Thread shouhuoThread;
    /**
     * Code returned by the SMS endpoint; it stays null until a request succeeds, and register()
     * rejects any typed code that does not equal it.
     */
    private String verification;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setHeadTitle("注册");
        this.showBackBtn();
        // 手机号
        regName = (EditText) this.findViewById(R.id.reg_uname);
        // 密码
        regPass = (EditText) this.findViewById(R.id.reg_passw);
        // 确认密码
        regConfirm = (EditText) this.findViewById(R.id.confirm_pass);
        // 默认地址
        address = (EditText) findViewById(R.id.address);
        // 注册按钮
        regbutton = (Button) this.findViewById(R.id.registerbtn);
        // 获取验证码
        btn_verification = (Button) findViewById(R.id.get_verification);
        // 验证码
        et_verification = (EditText) findViewById(R.id.reg_verification);
        et_invate = (EditText) findViewById(R.id.reg_invate);

        // Starts disabled because the phone field starts empty; only the watcher or the
        // countdown's end turns it on.
        btn_verification.setEnabled(false);
        regbutton.setOnClickListener(this);
        btn_verification.setOnClickListener(this);
        regName.addTextChangedListener(watcher);
        // 验证码倒计时
        time = new TimeCount(120000, 1000);
    }

    /**
     * Re-evaluates the whole phone text after every edit rather than the changed range, so both
     * typing and deleting are handled by afterTextChanged alone.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Disabling before the check means an edit that breaks a valid number, such as
            // deleting one digit, turns the button off again.
            btn_verification.setEnabled(false);
            if (Utils.isMobile(s.toString())) {
                btn_verification.setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification:// 获取验证码
                // The background changes before the request is sent, whatever the outcome of the
                // request.
                btn_verification.setBackgroundResource(R.drawable.blue_bg_layout);
                getVerification();
                break;
            case R.id.registerbtn:// 注册
                register();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, each with its own message:
     * phone format, then the SMS code against verification, then the password rule, then the
     * confirmation match. Only when all of them pass are the five fields posted.
     */
    private void register() {
        String uname = regName.getEditableText().toString().trim();
        String passw = regPass.getEditableText().toString().trim();
        String repassw = regConfirm.getEditableText().toString().trim();
        if (!Utils.isMobile(uname)) {
            Utils.showMsg(this, "请输入正确的手机号");
        } else {
            String verificationString = et_verification.getText().toString().trim();
            // Calling equals on the typed string copes with a null verification: before any code
            // has been received, every input fails here, including an empty one.
            if (!verificationString.equals(verification)) {
                Utils.showMsg(this, "您输入正确的验证码！");
            } else if (!Utils.isPWD(passw)) {
                Utils.showMsg(this, "请输入6到20位密码，由字母、数字、下划线组成");
            } else if (!passw.equals(repassw)) {
                Utils.showMsg(this, "两次输入不一致");
            } else {
                String invateStr = et_invate.getText().toString().trim();
                RequestParams params = new RequestParams();
                params.put("shouJiHao", uname);
                params.put("huiYuanPass", passw);
                params.put("huiYuanAddress", address.getText().toString().trim());
                // An empty invite field is still sent, as an empty string.
                params.put("inviteCodeStr", invateStr);
                params.put("yanZhengMa", verificationString);
                LSSApp.postMethod(this, "/API/Account/NewAddHuiYuan2", "注册中，请稍等......", params, new LSSJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        TypeToken<JsonResult<Map<String, String>>> token = new TypeToken<JsonResult<Map<String, String>>>() {
                        };
                        JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(result, token);
                        // On success the screen is finished first, then the sound starts and the
                        // reward message is shown with this activity as its context.
                        if (jsonResult != null && jsonResult.isSuccess()) {
                            finish();
                            zhuceThread();
                            Utils.showMsg(RegisterActivity.this, "注册成功，恭喜您获得300积分。");
                        } else if ((jsonResult != null && !jsonResult.isSuccess()) && NullUtils.isNotEmpty(jsonResult.getMsg())) {
                            Utils.showMsg(RegisterActivity.this, jsonResult.getMsg());
                        } else {
                            Utils.showMsg(RegisterActivity.this, "注册失败，请稍后重试......");
                        }
                    }
                });
            }
        }
    }

    /**
     * Repeats the phone format check that the watcher already made, then posts the number to the
     * SMS endpoint.
     */
    private void getVerification() {
        String phone = regName.getEditableText().toString().trim();
        // 判断手机号后获取验证码
        if (!Utils.isMobile(phone)) {
            Toast.makeText(this, "请输入您要注册的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("shouJiHao", phone);
            LSSApp.postMethod(this, "/API/ShouJiYanZen/SenXinXi", "验证码发送中，请稍等......", params, new LSSJsonHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>() {
                    };
                    JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
                    // A null parse result shows nothing and leaves verification and the countdown
                    // unchanged.
                    if (jsonResult != null) {
                        if (jsonResult.isSuccess()) {
                            // Each successful request overwrites the stored code, so only the
                            // latest code passes register().
                            verification = jsonResult.getData();
                            time.start();// 开始倒计时
                            Utils.showMsg(RegisterActivity.this, "验证码已发送，请注意查收短信");
                        } else {
                            Utils.showMsg(RegisterActivity.this, jsonResult.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops the previous player if one exists, then creates and starts the raw sound on a new
     * thread. mediaPlayer is assigned inside that thread, so the stop can only reach a player
     * whose thread has already run the create line.
     */
    private void zhuceThread() {
        if (shouhuoThread != null && mediaPlayer != null) {
            mediaPlayer.stop();
        }
        shouhuoThread = new Thread(new Runnable() {

            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.jinbishengyin);
                mediaPlayer.start();
            }
        });
        shouhuoThread.start();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {

        /**
         * With the 120000 and 1000 passed from onCreate, onTick fires about once a second for two
         * minutes, and then onFinish runs.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_verification.setText("获取验证码");
            // Re-enables the button only if the phone field still holds 11 characters; otherwise
            // it stays disabled until the watcher sees a valid number.
            if (regName != null && regName.getText().toString().trim().length() == 11) {
                btn_verification.setClickable(true);
                btn_verification.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is cleared on every tick, so the button cannot be pressed again while
            // the countdown runs.
            btn_verification.setClickable(false);
            // Shows whole seconds left, truncated by integer division: 59400 ms shows as 59秒.
            btn_verification.setText(millisUntilFinished / 1000 + "秒");
        }

        public void onCancel() {
            this.cancel();
            if (btn_verification != null) {
                btn_verification.setText("获取验证码");
                btn_verification.setClickable(true);
                btn_verification.setEnabled(true);
                btn_verification.setBackgroundResource(R.drawable.blue_bg_layout);
            }
        }

    }
}
