/*
 * Runs the SDK sign-in screen: account and password login, QQ and WeChat sign-in, and the work
 * done once a token is issued. onCreate builds the views, then initData sends four signed config
 * requests (address sync, game-tool flags, third-party app ids, real-name switch), and the
 * *Success methods parse JSON replies into fields such as XH_show and validate and into
 * preferences. Every sign-in path ends in doUserLogin or doReg, then the inherited doToken, and
 * finally doTokenSuccess. That method saves the session, starts the floating service, checks
 * overlay permission, and then either opens SmallNumberActivity or reports the login and closes.
 * Each request carries sign = MD5(pid#key#time#type), built from HttpInterface values.
 */
package com.example.xykjsdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.ConfigUtils;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.Usersource;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.domain.httpmodel.RegModel;
import com.example.xykjsdk.domain.httpmodel.ThirdloginModel;
import com.example.xykjsdk.domain.httpmodel.TongbuAdress;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.NetWorkUtils;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ShebeiUtil;
import com.example.xykjsdk.util.ValueUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/***** 登录界面 **/

public class XinyouLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views are looked up by resource name in initView and stay null until it runs, so onCreate
     * must call it before initData writes to the account and password boxes.
     */
    private ImageView xykjsdk_login_back;
    private EditText xykjsdk_login_account;
    private EditText xykjsdk_login_password;
    private TextView xykjsdk_login_register;
    private TextView xykjsdk_login_forget_password;
    private ImageView xykjsdk_login_save_password;
    private ImageView xykjsdk_login_btn;
    private ImageView xykjsdk_qqLogin;
    private ImageView xykjsdk_weChatLogin;
    private ImageView xykjsdk_weiBoLogin;

    /**
     * Created in registerWeChatLogin and unregistered in onDestroy, only when it is non-null.
     */
    private WeChatLoginReceiver loginReceiver;     //注册广播

    private String getproperty = "";

    /**
     * Starts true and is flipped by the save-password icon. doTokenSuccess turns it into
     * "remberpwd" "1" or "0", which initData checks the next time the screen opens.
     */
    private boolean isSavePassword = true;

    /**** 腾讯qq api *******/
    private Tencent mTencent;
    /**
     * Recreated on each QQ button press; onActivityResult hands this instance to the Tencent SDK,
     * so it must be set before the QQ result comes back.
     */
    private BaseUiListener mIUiListener;

    /********微信api*********/
    private IWXAPI mWxApi;

    /**
     * Static, so the ids and secrets filled by doThirdLoginSuccess are shared by every instance of
     * this activity and outlive it; the QQ and WeChat click branches read them.
     */
    public static String wxappid;
    public static String wxsecret;
    public static String qqappid;
    public static String qqsecret;

    /**
     * Switch values from the third-party config reply; only the exact text "on" shows the QQ or
     * WeChat button.
     */
    private String qqstate;
    private String wechatstate;
    private String sinastate;

    /**
     * pid, gid and sid come from intent extras in initData. gid also goes into the game-tool,
     * third-party, login and register requests.
     */
    private String pid;
    private String gid;
    private String sid;
    /**
     * Credentials of the login in progress. Each path (button, doCheck, registration result) sets
     * them before its request, so doTokenSuccess can save password.
     */
    private String account;
    private String password;
    private String uid;
    private String uname;
    /**
     * token is taken from the login or register reply and saved later. validate and XH_show come
     * from config replies and are read when login finishes, so they are still null if those
     * replies have not been parsed yet.
     */
    private String token;
    private String validate;
    private String XH_show;
    /**
     * Copied from IsFcm in the token reply, saved as "isFcm" and read back by isShowDialog, where
     * 1 counts as verified.
     */
    private int isFcm;

    private static final String TAG = "XinyouLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is resolved by name through MResource rather than by an R constant.
        setContentView(MResource.getIdByName(mContext,"layout","xykjsdk_activity_login"));

        ConfigUtils.getPropertyAddress(mContext);      //获取点读地址（渠道分包地址）
        ConfigUtils.getComment(mContext);              //获取渠道标识（渠道分包）

        // initView must come first: initData fills the account boxes, and doThirdLoginSuccess
        // changes the visibility of the social buttons.
        initView();

        initData();

        // Registered at creation, so a WeChat result broadcast is caught for as long as the
        // activity lives.
        registerWeChatLogin();
    }

    private void initData() {
        // Missing extras leave these null, and a null gid then flows into every request that sets
        // it.
        pid = getIntent().getStringExtra("pid");
        gid = getIntent().getStringExtra("gid");
        sid = getIntent().getStringExtra("sid");

        String remberpwd = PreferenceUtil.getString(this, "remberpwd");
        String unameTemp = PreferenceUtil.getString(this, "account");
        String pwdTemp = PreferenceUtil.getString(this, "password");

        // All three stored values must exist and remberpwd must be exactly "1" before the boxes
        // are filled; "0" or any missing key leaves them empty.
        if (remberpwd != null && unameTemp != null && pwdTemp != null) {
            if ("1".equals(remberpwd)) {
                xykjsdk_login_account.setText(unameTemp);
                xykjsdk_login_password.setText(pwdTemp);
            }
        }
        // The four requests are sent one after another without waiting, so their replies can
        // arrive in any order, even after the user has logged in.
        dotbadress();         //同步地址

        doGameTool();        //登录或注册界面是否显示循环中心

        doThirdlogin();           //获取{qq,微信}配置接口

        doLock();              //是否显示实名认证框
    }


    private void initView() {

        xykjsdk_login_back = (ImageView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_login_back"));
        xykjsdk_login_account = (EditText) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_login_account"));
        xykjsdk_login_password = (EditText) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_login_password"));
        xykjsdk_login_register = (TextView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_login_register"));
        xykjsdk_login_forget_password = (TextView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_login_forget_password"));
        xykjsdk_login_save_password = (ImageView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_login_save_password"));
        xykjsdk_login_btn = (ImageView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_login_btn"));
        xykjsdk_qqLogin = (ImageView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_qqLogin"));
        xykjsdk_weChatLogin = (ImageView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_weChatLogin"));
        xykjsdk_weiBoLogin = (ImageView) findViewById(MResource.getIdByName(mContext,"id","xykjsdk_weiBoLogin"));

        xykjsdk_login_back.setOnClickListener(this);
        xykjsdk_login_register.setOnClickListener(this);
        xykjsdk_login_forget_password.setOnClickListener(this);
        xykjsdk_login_save_password.setOnClickListener(this);
        xykjsdk_login_btn.setOnClickListener(this);
        xykjsdk_qqLogin.setOnClickListener(this);
        xykjsdk_weChatLogin.setOnClickListener(this);
        xykjsdk_weiBoLogin.setOnClickListener(this);
    }

    /***
     * 防沉迷
     * **/
    private void doLock() {
        // Both hashes use the same time. With time t, tiket is MD5 of "xy.user.reg.switch#t" and
        // sign is MD5 of "pid#key#t#xy.user.reg.switch", using HttpInterface's pid and key.
        String time = TimeUtil.getNowTimeStamp();
        LockModel lockModel = new LockModel();
        lockModel.setPid(HttpInterface.URL_Pid);
        String type = "xy.user.reg.switch";
        lockModel.setType(type);
        lockModel.setTime(time);
        String tiket = MD5Tools.MD5(type + "#" + time);
        lockModel.setTiket(tiket);
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
        lockModel.setSign(sign);
        HttpService.doLock(lockModel);
    }

    /**
     * Expects {"data":{"validate":...}}. The value is kept in the field for isShowDialog and also
     * saved under "validate"; a missing key throws, is caught, and leaves the field as it was.
     */
    public void doLockSuccess(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            validate = jsonObject1.getString("validate");
            PreferenceUtil.putString(mContext, "validate", validate + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**** get.game.tool.wap
     * **/
    private void doGameTool() {
        // Same signature scheme as the other config requests but with no tiket; gid selects which
        // game's flags come back.
        String time = TimeUtil.getNowTimeStamp();
        String type = "get.game.tool.wap";
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
        GametoolModel gametoolModel = new GametoolModel();

        gametoolModel.setPid(HttpInterface.URL_Pid);
        gametoolModel.setType(type);
        gametoolModel.setTime(time);
        gametoolModel.setSign(sign);
        gametoolModel.setGid(gid);

        HttpService.doGameTool(gametoolModel);
    }

    /**
     * optString gives "" when "data" is absent, so new JSONObject("") throws and XH_show stays
     * null, which toOpenSmall treats as "not 1".
     */
    public void doGameToolSuccess(Object orgResponse) {

        try {
            JSONObject jsonObject = new JSONObject(orgResponse.toString());
            JSONObject temp = new JSONObject(jsonObject.optString("data"));
            XH_show = temp.getString("XH_show");  // 1是显示
            String WDKF_show = temp.getString("WDKF_show"); // 1是显示
            // WDKF_show is only saved to preferences, while XH_show is kept in memory for
            // toOpenSmall.
            PreferenceUtil.putString(mContext, "WDKF_show", WDKF_show);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with an id looked up by name at click time.
        if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_login_back")) {     // 返回
            finish();
        } else if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_login_register")) {  // 注册
            Intent intent = new Intent(mContext, XinyouRegisterActivity.class);
            intent.putExtra("gid", gid);
            // Request code 102 is matched in onActivityResult together with result code 101, which
            // completes registration through the token.
            startActivityForResult(intent, 102);
        } else if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_login_forget_password")) {   //  忘记密码
            Intent intent = new Intent(mContext, XinyouForgetActivity.class);
            intent.putExtra("title", "忘记密码");
            intent.putExtra("uname", "");
            startActivity(intent);
        } else if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_login_save_password")) {     //记住密码
            // The icon switches to the opposite state just before the flag flips, so the picture
            // always matches the new value of isSavePassword.
            if (isSavePassword) {
                xykjsdk_login_save_password.setImageResource(MResource.getIdByName(mContext,"drawable","xykjsdk_icon_login_no_save_password"));
            } else {
                xykjsdk_login_save_password.setImageResource(MResource.getIdByName(mContext,"drawable","xykjsdk_icon_login_save_password"));
            }
            isSavePassword = !isSavePassword;
        } else if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_login_btn")) {  //   登录
            // Trimmed values go into the fields as well as into doUserLogin, so the trimmed
            // password is what doTokenSuccess saves.
            account = xykjsdk_login_account.getText().toString().trim();
            password = xykjsdk_login_password.getText().toString().trim();
            doUserLogin(account, password);
        } else if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_qqLogin")) {   // qq登录
            // Normally doThirdLoginSuccess has already created the client; this covers a press
            // before that reply, using whatever qqappid holds.
            if (mTencent == null) {
                mTencent = Tencent.createInstance(qqappid, this);
            }
            // A new listener for each press; onActivityResult passes the SDK result to the latest
            // one.
            mIUiListener = new BaseUiListener();
            mTencent.login(this, "all", mIUiListener);

        } else if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_weChatLogin")) {    // 微信登录
            // wxappid stays empty until the third-party config reply fills it, so an early press
            // only shows a toast.
            if (!TextUtils.isEmpty(wxappid)) {
                if (mWxApi == null) {
                    mWxApi = WXAPIFactory.createWXAPI(getApplication(), wxappid, true);
                    mWxApi.registerApp(wxappid);
                }
                // Without the WeChat client installed, the toast is shown and no request is sent.
                boolean ifInstall = mWxApi.isWXAppInstalled();
                if (!ifInstall) {
                    Toast.makeText(getApplication(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The sign-in result is expected through the broadcast registered in
                // registerWeChatLogin, not through onActivityResult.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                mWxApi.sendReq(req);

            } else {
                Toast.makeText(mContext, "appId为空", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == MResource.getIdByName(mContext,"id","xykjsdk_weiBoLogin")) {   // 微博登录

        }
    }

    /**
     * 随机生成一位字符作为session，参与tiket拼接
     */

    public String randomSessionChar() {
        String model = "0123456789abcdefghigklmnopqrstuvwxyz";
        char[] m = model.toCharArray();
        String randomcode = "";
        // The loop runs once, so the result is always a single character.
        for (int j = 0; j < 1; j++) {
            // (int)(Math.random()*26) gives 0 to 25, so only the first 26 characters of model can
            // be picked: the ten digits and letters up to 'p'.
            char c = m[(int) (Math.random() * (26))];
            randomcode = randomcode + c;
        }
        return randomcode;


    }

    /******同步地址******/
    public void dotbadress() {
        // Only pid, type "init", time and sign are sent; no gid.
        String time = TimeUtil.getNowTimeStamp();
        TongbuAdress tb = new TongbuAdress();
        tb.setPid(HttpInterface.URL_Pid);
        String type = "init";   // 同步地址
        tb.setType(type);
        tb.setTime(time);
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
        tb.setSign(sign);
        HttpService.dogettongbuadress(tb);
    }

    /******qq_wechat_sina 第三方登录******/
    public void doThirdlogin() {

        // Asks for the QQ, WeChat and Weibo settings for this gid; doThirdLoginSuccess parses a
        // reply of that shape.
        String time = TimeUtil.getNowTimeStamp();

        ThirdloginModel thirdloginModel = new ThirdloginModel();

        thirdloginModel.setPid(HttpInterface.URL_Pid);
        String type = "thirdlogin";
        thirdloginModel.setType(type);
        thirdloginModel.setTime(time);
        thirdloginModel.setGid(gid);
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
        thirdloginModel.setSign(sign);

        HttpService.dothirdlogin(thirdloginModel);

    }

    /**** xy.user.login******/
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void doUserLogin(final String uname, final String password) {
        // Defaults to "" when unset and is sent both as channelid and as xy_extra.
        String channelid = PreferenceUtil.getString(this, "channelid", "");

        String isNowBao = Usersource.usersource;
        String xy_channel_type;
        // Any build whose Usersource.usersource is not exactly "xykj" reports "cps"; only "xykj"
        // builds use the stored xy_channel_type, which defaults to "sdk".
        if (!"xykj".equals(isNowBao)) {
            xy_channel_type = "cps";
        } else {
            xy_channel_type = PreferenceUtil.getString(this, "xy_channel_type", "sdk");
        }

        Log.e("进入登录", "进入登录");

        // On empty input checkInput shows a toast and returns false, so no wait dialog appears and
        // nothing is sent.
        if (checkInput(uname, password)) {

            DialogThridUtils.showWaitDialog(mContext,"加载中...",true,true);

            LoginModel loginModel = new LoginModel();

            String time = TimeUtil.getNowTimeStamp();
            // The password itself is not put in the model. With session "7" and password "abc",
            // tokenn = MD5("7" + MD5("abc")) and tiket = MD5("xy.user.login#" + uname + "#7#" +
            // tokenn + "#" + time).
            String session = randomSessionChar();
            String md5Password = MD5Tools.MD5(password);
            String tokenn = MD5Tools.MD5(session + md5Password);
            String type = "xy.user.login";
            String tiket = MD5Tools.MD5(type + "#" + uname + "#" + session + "#" + tokenn + "#" + time);

            loginModel.setType(type);
            loginModel.setSession(session);
            loginModel.setTiket(tiket);
            loginModel.setToken(tokenn);
            loginModel.setTime(time);
            String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
            loginModel.setSign(sign);
            loginModel.setUname(uname);
            loginModel.setPid(HttpInterface.URL_Pid);
            loginModel.setGid(gid);
            loginModel.setDevice("1");
            loginModel.setImei(ShebeiUtil.getDeviceId(this));
            loginModel.setChannelid(channelid);
            loginModel.setSid(sid);
            //上报参数
            loginModel.setXy_channel_type(xy_channel_type);
            loginModel.setXy_channelid(gid);
            loginModel.setXy_system("安卓");
            loginModel.setXy_imei(ShebeiUtil.getDeviceId(this));
            String deviceModel = getSystemModel();
            // xy_device is set only when getSystemModel returns a non-empty value; otherwise the
            // model keeps its default.
            if (deviceModel != null && deviceModel.length() > 0) {
                loginModel.setXy_device(deviceModel);
            }
            loginModel.setXy_version(Build.VERSION.RELEASE);
            loginModel.setXy_device_factory(Build.BRAND);
            loginModel.setXy_clipboard("");
            loginModel.setXy_screen(ShebeiUtil.getScreenDisplay(this));
            loginModel.setXy_language(ShebeiUtil.getSystemLanguage());
            loginModel.setXy_uuid(ShebeiUtil.getUuid(this));
            loginModel.setXy_extra(channelid);

            HttpService.doLogin(loginModel);
        }
    }

    /**
     * 登陆请求成功回调，取出token后进行验证
     * @param jsonObject
     */
    @Override
    public void doLoginSuccess(JSONObject jsonObject) {
        super.doLoginSuccess(jsonObject);
        try {
            // The reply's "data" is the token itself. It goes into the field because
            // doTokenSuccess saves it later; a missing key throws, is caught, and the flow stops.
            token = jsonObject.getString("data");          //获取到token
            /***** 开始验证token  ********/
            Log.e("开始验证token成功","开始验证token成功");
            doToken(token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //验证token,及验证tiken之后的回调,在基类回调中重写
    @Override
    protected void doTokenSuccess(String responseBody) {
        super.doTokenSuccess(responseBody);
        Log.e("doTokenSuccess", "验证token成功");
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            String code = jsonObject.getString("code");
            Log.e("验证tokendata", responseBody);
            // "1" is success, "2" shows a pid toast, and any other code is shown as text. A
            // missing Uid, Uname or IsFcm throws after earlier fields may already be set, and then
            // nothing is saved.
            if (code.equals("1")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                uid = jsonObject1.getString("Uid");
                uname = jsonObject1.getString("Uname");
                isFcm = jsonObject1.getInt("IsFcm");

                //存储工具
                PreferenceUtil.putString(mContext, "account", uname);
                // Saves the password field as plain text; each path sets it before its request
                // (the typed value, the uname from doCheck, or the register result).
                PreferenceUtil.putString(mContext, "password", password);
                PreferenceUtil.putString(mContext, "pid", pid);
                PreferenceUtil.putString(mContext, "uname", uname);
                PreferenceUtil.putString(mContext, "uid", uid);
                // uid is written under both "uid" and "muid".
                PreferenceUtil.putString(mContext, "muid", uid);
                PreferenceUtil.putString(mContext, "token", token);
                PreferenceUtil.putString(mContext, "gid", gid);
                PreferenceUtil.putInt(mContext, "isFcm", isFcm);

                if (isSavePassword) {  // 是否点击了记住密码
                    PreferenceUtil.putString(mContext, "remberpwd", "1");   // 记住了
                } else {
                    PreferenceUtil.putString(mContext, "remberpwd", "0");  // 没记住
                }

                //开启悬浮按钮
                Intent fintent = new Intent(mContext, XinyouFloatService.class);
                fintent.putExtra("ontype", "1");
                startService(fintent);
                //判断android系统的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and later, when drawing over other apps is not yet allowed, the
                    // system settings page is opened with request code 10, and toOpenSmall then
                    // runs only from onActivityResult.
                    if (Settings.canDrawOverlays(this)) {
                        toOpenSmall();
                    } else {
                        //若没有权限，提示获取.
                        Toast.makeText(mContext, "开启悬浮窗需要获取系统权限，请开启悬浮框权限", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 10);

                    }
                } else { //SDK在23以下，不用管.
                    toOpenSmall();
                }

            } else if (code.equals("2")) {
                Toast.makeText(mContext, "pid异常", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆成功后小号跳转
     */
    private void toOpenSmall() {
        // A null XH_show (game-tool reply not parsed yet) takes the else branch. On the "1" branch
        // this activity does not call statusCode itself; result 1000 later runs only isShowDialog
        // and finish.
        if ("1".equals(XH_show)) {   //  是否显示循环中心
            Intent intent1 = new Intent(mContext, SmallNumberActivity.class);
            intent1.putExtra("isFromLogin", true);
            intent1.putExtra("gid", gid);
            startActivityForResult(intent1,1000);
        } else {
            // Reads the gid saved in doTokenSuccess, falling back to the field.
            String  gidd = PreferenceUtil.getString(mContext, "gid",gid);
            Shangxian(uid, token, gidd);
            // The login is reported with uid and uname before the real-name dialog is shown and
            // the screen closes.
            XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_Login, uid, uname);
            isShowDialog();
            finish();
        }
    }

    private void isShowDialog() {
        Log.e("====isShowDialog1", "isShowDialog");
        // The default of 1 means a missing "isFcm" counts as verified, so no dialog is shown.
        int isFcmm = PreferenceUtil.getInt(mContext, "isFcm", 1); //获取是否认证以及防沉迷，默认已经认证过了1
        //判断是否已经认证过，如果是1说明认证过了，不再弹窗
        Log.e("====isShowDialog111", isFcmm + "");
        if (isFcmm != 1) { //说明未认证
            //状态码是on
            if ("on".equals(validate)) {
                Intent intent = new Intent(this, RealNameAuthDialog.class);
                intent.putExtra("isShow", false);//false表示强制弹窗，输入身份正正确才关闭
                startActivity(intent);
            } else if ("off".equals(validate)) {    //为off
                Intent intent = new Intent(this, RealNameAuthDialog.class);
                intent.putExtra("isShow", true);
                startActivity(intent);
            } else if ("offed".equals(validate)) {   //为offed  不弹窗 ，正常进入游戏
            }
        }
    }

    /****** 检查用户登录输入形式*******/
    private boolean checkInput(String account, String password) {
        // Only emptiness is checked; account is checked first, so at most one toast shows.
        if (ValueUtil.isStrEmpty(account)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ValueUtil.isStrEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check sits outside the else-if chain below, so the QQ result is always passed to
        // mIUiListener whatever the other branches do.
        if (requestCode == 11101) {   // qq登录回调
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }

        if (requestCode == 10) {
            // On API 23 and later toOpenSmall runs whether or not the permission was granted; a
            // refusal only adds a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {

                } else {
                    //若没有权限，提示获取.
                    Toast.makeText(mContext, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                }
                toOpenSmall();
            }
        }else if(requestCode==1000&&resultCode==1000){
            // Result 1000 from SmallNumberActivity skips the login report in toOpenSmall and only
            // shows the real-name check before closing.
            isShowDialog();
            finish();
        }else if (requestCode == 102 && resultCode == 101) {     // 注册完成
            // Registration returns username, password and token. The fields are set so
            // doTokenSuccess saves them, and the token goes straight to validation without another
            // login request.
            account = data.getStringExtra("username");
            password = data.getStringExtra("password");
            token = data.getStringExtra("data");
            xykjsdk_login_account.setText(account);
            xykjsdk_login_password.setText(password);
            doToken(token);      //xy.token
        }
    }

    /**
     * Receives the QQ SDK result; a successful sign-in is turned into an account name and passed
     * to doCheck.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(XinyouLoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            // The cast assumes the SDK returns a JSONObject; a reply without "openid" throws
            // before doCheck and is caught.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                doComplete(obj);
                Log.e("QQ的openID",openID);
                // Name = MD516("qq" + openid), so repeat sign-ins by the same QQ user look up the
                // same account.
                String unames = MD5Tools.MD516("qq" + openID);
                doCheck(unames);  //验证 QQ 账号唯一性
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty hook, called with the reply before doCheck.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(XinyouLoginActivity.this, "授权失败," + uiError.errorMessage, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {
            Toast.makeText(XinyouLoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * data.qq, data.wechat and data.sina with their keys must all be present. A missing one throws
     * before any visibility change, so every social button keeps its layout default.
     */
    public void doThirdLoginSuccess(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject jsonObject_qq = data.getJSONObject("qq");
            qqappid = jsonObject_qq.getString("appid");
            qqsecret = jsonObject_qq.getString("appsecret");
            qqstate = jsonObject_qq.getString("state");

            JSONObject jsonObject_wechat = data.getJSONObject("wechat");
            wxappid = jsonObject_wechat.getString("appid");
            wxsecret = jsonObject_wechat.getString("appsecret");
            wechatstate = jsonObject_wechat.getString("state");
            JSONObject jsonObject_sina = data.getJSONObject("sina");

            sinastate = jsonObject_sina.getString("state");

            //向微信注册, 微信回调广播
            mWxApi = WXAPIFactory.createWXAPI(this, wxappid, true);
            mWxApi.registerApp(wxappid);

            //注册回调腾讯
            mTencent = Tencent.createInstance(qqappid, this);

            // equals is called on the parsed value, which getString has already guaranteed is
            // present.
            if (qqstate.equals("on")) {
                xykjsdk_qqLogin.setVisibility(View.VISIBLE);
            } else {
                xykjsdk_qqLogin.setVisibility(View.GONE);
            }
            if (wechatstate.equals("on")) {
                xykjsdk_weChatLogin.setVisibility(View.VISIBLE);
                // The WeChat id and secret are saved to preferences only when WeChat is enabled.
                PreferenceUtil.putString(this, "wxappid", wxappid);
                PreferenceUtil.putString(this, "wxsecret", wxsecret);
            } else {
                xykjsdk_weChatLogin.setVisibility(View.GONE);
            }
            if (sinastate.equals("on")) {
                xykjsdk_weiBoLogin.setVisibility(View.GONE);
            } else {
                xykjsdk_weiBoLogin.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*****
     * 注册微信回调广播
     ******/
    private void registerWeChatLogin() {
        loginReceiver = new WeChatLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.login.weChatLogin");   //微信登录结果广播
        // From TIRAMISU the receiver is not exported. Before that, the sender must hold the
        // permission named package name + ".permission.WECHAT_LOGIN".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, intentFilter, getPackageName() + ".permission.WECHAT_LOGIN", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before registerWeChatLogin has run.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    public class WeChatLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive once the screen is finishing are dropped, so no login starts
            // from a closing activity.
            if (!XinyouLoginActivity.this.isFinishing()) {
                if (intent != null) {
                    // The "account" extra is used unchanged as the name passed to doCheck.
                    String account = intent.getStringExtra("account");  //获取微信openId，并登录
                    doCheck(account);
                }
            }
        }
    }

    public void doCheck(String unames) {
        String time = TimeUtil.getNowTimeStamp();
        String type = "query";   // 查询账号是否存在
        String pid = HttpInterface.URL_Pid;
        String sign = MD5Tools.MD5(pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
        Log.e("加密后的sign", sign);
        // A plain GET with the parameters joined into the query string; the reply is handled only
        // in onSuccess.
        String url = HttpInterface.URL_Base + "?sign=" + sign + "&type=" + type + "&pid=" + pid + "&uname=" + unames + "&time=" + time;
        Log.e("验证账号是否存在的地址", url);
        HttpService.liteHttp.executeAsync(new StringRequest(url).setHttpListener(new HttpListener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onSuccess(String data, Response<String> response) {
                response.printInfo();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    Log.e("验证账号Code", code);
                    // "1" means the account exists: the returned uname is used as both account and
                    // password for doUserLogin. "23" means it is unknown: the derived name is
                    // registered with itself as password. Any other code shows a toast.
                    if (code.equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        account = jsonObject1.getString("uname");
                        password = account;
                        Log.e("返回的账号", account);
                        doUserLogin(account, password);    //登录
                    } else if (code.equals("23")) {
                        account = unames;
                        password = unames;
                        // doRegSuccess then reads the token from the register reply and validates
                        // it, so no separate login is needed.
                        doReg(account, password);
                    } else {
                        Toast.makeText(getApplication(), "Code" + code, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**** xy.user.reg******/
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void doReg(final String uname, final String password) {

        String gids = gid;
        Log.e("进入了注册", gids);

        String getproperty = ConfigUtils.getProperty(mContext);
        ConfigUtils.getPropertyAddress(mContext);
        String getpropertycomment = ConfigUtils.getComment(mContext);
        String isNowBao = Usersource.usersource;

        String userSource;
        // Priority: build property, then comment written by the packaging tool, then a non-"xykj"
        // Usersource, then "gid" + gid. Example: all empty or "xykj" with gid "12" gives
        // userSource "gid12".
        if (getproperty.length() > 0) {   // 渠道包
            userSource = getproperty;
        } else if (getpropertycomment.length() > 0) {  //分包工具写入的渠道号
            userSource = getpropertycomment;
        } else if (!"xykj".equals(isNowBao)) {
            userSource = isNowBao;        //小游sdk的渠道号
        } else {
            userSource = "gid" + gids;
        }
        String channelid = PreferenceUtil.getString(this, "channelid", "");
        String xy_package_id = PreferenceUtil.getString(this, "xy_package_id", "");
        String xy_channel_type;
        // Same channel-type rule as doUserLogin.
        if (!"xykj".equals(isNowBao)) {
            xy_channel_type = "cps";
        } else {
            xy_channel_type = PreferenceUtil.getString(this, "xy_channel_type", "sdk");
        }
        String regtype = "bind";                 //注册类型为绑定用户
        String session = randomSessionChar();     //session
        String time = TimeUtil.getNowTimeStamp();
        String type = "xy.user.reg";
        // tiket = MD5("xy.user.reg#bind#" + uname + "#" + password + "#" + userSource + "#" +
        // time); the session is sent but is not part of tiket.
        String tiket = MD5Tools.MD5(type + "#" + regtype + "#" + uname + "#" + password + "#" + userSource + "#" + time);

        RegModel regModel = new RegModel();

        regModel.setType(type);
        regModel.setPid(HttpInterface.URL_Pid);
        regModel.setTime(time);
        regModel.setTiket(tiket);
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
        regModel.setSign(sign);
        regModel.setUname(uname);
        regModel.setDevice("1");
        regModel.setPassword(password);
        regModel.setSource(userSource);
        regModel.setRegtype(regtype);
        regModel.setSession(session);
        regModel.setRealname("");
        regModel.setIdcard("");
        regModel.setGid(gids);
        regModel.setImei(ShebeiUtil.getDeviceId(this));
        regModel.setChannelid(channelid);
        regModel.setSmccode("");
        regModel.setMailcode("");
        regModel.setIp(NetWorkUtils.getMobileCurrentIpAddress(this));
        regModel.setXy_vip_qq("");
        regModel.setXy_vip_weixin("");
        regModel.setXy_vip_phone("");
        regModel.setXy_channel_type(xy_channel_type);
        regModel.setXy_channelid(gids);
        regModel.setXy_source_id(userSource);
        regModel.setXy_package_id(xy_package_id);
        regModel.setXy_system("安卓");
        regModel.setXy_imei(ShebeiUtil.getDeviceId(this));
        String deviceModel = getSystemModel();
        if (deviceModel != null && deviceModel.length() > 0) {
            regModel.setXy_device(deviceModel);
        }
        regModel.setXy_version(Build.VERSION.RELEASE);
        regModel.setXy_device_factory(Build.BRAND);
        regModel.setXy_clipboard("");
        regModel.setXy_screen(ShebeiUtil.getScreenDisplay(this));
        regModel.setXy_language(ShebeiUtil.getSystemLanguage());
        regModel.setXy_uuid(ShebeiUtil.getUuid(this));
        // channelid is sent both as channelid and as xy_extra, as in doUserLogin.
        regModel.setXy_extra(channelid);
        HttpService.doReg(regModel);
    }


    public void doRegSuccess(Object object) {    //xy.user.reg成功后的回调
        Log.e("====doRegSuccess====", object.toString());
        // {"code":1,"msg":"成功","data":"<token>"}
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            // "data" holds the token; it goes through the same doToken path as a password login,
            // so doTokenSuccess finishes sign-in.
            token = jsonObject.getString("data");
            doToken(token);   // xy.token
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
