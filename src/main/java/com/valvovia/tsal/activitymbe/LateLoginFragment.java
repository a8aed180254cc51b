/*
 * Lets a guest sign in through an AuthenticationDialog or through Facebook, or go on through the
 * register button. Each success path calls openPassengerDetails, which pushes a BookingFragment
 * built from the fare response kept in the arguments. The Facebook CallbackManager is created in
 * onCreateView and driven by onActivityResult, so results must not arrive before the view exists.
 * The host must be an MBEMainActivity, because openPassengerDetails casts to it.
 */
package com.valvovia.tsal.activitymbe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.Screen2ResDTO;

import app.binding.LoginBinding;
import app.dialog2.AuthenticationDialog;

/**
 * Offers a guest the sign-in before passenger details (or Facebook, or going on as a guest). Every
 * way out opens BookingFragment with the same fare response. The host forwards activity results
 * here for Facebook.
 */
public class LateLoginFragment extends Fragment implements MBEMainActivity.ActivityResultListener, AuthenticationDialog.LoginCallback {

    private static final String ARG_FARE_RESPONSE = "fareResponse";

    /**
     * Created anew each time the view is built. Facebook reports its result to the callback below
     * only after onActivityResult hands the data to this manager.
     */
    private CallbackManager callbackManager;

    public static LateLoginFragment newInstance(Screen2ResDTO fareResponse) {
        LateLoginFragment fragment = new LateLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_FARE_RESPONSE, fareResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginBinding binding = LoginBinding.inflate(inflater, container, false);
        binding.signInButton.setOnClickListener(v -> {
            AuthenticationDialog dialog = new AuthenticationDialog();
            // The dialog reports a successful sign-in through this fragment's onSuccess(), which
            // opens passenger details.
            dialog.setLoginListener(LateLoginFragment.this);
            dialog.show(getChildFragmentManager(), "");
        });
        // Continues as a guest: it opens passenger details directly, with no sign-in.
        binding.registerButton.setOnClickListener(v -> openPassengerDetails());

        callbackManager = CallbackManager.Factory.create();
        binding.facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                openPassengerDetails();
            }

            // A cancelled or failed Facebook login does nothing, so the user stays on this screen
            // and sees no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        // This button starts the Facebook flow by clicking the Facebook button, so both go through
        // the callback registered above.
        binding.loginButton.setOnClickListener(v -> binding.facebookLoginButton.performClick());
        return binding.getRoot();
    }

    @Override
    public void onSuccess() {
        openPassengerDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void openPassengerDetails() {
        // The fare response is read from the arguments on each call, and null is passed as
        // BookingFragment's first argument.
        BookingFragment fragment = BookingFragment.newInstance(null, (Screen2ResDTO) getArguments().getSerializable(ARG_FARE_RESPONSE));
        ((MBEMainActivity) getActivity()).addFragment(fragment, BookingFragment.class.getSimpleName());
    }
}
