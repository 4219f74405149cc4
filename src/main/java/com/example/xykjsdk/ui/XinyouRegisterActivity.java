/*
 * Registers a new account. onClick checks that name and password are not empty, and doReg picks
 * the channel source and sends a signed RegModel through HttpService. doRegSuccess then returns
 * the name, password and the reply's data with result code 101 before closing. account and
 * password stay in fields between onClick and doRegSuccess, so a reply is paired with the values
 * of the last click. Other replies either store a validate value or are shown through showReply.
 */
package com.example.xykjsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.ConfigUtils;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.Usersource;
import com.example.xykjsdk.domain.httpmodel.RegModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ShebeiUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***** 注册界面，注册成功后把账号、密码和 token 交回登录界面 **/

public class XinyouRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText xykjsdk_register_account;
    private EditText xykjsdk_register_password;

    /**
     * gid comes from the "gid" launch extra. It is used both as a request field and in the
     * fallback source.
     */
    private String gid;
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_register"));
        xykjsdk_register_account = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_register_account"));
        xykjsdk_register_password = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_register_password"));
        findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_register_btn")).setOnClickListener(this);
        gid = getIntent().getStringExtra("gid");
    }

    @Override
    public void onClick(View v) {
        account = xykjsdk_register_account.getText().toString().trim();
        password = xykjsdk_register_password.getText().toString().trim();
        if (ValueUtil.isStrEmpty(account)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            doReg();
        }
    }

    /**** xy.user.reg：渠道号的取法与登录界面的注册相同 ******/
    private void doReg() {
        String getproperty = ConfigUtils.getProperty(mContext);
        String getpropertycomment = ConfigUtils.getComment(mContext);
        String isNowBao = Usersource.usersource;
        String userSource;
        // The first non-empty source wins. For example, an empty property and comment, with
        // Usersource at "xykj" and gid 7, give "gid7".
        if (getproperty.length() > 0) {   // 渠道包
            userSource = getproperty;
        } else if (getpropertycomment.length() > 0) {  //分包工具写入的渠道号
            userSource = getpropertycomment;
        } else if (!"xykj".equals(isNowBao)) {
            userSource = isNowBao;
        } else {
            userSource = "gid" + gid;
        }
        String regtype = "reg";
        String time = TimeUtil.getNowTimeStamp();
        String type = "xy.user.reg";

        RegModel regModel = new RegModel();
        regModel.setType(type);
        regModel.setPid(HttpInterface.URL_Pid);
        regModel.setTime(time);
        // tiket is an MD5 over type, regtype, account, password, source and time in this fixed
        // order, joined by '#'; changing any value changes it.
        regModel.setTiket(MD5Tools.MD5(type + "#" + regtype + "#" + account + "#" + password + "#" + userSource + "#" + time));
        // sign uses the same pid#key#time#type form as the other requests, with type xy.user.reg.
        regModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
        regModel.setUname(account);
        regModel.setPassword(password);
        regModel.setSource(userSource);
        regModel.setRegtype(regtype);
        regModel.setGid(gid);
        regModel.setDevice("1");
        regModel.setImei(ShebeiUtil.getDeviceId(this));
        regModel.setChannelid(PreferenceUtil.getString(this, "channelid", ""));
        HttpService.doReg(regModel);
    }

    public void doRegSuccess(Object object) {
        try {
            // The reply's data string is passed back as the token. A reply without data only
            // prints the JSON error, and the screen stays open.
            String token = new JSONObject(object.toString()).getString("data");
            Intent intent = new Intent();
            intent.putExtra("username", account);
            intent.putExtra("password", password);
            intent.putExtra("data", token);
            // 101 is the result code the caller reads to pick up the new account.
            setResult(101, intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doLockSuccess(Object object) {
        try {
            // Stores data.validate under the "validate" preference; a missing key leaves the
            // stored value unchanged.
            String validate = new JSONObject(object.toString()).getJSONObject("data").getString("validate");
            PreferenceUtil.putString(mContext, "validate", validate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doUserxieyiSuccess(Object object) {
        showReply(object, "data");   // 用户协议
    }

    public void doSendSuccess(Object object) {
        showReply(object, "msg");
    }
}
