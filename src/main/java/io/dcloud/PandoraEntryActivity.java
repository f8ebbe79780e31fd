/*
 * Launch screen that gates startup on stored privacy consent. onCreate styles the status bar,
 * shows the splash layout and registers with WeChat. It then either runs toOpenBox at once, when
 * consent is already saved, or shows the consent panel built by setLayout. toOpenBox starts crash
 * reporting, the cloud phone SDK, the ad and OAID setup and JPush, then toOpenBoxReal forwards the
 * launching Intent to WebAppActivity and finishes this activity. Accepting in the panel saves
 * consent and takes that same path; a second tap on decline exits the process.
 */
package io.dcloud;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.milavo.az.R;
import com.milavo.az.RecordChannel;
import com.milavo.az.app.MilaVoApp;
import com.milavo.az.module.RecordSDKModule;
import com.milavo.az.utils.ChannelManager;
import com.milavo.az.utils.CommonConfig;
import com.milavo.az.utils.ProtocolManager;
import com.milavo.az.utils.TaskManager;
import com.milavo.az.utils.oaidUtils.OaIdManager;
import com.milavo.az.view.MilaVoWebView;
import com.gartavia.models.JuHeAdCtrl;
import com.gartavia.oaid.JuHeSdkOaidImp;
import com.gartavia.toufang.JuHeSDKTouFang;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


