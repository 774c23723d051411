/*
 * Binds a list of saved UserInforBean accounts to the rows of an Android list. getView inflates
 * the row layout named by string through CommonUtils and keeps its views in a MyHolder stored in
 * the row's tag. It then fills in the user name, picks an icon and wires up the delete button.
 * Deletion is only reported: the row index goes to the listener set with setOnDelete, and the
 * adapter never changes the list itself.
 */
package com.a602.game602sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.interf.OnAcctountCheseListener;
import com.a602.game602sdk.interf.OnAcctountDeleteBackListener;
import com.a602.game602sdk.utils.CommonUtils;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stored as passed, not copied, so changes the caller makes to this list appear on the next
     * getView. The adapter never calls notifyDataSetChanged itself.
     */
    private final List<UserInforBean> beanList;
    private OnAcctountCheseListener choese;
    /**
     * Optional; while it is null, taps on the delete button do nothing.
     */
    private OnAcctountDeleteBackListener onDelete;

    public AccountListAdapter(Context context, List<UserInforBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }


    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list hands one back, so every view field written below must be
     * set on both branches. Otherwise a recycled row would keep the previous account's text or
     * icon.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            convertView =
                    View.inflate(context, CommonUtils.getLyoutId(context, "s602_item_account_list_layout"), null);
            holder = new MyHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        //赋值
        UserInforBean bean = beanList.get(position);
        String user_name = bean.getUser_name();
        String telephone_number = bean.getTelephone_number();

        // A null or empty name clears the text instead of leaving a recycled row's old name.
        if (!TextUtils.isEmpty(user_name)) {
            holder.tvListName.setText(user_name);
        } else holder.tvListName.setText("");

        //判断是不是手机登录
        if (!TextUtils.isEmpty(telephone_number) && TextUtils.equals(telephone_number, user_name)) {
            // Chosen when the phone number is non-empty and equal to the user name. For example,
            // user_name "a" with telephone_number "a" gets this icon, while an empty
            // telephone_number or any mismatch falls to the other one.
            holder.ivType.setImageResource(CommonUtils.getDrawableId(context, "uuuo_username_black"));
        } else {
            holder.ivType.setImageResource(CommonUtils.getDrawableId(context, "uuuo_user"));
        }

        //删除按钮点击事件
        holder.ivDeleteListName.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind so that it captures this call's position. On a
            // recycled row it replaces the earlier listener, which pointed at another index.
            @Override
            public void onClick(View v) {
                if (onDelete != null) {
                    onDelete.onDelete(position);
                }
            }
        });

        return convertView;
    }


    /**
     * Also takes effect for rows already shown, because each click reads the field when it fires.
     */
    public void setOnDelete(OnAcctountDeleteBackListener onDelete) {
        this.onDelete = onDelete;
    }

    /**
     * Holds the three row views, found once when the row is inflated so that rebinding does not
     * search the view tree again.
     */
    static class MyHolder {
        private final TextView tvListName;
        private final ImageView ivDeleteListName;
        private final ImageView ivType;

        public MyHolder(Context context, View convertView) {
            tvListName = (TextView) convertView.findViewById(CommonUtils.getVId(context, "tv_list_name"));
            ivDeleteListName = (ImageView) convertView.findViewById(CommonUtils.getVId(context, "iv_delete_list_name"));
            ivType = (ImageView) convertView.findViewById(CommonUtils.getVId(context, "iv_name_list_icon_type"));
        }
    }
}
