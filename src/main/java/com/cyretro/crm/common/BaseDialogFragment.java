/*
 * Base class for the app's dialog fragments: a subclass supplies a layout, a width, a tag and a
 * view-setup hook, and this class runs them through the fragment lifecycle. onCreate caches the
 * tag in TAG. onCreateView removes the title, makes the window background transparent, inflates
 * getLayout() and passes the root to initView. onStart sizes the window to getDialogWidth() with
 * wrap-content height. Exceptions from initView or from sizing go to CRMCommon.handleException
 * rather than propagating, so a failing subclass still returns its inflated view.
 */
package com.cyretro.crm.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    //region Variables
    protected String TAG;
    //endregion

    //region override
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getTAG();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, and the dialog
        // takes its content from the view returned here, so this request comes first.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = getActivity().getLayoutInflater().inflate(getLayout(), container, false);
        try {
            initView(view);
             } catch (Exception e) {
                  CRMCommon.handleException(e);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        // This runs on every start, so the dialog stays cancellable by the back button even if a
        // subclass turned that off earlier.
        setCancelable(true);
    }

    //endregion

    //region abstract method
    protected abstract int getDialogWidth();

    public abstract String getTAG();

    protected abstract void initView(View root);

    protected abstract int getLayout();
    //endregion

    //region method
    public void show(FragmentManager fragmentManager) {
        // The fragment is added under getTAG(), so that tag is the one to use when looking the
        // dialog up later.
        super.show(fragmentManager, getTAG());
    }
    //endregion

}
