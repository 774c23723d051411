/*
 * Shows a short, centered toast with a custom layout, reusing one static Toast built from the
 * Context held by ToolsBeanUtils, so that context must be set before the first call. Each call
 * inflates a fresh view, finding the layout and the text view by resource name, and puts the text
 * in it; null or empty text shows as an empty message.
 */
package com.a602.game602sdk.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    public static void showText(String text) {
        if (toast==null){
            toast=new Toast(ToolsBeanUtils.getIntence().getContext());
        }
        int s602_toast_layout = CommonUtils.getLyoutId(ToolsBeanUtils.getIntence().getContext(), "s602_toast_layout");
        View inflate = LayoutInflater.from(ToolsBeanUtils.getIntence().getContext()).inflate(s602_toast_layout, null);
        TextView toast_tv = (TextView) inflate.findViewById(CommonUtils.getVId(ToolsBeanUtils.getIntence().getContext(), "tv_toast"));
        if (TextUtils.isEmpty(text)){
            text="";
        }
        toast_tv.setText(text+"");
        toast.setView(inflate);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
