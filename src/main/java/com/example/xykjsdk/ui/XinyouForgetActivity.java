/*
 * Lets a user request a verification code, then reset a password with it. onClick reads the three
 * fields, checks them, builds a signed SendModel or ResetpassModel and hands it to HttpService.
 * The public do...Success methods take the server replies. A successful reset shows the reply's
 * msg and closes the screen, while other replies go through BaseActivity's showReply. The title
 * and user name are prefilled from the "title" and "uname" launch extras.
 */
package com.example.xykjsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.ResetpassModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONObject;

/***** 忘记密码：发送验证码，再用验证码重置密码 **/

public class XinyouForgetActivity extends BaseActivity implements View.OnClickListener {

    private EditText xykjsdk_forget_account;
    private EditText xykjsdk_forget_code;
    private EditText xykjsdk_forget_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_forget"));
        TextView title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_forget_title"));
        xykjsdk_forget_account = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_forget_account"));
        xykjsdk_forget_code = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_forget_code"));
        xykjsdk_forget_password = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_forget_password"));
        findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_forget_send")).setOnClickListener(this);
        findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_forget_sure")).setOnClickListener(this);
        // A missing extra gives null, which setText shows as empty text.
        title.setText(getIntent().getStringExtra("title"));
        xykjsdk_forget_account.setText(getIntent().getStringExtra("uname"));
    }

    @Override
    public void onClick(View v) {
        String uname = xykjsdk_forget_account.getText().toString().trim();
        String code = xykjsdk_forget_code.getText().toString().trim();
        String password = xykjsdk_forget_password.getText().toString().trim();
        // One timestamp goes into both time and the sign hash, so the two always match.
        String time = TimeUtil.getNowTimeStamp();
        // The user name is checked first for both buttons, so an empty name blocks sending a code
        // as well as resetting.
        if (!checkInput(uname, "用户名不能为空")) {
            return;
        }
        if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_forget_send")) {   // 发送验证码
            SendModel sendModel = new SendModel();
            sendModel.setType("send");
            sendModel.setPid(HttpInterface.URL_Pid);
            sendModel.setTime(time);
            // sign is the MD5 of pid, key, time and type joined by '#'. For example, pid 1001, key
            // k and time 100 hash "1001#k#100#send".
            sendModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#send"));
            sendModel.setUname(uname);
            HttpService.doSend(sendModel);
        } else if (checkInput(code, "验证码不能为空") && checkInput(password, "密码不能为空")) {   // 重置密码
            ResetpassModel resetpassModel = new ResetpassModel();
            resetpassModel.setType("resetpass");
            resetpassModel.setPid(HttpInterface.URL_Pid);
            resetpassModel.setTime(time);
            resetpassModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#resetpass"));
            resetpassModel.setUname(uname);
            resetpassModel.setCode(code);
            resetpassModel.setPassword(password);
            HttpService.doResetPwd(resetpassModel);
        }
    }

    /**
     * Shows tip and returns false when ValueUtil finds the value empty; otherwise returns true.
     */
    private boolean checkInput(String value, String tip) {
        if (ValueUtil.isStrEmpty(value)) {
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** 密码重置成功 */
    public void doUpdatePwdSuccess(JSONObject jsonObject) {
        // Shows the reply's msg, or empty text if it is absent, then finishes back to the previous
        // screen.
        Toast.makeText(this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
        finish();
    }

    public void doSendSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doUserInfoSuccess(Object object) {
        // Unlike the other handlers, this shows the reply's data field rather than msg.
        showReply(object, "data");
    }

    public void doBindSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doVerifysecretSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doMailcodeSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doMsccodeSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doVerifymailSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doVerifyphoneSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doPaypwdSuccess(Object object) {
        showReply(object, "msg");
    }
}
