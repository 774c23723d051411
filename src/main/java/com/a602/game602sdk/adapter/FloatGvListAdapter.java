/*
 * Fills a grid of menu entries whose items are Gson LinkedTreeMap objects keyed by "title" and
 * "icon", using the same inflate-once, holder-in-tag pattern as the account list. Each bind sets
 * the title text and decides whether a small marker image is shown. That choice depends on the
 * shared CommonUtils.CHILD_SHOW mode and on whether the title matches the text CommonUtils returns
 * for "lb" or "xx". In one mode it also depends on an int stored in SharedPreferences under the
 * current user id.
 */
package com.a602.game602sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class FloatGvListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Typed as Object, but getView casts every item to LinkedTreeMap, so any other type throws
     * ClassCastException when its cell is bound.
     */
    private final List<Object> beanList;

    public FloatGvListAdapter(Context context, List<Object> beanList) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            convertView =
                    View.inflate(context, CommonUtils.getLyoutId(context, "s602_item_float_gv_list_layout"), null);
            holder = new MyHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        //赋值
        LinkedTreeMap dataMap = (LinkedTreeMap) beanList.get(position);
        // Both values are cast to String, so a key holding a number or a nested object would
        // throw. A missing key gives null, which the empty check below handles.
        String name = (String) dataMap.get("title");
        String icon = (String) dataMap.get("icon");

        if (!TextUtils.isEmpty(name)) {
            holder.tvListName.setText(name);
        } else holder.tvListName.setText("");

        if (!TextUtils.isEmpty(icon)) {
        }

        //根据 CHILD_SHOW 决定是否显示提示标记
        String user_id = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
        // Marker rules by CHILD_SHOW: mode 1 shows it on the "lb" entry only while the preference
        // stored under user_id is not 1. Mode 2 shows it on the "xx" entry, and mode 3 shows it on
        // either entry with no preference check. For example, mode 3 with a title equal to the
        // "xx" text shows the marker. The user id is read on every bind, so ToolsBeanUtils must
        // already hold a game user bean or getView throws.
        if (CommonUtils.CHILD_SHOW == 1 && TextUtils.equals(name, CommonUtils.getStringId(context, "lb"))
                && SharedPreferencesUtils.getInt(context, user_id) != 1) {
            holder.ivTs.setVisibility(View.VISIBLE);
        } else if (CommonUtils.CHILD_SHOW == 2 && TextUtils.equals(name, CommonUtils.getStringId(context, "xx"))) {
            holder.ivTs.setVisibility(View.VISIBLE);
        } else if (CommonUtils.CHILD_SHOW == 3 && (TextUtils.equals(name, CommonUtils.getStringId(context, "lb"))
                || TextUtils.equals(name, CommonUtils.getStringId(context, "xx")))) {
            holder.ivTs.setVisibility(View.VISIBLE);
        } else {
            // All other cases hide the marker, which also resets a recycled cell that showed it
            // before.
            holder.ivTs.setVisibility(View.GONE);
        }

        return convertView;
    }


    static class MyHolder {
        private final TextView tvListName;
        private final ImageView ivIcon;
        private final ImageView ivTs;

        /**
         * Finds the title, icon and marker views once per inflated cell.
         */
        public MyHolder(Context context, View convertView) {
            tvListName = (TextView) convertView.findViewById(CommonUtils.getVId(context, "tv_float_icon_name"));
            ivIcon = (ImageView) convertView.findViewById(CommonUtils.getVId(context, "iv_float_icon"));

            ivTs = (ImageView) convertView.findViewById(CommonUtils.getVId(context, "iv_icon_flow_child"));
        }
    }
}
