/*
 * Runs the phone-number check step with an SMS code. onCreate reads the number from the "phone"
 * extra and sets up a 60-second resend countdown. The resend button opens a confirm dialog, or a
 * no-number dialog when the number is empty. Confirming starts the countdown and GETs Urls.COD
 * with a Base64 JSON payload. The Next button GETs Urls.CHECKCOD with the number and typed code,
 * and on a true result opens PassWorkActivity. Both dialogs share mDialog, and their buttons route
 * back into the same onClick as the page buttons.
 */
package com.xh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.definedlayout.HondaTextView;
import com.xh.util.LoadDialog;
import com.xh.util.MyActivityManager;
import com.xh.util.Urls;
import com.xh.vo.Judge;
import com.xh.vo.UpImage;
import com.xh.xinhe.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证手机号码
 */
public class VerifyActivity extends Activity implements View.OnClickListener
{
    private Context mContext;
    /**
     * Holds whichever dialog was shown last; every dialog button dismisses through this field.
     */
    private Dialog mDialog;
    //返回按钮
    private TextView mBack;
    //下一步
    private Button mNext;
    //验证码
    private EditText mVerifyCode;
    //重新获得按钮
    private Button mVerify_time;
    //短信验证弹框 号码
    private HondaTextView mVerifyphone;
    //注册界面传来的电话号码
    private String phoneNumber;
    /**
     * Copy of phoneNumber taken when the resend button is tapped; it becomes mobileNo in the
     * send-code request.
     */
    private String dialogNumber;
    //自定义计时器类
    private TimeCount time;
    /**
     * Busy indicator shown while the code check is in flight and cancelled in every next()
     * callback and in onRestart.
     */
    private LoadDialog load;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext=VerifyActivity.this;
        this.setContentView(R.layout.verify_item);
        MyActivityManager.getInstance().addActivity(this);
        load=new LoadDialog(this);
        initView();
        // The number comes in through getSerializableExtra and is cast to String, matching a
        // String extra put under "phone".
        phoneNumber= (String) getIntent().getSerializableExtra("phone");
        // The timer ticks every 1000 ms for 60000 ms, but it is only started when the send-code
        // dialog is confirmed.
        time=new TimeCount(60000,1000);
    }

    //view初始化
    public void initView()
    {
        mBack = (TextView) findViewById(R.id.mVerifyBack);
        mNext = (Button) findViewById(R.id.mVerifyNext);
        mVerify_time = (Button) findViewById(R.id.mVerify_time);
        mVerifyCode = (EditText) findViewById(R.id.mVerifyCode);
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mVerify_time.setOnClickListener(this);
        // The original hint is captured once so it can be put back when the field loses focus;
        // while focused the hint is cleared.
        final String str = mVerifyCode.getHint().toString();
        mVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mVerifyCode.setHint(null);
                } else {
                    mVerifyCode.setHint(str);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // One listener serves the page buttons and the dialog buttons, because creatDialog and
        // notCreatDialog register this activity on them.
        switch (v.getId())
        {
            case R.id.mVerifyBack:  //返回按钮，用户回到注册页面
                finish();
                break;

            case R.id.mVerifyNext:  //下一步按钮 跳转到设置密码页面
                Map<String, String> mMap=new HashMap<String,String>();
                mMap.put("mobileNo",phoneNumber);
                mMap.put("identifyingCode",mVerifyCode.getText().toString());
                // The payload is JSON such as {"mobileNo":"...","identifyingCode":"..."},
                // Base64-encoded with DEFAULT flags, which add line breaks; next() strips \n and
                // \r before sending.
                String base64code = new String(Base64.encode(JSON.toJSONString(mMap).getBytes(), Base64.DEFAULT));
                load.showAlertDialog();
                next(Urls.CHECKCOD+base64code);
                break;

            case R.id.mVerify_time: //获取重新验证码的按钮
                dialogNumber = phoneNumber;
                // An empty number gets the dialog with only a close button, so no send-code
                // request can be made.
                if(dialogNumber.equals("")){
                    notCreatDialog();
                }else{
                    creatDialog();
                }
                break;

            case R.id.mAlertEventBtn:   //弹框上的返回按钮
                mDialog.dismiss();
                break;

            case R.id.mAlertDetermineBtn://弹框上的确定按钮     //信息核对的 确定按钮
                // The button is greyed and the countdown started before the request goes out, so
                // resending is blocked whatever the server answers.
                mVerify_time.setBackgroundResource(R.drawable.not_clink);
                time.start();
                Map<String, String>mMap3 =new HashMap<String,String>();
                mMap3.put("mobileNo",dialogNumber);//手机号
                mMap3.put("source", "1");//类型
                // source is fixed at "1"; trim() removes the trailing newline that Base64.DEFAULT
                // appends before the code is appended to the URL.
                String code = new String(Base64.encode(JSON.toJSONString(mMap3).getBytes(), Base64.DEFAULT));
                resultInvestMentInfo(Urls.COD+code.trim());
                mDialog.dismiss();
                break;
                //未绑定手机号的确定按钮
            case R.id.mAlert2DetermineBtn:
                    // Close button of the no-number dialog; it only dismisses.
                    mDialog.dismiss();
                break;

        }
    }

    /****
     * 弹出弹框
     */
    public void creatDialog() {

        //获取弹框的view，自定义弹框
        View view = LayoutInflater.from(this).inflate(R.layout.alert_verify, null);

        //取消按钮
        Button mEvent= (Button) view.findViewById(R.id.mAlertEventBtn);
        //确定按钮
        Button mDetermine= (Button) view.findViewById(R.id.mAlertDetermineBtn);
        //手机号码
        mVerifyphone = (HondaTextView) view.findViewById(R.id.phone);


        //新的弹框，跟alert一个作用
        mDialog = new Dialog(mContext,R.style.dialog);
        //设置弹框内容
        mDialog.setContentView(view);
        //弹出弹框
        mDialog.show();

        //更新为新的手机号码
        mVerifyphone.setText(dialogNumber);


        //取消
        mEvent.setOnClickListener(this);
        //确定
        mDetermine.setOnClickListener(this);

    }
    /****
     * 弹出弹框(未获取到手机号)
     */
    public void notCreatDialog() {
 //获取弹框的view，自定义弹框
        View view1= LayoutInflater.from(this).inflate(R.layout.alert_verify2,null);

        //确定按钮，关闭弹框
        Button mDetermine2= (Button) view1.findViewById(R.id.mAlert2DetermineBtn);

        //新的弹框，跟alert一个作用
        mDialog = new Dialog(mContext,R.style.dialog);
        //设置弹框内容
        mDialog.setContentView(view1);
        //弹出弹框
        mDialog.show();

        //关闭弹框
        mDetermine2.setOnClickListener(this);

    }
