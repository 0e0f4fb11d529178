/*
 * Dialog that tells the user a permission is needed and offers a button that opens this app's
 * system settings page. newInstance stores the context and permission name in fields, and also
 * stores the permission in the arguments. BaseDialogFragment inflates dialog_permission and calls
 * initView, which fills the description and wires the button. The dialog spans the screen width
 * minus one margin dimension.
 */
package com.cyretro.crm.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.main.R;

public class DialogPermission extends BaseDialogFragment {

    TextView tvDescription;
    TextView btnGoToSetting;
    private Context mContext;
    private String mPermission;
    private static final String ARG_PERMISSION = "permission";

    /**
     * Context and permission are held in fields, and the permission is also kept in arguments.
     * mContext is what later launches the settings screen.
     */
    public static DialogPermission newInstance(Context context, String permission) {
        DialogPermission dialogPermission = new DialogPermission();
        dialogPermission.mContext = context;
        dialogPermission.mPermission = permission;
        Bundle args = new Bundle();
        args.putString(ARG_PERMISSION, permission);
        dialogPermission.setArguments(args);
        return dialogPermission;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     }

    @Override
    protected void initView(View root) {
        try {
            initControl(root);
            initListener();
        } catch (Exception e) {
             CRMCommon.handleException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void initControl(View r) {
        tvDescription = r.findViewById(R.id.tvDescription);
        btnGoToSetting = r.findViewById(R.id.btnGoToSetting);
        // When the system recreates the fragment it uses the no-arg constructor, so the fields set
        // in newInstance are gone; the context and the permission are then recovered from
        // getContext and the arguments.
        if (mContext == null) mContext = getContext();
        if (mPermission == null && getArguments() != null) mPermission = getArguments().getString(ARG_PERMISSION);
         // String.format places the permission name into the resource's format specifier, and
         // Html.fromHtml renders any markup the resource contains.
         tvDescription.setText(Html.fromHtml(String.format(getString(R.string.dialog_permission_description), mPermission)));

    }
    private void initListener() {
        try{
        btnGoToSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points the settings screen at this app's own details page.
                Uri uri = Uri.parse("package:"+mContext.getPackageName());
                intent.setData(uri);
                mContext.startActivity(intent);
                // The dialog is dismissed after the launch so it is already gone when the user
                // returns from settings.
                dismiss();
            }
        });
        } catch (Exception e) {
             CRMCommon.handleException(e);
        }

    }

    @Override
    protected int getDialogWidth() {
        // The width is the screen width minus the activity_vertical_margin in pixels; for example,
        // a 1080 px screen with a 32 px margin gives 1048 px.
        return CRMCommon.getScreenWidth(getActivity()) - getContext()
                .getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
    }

    @Override
    public String getTAG() {
        return DialogPermission.class.getSimpleName();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_permission;
    }

    @Override
    public void onClick(View view) {}

}
