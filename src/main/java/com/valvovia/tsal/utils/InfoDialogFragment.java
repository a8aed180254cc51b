/*
 * Non-cancelable dialog that shows a title and a message passed in as arguments and is closed by
 * its dismiss icon or the Back key. newInstance stores the texts, onCreateDialog builds the
 * dialog, onCreateView fills the layout, and onResume sizes the window.
 */
package com.valvovia.tsal.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog2.SafeDialogFragment;

import com.valvovia.tsal.R;

public class InfoDialogFragment extends SafeDialogFragment {

    private static String TITLE_KEY = "dialog_title";
    private static String CONTENT_KEY = "dialog_content";
    private TextView titleView;
    private TextView contentView;

    /**
     * setCancelable(false) stops touches outside the dialog from closing it.
     */
    public static InfoDialogFragment newInstance(Context context, String title, String message) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(CONTENT_KEY, message);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        return fragment;
    }

    private View rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is overridden to dismiss directly, so it still closes the dialog although the
        // fragment is not cancelable. dismissAllowingStateLoss also works after the activity state
        // has been saved.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_retro_important_info, container, false);

        titleView = rootView.findViewById(R.id.tv_retro_claim_info_title);
        contentView = rootView.findViewById(R.id.tv_retro_claim_info_content);

        // A null or empty argument leaves the layout's own text in place.
        if (!TextUtils.isEmpty(getArguments().getString(TITLE_KEY))) {
            titleView.setText(getArguments().getString(TITLE_KEY));
        }


        if (!TextUtils.isEmpty(getArguments().getString(CONTENT_KEY))) {
            contentView.setText(getArguments().getString(CONTENT_KEY));
        }

        ImageView dialogDismiss = rootView.findViewById(R.id.mbe_fare_dialog_cancel);
        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, once the dialog window exists, so the dialog spans the full width
        // while its height follows the content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
    }
}