// 获取验证码
    public void resultInvestMentInfo(String url){
        // A failure shows a toast. On success the body is read as UpImage and only its result flag
        // picks the toast.
        HttpUtils hu=new HttpUtils();
        hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "访问网络失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Gson g=new Gson();
                UpImage upImage = g.fromJson(info.result.toString(), UpImage.class);
                if(upImage.isResult()){
                    Toast.makeText(getApplicationContext(), "短信发送成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "短信发送失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen, for example from the password page, clears any loading
        // dialog still showing.
        load.cancelAlertDialog();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops onTick and onFinish from touching this activity's button
        // after it is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Sends the code check; on success it navigates forward, otherwise it shows the server's
     * message.
     */
    public void next(String url){
        HttpUtils hu=new HttpUtils();
        // All \n and \r characters are removed from the whole URL so the line breaks from
        // Base64.DEFAULT do not end up in the request.
        hu.send(HttpRequest.HttpMethod.GET, url.replaceAll("\n", "").replaceAll("\r", "").trim(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                load.cancelAlertDialog();
                Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Gson g=new Gson();
                // The same body is parsed twice: as Judge for its memo text and as UpImage for the
                // result flag that picks the branch.
                Judge mJudge=g.fromJson(info.result.toString(),Judge.class);
                UpImage upImage = g.fromJson(info.result.toString(), UpImage.class);
                if(upImage.isResult()){

                    //如果验证码正确跳转到设置密码页面 并传值电话号码过去
                    Intent it=new Intent(VerifyActivity.this,PassWorkActivity.class);
                    // The number goes on under the same "phone" key this activity read it from.
                    it.putExtra("phone", phoneNumber);
                    load.cancelAlertDialog();
                    startActivity(it);
                }else{
                    load.cancelAlertDialog();
                    // On a false result the server's memo is shown as the error text.
                    Toast.makeText(VerifyActivity.this, mJudge.getMemo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /*
         * 定义一个倒计时的内部类
           */
    class TimeCount extends CountDownTimer {
        /**
         * Both arguments go straight to CountDownTimer: total duration and tick interval, in
         * milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the resend button gets back its text and orange background
            // and becomes clickable again.
            mVerify_time.setText("重新获取验证码");
            mVerify_time.setBackgroundResource(R.drawable.button_orange2_not);
            mVerify_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is switched off on every tick, and the label shows whole seconds: 45300
            // ms left gives "45秒后重新获取验证码".
            mVerify_time.setClickable(false);
            mVerify_time.setText(millisUntilFinished / 1000+ "秒后重新获取验证码");
        }
    }

}
