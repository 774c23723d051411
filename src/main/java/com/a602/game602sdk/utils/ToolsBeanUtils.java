/*
 * Holds SDK-wide state in one lazily created singleton: the Context, the logged-in game user, role
 * info, a Statistic, castName and the float icon flag. Other classes reach these through
 * getIntence: ToastUtils reads the Context and TrackSDK reads the Statistic, so the setters must
 * run before those readers. Setting the icon flag also calls Game602Sdk to show its float view.
 */
package com.a602.game602sdk.utils;

import android.content.Context;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;

public class ToolsBeanUtils {
    private static ToolsBeanUtils toolsBeanUtils;
    private GameUserBean gameUserBean;
    private boolean showIcon;
    private Context context;
    private String castName;
    private RoleInfo roleInfo;

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    private Statistic statistic;

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getCastName() {
        return castName;
    }

    public void setCastName(String castName) {
        this.castName = castName;
    }

    public Context getContext() {

        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public GameUserBean getGameUserBean() {
        return gameUserBean;
    }

    public void setGameUserBean(GameUserBean gameUserBean) {
        this.gameUserBean = gameUserBean;
    }

    public static ToolsBeanUtils getIntence(){
        if (toolsBeanUtils==null){
            synchronized (ToolsBeanUtils.class){
                if (toolsBeanUtils==null){
                    toolsBeanUtils=new ToolsBeanUtils();
                }
            }
        }
        return toolsBeanUtils;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        // This call runs after the field is assigned, so any isShowIcon call made during
        // showFloatView already sees the new value.
        Game602Sdk.getIntence().showFloatView();
    }
}
