/*
 * Abstract binding for the login layout that exposes the container, the email and password fields
 * with their input layout, the sign-in, register, login and LoginButton views, the button row, and
 * the title, subtitle and help texts as public fields. It declares an ObservableBoolean field and
 * an abstract setLoading for a subclass to implement. Its static inflate methods inflate the login
 * layout through DataBindingUtil.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovia.tsal.R;

public abstract class LoginBinding extends ViewDataBinding {
  public final FrameLayout rootContainer;

  public final TextInputLayout inputLayout;

  public final AppCompatButton loginButton;

  public final LoginButton facebookLoginButton;

  public final EditText emailField;

  public final Button signInButton;

  public final LinearLayout buttonLayout;

  public final EditText passwordField;

  public final Button registerButton;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView helpText;

  protected ObservableBoolean enabled;

  /**
   * Views are stored in the order given. Two EditTexts and several Buttons and TextViews share
   * types, so a subclass that passes them out of order compiles but binds the wrong views.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootContainer, TextInputLayout inputLayout, AppCompatButton loginButton,
      LoginButton facebookLoginButton, EditText emailField, Button signInButton,
      LinearLayout buttonLayout, EditText passwordField, Button registerButton, TextView titleText,
      TextView subtitleText, TextView helpText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
    this.inputLayout = inputLayout;
    this.loginButton = loginButton;
    this.facebookLoginButton = facebookLoginButton;
    this.emailField = emailField;
    this.signInButton = signInButton;
    this.buttonLayout = buttonLayout;
    this.passwordField = passwordField;
    this.registerButton = registerButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.helpText = helpText;
  }

  public abstract void setLoading(ObservableBoolean loading);

  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    // Returns the binding that the data binding library creates for the login layout; attachToRoot
    // follows LayoutInflater and adds the view to root when true.
    return ViewDataBinding.<LoginBinding>inflateInternal(inflater, R.layout.fragment_mbe_3a_login, root, attachToRoot, component);
  }
}
