/*
 * Builds a fixed map from route path strings to Activity classes when constructed and exposes it
 * through getRoutes; ten paths are registered, each to a distinct class.
 */
package app.route;

import com.eltator.vanilla.activity.export.SelectThumbActivity;
import com.eltator.vanilla.activity.export.lable.ChangeLabelActivity;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;
import com.eltator.vanilla.activity.setting.SettingActivity;
import com.eltator.vanilla.activity.sign.SetNickNameActivity;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;
import com.eltator.vanilla.activity.sign.SignInActivity;
import com.eltator.vanilla.activity.verification.PhoneLoginActivity;
import com.eltator.vanilla.activity.verification.WaitCodeActivity;
import com.eltator.vanilla.activity.web.WebActivity;

import app.route.intercept.RouteTableProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The facade of route table.
 */
public class RouteTable implements RouteTableProvider {

    /**
     * 路由表.
     */
    public final Map routes = new HashMap<>(16);

    public RouteTable() {
        // Capacity 16 with the default 0.75 load factor holds up to 12 entries before resizing, so
        // these ten fit without a rehash; putting an existing path again would replace its class.
        routes.put("/activity/waitCode", WaitCodeActivity.class);
        routes.put("/activity/selectLabel", ChangeLabelActivity.class);
        routes.put("/activity/selectThumb", SelectThumbActivity.class);
        routes.put("/activity/photoAlbumActivity", PhotoAlbumActivity.class);
        routes.put("/activity/settings", SettingActivity.class);
        routes.put("/activity/nickName", SetNickNameActivity.class);
        routes.put("/activity/userInfo", SetUserInfoActivity.class);
        routes.put("/activity/login", SignInActivity.class);
        routes.put("/activity/getVeriCode", PhoneLoginActivity.class);

        /**
         * webview.
         */
        routes.put("/activity/webActivity", WebActivity.class);
    }

    @Override
    public Map<String, Class> getRoutes() {
        // Returns the live map, not a copy, so entries a caller adds or removes change what every
        // user of this table sees; the raw Map converts to Map<String, Class> unchecked.
        return this.routes;
    }

}
