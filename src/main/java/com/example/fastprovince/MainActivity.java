/*
 * Hosts a bottom bar of three tabs, each backed by its own web-page fragment. A tap on a tab
 * layout shrinks every tab icon, enlarges the tapped one and picks that tab's URL. It then hands
 * the URL to switchFragment, which adds the fragment the first time and afterwards only hides the
 * current one and shows the chosen one. currentFragment and m_fragmentMap carry this state between
 * taps. Leaving with the back key takes two presses within two seconds, counted in
 * keyBackClickCount.
 */
package com.example.fastprovince;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fastprovince.util.Utils;
import com.example.fastprovince.view.WebView;
import com.example.fastprovince.webview.SQWebActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private Fragment currentFragment;// 当前fragment
    /**
     * Fragments keyed by the id of the tab layout that opens them; onClick switches fragments only
     * for ids present here.
     */
    private Map<Integer, Fragment> m_fragmentMap = new HashMap<>();

    private View network_error;

    private ImageView btn_home;
    private ImageView btn_ranking;
    private ImageView btn_voucher;
    private ImageView btn_self;

    private TextView text_home;
    private TextView text_ranking;
    private TextView text_voucher;
    private TextView text_self;

    /**
     * initView must run after setContentView so its lookups find the inflated views. initEvent
     * must follow initView because its startup click resizes the icons found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initSystemBar(this);
        setContentView(R.layout.activity_main);

        initView();
        initEvent();
    }

    private void initView(){
        btn_home = findViewById(R.id.btn_home);
        text_home = findViewById(R.id.text_home);
        btn_ranking = findViewById(R.id.btn_ranking);
        text_ranking = findViewById(R.id.text_ranking);
        btn_voucher = findViewById(R.id.btn_voucher);
        text_voucher = findViewById(R.id.text_voucher);
    }

    private void initEvent(){
        findViewById(R.id.layout_home).setOnClickListener(this);
        findViewById(R.id.layout_ranking).setOnClickListener(this);
        findViewById(R.id.layout_voucher).setOnClickListener(this);

        // Three separate instances of one fragment class; each tab differs only by the URL passed
        // in its arguments.
        m_fragmentMap.put(R.id.layout_home, new WebView());
        m_fragmentMap.put(R.id.layout_ranking, new WebView());
        m_fragmentMap.put(R.id.layout_voucher, new WebView());

        // A simulated click selects the home tab at startup, so the first fragment is added and
        // its icon enlarged through the same path as a user tap.
        findViewById(R.id.layout_home).callOnClick();
    }
    /**还原所有的图片*/
    private void restImg() {
        restBtnHome();
        restBtnRanking();
        restBtnVoucher();
    }

    /**
     * Puts a tab into its idle look: a 25 dp icon (converted by Utils.dip2px) and a 10 sp label.
     * magnify uses 30 dp and 12 sp for the selected tab.
     */
    private void shrink(ImageView btn,TextView tv){
        ViewGroup.LayoutParams params = btn.getLayoutParams();
        params.height = Utils.dip2px(this,25);
        params.width =  Utils.dip2px(this,25);
        btn.setLayoutParams(params);

        tv.setTextSize(10);
    }
    private void magnify(ImageView btn, TextView tv){
        ViewGroup.LayoutParams params = btn.getLayoutParams();
        params.height = Utils.dip2px(this,30);
        params.width =  Utils.dip2px(this,30);
        btn.setLayoutParams(params);

        tv.setTextSize(12);
    }

    /**还原图片的大小*/
    private void restBtnHome(){
        shrink(btn_home, text_home);
    }

    /**还原图片的大小*/
    private void restBtnRanking(){
        shrink(btn_ranking, text_ranking);
    }

    /**还原图片的大小*/
    private void restBtnVoucher(){
        shrink(btn_voucher, text_voucher);
    }

    /**还原图片的大小*/
    private void restBtnSelf(){
        shrink(btn_self, text_self);
    }

    /**放大图片*/
    private void onClickBtnHome(){
        magnify(btn_home, text_home);
    }

    /**放大图片*/
    private void onClickBtnRanking(){
        magnify(btn_ranking, text_ranking);
    }

    /**放大图片*/
    private void onClickBtnVoucher(){
        magnify(btn_voucher, text_voucher);
    }

    /**放大图片*/
    private void onClickBtnSelf(){
        magnify(btn_self, text_self);
    }

    @Override
    public void onClick(View v) {
        // All three tabs are shrunk first, so only the tapped one ends up enlarged.
        restImg();

        String url = "";
        switch (v.getId()){
            case R.id.layout_home:
                onClickBtnHome();
                url = "http://jf.sample-points.example/";
            break;
            case R.id.layout_ranking:
                onClickBtnRanking();
                url = "http://jf.sample-points.example/v4.php?ctr=Colden.List";
                break;
            case R.id.layout_voucher:
                onClickBtnVoucher();
                url = "http://jf.sample-points.example/v4.php?ctr=Silver.List";
                break;
        }

        // Any other id leaves url empty and skips the switch.
        if(m_fragmentMap.containsKey(v.getId())){
            switchFragment(v.getId(), url);
        }
    }

    /**
     * Opens the URL in a separate SQWebActivity rather than in a tab, passing it under the extra
     * key "url".
     */
    private void startWebView(Context context, String url){
        Intent intent =new Intent(context, SQWebActivity.class);
        Bundle bundle =new Bundle();
        bundle.putString("url",url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * A fragment not yet added goes into the R.id.fragment container while the current one is
     * hidden. An added one is only shown again, so hidden fragments stay added and keep their
     * loaded pages. Tapping the tab already shown hides and shows the same fragment in one
     * transaction, leaving it visible. setArguments runs on every switch, but WebView reads the
     * url only while it has no page loaded.
     */
    protected void switchFragment(int key, String url){
        Fragment toFragment = m_fragmentMap.get(key);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        toFragment.setArguments(bundle);
        if(toFragment != null){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if(!toFragment.isAdded()){
                if(currentFragment != null){
                    fragmentTransaction.hide(currentFragment);
                }
                fragmentTransaction.add(R.id.fragment, toFragment);
            }else{
                fragmentTransaction.hide(currentFragment).show(toFragment);
            }
            fragmentTransaction.commit();
            currentFragment = toFragment;
        }
    }

    // volatile: the timer's thread resets it
    private volatile int keyBackClickCount=0;

    /**
     * The post-increment means the first press sees 0 and the second sees 1. Example: a press at 0
     * s shows the toast and schedules a reset for 2 s. A press at 1.5 s then sees 1 and calls
     * Utils.goHome, while a press at 2.5 s would see 0 again and restart the window. Presses
     * seeing 2 or more do nothing until the reset. Returning true consumes every back press, so
     * the default finish never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        switch(keyBackClickCount++){
                case 0:
                    Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                              keyBackClickCount=0;
                              timer.cancel();
                        }
                     };
                timer.schedule(timerTask, 2000);
                break;
                case 1:
                    Utils.goHome(this);
                break;
        }
        return true;
    }
        return super.onKeyDown(keyCode, event);
    }
}
