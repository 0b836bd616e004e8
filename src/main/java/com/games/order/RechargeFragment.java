/*
 * Runs a recharge order screen whose amounts are integer hundredths, shown divided by 100.
 * onCreate reads the order details from the launching intent's extras and loads the cached role,
 * game and user, finishing the activity if a required piece is missing. onCreateView binds the
 * views and fires four requests: game info, ptb balance, coupons and payways. Each request's
 * callback writes a field back into this fragment and refreshes part of the UI. refreshPrice
 * derives the payable amount from the discount, the checked coupon and the ptb checkbox, and
 * stores couponId and ptbUsed. submitOrder sends those values, and a successful order opens the
 * result page.
 */
package com.games.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.games.GameSDKManager;
import com.games.fragment.BaseFragment;
import com.games.bean.AppBean;
import com.games.bean.CouponsBean;
import com.games.bean.ErrorInfo;
import com.games.bean.GameBean;
import com.games.bean.PaywayBean;
import com.games.bean.PtbBean;
import com.games.bean.RoleInfo;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.AppUtil;
import com.games.core.DateUtil;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends BaseFragment {
	/**
	 * Always reports a payment error with code -1 to the SDK payment listener, then returns false.
	 */
	@Override
	public boolean isValid() {
		ErrorInfo errorInfo = new ErrorInfo(-1, "用户取消");

		GameSDKManager.getPaymentListener().paymentError(errorInfo);

		return false;
	}
	
	/**
	 * Hands the server's order id to a new RechargeCompleteFragment under the key "orderid".
	 * PayStartTask calls this after an order succeeds.
	 */
	void openResultPage(String orderId){
		Bundle bundle = new Bundle();
		bundle.putString("orderid", orderId);
		
		this.addFragment(RechargeCompleteFragment.class.getName(), bundle);
	}

	View rootView;
	
	TextView payButton;
	View payLayout;
	
	View ptbLayout;
	
	View couponsLayout;
	
	/**
	 * Runs once from onCreateView and again from GameInfoCallback on the same rootView after game
	 * data arrives, so every step here must tolerate repetition. It ends in refreshPrice, which
	 * needs every price view and layout below to be found first.
	 */
	void bindViews(View view){
		TextView tv = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "game_name"));
		
		// gameBean stays null until a game has been cached, so the title keeps its layout text in
		// that case.
		if(gameBean!=null){
			tv.setText(gameBean.getName()+" "+productName);
		}
		
		tv = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "description"));
		tv.setText(description);

		originalPriceView = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "original_price"));
		// For example, an amount of 600 is shown as 6.0.
		originalPriceView.setText("原价："+amount/100.0+"元");
		
		discountView = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "discount"));
		// The discount is a fraction, scaled by ten before formatting; for example, 0.8 becomes
		// 8.0.
		if(gameBean!=null) discountView.setText(AppUtil.formatNumber(gameBean.getDiscount()*10.0)  + "折");
		
		thriftView = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "thrift"));

		moneyView = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "money"));
		ptbConsumeView= (TextView) view.findViewById(ResourceUtils.getViewId(activity, "ptb_consume"));
		finallyMoneyView= (TextView) view.findViewById(ResourceUtils.getViewId(activity, "finally_money"));
		summaryView= (TextView) view.findViewById(ResourceUtils.getViewId(activity, "text"));
		
		couponsGroup= (RadioGroup) view.findViewById(ResourceUtils.getViewId(activity, "coupons_group"));
		payGroup= (RadioGroup) view.findViewById(ResourceUtils.getViewId(activity, "pay_group"));
		
		wechatButton= (RadioButton) view.findViewById(ResourceUtils.getViewId(activity, "pay_wechat"));
		alipayButton= (RadioButton) view.findViewById(ResourceUtils.getViewId(activity, "pay_alipay"));
		qqButton= (RadioButton) view.findViewById(ResourceUtils.getViewId(activity, "pay_qq"));
		// WeChat starts checked, matching the default in submitOrder; a later rebind keeps the choice.
		if(payGroup.getCheckedRadioButtonId()==-1) payGroup.check(ResourceUtils.getViewId(activity, "pay_wechat"));
		
		payLayout = view.findViewById(ResourceUtils.getViewId(activity, "layout_pay"));
		ptbLayout = view.findViewById(ResourceUtils.getViewId(activity, "layout_ptb"));
		couponsLayout = view.findViewById(ResourceUtils.getViewId(activity, "layout_coupons"));
		
		ptbCheckBox= (CheckBox) view.findViewById(ResourceUtils.getViewId(activity, "ptb_checkbox"));
		
		// Setting the listener on each bind replaces the previous one, so rebinding does not stack
		// listeners.
		ptbCheckBox.setOnCheckedChangeListener(new PtbCheckListener(this));

		// Drops any coupon buttons; only showCoupons adds them back.
		couponsGroup.removeAllViews();
		
		payButton= (TextView) view.findViewById(ResourceUtils.getViewId(activity, "pay_btn"));
		
		// onClick matches the pay button by reference and the three buttons below by id.
		this.setClickListeners(new View[]{payButton});
		
		this.setClickListeners(view, new int[]{
				ResourceUtils.getViewId(activity, "reload_coupons"),
				ResourceUtils.getViewId(activity, "reload_ptb"),
				ResourceUtils.getViewId(activity, "setup_app")
		});
		
		this.refreshPrice();
	}
	
	GameBean gameBean;
	AppBean appBean;
	
	/**
	 * Sends an empty body. GameInfoCallback handles the reply, caching the game and app and then
	 * calling bindViews again.
	 */
	void loadGameInfo() {
		JSONObject postParams = new JSONObject();

		HttpUtils.postWithAppInfo(ApiUrls.appInfoUrl, postParams, new GameInfoCallback(this));
	}
	
	/**
	 * Taken from the "amount" extra in hundredths; a value of 0 makes onCreate finish the
	 * activity.
	 */
	int amount;
	String productName;
	String description;
	
	String callbackUrl;
	
	String attach;
	
	UserBean userBean;
	RoleInfo roleInfo;
	
	/**
	 * Blocks a second submit while an order is pending. submitOrder sets it, and OrderCallback
	 * clears it only when the server returns a code other than 1.
	 */
	boolean submitting ;
	
	/**
	 * couponId 0 means no coupon, and ptbUsed is 1 or 0. Both are written by refreshPrice and read
	 * by submitOrder.
	 */
	int couponId = 0;
	int ptbUsed = 0;
	
	String payType;
	
	/**
	 * Does nothing until GameInfoCallback has set appBean, or while an earlier submit is still
	 * pending.
	 */
	void submitOrder(){
		
		if (appBean != null && !submitting) {
			this.showLoading();
			submitting = true;

			// Used as the fallback when none of the three listed buttons is checked.
			payType = "wechat";
			
			if(this.payGroup.getCheckedRadioButtonId()==ResourceUtils.getViewId(activity, "pay_wechat")){
				payType = "wechat";
			} else if(this.payGroup.getCheckedRadioButtonId()==ResourceUtils.getViewId(activity, "pay_alipay")){
				payType = "alipay";
			} else if(this.payGroup.getCheckedRadioButtonId()==ResourceUtils.getViewId(activity, "pay_qq")){
				payType = "qq";
			}
			
			JSONObject postParams = new JSONObject();

			try {
				LoginUtils.putLoginParams(userBean, postParams);

				postParams.put("uid", userBean.getUid());
				postParams.put("usid", userBean.getUsid());
				postParams.put("roleid", roleInfo.getRoleid());
				postParams.put("serverid", roleInfo.getServerid());
				postParams.put("attach", attach);
				postParams.put("name", productName);
				postParams.put("description", description);
				
				// ptbUsed becomes 1 only after refreshPrice saw a non-null ptbBean. A checked box
				// with a zero balance is still sent as 0 here.
				if(ptbUsed==1 && ptbBean.getAmount()==0){
					postParams.put("ptb", 0);
					
				} else {
					postParams.put("ptb", ptbUsed);
				}
				
				postParams.put("coupon", couponId);
				postParams.put("pay_type", payType);
				postParams.put("callbackurl", callbackUrl);
				// The server receives the original amount, not the discounted total; the coupon
				// and ptb choices go as separate fields.
				postParams.put("amount", amount);
				
				HttpUtils.postWithAppInfo(ApiUrls.orderUrl, postParams, new OrderCallback(this));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			Toast.makeText(activity, "非法调用", Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
	
		// RoleInfo must already be cached; its role and server ids feed the order request, and its
		// server id also feeds the coupon request.
		roleInfo = (RoleInfo) ObjectCache.loadObject(activity, RoleInfo.class);
		
		if(roleInfo==null){
			Toast.makeText(activity, "请先设置角色信息", Toast.LENGTH_LONG).show();
			activity.finish();
		}
		
		amount = bundle.getInt("amount", 0);
		productName = bundle.getString("name", "");
		description = bundle.getString("description", "");
		
		callbackUrl = bundle.getString("callbackurl", "");
		attach = bundle.getString("attach", "");
		
		if(amount==0){
			Toast.makeText(activity, "充值金额不能为空", Toast.LENGTH_LONG).show();
			activity.finish();
		}
		
		// Either may be null here. GameInfoCallback replaces gameBean later, and the userBean
		// check below finishes the activity.
		gameBean = (GameBean) ObjectCache.loadObject(activity, GameBean.class);
		
		userBean = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
		
		if(userBean==null || !userBean.isLogin()){
			activity.finish();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(activity.isFinishing()){// onCreate 已结束界面，不再加载
			return null;
		}
		// bindViews must run before loadData, because the load methods touch ptbLayout,
		// ptbCheckBox and couponsLayout.
		rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_recharge_main"), container, false);

		initTitleBar(rootView, "支付");

		bindViews(rootView);

		loadData();
		
		rootView.setOnTouchListener(this);

		return rootView;
	}
	
	/**
	 * Game info is requested first. If appBean is still null when the next two calls run, they
	 * send their requests without checking the app's support flags.
	 */
	void loadData(){
		loadGameInfo();
		
		loadPtbBalance();

		loadCoupons();
		
		loadPaywayList();
	}

	PtbBean ptbBean;
	CheckBox ptbCheckBox;
	
	/**
	 * The layout is hidden only when the app info is known and does not support ptb. Otherwise a
	 * placeholder label stays until PtbCallback calls updatePtbBalance.
	 */
	void loadPtbBalance() {
		if(appBean!=null && !appBean.isSupportPtb()){
			ptbLayout.setVisibility(View.GONE);
		} else {
			
			ptbCheckBox.setText("余额(???)");
			
			JSONObject postParams = new JSONObject();

			try {
				LoginUtils.putLoginParams(userBean, postParams);

				HttpUtils.postWithAppInfo(ApiUrls.ptbUrl, postParams, new PtbCallback(this));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	TextView originalPriceView;
	TextView discountView;
	TextView thriftView;
	
	TextView moneyView;
	TextView ptbConsumeView;
	TextView finallyMoneyView;
	
	TextView summaryView;
	
	RadioGroup couponsGroup;

	RadioGroup payGroup;
	
	RadioButton wechatButton;
	RadioButton alipayButton;
	RadioButton qqButton;
	
	void updatePtbBalance() {
		// The balance is in hundredths; for example, 1250 shows as 12.5.
		ptbCheckBox.setText("余额("+ptbBean.getAmount()/100.0+")");
		
		this.refreshPrice();
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==ResourceUtils.getViewId(activity, "reload_coupons")){
			this.loadCoupons();
		} else if(view.getId()==ResourceUtils.getViewId(activity, "reload_ptb")){
			this.loadPtbBalance();
		} else if( view == payButton){
			submitOrder();
		} else if(view.getId() == ResourceUtils.getViewId(activity, "setup_app")){
			onSetupAppClick();
		}

		super.onClick(view);
	}
	
	/**
	 * Empty; a click on setup_app ends here with no effect.
	 */
	void onSetupAppClick(){
	}

	/**
	 * Replaced whole by each CouponsCallback response.
	 */
	ArrayList<CouponsBean> coupons = new ArrayList<CouponsBean>();
	
	/**
	 * Replaced whole by each PaywayCallback response.
	 */
	ArrayList<PaywayBean> paywayList = new ArrayList<PaywayBean>();
	
	void loadPaywayList(){
		JSONObject postParams = new JSONObject();

		HttpUtils.postWithAppInfo(ApiUrls.paywayUrl, postParams, new PaywayCallback(this));
	}
	
	/**
	 * Every payway stays hidden unless the server lists it, and its label text comes from the
	 * server. A hidden payway is never left checked.
	 */
	void showPaywayButtons(){
		alipayButton.setVisibility(View.GONE);
		wechatButton.setVisibility(View.GONE);
		qqButton.setVisibility(View.GONE);
		
		// payway ids: 1 = alipay, 2 = wechat, 3 = qq
		for (PaywayBean item : paywayList) {
			if(item.getId()==1){
				alipayButton.setVisibility(View.VISIBLE);
				alipayButton.setText(item.getPayway());
			}else if(item.getId()==2){
				wechatButton.setVisibility(View.VISIBLE);
				wechatButton.setText(item.getPayway());
			}else if(item.getId()==3){
				qqButton.setVisibility(View.VISIBLE);
				qqButton.setText(item.getPayway());
			}
		}
		// A hidden payway can't stay chosen: the first one shown takes its place.
		RadioButton chosen = (RadioButton) payGroup.findViewById(payGroup.getCheckedRadioButtonId());
		if(chosen==null || chosen.getVisibility()==View.GONE){
			for (RadioButton rb : new RadioButton[]{wechatButton, alipayButton, qqButton}) {
				if(rb.getVisibility()==View.VISIBLE){
					payGroup.check(rb.getId());
					break;
				}
			}
		}
	}
	
	/**
	 * Sends the order amount as money and the role's server id along with the login params.
	 * CouponsCallback stores the result and calls showCoupons.
	 */
	void loadCoupons() {
		if(appBean!=null && !appBean.isSupportConpons()){
			couponsLayout.setVisibility(View.GONE);
		} else {
			JSONObject postParams = new JSONObject();

			try {
				LoginUtils.putLoginParams(userBean, postParams);

				postParams.put("money", amount);
				postParams.put("serverid", roleInfo.getServerid());

				Logger.log(ApiUrls.couponsUrl);
				
				HttpUtils.postWithAppInfo(ApiUrls.couponsUrl, postParams, new CouponsCallback(this));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds one radio per coupon plus a final no-coupon button and checks a default. This call's
	 * listener is installed only after the check, and refreshPrice is then called explicitly.
	 */
	void showCoupons(){
		
		LayoutInflater li = LayoutInflater.from(activity);
		
		// couponsGroup is null until bindViews has run.
		if(couponsGroup!=null){
			couponsGroup.removeAllViews();
			
			// A single Date is reused for every coupon via setTime.
			Date validDate = new Date();
			Date currentDate = new Date();
			
			long mills = currentDate.getTime();
			
			int itemViewId = ResourceUtils.getLayoutId(activity, "item_coupon");
			
			int firstId = 0;
			
			for (CouponsBean item : coupons) {
				RadioButton rb = (RadioButton) li.inflate(itemViewId, couponsGroup, false);
				// valid_date is in seconds, so multiplying by 1000 gives milliseconds; a value of
				// 0 stays 0.
				validDate.setTime(item.getValid_date()*1000L);
				
				Logger.log(item.getValid_date()+" "+validDate.getTime()+" "+mills);
				
				if(validDate.getTime()==0){
					rb.setText(item.getTitle()+"(永久)");
				} else if( validDate.getTime()< mills){
					rb.setText(item.getTitle()+"(过期)");
					rb.setEnabled(false);
				} else {
					String remaining = DateUtil.formatRemainingTime(validDate);
					rb.setText(item.getTitle()+"(剩"+remaining+")");
				}

				// Fresh ids keep the generated buttons from sharing ids with each other in the
				// group.
				int id = LoginUtils.generateViewId();
				
				// firstId holds the first enabled coupon; 0 means none has been found yet.
				if(firstId==0&&rb.isEnabled()){
					firstId = id;
				}
				
				rb.setId(id);
				// The tag is how refreshPrice reads the coupon back from the checked button.
				rb.setTag(item);
				
				couponsGroup.addView(rb);
			}
			
			// The no-coupon button has no tag, so checking it makes refreshPrice set couponId to
			// 0.
			RadioButton rb = (RadioButton) li.inflate(itemViewId, couponsGroup, false);
			
			int id = LoginUtils.generateViewId();
			
			// With no enabled coupon, including an empty list, the no-coupon button becomes the
			// default.
			if(firstId==0){
				firstId = id;
			}
			
			rb.setId(id);
			rb.setText("不使用");
			
			couponsGroup.addView(rb);
			
			couponsGroup.check(firstId);
			
			couponsGroup.setOnCheckedChangeListener(new CouponCheckListener(this));
			
			this.refreshPrice();
		}
	}
	
	/**
	 * Applies the discount, then the coupon, then the balance, in that order. For example, an
	 * amount of 1000 with a discount of 0.8 gives 800, and a 100 coupon leaves 700, so thrift
	 * shows 3.0. A checked balance of 500 then leaves 200 to pay and shows a consumption of 5.0. A
	 * balance of 900 instead gives a payable of -200, shows a consumption of 7.0, and the payable
	 * is then clamped to 0.
	 */
	void refreshPrice(){
		int finallyAmount = amount;
		
		String text = "";
		
		if(gameBean !=null && gameBean.getDiscount() != 1.0 ){
			// The cast truncates; for example, 999 times 0.85 is 849.15, which becomes 849.
			finallyAmount = (int) (finallyAmount * gameBean.getDiscount());
			text += "折扣" + gameBean.getDiscount() * 10.0;
		}
		
		// An id of -1 means nothing is checked. When this branch is skipped, couponId keeps its
		// last value.
		if(appBean !=null && appBean.isSupportConpons() && couponsGroup.getCheckedRadioButtonId()!=-1){
			RadioButton rb = (RadioButton) couponsGroup.findViewById(couponsGroup.getCheckedRadioButtonId());
			
			try{
				CouponsBean couponBean = (CouponsBean) rb.getTag();
				
				if(couponBean!=null){
					finallyAmount = finallyAmount - couponBean.getMoney();
					couponId = couponBean.getId();
					text += "使用["+couponBean.getTitle()+"]抵扣["+couponBean.getMoney()/100.0+"元]\n";
				} else {
					couponId = 0;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// The thrift figure counts the discount and the coupon but not the balance.
		thriftView.setText((amount - finallyAmount)/100.0+"");
		ptbConsumeView.setText("");
		
		// When ptb is unsupported or the app info is unknown, ptbUsed keeps its last value.
		if(appBean !=null && appBean.isSupportPtb()){
			if(ptbCheckBox.isChecked() && ptbBean!=null){
				// finalResult is the balance left after covering the amount; a positive value
				// means the balance exceeds what is owed.
				int finalResult = ptbBean.getAmount() - finallyAmount; 
				finallyAmount = finallyAmount - ptbBean.getAmount();
				
				text += "使用"+ptbBean.getAmount()/100.0+"余额\n";
				
				ptbUsed = 1;
				
				if(finalResult>0){
					ptbConsumeView.setText("- "+ (ptbBean.getAmount()-finalResult)/100.0);
				} else {
					ptbConsumeView.setText("- "+ptbBean.getAmount()/100.0);
				}
			} else {
				ptbUsed = 0;
			}
		}
		
		summaryView.setText(text);
		
		if( finallyAmount>0){
			finallyMoneyView.setText("还需再支付"+ (finallyAmount/100.0) +"元");
			payButton.setText("支付("+finallyAmount/100.0+"元)");
			
			payLayout.setVisibility(View.VISIBLE);
		} else {
			finallyMoneyView.setText("无需另外支付费用");
			payButton.setText("完成支付");
			
			// The negative remainder left when the balance exceeds the amount is clamped, so
			// moneyView shows 0.
			finallyAmount = 0;
			
			payLayout.setVisibility(View.GONE);
		}
		
		moneyView.setText((finallyAmount/100.0)+"");
	}
}
