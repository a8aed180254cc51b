/*
 * Holds the views of a nominee form as public final fields: buttons, text fields, icons, spinners,
 * two containers and three labels. A subclass finds these views and passes them into the protected
 * constructor, which stores each one exactly once. Screens then reach the views directly. The only
 * mutable state is the protected request field, which subclasses set through their own setter.
 * Nothing in this class reads request or pushes it into the views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.dto.accountSummary.AddNomineeReq;

public abstract class AddNomineeBaseBinding extends ViewDataBinding {
  public final Button cancelButton;

  public final Button saveButton;

  public final Button submitButton;

  public final EditText dob;

  public final EditText documentType;

  public final EditText firstName;

  public final EditText idNumber;

  public final EditText lastName;

  public final EditText nomineeSince;

  public final EditText title;

  public final ImageView dobIcon;

  public final ImageView documentTypeIcon;

  public final ImageView nomineeSinceIcon;

  public final ImageView titleIcon;

  public final LinearLayout addNomineeLayout;

  public final LinearLayout updateNomineeLayout;

  public final Spinner documentTypeSpinner;

  public final Spinner titleSpinner;

  public final TextView headingText;

  public final TextView titleText;

  public final TextView termsText;

  /**
   * Arguments must arrive in exactly this order. The subclass fills them by index from its
   * bindings array, so swapping two views of the same type would silently put the wrong view in a
   * field.
   */
  protected AddNomineeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button saveButton, Button submitButton, EditText dob,
      EditText documentType, EditText firstName, EditText idNumber, EditText lastName,
      EditText nomineeSince, EditText title, ImageView dobIcon, ImageView documentTypeIcon,
      ImageView nomineeSinceIcon, ImageView titleIcon, LinearLayout addNomineeLayout,
      LinearLayout updateNomineeLayout, Spinner documentTypeSpinner, Spinner titleSpinner,
      TextView headingText, TextView titleText, TextView termsText) {
    // The parent is built first. _localFieldCount tells it how many observable slots to keep, and
    // the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.submitButton = submitButton;
    this.dob = dob;
    this.documentType = documentType;
    this.firstName = firstName;
    this.idNumber = idNumber;
    this.lastName = lastName;
    this.nomineeSince = nomineeSince;
    this.title = title;
    this.dobIcon = dobIcon;
    this.documentTypeIcon = documentTypeIcon;
    this.nomineeSinceIcon = nomineeSinceIcon;
    this.titleIcon = titleIcon;
    this.addNomineeLayout = addNomineeLayout;
    this.updateNomineeLayout = updateNomineeLayout;
    this.documentTypeSpinner = documentTypeSpinner;
    this.titleSpinner = titleSpinner;
    this.headingText = headingText;
    this.titleText = titleText;
    this.termsText = termsText;
  }

  /**
   * Set only through the subclass's setRequest; it carries the form's data object, but no binding
   * step reads it.
   */
  protected AddNomineeReq request;
}
