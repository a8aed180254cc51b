/*
 * Maps the app's data-binding layouts to their generated binding classes. LAYOUT_IDS turns layout
 * resource ids into a local index from 1 to 19, TAGS turns root view tags back into resource ids,
 * and BR_NAMES turns variable ids into names; static blocks fill all three once, when the class
 * loads. getDataBinder turns the resource id into the index and checks that the view's tag equals
 * the expected "layout/<name>_0" string. It then builds the matching binding, and throws when the
 * tag is missing or differs. Unknown layouts give null, and the mapper from collectDependencies
 * covers the base adapters library.
 */
package com.valvovia.tsal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.CarouselBannerBindingImpl;
import app.binding.FareContentBinding;
import app.binding.FareItemBinding;
import app.binding.FareListItemsBinding;
import app.binding.FareTitleBinding;
import app.binding.FareValueBinding;
import app.binding.FlightPriceSummaryBindingImpl;
import app.binding.FlightSearchBinding;
import app.binding.GifBannerBindingImpl;
import app.binding.HomeBannerBinding;
import app.binding.HomeBinding;
import app.binding.PasswordLoginBinding;
import app.binding.SearchFlightFilterBindingImpl;
import app.binding.ForgotPasswordPopupBinding;
import app.binding.UpgradeFareContentBinding;
import app.binding.UpgradeFareSuggestionDialogBindingImpl;
import app.binding.VideoBannerBinding;
import app.binding.WebViewBindingImpl;
import app.binding.AddNomineeBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Maps a layout resource id to its local index, which picks the case in getDataBinder. The
    * capacity of 19 matches the number of entries, and a key that was never put reads as 0.
    */
   private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(19);

   static {
      // The index numbers must stay in step with the switch cases in getDataBinder. Adding a
      // layout needs a put here, a case there and a tag entry in TAGS.
      LAYOUT_IDS.put(R.layout.fare_list_items_dialog, 1);
      LAYOUT_IDS.put(R.layout.fragment_add_nominee, 2);
      LAYOUT_IDS.put(R.layout.fragment_home, 3);
      LAYOUT_IDS.put(R.layout.fragment_home_banner, 4);
      LAYOUT_IDS.put(R.layout.fragment_mbe_2_flight_selection, 5);
      LAYOUT_IDS.put(R.layout.fragment_mbe_3a_login, 6);
      LAYOUT_IDS.put(R.layout.fragment_sequence_number_dialog, 7);
      LAYOUT_IDS.put(R.layout.fragment_upgrade_fare_suggession_dialog, 8);
      LAYOUT_IDS.put(R.layout.fragment_webview_new, 9);
      LAYOUT_IDS.put(R.layout.layout_fare_item_view_state, 10);
      LAYOUT_IDS.put(R.layout.layout_gif_banner_view_state, 11);
      LAYOUT_IDS.put(R.layout.layout_home_banner_carousel_view_state, 12);
      LAYOUT_IDS.put(R.layout.layout_search_flight_filter, 13);
      LAYOUT_IDS.put(R.layout.layout_video_banner_view_state, 14);
      LAYOUT_IDS.put(R.layout.list_item_flight_selection_fare, 15);
      LAYOUT_IDS.put(R.layout.list_item_upgrade_fare_content, 16);
      LAYOUT_IDS.put(R.layout.list_item_upgrade_fare_content1, 17);
      LAYOUT_IDS.put(R.layout.list_item_upgrade_fare_highlight_content, 18);
      LAYOUT_IDS.put(R.layout.list_item_upgrade_fare_title, 19);
   }

   /**
    * The root tag of each layout above, for binding a view that is already inflated.
    */
   private static final HashMap<String, Integer> TAGS = new HashMap<>();

   /**
    * The names of the binding variable ids in BR.
    */
   private static final SparseArray<String> BR_NAMES = new SparseArray<>();

   static {
      // Each key is the tag that getDataBinder expects on the root view of that layout, in the
      // form layout/<name>_0, and getLayoutId reads this map.
      TAGS.put("layout/fare_list_items_dialog_0", R.layout.fare_list_items_dialog);
      TAGS.put("layout/fragment_add_nominee_0", R.layout.fragment_add_nominee);
      TAGS.put("layout/fragment_home_0", R.layout.fragment_home);
      TAGS.put("layout/fragment_home_banner_0", R.layout.fragment_home_banner);
      TAGS.put("layout/fragment_mbe_2_flight_selection_0", R.layout.fragment_mbe_2_flight_selection);
      TAGS.put("layout/fragment_mbe_3a_login_0", R.layout.fragment_mbe_3a_login);
      TAGS.put("layout/fragment_sequence_number_dialog_0", R.layout.fragment_sequence_number_dialog);
      TAGS.put("layout/fragment_upgrade_fare_suggession_dialog_0", R.layout.fragment_upgrade_fare_suggession_dialog);
      TAGS.put("layout/fragment_webview_new_0", R.layout.fragment_webview_new);
      TAGS.put("layout/layout_fare_item_view_state_0", R.layout.layout_fare_item_view_state);
      TAGS.put("layout/layout_gif_banner_view_state_0", R.layout.layout_gif_banner_view_state);
      TAGS.put("layout/layout_home_banner_carousel_view_state_0", R.layout.layout_home_banner_carousel_view_state);
      TAGS.put("layout/layout_search_flight_filter_0", R.layout.layout_search_flight_filter);
      TAGS.put("layout/layout_video_banner_view_state_0", R.layout.layout_video_banner_view_state);
      TAGS.put("layout/list_item_flight_selection_fare_0", R.layout.list_item_flight_selection_fare);
      TAGS.put("layout/list_item_upgrade_fare_content_0", R.layout.list_item_upgrade_fare_content);
      TAGS.put("layout/list_item_upgrade_fare_content1_0", R.layout.list_item_upgrade_fare_content1);
      TAGS.put("layout/list_item_upgrade_fare_highlight_content_0", R.layout.list_item_upgrade_fare_highlight_content);
      TAGS.put("layout/list_item_upgrade_fare_title_0", R.layout.list_item_upgrade_fare_title);
      // These are the only ids convertBrIdToString can name. SparseArray.get gives null for any
      // other id.
      BR_NAMES.put(BR._all, "_all");
      BR_NAMES.put(BR.searchFilter, "searchFilter");
      BR_NAMES.put(BR.request, "request");
      BR_NAMES.put(BR.loading, "loading");
      BR_NAMES.put(BR.viewModel, "viewModel");
      BR_NAMES.put(BR.viewState, "viewState");
   }

   @Override
   public int getLayoutId(String tag) {
      // A null tag and an unknown tag both give 0. For example,
      // getLayoutId("layout/fragment_home_0") returns R.layout.fragment_home, but
      // getLayoutId("layout/other_0") returns 0.
      Integer id = tag == null ? null : TAGS.get(tag);
      return id == null ? 0 : id;
   }

   @Override
   public String convertBrIdToString(int id) {
      // Returns null for any id not put into BR_NAMES in the static block.
      return BR_NAMES.get(id);
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      // Adds the base adapters mapper from androidx.databinding, so its layouts and variables are
      // covered along with the ones here.
      ArrayList mappers = new ArrayList(1);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return mappers;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // The parameter is reused: it comes in as a resource id and leaves this line as the local
      // index, or as 0 when the layout is not in LAYOUT_IDS. For example, R.layout.fragment_home
      // becomes 3.
      layoutId = LAYOUT_IDS.get(layoutId);
      // An index of 0 skips every check and falls through to the null return, so a layout this
      // mapper doesn't know is not rejected here.
      if(layoutId > 0) {
         Object tag = view.getTag();
         // A known layout must have its root tag set, because the tag decides whether the binding
         // may be built. When it is absent the method throws instead of returning null.
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            // Each case compares the tag with the single string TAGS holds for that layout and
            // builds the binding. Otherwise it throws IllegalArgumentException naming the layout
            // and the tag it received.
            switch(layoutId) {
            case 1:
               // equals is called on the literal, so a tag that is not a String fails the test and
               // leads to the throw.
               if("layout/fare_list_items_dialog_0".equals(tag)) {
                  return new FareListItemsBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for fare_list_items_dialog is invalid. Received: " + tag);
            case 2:
               if("layout/fragment_add_nominee_0".equals(tag)) {
                  return new AddNomineeBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_add_nominee is invalid. Received: " + tag);
            case 3:
               if("layout/fragment_home_0".equals(tag)) {
                  return new HomeBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            case 4:
               if("layout/fragment_home_banner_0".equals(tag)) {
                  return new HomeBannerBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_home_banner is invalid. Received: " + tag);
            case 5:
               if("layout/fragment_mbe_2_flight_selection_0".equals(tag)) {
                  // The binding class names don't follow the layout names, and the case number is
                  // what ties them. Here fragment_mbe_2_flight_selection is bound by
                  // FlightSearchBinding.
                  return new FlightSearchBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_mbe_2_flight_selection is invalid. Received: " + tag);
            case 6:
               if("layout/fragment_mbe_3a_login_0".equals(tag)) {
                  return new PasswordLoginBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_mbe_3a_login is invalid. Received: " + tag);
            case 7:
               if("layout/fragment_sequence_number_dialog_0".equals(tag)) {
                  // Likewise, fragment_sequence_number_dialog is bound by
                  // ForgotPasswordPopupBinding.
                  return new ForgotPasswordPopupBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_sequence_number_dialog is invalid. Received: " + tag);
            case 8:
               if("layout/fragment_upgrade_fare_suggession_dialog_0".equals(tag)) {
                  return new UpgradeFareSuggestionDialogBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_upgrade_fare_suggession_dialog is invalid. Received: " + tag);
            case 9:
               if("layout/fragment_webview_new_0".equals(tag)) {
                  return new WebViewBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_webview_new is invalid. Received: " + tag);
            case 10:
               if("layout/layout_fare_item_view_state_0".equals(tag)) {
                  return new FlightPriceSummaryBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_fare_item_view_state is invalid. Received: " + tag);
            case 11:
               if("layout/layout_gif_banner_view_state_0".equals(tag)) {
                  return new GifBannerBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_gif_banner_view_state is invalid. Received: " + tag);
            case 12:
               if("layout/layout_home_banner_carousel_view_state_0".equals(tag)) {
                  return new CarouselBannerBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_home_banner_carousel_view_state is invalid. Received: " + tag);
            case 13:
               if("layout/layout_search_flight_filter_0".equals(tag)) {
                  return new SearchFlightFilterBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_search_flight_filter is invalid. Received: " + tag);
            case 14:
               if("layout/layout_video_banner_view_state_0".equals(tag)) {
                  return new VideoBannerBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_video_banner_view_state is invalid. Received: " + tag);
            case 15:
               if("layout/list_item_flight_selection_fare_0".equals(tag)) {
                  return new FareItemBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for list_item_flight_selection_fare is invalid. Received: " + tag);
            case 16:
               if("layout/list_item_upgrade_fare_content_0".equals(tag)) {
                  return new FareContentBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for list_item_upgrade_fare_content is invalid. Received: " + tag);
            case 17:
               if("layout/list_item_upgrade_fare_content1_0".equals(tag)) {
                  return new UpgradeFareContentBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for list_item_upgrade_fare_content1 is invalid. Received: " + tag);
            case 18:
               if("layout/list_item_upgrade_fare_highlight_content_0".equals(tag)) {
                  return new FareValueBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for list_item_upgrade_fare_highlight_content is invalid. Received: " + tag);
            case 19:
               if("layout/list_item_upgrade_fare_title_0".equals(tag)) {
                  return new FareTitleBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for list_item_upgrade_fare_title is invalid. Received: " + tag);
            }
         }
      }

      // Reached only for layouts missing from LAYOUT_IDS, since every index from 1 to 19 either
      // returns or throws inside the switch.
      return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // This is the variant for a layout with several root views. Null views, an empty array and a
      // layout not in LAYOUT_IDS all give null.
      if(views != null) {
         if(views.length == 0) {
            return null;
         }

         if(LAYOUT_IDS.get(layoutId) > 0) {
            // Only the first view's tag is checked. When it is set the method still returns null,
            // and only a missing tag throws.
            if(views[0].getTag() != null) {
               return null;
            }

            throw new RuntimeException("view must have a tag");
         }
      }

      return null;
   }
}
