/*
 * Sends each SDK network operation to one base URL as an asynchronous LiteHttp string request
 * built from a model object, and routes the reply back to whichever screen is current.
 * initLiteHttp creates or reconfigures the shared static client, and it has to run before any
 * request method, because doRequest uses that client without a null check. Each public wrapper
 * pairs a model with an operation-name string. doRequest attaches a listener that parses the JSON
 * reply, treats a "code" of "1" as success, and casts BaseActivity.currentActivity to the screen
 * type that operation expects. Other codes go to ErrorCode, and for five login-related operations
 * also to XinyouManagerListener as a login failure; the client and ErrorCode.optionType are static
 * state shared by every request.
 */
package com.example.xykjsdk.http;

import android.util.Log;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.ActivityLoginModel;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindSmallModel;
import com.example.xykjsdk.domain.httpmodel.BindmailModel;
import com.example.xykjsdk.domain.httpmodel.BindphoneModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.CodeModel;
import com.example.xykjsdk.domain.httpmodel.CustomerModel;
import com.example.xykjsdk.domain.httpmodel.EditSmallModel;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.GiftListModel;
import com.example.xykjsdk.domain.httpmodel.GiftModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.domain.httpmodel.MailcodeModel;
import com.example.xykjsdk.domain.httpmodel.MsccodeModel;
import com.example.xykjsdk.domain.httpmodel.OrdercheckModel;
import com.example.xykjsdk.domain.httpmodel.PayModel;
import com.example.xykjsdk.domain.httpmodel.PaypwdModel;
import com.example.xykjsdk.domain.httpmodel.PlayModel;
import com.example.xykjsdk.domain.httpmodel.RegModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengSelectModel;
import com.example.xykjsdk.domain.httpmodel.ResetmailModel;
import com.example.xykjsdk.domain.httpmodel.ResetpassModel;
import com.example.xykjsdk.domain.httpmodel.ResetphoneModel;
import com.example.xykjsdk.domain.httpmodel.ResetsecretModel;
import com.example.xykjsdk.domain.httpmodel.RoleModel;
import com.example.xykjsdk.domain.httpmodel.SelectPaypwdModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.ThirdloginModel;
import com.example.xykjsdk.domain.httpmodel.TongbuAdress;
import com.example.xykjsdk.domain.httpmodel.UnBindSmallModel;
import com.example.xykjsdk.domain.httpmodel.UpdatePwdModel;
import com.example.xykjsdk.domain.httpmodel.UserInfoModel;
import com.example.xykjsdk.domain.httpmodel.UserVipModel;
import com.example.xykjsdk.domain.httpmodel.UserxieyiModel;
import com.example.xykjsdk.domain.httpmodel.VerifymailModel;
import com.example.xykjsdk.domain.httpmodel.VerifyphoneModel;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.XinyouRegisterActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.ui.ChangePasswordActivity;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.RealNameAuthActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.ErrorCode;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static gateway for every SDK HTTP call: each do* method posts its model to the one base URL,
 * tagged with an operation name that doRequest uses to route the reply back to the activity that
 * asked for it.
 */
