/*
 * Read-only list of small accounts. Each row shows the account name, then either its last-login
 * time or the not-logged-in text when that time is 0, then its creation date split into a
 * year/month label and a day label. SmallBean times are seconds, so they are multiplied by 1000
 * for SimpleDateFormat, which formats milliseconds.
 */
package com.games.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.games.act.BaseActivity;
import com.games.bean.SmallBean;
import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ShowSmallAdapter extends BaseListAdapter {

    public ShowSmallAdapter(BaseActivity context, List<?> list) {
        super(context, list);
        // Field initializers run after super and before this line, so the cached user loaded here
        // replaces the default new UserBean.
        user = (UserBean) ObjectCache.loadObject(context, UserBean.class);
    }

    /**
     * The formatters use the device's default time zone and locale.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    UserBean user = new UserBean();


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ShowSmallViewHolder holder;
        SmallBean item = (SmallBean) items.get(position);

        if (convertView == null) {
            holder = new ShowSmallViewHolder(this);
            int layoutId = ResourceUtils.getLayoutId(activity, "item_show_small");
            convertView = inflater.inflate(layoutId, viewGroup, false);
            holder.all = convertView.findViewById(ResourceUtils.getViewId(activity, "all"));
            holder.title = convertView.findViewById(ResourceUtils.getViewId(activity, "title"));
            holder.content = convertView.findViewById(ResourceUtils.getViewId(activity, "content"));
            holder.day = convertView.findViewById(ResourceUtils.getViewId(activity, "day"));
            holder.year = convertView.findViewById(ResourceUtils.getViewId(activity, "year"));
            convertView.setTag(holder);
        } else {
            holder = (ShowSmallViewHolder) convertView.getTag();
        }
        // The holder records the account its row currently shows.
        holder.small = item;

        holder.title.setText(item.getName());
        if (item.getLastlogintime() == 0) {
            holder.content.setText("未登录");
        } else {
            // Multiplying by the long 1000L makes a long product, so a seconds value such as
            // 1,700,000,000 becomes 1,700,000,000,000 ms without wrapping past the int limit of
            // 2,147,483,647.
            holder.content.setText("更新于 " + dateTimeFormat.format(item.getLastlogintime() * 1000L));
        }
        holder.year.setText(monthFormat.format(item.getCdt() * 1000L));
        holder.day.setText(dayFormat.format(item.getCdt() * 1000L));

        return convertView;
    }

}
