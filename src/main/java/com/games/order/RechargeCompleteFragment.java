/*
 * Shows the outcome of a recharge order and drives its payment. onCreate loads the cached game and
 * user, restores orderId and closes the activity when no user is logged in. onCreateView binds the
 * views and sends the first status query. OrderStatusCallback stores each response in orderStatus,
 * launches payment once, redraws through showStatus and, while status is 0, polls again every 500
 * ms through PaymentHandler. onStop cancels pending polls, and onStart resumes them once payment
 * has begun. The confirm button and isValid report success or error to the payment listener and
 * close the activity.
 */
package com.games.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.games.GameSDKManager;
import com.games.account.ui.WebViewFragment;
import com.games.bean.ErrorInfo;
import com.games.bean.GameBean;
import com.games.bean.OrderStatusBean;
import com.games.bean.PaymentInfo;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.AppUtil;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.core.TaskExecutor;
import com.games.fragment.BaseFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCompleteFragment  extends BaseFragment implements GestureDetector.OnGestureListener{

    GameBean game;
    TextView confirmButton;
    ImageView resultImage;
    TextView moneyText;
    View payButton;
    View orderButton;
    /**
     * Order-details panel, slid in by orderButton and out by payButton.
     */
    View orderLayout;
    View rootView;
    View moneyLayout;
    UserBean user;
    /**
     * Latest parsed status response, written by OrderStatusCallback; it is null until the first
     * response, which is why launchPayment, finishWithResult and onClick check it.
     */
    OrderStatusBean orderStatus;
    /**
     * Order being tracked: restored from saved state in onCreate, replaced by the "orderid"
     * argument in onCreateView and saved again in onSaveInstanceState.
     */
    String orderId;
    /**
     * Set after the first successful response has launched payment; it blocks a relaunch and
     * enables polling in onStart.
     */
    boolean payStarted = false;
    /**
     * Display names for pay_type codes, filled in onCreate; an unknown code gets null from get.
     */
    HashMap<String,String> payTypeNames = new HashMap<>();

    /**
     * Status 1 counts as paid and anything else as waiting. Both branches show the confirm button,
     * but the amount is shown only when the order is paid and pay_amount is nonzero.
     */
    void showStatus(OrderStatusBean orderStatusBean){

        if(orderStatusBean.getStatus()==1){
            resultImage.setImageResource(ResourceUtils.getDrawableId(activity, "pay_success"));

            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText("");
            confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,"share_yellow"));
            if(orderStatusBean.getPay_amount()!=0) {
                moneyLayout.setVisibility(View.VISIBLE);
                // Amounts are integer hundredths: a pay_amount of 1250 displays as 12.5.
                moneyText.setText(orderStatusBean.getPay_amount()/100.0+"");
            }else{
                moneyLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            resultImage.setImageResource(ResourceUtils.getDrawableId(activity,"pay_wait"));
            confirmButton.setText("");
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,"share_yellow"));
            moneyLayout.setVisibility(View.INVISIBLE);

        }
        // Order details are refreshed on every poll, whatever the status.
        fillOrderDetails(orderStatusBean);
    }

    @Override
    public boolean isValid() {
        // Calling this reports the payment result and closes the activity as a side effect before
        // returning true.
        finishWithResult();
        return true;
    }

    /**
     * Each view is looked up by name through ResourceUtils. Any exception, for example from a
     * missing view or a null game, is logged and leaves the remaining fields unfilled.
     */
    void fillOrderDetails(OrderStatusBean orderStatusBean){
        try {
            TextView tmpTextView;
            tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_orderid"));
            tmpTextView.setText(orderStatusBean.getOrderid());

            tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_gamename"));
            tmpTextView.setText(game.getName());

            tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_productname"));
            tmpTextView.setText(orderStatusBean.getProductname());

            tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_productdesc"));
            tmpTextView.setText(orderStatusBean.getProductdesc());

            tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_order_amount"));
            // Hundredths again: an order_amount of 9900 shows as 99.0.
            tmpTextView.setText(orderStatusBean.getOrder_amount()/100.0+"");

            tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_discount"));
            // The discount is scaled by 10 before formatting, so 0.8 is passed as 8.0.
            tmpTextView.setText(AppUtil.formatNumber(orderStatusBean.getDiscount()*10.0)+"");

            if(orderStatusBean.getGcuid()!=0){
                tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_gcuid"));
                tmpTextView.setText("");
            }else{
                tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_gcuid"));
                tmpTextView.setText("");
            }

            // Balance is the part of the transaction not covered by the paid amount: a transaction
            // of 5000 with 3000 paid gives 2000, shown as 20.0, while zero or a negative value
            // falls to the else text.
            int balance = orderStatusBean.getTransaction_amount()-orderStatusBean.getPay_amount();
            if(balance>0){
                tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_balance"));
                tmpTextView.setText(balance/100.0+"");
            }else{
                tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_balance"));
                tmpTextView.setText("");
            }

            // The pay-type name appears only when something was actually paid; otherwise a dash is
            // shown.
            if(orderStatusBean.getPay_amount()>0){
                tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_pay_tpye"));
                tmpTextView.setText(payTypeNames.get(orderStatusBean.getPay_type()));
            }else{
                tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_pay_tpye"));
                tmpTextView.setText(" - ");
            }

            tmpTextView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity,"od_pay_amount"));
            tmpTextView.setText(orderStatusBean.getPay_amount()/100.0+"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the login params and the order id to the status URL, and a new OrderStatusCallback
     * receives the response. A JSONException is only logged, and then no further poll is
     * scheduled.
     */
    void queryOrder(String orderid){
        JSONObject params = new JSONObject();
        try {
            LoginUtils.putLoginParams(user, params);
            params.put("orderid",orderid);
            HttpUtils.postWithAppInfo(ApiUrls.orderStatusUrl, params, new OrderStatusCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 1 is the poll tick. The no-argument Handler constructor binds to the looper of the
     * thread that constructs this fragment.
     */
    Handler handler = new PaymentHandler(this);

    /**
     * Does nothing until a status is loaded and pay_amount is positive. For qq and wechat, an http
     * pay_task opens in a WebViewFragment, and any other value is sent as an ACTION_VIEW intent if
     * some activity can handle it. For alipay, http opens the web page and anything else goes to
     * the Alipay SDK on TaskExecutor. Any other pay type opens pay_task as a web page.
     */
    void launchPayment(){
        if(orderStatus!=null&&orderStatus.getPay_amount()>0){
            if(orderStatus.getPay_type().equals("qq")) {
                if(orderStatus.getPay_task().startsWith("http")) {
                    Bundle args = new Bundle();
                    args.putString("title", "");
                    args.putString("url", orderStatus.getPay_task());
                    addFragment(WebViewFragment.class.getName(), args);
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(orderStatus.getPay_task()));
                    // Checking for a handling activity first keeps startActivity from throwing
                    // ActivityNotFoundException when no app can open the URI.
                    if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(),"",Toast.LENGTH_LONG).show();
                    }
                }

            }else if(orderStatus.getPay_type().equals("wechat")) {
                if(orderStatus.getPay_task().startsWith("http")) {
                    Bundle args = new Bundle();
                    args.putString("title", "");
                    args.putString("url", orderStatus.getPay_task());
                    addFragment(WebViewFragment.class.getName(), args);
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(orderStatus.getPay_task()));
                    if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(),"",Toast.LENGTH_LONG).show();
                    }
                }

            }
            else if(orderStatus.getPay_type().equals("alipay")) {
                if(orderStatus.getPay_task().startsWith("http")) {
                    Bundle args = new Bundle();
                    args.putString("title", "");
                    args.putString("url", orderStatus.getPay_task());
                    addFragment(WebViewFragment.class.getName(), args);
                }else{
                    // Non-http alipay strings go to the SDK, which runs on the executor instead of
                    // the UI thread.
                    TaskExecutor.getInstance().execute(new PayTaskRunnable(this));
                }
            } else {
                Bundle args = new Bundle();
                args.putString("title", "");
                args.putString("url", orderStatus.getPay_task());
                addFragment(WebViewFragment.class.getName(), args);
            }
        }
    }

    void finishWithResult(){
        Logger.log(" ************************************** ");
        // Only status 1 counts as success; a null status or any other value is reported as error
        // code -1, and in both cases the activity finishes.
        if(orderStatus!=null&&orderStatus.getStatus()==1){
            PaymentInfo paymentInfo = new PaymentInfo(orderStatus);
            GameSDKManager.getPaymentListener().paymentSuccess(paymentInfo);
        }else{
            ErrorInfo errorInfo = new ErrorInfo(-1,"");
            GameSDKManager.getPaymentListener().paymentError(errorInfo);
        }
        activity.finish();

    }

    @Override
    public void onClick(View v) {
        if(v==confirmButton) {
            if(orderStatus!=null){
                // While unpaid (status 0), the button retries payment; otherwise it reports the
                // result and closes. Before the first response it does nothing.
                if(orderStatus.getStatus()==0) {
                    launchPayment();
                }else{
                    finishWithResult();
                }
            }
        }else if(v==orderButton){
            orderLayout.setVisibility(View.VISIBLE);
            // Slides the panel up from its own measured height to its resting place in 200 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, orderLayout.getMeasuredHeight(), 0);
            translateAnimation.setDuration(200);
            orderLayout.startAnimation(translateAnimation);
        } else if(v==payButton){
            // Reverse slide: the panel is hidden only when SlideOutListener sees the animation
            // end, so it stays visible while moving.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,0,orderLayout.getMeasuredHeight());
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new SlideOutListener(this));
            orderLayout.startAnimation(translateAnimation);
        }
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the tracked order after recreation; onCreateView may still replace it from the
        // arguments.
        if(savedInstanceState!=null){
            orderId = savedInstanceState.getString("orderid");
        }
        payTypeNames.put("qq","");
        payTypeNames.put("wechat","");
        payTypeNames.put("alipay","");
        game = (GameBean) ObjectCache.loadObject(activity, GameBean.class);
        user = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
        if(user ==null||!user.isLogin()){
            getActivity().finish();

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_recharge_complete"), container, false);
        confirmButton = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity, "btn"));
        payButton = rootView.findViewById(ResourceUtils.getViewId(activity,"pay_btn"));
        orderButton = rootView.findViewById(ResourceUtils.getViewId(activity,"order_btn"));
        moneyText = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity, "money"));
        resultImage = (ImageView) rootView.findViewById(ResourceUtils.getViewId(activity, "pay_result"));
        moneyLayout = rootView.findViewById(ResourceUtils.getViewId(activity, "layout_money"));
        orderLayout = rootView.findViewById(ResourceUtils.getViewId(activity, "layout_order"));

        initMenuBarWithoutBack(rootView,"");
        Bundle bundle = getBundle();
        if(bundle!=null){
            if (bundle.getString("orderid")!=null){
                orderId = bundle.getString("orderid");
            }
        }
        setClickListeners(new View[]{
                confirmButton,orderButton,payButton
        });
        rootView.setOnTouchListener(this);
        activity.setSelectFragment(this);
        // First status query; both polling and the payment launch start from its response. orderId
        // stays null if neither saved state nor arguments supplied it.
        queryOrder(orderId);
        return rootView;
    }

    public RechargeCompleteFragment() {
        // Required empty public constructor
    }

    /**
     * None of the gesture callbacks consumes an event: each shows a toast, and those returning
     * boolean return false.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Toast.makeText(getActivity(),"onDown",Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Toast.makeText(getActivity(),"onFling",Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Toast.makeText(getActivity(),"onLongPress",Toast.LENGTH_LONG).show();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the order id across recreation so polling resumes on the same order.
        outState.putString("orderid",orderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Toast.makeText(getActivity(),"onScroll",Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Toast.makeText(getActivity(),"onShowPress",Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Toast.makeText(getActivity(),"",Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onStart() {
        // Resumes polling when the fragment becomes visible again, such as after returning from a
        // payment app or browser, but only once payment was launched; before that, the query in
        // onCreateView starts the first poll.
        if(payStarted){
            handler.sendEmptyMessage(1);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Cancels any pending poll tick, so no new query is started from the handler while
        // stopped.
        handler.removeMessages(1);
        super.onStop();
    }
}
