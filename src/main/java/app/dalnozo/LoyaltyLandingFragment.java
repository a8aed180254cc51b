/*
 * Builds the loyalty landing screen: an optional scrolling marquee and an optional HTML notice,
 * both read from stored app preferences, plus login and sign-up buttons. The buttons are hidden
 * when a user is signed in. Otherwise login opens AuthenticationActivity and closes the host, and
 * sign-up records an analytics action and asks the host MainActivity to open sign-up.
 */
package app.dalnozo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.AppPrefs;

public class LoyaltyLandingFragment extends Fragment {

    private Button loginButton;
    private Button signupButton;
    private TextView noticeTextView;
    private LinearLayout noticeLayout;
    private ImageView chatBotIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.fragment_club_vistara, container, false);
        loginButton = (Button) rootView.findViewById(R.id.club_vistara_landing_button_login);
        signupButton = (Button) rootView.findViewById(R.id.club_vistara_landing_button_signup);

        chatBotIcon = (ImageView) rootView.findViewById(R.id.chat_bot);
        noticeTextView = (TextView) rootView.findViewById(R.id.tv_airIndiaText_cvlp);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_airIndiaText_cvlp);
        WebView webview = (WebView) rootView.findViewById(R.id.webview_cvlp);


        // JavaScript is enabled, and the stored marquee text is inserted into the page as raw HTML
        // inside a MARQUEE element. Any exception while reading the preference or loading the page
        // is caught and ignored, which leaves the web view as laid out.
        webview.getSettings().setJavaScriptEnabled(true);
        try {
            if(AppPrefs.getClubPageMarqueeContentDesc(requireActivity())!=null && !TextUtils.isEmpty(AppPrefs.getClubPageMarqueeContentDesc(requireActivity()))){
                webview.setVisibility(View.VISIBLE);
                webview.loadData("<html><body>" +
                        "<MARQUEE style=\"font-size: 14px; font-family:sans-serif;\" scrollamount=\"10\">"+ AppPrefs.getClubPageMarqueeContentDesc(requireActivity()) + "</MARQUEE>" +
                        "</body></html>", "text/html", "utf-8");
            }
        }catch(Exception ex){}

        try {
            if (AppPrefs.getClubPageContentDesc(requireActivity()) != null && !TextUtils.isEmpty(AppPrefs.getClubPageContentDesc(requireActivity()))) {
                // The two-argument fromHtml and FROM_HTML_MODE_LEGACY exist only from Android N,
                // so on older versions this code leaves the notice views as laid out. Exceptions
                // here are also caught and ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    noticeTextView.setText(Html.fromHtml(AppPrefs.getClubPageContentDesc(getActivity()), Html.FROM_HTML_MODE_LEGACY));
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeTextView.setVisibility(View.VISIBLE);
                }
            }}catch(Exception ex){}
        if (VistaraApplication.getCurrentUser()!=null) {
            loginButton.setVisibility(View.GONE);
            signupButton.setVisibility(View.GONE);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =new Intent(getActivity(), AuthenticationActivity.class);
                LoyaltyLandingFragment.this.startActivity(intent);
                // Finishing the host means Back from the login screen does not return here.
                getActivity().finish();

            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a MainActivity, since the cast on the next line fails
                // otherwise.
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.ENROLLMENT_SOURCE_KEY, AnalyticsConstants.GUEST_CV_SCREEN_LABEL, AnalyticsConstants.USER_ENROLLMENT_CTA_LABEL);
                ((MainActivity) getActivity()).openSignup();
            }
        });

        return rootView;
    }
}
