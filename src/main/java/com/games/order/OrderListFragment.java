/*
 * Shows the logged-in user's orders as a paged list. onCreate loads the cached user and closes the
 * activity if there is none or it is not logged in. onCreateView then builds the list, binds the
 * adapter to the shared orders list and requests page 1. Each request posts the login params plus
 * page and limit, and OrderLoadListener appends the results. The "next" footer is re-attached only
 * when a full page arrives, and clicking it bumps page and loads again, so pages accumulate in one
 * list.
 */
package com.games.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.games.adapter.OrderListAdapter;
import com.games.bean.OrderStatusBean;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment{
    OrderListAdapter adapter;
    /**
     * Backing list handed to the adapter; OrderLoadListener appends each page here and then
     * notifies the adapter.
     */
    ArrayList<OrderStatusBean> orders = new ArrayList<>();
    /**
     * Row that requests the next page; it is attached only after a load returned a full page.
     */
    View footerView;
    UserBean user;

    @Override
    public boolean isValid() {
        return false;
    }


    ListView listView;
    /**
     * 1-based page number sent to the server; it only increases, through footer clicks.
     */
    int page = 1;
    /**
     * Also the full-page threshold: OrderLoadListener shows the footer only when exactly this many
     * orders come back.
     */
    int pageSize = 30;
    void loadOrders(){
        JSONObject params = new JSONObject();
        try {
            // The footer is detached before every request so the same page cannot be requested
            // twice; the listener re-adds it if more may follow, and any exception from removal is
            // only logged.
            listView.removeFooterView(footerView);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            LoginUtils.putLoginParams(user, params);
            params.put("page",page);
            params.put("limit",pageSize);
            // The call is asynchronous; the response reaches OrderLoadListener, which writes into
            // this fragment's fields.
            HttpUtils.postWithAppInfo(ApiUrls.orderListUrl, params, new OrderLoadListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        if(v==footerView){
            // Example: after page 1 returned 30 orders, a click requests page 2 with limit 30, and
            // its orders are added after page 1's.
            page++;
            loadOrders();
        }

        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        user = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
        // Without a logged-in user no request can be authenticated, so the activity is closed;
        // onCreateView checks isFinishing and skips building the view.
        if(user ==null||!user.isLogin()){
            getActivity().finish();

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(activity.isFinishing()){// onCreate 已结束界面，不再加载
            return null;
        }
        View rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_order_list"), container, false);
        initTitleBar(rootView,"");
        listView = (ListView) rootView.findViewById(ResourceUtils.getViewId(activity, "list_view"));
        // listView is passed only to supply layout params; attachToRoot false keeps the footer
        // detached until addFooterView.
        footerView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"item_next"),listView,false);
        adapter = new OrderListAdapter(activity,orders);

        // The adapter is set before the first load, so the listener's notifyDataSetChanged has a
        // list to refresh.
        listView.setAdapter(adapter);
        loadOrders();
        setClickListeners(new View[]{
                footerView
        });
        rootView.setOnTouchListener(this);
        return rootView;
    }

}
