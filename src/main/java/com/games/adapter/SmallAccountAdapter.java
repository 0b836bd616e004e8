/*
 * Lists the user's small accounts and drives logging into, adding and reloading them over HTTP.
 * Rows with usid -1 are placeholders that show the add view; other rows show the name, last-login
 * time and creation date. Taps on a row's "all" view go to SmallClickListener, which either logs
 * into that account or registers a new one. The login reply goes to SmallLoginCallback, and the
 * register reply goes to SmallRefreshCallback, which reloads the list with loadSmallList. Every
 * request carries the cached user's login params, taken from the user field loaded in the
 * constructor.
 */
package com.games.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.games.act.BaseActivity;
import com.games.bean.SmallBean;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallAccountAdapter extends BaseListAdapter {


    public SmallAccountAdapter(BaseActivity context, List<?> list) {
        super(context, list);
        // Runs after the field initializers, so the cached user replaces the default new UserBean
        // before any request is built.
        user = (UserBean) ObjectCache.loadObject(context, UserBean.class);
    }

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    UserBean user = new UserBean();
    View.OnClickListener clickListener = new SmallClickListener(this);

    /**
     * Logs in with the small account that has the most recent login time.
     */
    public void loginLatest() {
        SmallBean last = null;

        // The first item seeds last, and later items replace it only when strictly newer, so ties
        // keep the earlier item. Example: last-login times 0, 50, 50 pick the second item.
        for (SmallBean item : (List<SmallBean>) items) {
            if (last == null)
                last = item;

            if (item.getLastlogintime() > last.getLastlogintime()) {
                last = item;
            }
        }

        loginSmall(last);
    }

    void loginSmall(SmallBean small) {
        // The post is inside the try, so a JSONException while building params skips the request
        // entirely.
        JSONObject params = new JSONObject();
        try {
            LoginUtils.putLoginParams(user, params);
            params.put("usid", small.getUsid());
            HttpUtils.postWithAppInfo(ApiUrls.loginSmallUrl, params, new SmallLoginCallback(this, small));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only replaces the list; the caller must notify the list view for the rows to change.
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    void registerSmall() {

        // Sends only the login params; a successful reply reloads the list through
        // SmallRefreshCallback.
        JSONObject params = new JSONObject();
        try {
            LoginUtils.putLoginParams(user, params);
            HttpUtils.postWithAppInfo(ApiUrls.addSmallUrl, params, new SmallRefreshCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSmallList() {

        // The reply goes to SmallListCallback.
        JSONObject params = new JSONObject();
        try {
            LoginUtils.putLoginParams(user, params);
            HttpUtils.postWithAppInfo(ApiUrls.smallUrl, params, new SmallListCallback(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SmallViewHolder holder;
        SmallBean item = (SmallBean) items.get(position);

        if (convertView == null) {
            holder = new SmallViewHolder(this);
            int layoutId = ResourceUtils.getLayoutId(activity, "item_small");
            convertView = inflater.inflate(layoutId, viewGroup, false);
            holder.all = convertView.findViewById(ResourceUtils.getViewId(activity, "all"));
            holder.add = convertView.findViewById(ResourceUtils.getViewId(activity, "add"));
            holder.normal = convertView.findViewById(ResourceUtils.getViewId(activity, "normal"));
            holder.title = convertView.findViewById(ResourceUtils.getViewId(activity, "title"));
            holder.content = convertView.findViewById(ResourceUtils.getViewId(activity, "content"));
            holder.day = convertView.findViewById(ResourceUtils.getViewId(activity, "day"));
            holder.year = convertView.findViewById(ResourceUtils.getViewId(activity, "year"));
            convertView.setTag(holder);
        } else {
            holder = (SmallViewHolder) convertView.getTag();
        }
        holder.small = item;
        // The same listener instance serves every row and decides at click time from the tapped
        // view.
        holder.all.setOnClickListener(clickListener);
        // usid -1 marks the add placeholder. Only the add view is shown, and text left from an
        // earlier binding stays hidden inside the gone normal view.
        if (item.getUsid() != -1) {
            holder.add.setVisibility(View.GONE);
            holder.normal.setVisibility(View.VISIBLE);
            holder.title.setText(item.getName());
            if (item.getLastlogintime() == 0) {
                holder.content.setText("未登录");
            } else {
                // Seconds are converted to milliseconds with a long multiply, as in
                // ShowSmallAdapter.
                holder.content.setText("更新于 " + dateTimeFormat.format(item.getLastlogintime() * 1000L));
            }
            holder.year.setText(monthFormat.format(item.getCdt() * 1000L));
            holder.day.setText(dayFormat.format(item.getCdt() * 1000L));
        } else {
            holder.add.setVisibility(View.VISIBLE);
            holder.normal.setVisibility(View.GONE);
        }
        return convertView;
    }

}
