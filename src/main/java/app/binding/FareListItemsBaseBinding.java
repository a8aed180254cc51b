/*
 * Holds the fare list's action button, icon and recycler view as public final fields, filled once
 * by the subclass constructor. It also holds the protected viewModel, whose enabled flag and fares
 * list the subclass binds to the button and the list.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.valvovia.tsal.activitymbe.farelist.FareListItemsViewModel;

public abstract class FareListItemsBaseBinding extends ViewDataBinding {
  public final MaterialButton actionButton;

  public final AppCompatImageView icon;

  public final RecyclerView recyclerView;

  protected FareListItemsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, AppCompatImageView icon, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.icon = icon;
    this.recyclerView = recyclerView;
  }

  protected FareListItemsViewModel viewModel;
}