public class HttpService
{
    /**
     * Single client shared by every request in the process; it stays null until initLiteHttp runs,
     * and doRequest dereferences it directly, so a request sent before initialization fails with a
     * NullPointerException.
     */
    public static LiteHttp liteHttp=null;
    
    
    /**
     * Idempotent setup: the first call builds the client, and later calls only reapply the same
     * settings to the existing client's config, so calling it again from each screen neither
     * replaces the client nor drops requests already queued on it.
     */
    public static void initLiteHttp()
    {
        // The null check is the only thing that decides between building and reconfiguring; it is
        // not synchronized, so two threads entering together could each build a client, and the
        // last assignment wins.
        if(liteHttp==null)
        {
            // The context given to the builder is whichever activity is current at the first call;
            // later calls never replace it, even after that activity has finished. With both
            // timeouts at 5000 ms and zero retries, a request to an unreachable host makes one
            // attempt and reports failure after about five seconds instead of retrying.
            liteHttp = LiteHttp.build(BaseActivity.currentActivity)
                    .setDebugged(true)//是否开启Log调试
                    .setDetectNetwork(true)
                    .setDoStatistics(true)//是否进行统计
                    .setUserAgent("Mozilla/5.0 (...)")//设置HTTP头的UA字段
                    .setSocketTimeout(5000)//设置请求超时
                    .setConnectTimeout(5000)//设置连接超时
                    .setDefaultMaxRetryTimes(0)//设置全局最大重试次数
                    .create();
        }
        else
            
        {
            // Mirrors the builder chain setting for setting, so a changed value here must also
            // change above, or a freshly built client and a reconfigured one would behave
            // differently.
            liteHttp.getConfig().setDebugged(true)//是否开启Log调试
                    .setDetectNetwork(true)
                    .setDoStatistics(true)//是否进行统计
                    .setUserAgent("Mozilla/5.0 (...)")//设置HTTP头的UA字段
                    .setSocketTimeout(5000)//设置请求超时
                    .setConnectTimeout(5000)//设置连接超时
                    .setDefaultMaxRetryTimes(0);//设置全局最大重试次数
        }
        
    }
    