public class PandoraEntryActivity extends Activity {
    private final String TAG = "PandoraEntryActivityTAG";
    /**
     * One instance per activity, fed by both OAID callbacks, the accept button and
     * onRequestPermissionsResult.
     */
    private final RecordSDKModule recordSDKModule = new RecordSDKModule();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "PandoraEntryActivity onCreate");

        // Clearing the translucent flag and setting the bar-background flag are what let
        // setStatusBarColor take effect; the layout flags let the splash draw behind the now
        // transparent status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//最终要清除透明
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_splash);

        boolean isAgreed = ProtocolManager.getInstance().isPrivacyAgreed();
        // Registration runs before the consent branch, so it happens on every launch, agreed or
        // not.
        registerToWx();
        if (isAgreed) {
            toOpenBox();
        } else {
            setLayout();
        }
    }


    private void registerToWx() {
        //注册Appid 到微信
        try {
            // Any exception from the WeChat SDK is caught and logged, so a failed registration
            // never stops the launch.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "注册AppId到微信报错: " + e.getMessage());
        }

    }


    /**
     * 初始化各 SDK 并打开主界面
     */
    public void toOpenBox() {

        // Reached both from onCreate with stored consent and from the accept button. toOpenBoxReal
        // is called straight after the SDK setup and does not wait for either OAID callback.
        Log.d(TAG, "toOpenBox 开始");
        // 初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.sdk_bugly_app_id), false);
        /**
         * 初始化云手机SDK
         */
        TaskManager.getInstance().initCloudPhoneSdk();

        initJuHeSdk();

        // JPush is set to debug mode and given collection consent with the application object
        // rather than this activity, which finishes right after.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MilaVoApp.getApp());
        JCollectionAuth.setAuth(MilaVoApp.getApp(), true);

        toOpenBoxReal();

        Log.d(TAG, "toOpenBox 结束");
    }


    /**
     * 初始化聚合的sdk
     */
    private void initJuHeSdk() {
        // Both OAID outcomes end the same way: the delivery SDK starts with a channel callback
        // that reports a new ad install, then recordSDKModule sets the channel agreement. Only
        // success first stores the OAID in RecordChannel and the OAID holder.
        JuHeAdCtrl.instance().setAdParams(this, ChannelManager.CHANNEL_AD_GID, null);
        // 初始化OaidSdk
        OaIdManager.initOaIdSdk(PandoraEntryActivity.this, new OaIdManager.OaIdCallback() {
            @Override
            public void onSuccess(String oaId) {
                try {
                    Log.d(TAG, "initOaIdSdk onSuccess oaId : " + oaId);
                    RecordChannel.setChannelOaid(oaId);
                    JuHeSdkOaidImp.getInstance(PandoraEntryActivity.this).setOaid(oaId);
                    // 初始化投放相关Sdk
                    JuHeSDKTouFang.instance().initTouFangSDK(PandoraEntryActivity.this, chan -> {
                        // The install report catches its own exceptions inside the callback, so a
                        // failure is only printed and never propagates to whoever invokes the
                        // callback.
                        try {
                            JuHeAdCtrl.instance().doNewAdInstall(PandoraEntryActivity.this, chan);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    recordSDKModule.channelAgreementSet(PandoraEntryActivity.this);
                } catch (Exception e) {
                    Log.e(TAG, "onSuccess 报错了 :" + e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // Nothing is stored for a missing OAID, but delivery setup and the channel
                // agreement still run, so neither depends on an OAID being found.
                Log.d(TAG, "initOaIdSdk onFailure errorMsg : " + errorMsg);
                try {
                    // 初始化投放相关Sdk
                    JuHeSDKTouFang.instance().initTouFangSDK(PandoraEntryActivity.this, chan -> {
                        try {
                            JuHeAdCtrl.instance().doNewAdInstall(PandoraEntryActivity.this, chan);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    recordSDKModule.channelAgreementSet(PandoraEntryActivity.this);
                } catch (Exception e) {
                    Log.e(TAG, "onFailure 报错了 :" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Can run more than once: after toOpenBox and again from onRequestPermissionsResult.
     * runOnUiThread keeps startActivity, finish and the transition on the UI thread whichever
     * thread calls it.
     */
    public void toOpenBoxReal() {
        Log.d(TAG, "toOpenBoxReal 开始");
        runOnUiThread(() -> {
            Intent appIntent = getIntent();
            // The launching Intent is reused with only its target class changed, so its action,
            // data and extras pass on to WebAppActivity.
            appIntent.setClass(this, WebAppActivity.class);

            startActivity(appIntent);

            finish();

            // Called after startActivity and finish so the fade pair replaces the default
            // transition animations.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Log.d(TAG, "toOpenBoxReal 结束");
        });
    }

    /**
     * Called only when no consent is stored: it fills in the privacy panel in activity_splash,
     * sizes its views through CommonConfig, wires both buttons and makes the panel visible.
     */
    private void setLayout() {

        final TextView title = findViewById(R.id.agreement_title);
        title.setTextSize((float) CommonConfig.getCommonTextSize(20));

        final TextView agreementText = findViewById(R.id.agreement_text);
        SpannableStringBuilder builder = getHighLightPrivacyContent(getString(R.string.privacy_content));
        // LinkMovementMethod is what lets the clickable spans in the text receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        //替换文本去掉背景色
        agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
        agreementText.setText(builder);
        agreementText.setTextSize((float) CommonConfig.getCommonTextSize(14));
        agreementText.setLineSpacing((float) CommonConfig.getCommonSize(8), 1f);

        //加载隐私协议布局
        RelativeLayout relativeLayout = findViewById(R.id.main_privacy_view);
        LinearLayout linearLayout2 = findViewById(R.id.main_privacy_linearLayout);
        // The panel width is the value CommonConfig gives for 320, and its height follows its
        // content.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                (int) CommonConfig.getCommonSize(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout2.setPadding(
                (int) CommonConfig.getCommonSize(13), (int) CommonConfig.getCommonSize(30),
                (int) CommonConfig.getCommonSize(13), (int) CommonConfig.getCommonSize(34));
        linearLayout2.setLayoutParams(layoutParams2);

        //调整同意和不同意位置
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) CommonConfig.getCommonSize(34), 0);
        Button buttonDis = findViewById(R.id.disagree_privacy);

        //修改大小
        buttonDis.setTextSize((int) CommonConfig.getCommonTextSize(14));
        layoutParams3.setMargins(0, (int) CommonConfig.getCommonSize(14), 0, 0);
        buttonDis.setLayoutParams(layoutParams3);

        // The first decline tap does not exit. It swaps the title, button text and body to the
        // reminder content and rebinds the button, so only a second tap calls System.exit(0).
        buttonDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("温馨提示");
                buttonDis.setText("离开");
                buttonDis.setOnClickListener(v1 -> {
                    System.exit(0);
                });
                final String string = getString(R.string.privacy_content_tip);
                SpannableStringBuilder builder = getHighLightPrivacyContent(string);
                // The reminder text goes through the same link builder, so its links appear only
                // if it contains both bracketed titles.
                agreementText.setText(builder);
            }
        });
        relativeLayout.setVisibility(View.VISIBLE);


        //修改同意按钮的渐变色和圆角
        int[] agreeColor = {0xff1d1d1d, 0xff5b4e3f};
        GradientDrawable agreeGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, agreeColor);//主方向
        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the corner radius is
        // exactly CommonConfig's size for 17.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, (float) CommonConfig.getCommonSize(17), this.getResources().getDisplayMetrics());
        agreeGD.setCornerRadius(radius);
        //修改大小
        Button buttonAgree = findViewById(R.id.agree_privacy);

        // The third constructor argument is the layout weight, 0 here as for the decline button.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                (int) CommonConfig.getCommonSize(219), (int) CommonConfig.getCommonSize(34), 0);
        buttonAgree.setLayoutParams(layoutParams1);
        buttonAgree.setBackground(agreeGD);
        buttonAgree.setTextSize((int) CommonConfig.getCommonTextSize(14));


        buttonAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存同意状态，并按已授予读取手机状态权限处理
                ProtocolManager.getInstance().savePrivacyStatus(true);
                // No system permission prompt is shown here. After consent is saved, a result
                // marking READ_PHONE_STATE as granted under request code 1000 goes straight to
                // recordSDKModule, then toOpenBox follows.
                String[] permissions = new String[1];
                permissions[0] = Manifest.permission.READ_PHONE_STATE;
                int[] grantResults = new int[1];
                grantResults[0] = PackageManager.PERMISSION_GRANTED;
                recordSDKModule.doOnRequestPermissionsResult(1000, permissions, grantResults);
                // 直接调用到启动打开界面
                toOpenBox();
            }
        });
    }


    /**
     * 给指定的文字添加点击事件
     */
    private SpannableStringBuilder getHighLightPrivacyContent(final String string) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        //查找《隐私政策》和《服务协议》的位置
        int startIndex = string.indexOf("《隐私政策》");
        int start2Index = string.indexOf("《服务协议》");
        // Links are added only when both titles are found; if either is missing, the text comes
        // back with no spans. indexOf finds the first match only, so a repeated title is linked
        // once. Example: text starting with 《隐私政策》 gives startIndex 0 and a span from 0 to 6, the
        // title's six characters.
        if (startIndex != -1 && start2Index != -1) {
            //在《隐私政策》 设置点击事件
            builder.setSpan(new TextClick("https://api.example/common/agreementInfo?type=privacy_agreement",
                    "《隐私政策》"), startIndex, startIndex + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //在《服务协议》 设置点击 事件
            builder.setSpan(new TextClick("https://api.example/common/agreementInfo?type=user_agreement",
                            "《服务协议》"), start2Index, start2Index + "《服务协议》".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return builder;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every result goes to the module first. If READ_PHONE_STATE is among the permissions,
        // WebAppActivity opens whether it was granted or denied, and break stops a duplicate entry
        // from launching it twice.
        recordSDKModule.doOnRequestPermissionsResult(requestCode, permissions, grantResults);
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                //不等待回调直接打开WebAppActivity
                toOpenBoxReal();
                break;
            }
        }
    }

    /**
     * Link styling: fixed colour, no underline; a tap opens the agreement in an MilaVoWebView
     * dialog.
     */
    private class TextClick extends ClickableSpan {
        private String url, title;

        public TextClick(String url, String title) {
            super();
            this.url = url;
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#855200"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {

            //在网页弹窗中打开协议
            MilaVoWebView newView = new MilaVoWebView(PandoraEntryActivity.this, url, title, false);
            newView.show();

        }
    }

}
