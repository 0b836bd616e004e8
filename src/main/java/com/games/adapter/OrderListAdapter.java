/*
 * Renders order-history rows and lets unpaid orders be paid again. getView fills in the title, the
 * creation time and a pay-type icon. It gives the pay button either the shared payment listener
 * with the continue-payment text, or no listener with the success text, and always tags the button
 * with its order. startPayment chooses the route by pay_type: qq and wechat open the pay_task
 * string as a URI in a VIEW intent, and alipay runs AlipayRunnable on TaskExecutor.
 */
package com.games.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.games.act.BaseActivity;
import com.games.bean.OrderStatusBean;
import com.games.core.ResourceUtils;
import com.games.core.TaskExecutor;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter {

    /**
     * Maps pay_type to a drawable id; an order with any other pay_type shows no icon.
     */
    HashMap<String, Integer> payIcons = new HashMap<>();

    public OrderListAdapter(BaseActivity context, List<?> list) {
        super(context, list);

        payIcons.put("qq", ResourceUtils.getDrawableId(context, "ic_qq"));
        payIcons.put("wechat", ResourceUtils.getDrawableId(context, "ic_pay_wechat"));
        payIcons.put("alipay", ResourceUtils.getDrawableId(context, "ic_alipay"));
        payIcons.put("ptb", ResourceUtils.getDrawableId(context, "ic_money"));
    }

    View.OnClickListener payClickListener = new OrderClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        OrderViewHolder holder;
        OrderStatusBean item = (OrderStatusBean) items.get(position);

        if (convertView == null) {
            holder = new OrderViewHolder(this);
            int layoutId = ResourceUtils.getLayoutId(activity, "item_order");
            convertView = inflater.inflate(layoutId, viewGroup, false);
            holder.payTypeIcon = convertView.findViewById(ResourceUtils.getViewId(activity, "pay_type_ic"));
            holder.title = convertView.findViewById(ResourceUtils.getViewId(activity, "title"));
            holder.content = convertView.findViewById(ResourceUtils.getViewId(activity, "content"));
            holder.pay = convertView.findViewById(ResourceUtils.getViewId(activity, "pay"));

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getProductname());
        holder.content.setText("" + item.getCreate_time());

        // An unknown or null pay_type gives null, and resource id 0 clears the image, so a
        // recycled row does not keep the previous order's icon.
        Integer payIcon = payIcons.get(item.getPay_type());
        holder.payTypeIcon.setImageResource(payIcon == null ? 0 : payIcon);

        // An order counts as unpaid only with status 0 and a pay_task that is present and is not
        // the literal "None". Example: status 0 with pay_task "None" shows the success text with
        // no listener.
        if ((item.getStatus() == 0)
                && (item.getPay_task() != null)
                && !item.getPay_task().equals("None")) {
            holder.pay.setOnClickListener(payClickListener);
            holder.pay.setText("继续付款");
        } else {
            // The listener is cleared because rows are recycled; otherwise a paid order shown in a
            // view reused from an unpaid row would still respond to taps.
            holder.pay.setOnClickListener(null);
            holder.pay.setText("成功");
        }

        // The tag is set on both branches, so it always matches the order the row now shows.
        holder.pay.setTag(item);
        return convertView;
    }

    void startPayment(OrderStatusBean bean) {
        // Repeats getView's "None" rule. pay_type values other than qq, wechat and alipay, such as
        // ptb, do nothing.
        if (!bean.getPay_task().equals("None")) {
            if (bean.getPay_type().equals("qq")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(bean.getPay_task()));
                activity.startActivity(intent);
            } else if (bean.getPay_type().equals("wechat")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(bean.getPay_task()));
                activity.startActivity(intent);
            } else if (bean.getPay_type().equals("alipay")) {
                // Returns before the payment finishes; the Alipay result is only logged by the
                // runnable.
                TaskExecutor.getInstance().execute(new AlipayRunnable(this, bean));
            }
        }
    }


}