    /**
     * Each wrapper pairs one model type with one operation name. The name must match a case label
     * in doRequest exactly, or a success reply reaches no screen.
     */
    public static void doLogin(LoginModel model)
    {
        // The model is handed to the request as its parameter object, so the fields the server
        // receives come from the model class, while the URL is the same for every operation; only
        // the operation name given to doRequest tells the replies apart.
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.login");
    }
    /**
     * On success the reply goes to doRegSuccess of either XinyouLoginActivity or
     * XinyouRegisterActivity, whichever is current; on a non-"1" code it is also reported to the
     * game as a login failure.
     */
    public static void doReg(RegModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.reg");
    }
    /**
     * The "xy.get.config" reply is delivered only when XinyouRegisterActivity is current; from any
     * other screen a success reply is parsed and logged but reaches no handler.
     */
    public static void douserxieyi(UserxieyiModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.get.config");
    }
    /**
     * The "xy.user.reg.switch" reply can land on either the login or the register screen, each of
     * which gets doLockSuccess with the raw response.
     */
    public static void doLock(LockModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.reg.switch");
    }
    /**
     * Unlike most operations, "init" has no case in doRequest, so on success nothing is
     * dispatched; only the error handling for a non-"1" code applies.
     */
    public static void dogettongbuadress(TongbuAdress model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"init");
    }
    
    /**
     * A successful "thirdlogin" reply reaches XinyouLoginActivity only; a failed one is also
     * reported through XinyouManagerListener with CallBack_LoginFail.
     */
    public static void dothirdlogin(ThirdloginModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"thirdlogin");
    }
    
    /**
     * "played" has no case in doRequest either, so a success reply only reaches the log.
     */
    public static void doplayed(PlayModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"played");
    }
    /**
     * "giftlist" and "card" both deliver to GiftPackActivity, so the gift list and a gift claim
     * are answered on the same screen, through different handler methods.
     */
    public static void dogift(GiftListModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"giftlist");
    }
    public static void doGetGift(GiftModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"card");
    }
    /**
     * Although this model is named for user info, the "xy.vip.query.user" reply is delivered only
     * to XinyouForgetActivity.doUserInfoSuccess.
     */
    public static void doUserInfo(UserInfoModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.vip.query.user");
    }
    /**
     * "cgpass" and "resetpass" both end in a method called doUpdatePwdSuccess, but on different
     * screens: ChangePasswordActivity for this call and XinyouForgetActivity for the reset, and
     * both receive the parsed JSONObject, not the raw string.
     */
    public static void doUpdatePwd(UpdatePwdModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"cgpass");
    }
    public static void doResetPwd(ResetpassModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"resetpass");
    }
    
    /**
     * "fcm" is answered to either RealNameAuthActivity or RealNameAuthDialog, while the "getfcm"
     * query below is answered only to RealNameAuthActivity.
     */
    public static void doRenzheng(RenzhengModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"fcm");
    }
    public static void doRenzhengGet(RenzhengSelectModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"getfcm");
    }
    /**
     * The "pay" reply reaches XinyouPayGameActivity.doPaySuccess only if that screen is still
     * current when the asynchronous response arrives.
     */
    public static void doPay(PayModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"pay");
    }
    
    /**
     * "update_role" has no success case; only a non-"1" reply has an effect, through ErrorCode.
     */
    public static void doRole(RoleModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"update_role");
    }
    /**
     * "send" is checked against three screens in turn (register, Mibao, forget), so the same
     * verification-send request works from any of them.
     */
    public static void doSend(SendModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"send");
    }
    /**
     * A "bind" success is offered to RealNameAuthActivity as doRenzhengBindSuccess and to
     * XinyouMibaoActivity and XinyouForgetActivity as doBindSuccess.
     */
    public static void doBind(BindModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"bind");
    }
    
    
    public static void doBindsecret(BindsecretModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"bindsecret");
    }
    public static void doResetsecret(ResetsecretModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"resetsecret");
    }
    
    public static void doBindmail(BindmailModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"bindmail");
    }
    public static void doResetmail(ResetmailModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"resetmail");
    }
    
    public static void doBindphone(BindphoneModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"bindphone");
    }
    public static void doResetphone(ResetphoneModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"resetphone");
    }
    
    /**
     * This reuses BindsecretModel with a different operation name, so the same fields are sent and
     * only the routing differs: "verifysecret" replies go to XinyouForgetActivity.
     */
    public static void doVerifysecret(BindsecretModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"verifysecret");
    }
    /**
     * "mailcode" and "msccode" are each answered on the Mibao or the forget screen, through
     * methods of the same name on both.
     */
    public static void doMailcode(MailcodeModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"mailcode");
    }
    public static void doMsccode(MsccodeModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"msccode");
    }
    /**
     * "verifymail" and "verifyphone" check XinyouForgetActivity first and then
     * XinyouMibaoActivity, each with a handler of the same name.
     */
    public static void doVerifymail(VerifymailModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"verifymail");
    }
    public static void doVerifyphone(VerifyphoneModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"verifyphone");
    }
    
    /**
     * "get.pay.order.h5", "get.spread.code" and "xy.report.user.active" have no success case in
     * doRequest.
     */
    public static void doOrderCheck(OrdercheckModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"get.pay.order.h5");
    }
    
    /**
     * The paypassword query answers PersonalCenterActivity with the parsed JSONObject, while
     * setting a pay password answers XinyouForgetActivity with the raw response.
     */
    public static void doSelectPaypwd(SelectPaypwdModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.vip.query.paypassword");
    }
    
    public static void doPayPwd(PaypwdModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.vip.set.paypassword");
    }
    /**
     * "get.game.tool.wap" is delivered to XinyouLoginActivity on success and, on a non-"1" code,
     * is among the operations reported to the game as a login failure.
     */
    public static void doGameTool(GametoolModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"get.game.tool.wap");
    }
    
    public static void doCode(CodeModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"get.spread.code");
    }
    
    public static void doActivityLogin(ActivityLoginModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.report.user.active");
    }
    
    /**
     * The three small-account operations (update, add, delete) all reply to SmallNumberActivity,
     * each through its own handler.
     */
    public static void editSmall(EditSmallModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.update.min.user");
    }
    
    public static void bindSmall(BindSmallModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.add.min.user");
    }
    
    public static void unBindSmall(UnBindSmallModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.del.min.user");
    }
    
    /**
     * The VIP-privilege reply also goes to SmallNumberActivity, and because
     * "xy.user.get.vip.privilege" is in the login-failure list in doRequest, a non-"1" code here
     * is reported to the game as CallBack_LoginFail.
     */
    public static void getUserVip(UserVipModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.get.vip.privilege");
    }
    
    /**
     * The customer-info reply reaches CustomerActivity.getCustomerInfoSuccess only when that
     * screen is current.
     */
    public static void getCustomerInfo(CustomerModel model)
    {
        StringRequest request=new StringRequest(HttpInterface.URL_Base,model);
        doRequest(request,"xy.user.get.vip.customer");
    }
    
    // Sends the request and dispatches the result to the current activity according to optionType
    private static void doRequest(StringRequest request,final String optionType)
    {
        // One listener is created per request and captures optionType, so every callback below
        // knows which operation it answers without reading any shared state.
        HttpListener l=new HttpListener(true,false, true)
        {
            // Only delegates to the library's default start handling; no screen is notified when a
            // request begins.
            @Override
            public void onStart(AbstractRequest r)
            {
                super.onStart(r);
            }
            
            // Left empty, so upload progress is ignored for every operation.
            @Override
            public void onUploading(AbstractRequest r,long total,long len)
            {
            }
            
            // For a login request, onEnd calls doLoginFail on the current screen no matter how the
            // request finished; every other operation does nothing here.
            @Override
            public void onEnd(Response r)
            {
                switch (optionType)
                {
                    case "xy.user.login":
                        BaseActivity.currentActivity.doLoginFail();
                        break;
                    
                    default:
                        break;
                }
            }
            
            // The server reports the outcome in the JSON "code" field as a string. Only "1" counts
            // as success; any other value goes through ErrorCode.handle.
            @Override
            public void onSuccess(Object orgResponse, Response response)
            {
                // A null payload shows a toast and returns before the operation switch, so neither
                // a success handler nor doLoginFail runs on this path.
                if(orgResponse==null)
                {
                    Toast.makeText(BaseActivity.currentActivity,"请求发生异常：服务器未返回数据",Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    // The full raw reply is logged at error level for every operation, including
                    // successful ones.
                    Log.e("orgResponse--->>",orgResponse.toString());
                    try
                    {
                        // Parsing the text as JSON throws JSONException when the body is not a
                        // JSON object, which sends control to the catch block instead of the
                        // routing below.
                        JSONObject jsonObject=new JSONObject(orgResponse.toString());
                        // A reply with no "code" key throws here too, so it is treated like an
                        // unparseable body and not like a business error.
                        String code=jsonObject.getString("code");
                        // Comparison is exact string equality, so only "1" is success; any other
                        // value, for example "0" or "-1", takes the error branch below.
                        if(code.equals("1"))
                        {
                            // Each case checks the current screen's type before casting, so a
                            // reply that arrives after the user has moved to another screen is
                            // silently dropped. An operation name with no case here (such as
                            // "init", "played" or "update_role") falls through without any effect.
                            switch (optionType)
                            {
                                // Login is the only case that calls a method on BaseActivity
                                // itself instead of a specific subclass, so whatever screen is
                                // current receives doLoginSuccess with the parsed object.
                                case "xy.user.login":
                                    BaseActivity.currentActivity.doLoginSuccess(jsonObject);
                                    break;
                                
                                // The two instanceof checks are independent ifs, not else-if, so
                                // any screen type that matches a check gets the call.
                                case "xy.user.reg":
                                    if(BaseActivity.currentActivity instanceof XinyouLoginActivity)
                                    {
                                        XinyouLoginActivity activity= (XinyouLoginActivity) BaseActivity.currentActivity;
                                        activity.doRegSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouRegisterActivity)
                                    {
                                        XinyouRegisterActivity activity= (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        activity.doRegSuccess(orgResponse);
                                    }
                                    break;
                                    
                                    // Unlike registration, the config reply has only the register
                                    // screen as a receiver.
                                    case "xy.get.config":
                                    if(BaseActivity.currentActivity instanceof XinyouRegisterActivity)
                                    {
                                        XinyouRegisterActivity activity= (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        activity.doUserxieyiSuccess(orgResponse);
                                    }
                                    break;
                                
                                case "thirdlogin":
                                    if(BaseActivity.currentActivity instanceof XinyouLoginActivity)
                                    {
                                        XinyouLoginActivity activity= (XinyouLoginActivity) BaseActivity.currentActivity;
                                        activity.doThirdLoginSuccess(orgResponse);
                                    }
                                    break;
                                    
                                // Handlers receive orgResponse, the untouched library object, and
                                // not the JSONObject built above, so these screens parse the body
                                // again themselves.
                                case "giftlist":
                                    if(BaseActivity.currentActivity instanceof GiftPackActivity)
                                    {
                                        GiftPackActivity activity= (GiftPackActivity) BaseActivity.currentActivity;
                                        activity.doGiftListSuccess(orgResponse);
                                    }
                                    break;
                                case "card":
                                    if(BaseActivity.currentActivity instanceof GiftPackActivity)
                                    {
                                        GiftPackActivity activity= (GiftPackActivity) BaseActivity.currentActivity;
                                        activity.doGetGiftSuccess(orgResponse);
                                    }
                                    break;
                                case "xy.vip.query.user":
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doUserInfoSuccess(orgResponse);
                                    }
                                    break;
                                // This case and "resetpass" pass the parsed jsonObject, so their
                                // handlers must accept a JSONObject, unlike most cases, which pass
                                // orgResponse.
                                case "cgpass":
                                    if(BaseActivity.currentActivity instanceof ChangePasswordActivity)
                                    {
                                        ChangePasswordActivity activity= (ChangePasswordActivity) BaseActivity.currentActivity;
                                        activity.doUpdatePwdSuccess(jsonObject);
                                    }
                                    break;
                                    
                                    case "resetpass":
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doUpdatePwdSuccess(jsonObject);
                                    }
                                    break;
                                // RealNameAuthDialog is checked as a current activity, so whatever
                                // form that dialog takes, it has to be registered as
                                // BaseActivity.currentActivity to receive this reply.
                                case "fcm":
                                    if(BaseActivity.currentActivity instanceof RealNameAuthActivity)
                                    {
                                        RealNameAuthActivity activity= (RealNameAuthActivity) BaseActivity.currentActivity;
                                        activity.doRenzhengSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof RealNameAuthDialog)
                                    {
                                        RealNameAuthDialog activity= (RealNameAuthDialog) BaseActivity.currentActivity;
                                        activity.doRenzhengSuccess(orgResponse);
                                    }
                                    break;
                                case "getfcm":
                                    if(BaseActivity.currentActivity instanceof RealNameAuthActivity)
                                    {
                                        RealNameAuthActivity activity= (RealNameAuthActivity) BaseActivity.currentActivity;
                                        activity.doRenzhengGetSuccess(orgResponse);
                                    }
                                    break;
                                    
                                case "xy.user.reg.switch":
                                    if(BaseActivity.currentActivity instanceof XinyouLoginActivity)
                                    {
                                        XinyouLoginActivity activity= (XinyouLoginActivity) BaseActivity.currentActivity;
                                        activity.doLockSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouRegisterActivity)
                                    {
                                        XinyouRegisterActivity activity= (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        activity.doLockSuccess(orgResponse);
                                    }
                                    break;
                                
                                // Three receivers are checked in turn, and each one that matches
                                // the current screen gets doSendSuccess.
                                case "send":
                                    if(BaseActivity.currentActivity instanceof XinyouRegisterActivity)
                                    {
                                        XinyouRegisterActivity activity= (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        activity.doSendSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doSendSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doSendSuccess(orgResponse);
                                    }
                                    break;
                                // The real-name screen gets a differently named handler for the
                                // same "bind" reply than the Mibao and forget screens do.
                                case "bind":
                                    if(BaseActivity.currentActivity instanceof RealNameAuthActivity)
                                    {
                                        RealNameAuthActivity activity= (RealNameAuthActivity) BaseActivity.currentActivity;
                                        activity.doRenzhengBindSuccess(orgResponse);
                                    }
        
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doBindSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doBindSuccess(orgResponse);
                                    }
                                    break;
                                case "bindsecret":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doBindsecretSuccess(orgResponse);
                                    }
                                    break;
                                case "resetsecret":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doResetsecretSuccess(orgResponse);
                                    }
                                    break;
                                case "bindmail":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doBindmailSuccess(orgResponse);
                                    }
                                    break;
                                case "resetmail":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doResetmailSuccess(orgResponse);
                                    }
                                    break;
                                case "bindphone":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doBindphoneSuccess(orgResponse);
                                    }
                                    break;
                                case "resetphone":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doResetphoneSuccess(orgResponse);
                                    }
                                    break;
                                case "verifysecret":
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doVerifysecretSuccess(orgResponse);
                                    }
                                    break;
                                    
                                case "mailcode":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doMailcodeSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doMailcodeSuccess(orgResponse);
                                    }
                                    break;
                                case "msccode":
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doMsccodeSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doMsccodeSuccess(orgResponse);
                                    }
                                    break;
                                case "verifymail":
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doVerifymailSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doVerifymailSuccess(orgResponse);
                                    }
                                    break;
                                case "verifyphone":
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doVerifyphoneSuccess(orgResponse);
                                    }
                                    if(BaseActivity.currentActivity instanceof XinyouMibaoActivity)
                                    {
                                        XinyouMibaoActivity activity= (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        activity.doVerifyphoneSuccess(orgResponse);
                                    }
                                    break;
                                // Passing the parsed jsonObject lets PersonalCenterActivity read
                                // fields without parsing again.
                                case "xy.vip.query.paypassword":
                                    if(BaseActivity.currentActivity instanceof PersonalCenterActivity)
                                    {
                                        PersonalCenterActivity activity= (PersonalCenterActivity) BaseActivity.currentActivity;
                                        activity.doSelectPaypwdSuccess(jsonObject);
                                    }
                                    break;
                                case "xy.vip.set.paypassword":
                                    if(BaseActivity.currentActivity instanceof XinyouForgetActivity)
                                    {
                                        XinyouForgetActivity activity= (XinyouForgetActivity) BaseActivity.currentActivity;
                                        activity.doPaypwdSuccess(orgResponse);
                                    }
                                    break;
                                
                                // Game-tool data is routed only to the login screen, which keeps
                                // it tied to the login flow.
                                case "get.game.tool.wap":
                                    if(BaseActivity.currentActivity instanceof XinyouLoginActivity)
                                    {
                                        XinyouLoginActivity activity= (XinyouLoginActivity) BaseActivity.currentActivity;
                                        activity.doGameToolSuccess(orgResponse);
                                    }
                                    break;
                                case "pay":
                                    if(BaseActivity.currentActivity instanceof XinyouPayGameActivity)
                                    {
                                        XinyouPayGameActivity activity= (XinyouPayGameActivity) BaseActivity.currentActivity;
                                        activity.doPaySuccess(orgResponse);
                                    }
                                    break;
                                
                                case "xy.user.update.min.user":
                                    if(BaseActivity.currentActivity instanceof SmallNumberActivity)
                                    {
                                        SmallNumberActivity activity= (SmallNumberActivity) BaseActivity.currentActivity;
                                        activity.editSmallSuccess(orgResponse);
                                    }
                                    break;
                                
                                case "xy.user.add.min.user":
                                    if(BaseActivity.currentActivity instanceof SmallNumberActivity)
                                    {
                                        SmallNumberActivity activity= (SmallNumberActivity) BaseActivity.currentActivity;
                                        activity.bindSmallSuccess(orgResponse);
                                    }
                                    break;
                                
                                case "xy.user.del.min.user":
                                    if(BaseActivity.currentActivity instanceof SmallNumberActivity)
                                    {
                                        SmallNumberActivity activity= (SmallNumberActivity) BaseActivity.currentActivity;
                                        activity.unBindSmallSuccess(orgResponse);
                                    }
                                    break;
                                
                                case "xy.user.get.vip.privilege":
                                    if(BaseActivity.currentActivity instanceof SmallNumberActivity)
                                    {
                                        SmallNumberActivity activity= (SmallNumberActivity) BaseActivity.currentActivity;
                                        activity.getUserVipSuccess(orgResponse);
                                    }
                                    break;
                                    
                                    // This is the last routed operation; any later operation name
                                    // needs its own case here to reach a screen.
                                    case "xy.user.get.vip.customer":
                                    if(BaseActivity.currentActivity instanceof CustomerActivity)
                                    {
                                        CustomerActivity activity= (CustomerActivity) BaseActivity.currentActivity;
                                        activity.getCustomerInfoSuccess(orgResponse);
                                    }
                                    break;
                            }
                        }
                        else
                        {
                            // On a business failure, login screens are told before ErrorCode handles
                            // the error code, so the login UI resets even if ErrorCode shows its own
                            // message.
                            switch (optionType)
                            {
                                // Login is the only operation whose screen is told about a
                                // business failure directly; every other operation relies on
                                // ErrorCode alone to inform the user.
                                case "xy.user.login":
                                    BaseActivity.currentActivity.doLoginFail();
                                    break;
    
                                default:
                                    break;
                            }
                            // ErrorCode reads optionType from a static field, so it is set immediately
                            // before handle(). Replies arriving close together overwrite each
                            // other's value.
                            ErrorCode.optionType=optionType;
                            // The raw code string and the whole reply are passed, so ErrorCode can
                            // read any extra fields the server sends with the error.
                            ErrorCode.handle(code,jsonObject);
                            // These five operations are the ones whose failure the host game is
                            // told about as a login failure; adding a login-related operation
                            // means adding its name here, or the game never hears that it failed.
                            if(optionType.equals("thirdlogin")||
                                    optionType.equals("xy.user.login")||
                                    optionType.equals("xy.user.reg")||
                                    optionType.equals("xy.user.get.vip.privilege")||
                                    optionType.equals("get.game.tool.wap"))
                            {
                                // The JSON is turned into text by string concatenation, so the
                                // game receives the whole reply, for example a body like
                                // {"code":"0",...}, as the status message, with an empty third
                                // argument.
                                XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginFail, jsonObject + "", "");
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // On a parse error no toast is shown and ErrorCode is not called; only a
                        // login screen is told, through doLoginFail, and the stack trace is
                        // printed.
                        switch (optionType)
                        {
                            case "xy.user.login":
                                BaseActivity.currentActivity.doLoginFail();
                                break;
                            
                            default:
                                break;
                        }
                        
                        e.printStackTrace();
                    }
                }
            }
            
            // Transport-level failures (no network, timeout, HTTP error) arrive here instead of
            // onSuccess, so none of the JSON checks above apply to them.
            @Override
            public void onFailure(HttpException e, Response response)
            {
                // The library's default failure handling runs first, before the login screen is
                // told and before the toast.
                super.onFailure(e,response);
                // As in the other failure paths, only login resets its screen here; other
                // operations depend on the toast below.
                switch (optionType)
                {
                    case "xy.user.login":
                        BaseActivity.currentActivity.doLoginFail();
                        break;
        
                    default:
                        break;
                }
                // The toast shows the exception's localized message, so its text depends on the
                // library and the platform locale, and it uses the current activity as context,
                // which may differ from the screen that sent the request.
                Toast.makeText(BaseActivity.currentActivity,e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
            }
        };
        // The listener has to be attached before the request is executed, or the callbacks above
        // would never fire.
        request.setHttpListener(l);
        // The call returns immediately; every outcome is delivered later through the listener, so
        // callers must not expect any screen state to have changed when their do* method returns.
        liteHttp.executeAsync(request);
    }
}
