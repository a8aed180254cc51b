package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.R;
import com.valvovia.tsal.ui.flightselection.upgradefares.UpgradeFareSuggestionDialogViewModel;

import app.adapters.TextBindingAdapter;
import app.flights.AdditionalInfoText;
import app.recycler.BindingAdapters;
import app.recycler.RecyclerItem;

import java.util.List;

/**
 * dirtyFlags bits: 0x1 additional text, 0x2 fare header, 0x4 partner flight flag, 0x8 title span
 * count, 0x10 titles, 0x20 content list, 0x40 view model, 0x80 full rebind. Each observed local id
 * n sets bit 1 << n.
 */
public class UpgradeFareSuggestionDialogBindingImpl extends UpgradeFareSuggestionDialogBinding {

    private final FrameLayout rootLayout;
    private long dirtyFlags;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_close, 8);
        sViewsWithIds.put(R.id.barrier1, 9);
        sViewsWithIds.put(R.id.barrier_buttons, 10);
    }

    public UpgradeFareSuggestionDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 slots: 0 is the root FrameLayout, 1 to 7 are the tagged views, and 8 to 10 are the
        // views in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private UpgradeFareSuggestionDialogBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Six local fields, ids 0 to 5, one per observable read from the view model.
        super(bindingComponent, root, 6
                , (Barrier) bindings[9]
                , (Barrier) bindings[10]
                , (MaterialButton) bindings[6]
                , (MaterialButton) bindings[7]
                , (MaterialButton) bindings[5]
                , (ShapeableImageView) bindings[8]
                , (RecyclerView) bindings[3]
                , (RecyclerView) bindings[2]
                , (MaterialTextView) bindings[4]
                , (MaterialTextView) bindings[1]
        );
        this.dirtyFlags = 0xffffffffffffffffL;
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        // The root must be a FrameLayout or the cast throws.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentRecycler.setTag(null);
        this.titlesRecycler.setTag(null);
        this.additionalTextView.setTag(null);
        this.headerTextView.setTag(null);
        this.setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once, so the whole pass uses the same view model even if setViewModel runs
        // meanwhile.
        UpgradeFareSuggestionDialogViewModel viewModel = this.viewModel;
        AdditionalInfoText additionalTextValue;
        String fareHeaderValue;
        boolean partnerFlightAvailableValue;
        int fareTitlesSpanCountValue;
        List fareTitlesValue;
        List fareContentListValue;
        boolean headerVisible;
        boolean ownFareButtonsVisible;
        // bits 0-5 follow the observed fields, bit 6 the view model, bit 7 a full rebind
        if ((dirtyFlags & 0xffL) != 0L) {
            // 0xc1 is 0x80 | 0x40 | 0x1: a full rebind, a new view model or an additional-text
            // change.
            if ((dirtyFlags & 0xc1L) != 0L) {
                ObservableField<AdditionalInfoText> additionalText;
                if (viewModel != null) {
                    additionalText = viewModel.getAdditionalText();
                } else {
                    additionalText = null;
                }
                // Registering under the same id replaces the previous observable, and a null drops
                // it. Swapping view models therefore stops updates from the old one.
                updateRegistration(0, additionalText);
                if (additionalText != null) {
                    additionalTextValue = additionalText.get();
                } else {
                    additionalTextValue = null;
                }
            } else {
                additionalTextValue = null;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                LiveData fareHeader;
                if (viewModel != null) {
                    fareHeader = viewModel.getFareHeader();
                } else {
                    fareHeader = null;
                }
                // LiveData is observed only while the binding has a lifecycle owner; without one,
                // this reads the current value once.
                updateLiveDataRegistration(1, fareHeader);
                if (fareHeader != null) {
                    fareHeaderValue = (String) fareHeader.getValue();
                } else {
                    fareHeaderValue = null;
                }
                // A null header counts as visible, and only an empty string hides it: null gives
                // !(false) = true, "" gives false.
                headerVisible = !(fareHeaderValue != null ? fareHeaderValue.isEmpty() : false);
            } else {
                fareHeaderValue = null;
                headerVisible = false;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                LiveData partnerFlightAvailable;
                if (viewModel != null) {
                    partnerFlightAvailable = viewModel.getPartnerFlightAvailable();
                } else {
                    partnerFlightAvailable = null;
                }
                updateLiveDataRegistration(2, partnerFlightAvailable);
                // A null LiveData or null value unboxes to false. That hides the secondary button
                // and shows the other two.
                partnerFlightAvailableValue = ViewDataBinding.safeUnbox(partnerFlightAvailable != null ? (Boolean) partnerFlightAvailable.getValue() : null);
                ownFareButtonsVisible = ViewDataBinding.safeUnbox(!partnerFlightAvailableValue);
            } else {
                partnerFlightAvailableValue = false;
                ownFareButtonsVisible = false;
            }
            // 0xd8 is 0x80 | 0x40 | 0x10 | 0x8. A change to either the titles or their span count
            // rereads both, since the grid needs both.
            if ((dirtyFlags & 0xd8L) != 0L) {
                ObservableInt fareTitlesSpanCount;
                LiveData fareTitles;
                if (viewModel != null) {
                    fareTitlesSpanCount = viewModel.getFareTitlesSpanCount();
                    fareTitles = viewModel.getFareTitles();
                } else {
                    fareTitlesSpanCount = null;
                    fareTitles = null;
                }
                updateRegistration(3, fareTitlesSpanCount);
                updateLiveDataRegistration(4, fareTitles);
                // Span count is 0 when the view model gives no observable.
                fareTitlesSpanCountValue = fareTitlesSpanCount != null ? fareTitlesSpanCount.get() : 0;
                fareTitlesValue = fareTitles != null ? (List) fareTitles.getValue() : null;
            } else {
                fareTitlesValue = null;
                fareTitlesSpanCountValue = 0;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                LiveData fareContentList;
                if (viewModel != null) {
                    fareContentList = viewModel.getFareContentList();
                } else {
                    fareContentList = null;
                }
                updateLiveDataRegistration(5, fareContentList);
                if (fareContentList != null) {
                    fareContentListValue = (List) fareContentList.getValue();
                } else {
                    fareContentListValue = null;
                }
            } else {
                fareContentListValue = null;
            }
        } else {
            fareContentListValue = null;
            additionalTextValue = null;
            fareHeaderValue = null;
            fareTitlesValue = null;
            headerVisible = false;
            partnerFlightAvailableValue = false;
            ownFareButtonsVisible = false;
            fareTitlesSpanCountValue = 0;
        }
        // Primary and tertiary visibility is always the inverse of secondary.
        if ((dirtyFlags & 0xc4L) != 0L) {
            BindingAdapters.setVisible(this.primaryButton, ownFareButtonsVisible);
            BindingAdapters.setVisible(this.secondaryButton, partnerFlightAvailableValue);
            BindingAdapters.setVisible(this.tertiaryButton, ownFareButtonsVisible);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            // Passes null for the span count, unlike the titles grid.
            BindingAdapters.setGridItems(this.contentRecycler, fareContentListValue, null);
        }
        if ((dirtyFlags & 0xd8L) != 0L) {
            BindingAdapters.setGridItems(this.titlesRecycler, fareTitlesValue, fareTitlesSpanCountValue);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            BindingAdapters.setFormattedText(this.additionalTextView, additionalTextValue);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextBindingAdapter.setText(this.headerTextView, fareHeaderValue);
            BindingAdapters.setVisible(this.headerTextView, headerVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((UpgradeFareSuggestionDialogViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(UpgradeFareSuggestionDialogViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every section mask, so a new view model rereads all six observables.
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case sets bit 1 << localFieldId; for example, id 3 sets 0x8.
        switch (localFieldId) {
            case 1 :
                return onChangeFareHeader((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 3 :
                return onChangeFareTitlesSpanCount((ObservableInt) object, fieldId);
            case 5 :
                return onChangeFareContentList((androidx.lifecycle.LiveData<List<RecyclerItem>>) object, fieldId);
            case 0 :
                return onChangeAdditionalText((ObservableField<AdditionalInfoText>) object, fieldId);
            case 2 :
                return onChangePartnerFlightAvailable((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeFareTitles((androidx.lifecycle.LiveData<List<RecyclerItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFareHeader(androidx.lifecycle.LiveData<String> FareHeader, int fieldId) {
        // Field id 0 is the whole-value change. Any other id leaves the flags alone and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFareTitlesSpanCount(ObservableInt FareTitlesSpanCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFareContentList(androidx.lifecycle.LiveData<List<RecyclerItem>> FareContentList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdditionalText(ObservableField<AdditionalInfoText> AdditionalText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartnerFlightAvailable(androidx.lifecycle.LiveData<Boolean> PartnerFlightAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFareTitles(androidx.lifecycle.LiveData<List<RecyclerItem>> FareTitles, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    public void markDirtyAndRebind() {
        synchronized(this) {
            // Assigns rather than ORs, replacing pending bits with 0x80, which passes every
            // section mask.
            dirtyFlags = 0x80;
        }
        requestRebind();
    }
}
