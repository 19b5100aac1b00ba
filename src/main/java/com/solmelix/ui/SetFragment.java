/*
 * Builds the tab from its layout, wires each account entry to one click handler and fills the
 * header from saved prefs. A receiver registered while the view exists refreshes the header on
 * each "xuser" broadcast. The click handler routes by entry id and sends a signed-out user to
 * sign-in for every entry except messages and about. Screens are started by a class name built
 * under the com.solmelix.ui package.
 */
package com.solmelix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.uitl.PrefsHelper;

/**
 * The "我的" tab: the signed-in user's nickname and avatar from prefs, or a sign-in entry, and the
 * account screens. They are opened by name, as the module grid opens its screens. The tab shows the
 * new user when HomeActivity broadcasts "xuser" after a sign-in.
 */
public class SetFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView userName;
    private ImageView userImage;

    private final BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUser();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set, container, false);
        userName = (TextView) rootView.findViewById(R.id.user_name);
        userImage = (ImageView) rootView.findViewById(R.id.user_image);
        int[] entries = {R.id.set_user, R.id.set_zuowen, R.id.set_follow, R.id.set_fans, R.id.set_info,
                R.id.set_coin, R.id.set_msg, R.id.set_about};
        for (int id : entries) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as this view and its fields.
        getActivity().registerReceiver(userReceiver, new IntentFilter("xuser"));
        showUser();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(userReceiver);
        super.onDestroyView();
    }

    private void showUser() {
        PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
        // An empty or null openid counts as signed out, and the header shows the sign-in prompt
        // with the app icon.
        if (TextUtils.isEmpty(prefs.getString("openid"))) {
            userName.setText(R.string.mine_login);
            userImage.setImageResource(R.mipmap.ic_luncher);
        } else {
            userName.setText(prefs.getString("nickname"));
            // The figureurl_qq_2 address is loaded by Glide and cropped to a circle in the image
            // view.
            Glide.with(this).load(prefs.getString("figureurl_qq_2"))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userImage);
        }
    }

    @Override
    public void onClick(View v) {
        String openid = PrefsHelper.getInstance(getActivity()).getString("openid");
        int id = v.getId();
        // Messages and about open without checking openid; every other entry needs a signed-in
        // user.
        if (id == R.id.set_msg) {
            open("MessageActivity");
        } else if (id == R.id.set_about) {
            open("VersionActivity");
        } else if (TextUtils.isEmpty(openid)) {
            // HomeActivity takes the sign-in result (request 1), stores the user and broadcasts "xuser".
            getActivity().startActivityForResult(screen("act.LoginActivity"), 1);
        } else if (id == R.id.set_zuowen) {
            open("act.UserPushZwenActivity");
        } else if (id == R.id.set_follow || id == R.id.set_fans) {
            // Follow sends INTENTKEY_flag 0 and fans sends 1 to the same screen.
            startActivity(screen("UserFollowActivity").putExtra("INTENTKEY_flag", id == R.id.set_follow ? 0 : 1));
        } else if (id == R.id.set_coin) {
            open("RechargeActivity");
        } else {
            // The last branch covers set_user and set_info, opening the profile for the stored
            // openid.
            startActivity(screen("act.UserinfoActivity").putExtra("intnetvalue", openid));
        }
    }

    private Intent screen(String name) {
        // Names are relative to com.solmelix.ui: "act.LoginActivity" becomes
        // com.solmelix.ui.act.LoginActivity in this app's package.
        return new Intent().setClassName(getActivity().getPackageName(), "com.solmelix.ui." + name);
    }

    private void open(String name) {
        startActivity(screen(name));
    }
}
