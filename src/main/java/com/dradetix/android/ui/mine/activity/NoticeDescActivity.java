/*
 * Shows a single notice. initData reads the notice id from the launching intent's "id" extra,
 * requests the detail, and fills the header views and a WebView with the result. The loading
 * indicator is shown on subscribe and hidden when the request ends, whether it succeeds or fails.
 * A successful response marks the activity result as RESULT_OK, which the list screen uses to
 * refresh itself. onDestroy detaches and tears down the WebView before the base class is
 * destroyed.
 */
package com.dradetix.android.ui.mine.activity;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.NoticeDescEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class NoticeDescActivity extends BaseTitleActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_type)
    ImageView img_type;
    @BindView(R.id.tv_notice_type)
    TextView tv_notice_type;
    @BindView(R.id.tv_send_company)
    TextView tv_send_company;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.webview)
    WebView mWebView;

    final String mimeType = "text/html; charset=utf-8";
    final String encoding = "utf-8";

    /**
     * Wraps the notice body in a page whose viewport matches the device width, with images shrunk
     * to fit that width and body margins removed.
     */
    private String wrapHtml(String content){
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "+
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>"+
                "<body style='margin:0;padding:0'>"+content+"</body></html>";
    }

    private String noticeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_desc;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        noticeId = getIntent().getStringExtra("id");
        InstanceCache.getInstance(UserManagementService.class).fetchNoticeDetail(noticeId)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<NoticeDescEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<NoticeDescEntity> res) {
                        // This runs before the null check, so even an empty detail response
                        // reports RESULT_OK to the caller.
                        NoticeDescActivity.this.setResult(RESULT_OK);
                        NoticeDescEntity desc = res.getData();
                        if(desc==null)
                            return;
                        tv_title.setText(desc.title);
                        tv_notice_type.setText(desc.type==null?"":desc.type.value);
                        // When the type is absent, the icon keeps whatever the layout gives it.
                        // Only the exact name EARLYWARNINGNOTICE selects the reminder icon; every
                        // other name gets the plain notice icon.
                        if(desc.type!=null) {
                            if (desc.type.name.equals("EARLYWARNINGNOTICE")) {
                                img_type.setImageResource(R.mipmap.img_type_remind);
                            } else {
                                img_type.setImageResource(R.mipmap.img_type_notice);
                            }
                        }
                        // The label is prefixed with "publishing unit", and the name is empty when
                        // the company is missing.
                        tv_send_company.setText(String.format(Locale.CHINA,"发布单位：%s",
                                desc.company==null?"":desc.company.name));
                        tv_time.setText(desc.createTime);

                        String url = "http://api.example:8080";
                        // A base URL is passed so that relative links and image paths in the HTML
                        // resolve against the service host; the history URL is null.
                        mWebView.loadDataWithBaseURL(url,wrapHtml(desc.content),
                                mimeType,encoding,null);
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "通知公告";
    }


    /**
     * Adapts showLoading to the Consumer signature that doOnSubscribe expects; the disposable is
     * ignored.
     */
    private void showLoading(Disposable d) throws Exception {
        showLoading();
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        //释放WebView资源
        //移除WebView所在的布局视图
        ViewParent parent = mWebView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWebView);
        }
        //停止网页加载
        mWebView.stopLoading();
        //禁用JavaScript并清理历史记录与视图
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearHistory();
        mWebView.clearView();
        //移除WebView持有的子视图
        mWebView.removeAllViews();
        // A failure inside destroy is only printed, so super.onDestroy still runs.
        try {
            //销毁WebView
            mWebView.destroy();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onDestroy();
    }
}
