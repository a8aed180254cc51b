/*
 * Holds app-wide static state and sets up libraries when the process starts. Country lists,
 * response items and the current user live in static fields that static getters and setters read
 * and replace. attachBaseContext installs MultiDex. onCreate then swaps the monospace font, loads
 * both country lists, turns on Crashlytics collection and registers the Adobe Mobile SDK
 * extensions before starting MobileCore.
 */
package com.valvovia.tsal;

import android.content.Context;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Assurance;
import com.adobe.marketing.mobile.CampaignClassic;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.UserProfile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valvovia.tsal.activityclubvistara.ClubVistaraActivity;
import com.valvovia.tsal.models.CountryDetails;
import com.valvovia.tsal.models.ResponseItem;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.utils.CountriesDetailsUtils;
import com.valvovia.tsal.utils.TypefaceReplacer;

import java.util.ArrayList;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class VistaraApplication extends MultiDexApplication {
   /**
    * These static fields are shared by the whole process. The getters return the stored list
    * itself, so any change made through a returned list is seen by every caller.
    */
   private static ArrayList<CountryDetails> countries = new ArrayList();
   private static User currentUser;
   private static ArrayList<CountryDetails> countryDirectory;
   public static boolean debugEnabled;
   private static long lastSyncTime;
   private static ArrayList<ResponseItem> responseItems;
   /**
    * An instance field, unlike the others; setClubActivity and getClubActivity are its only
    * accessors.
    */
   private ClubVistaraActivity clubActivity;

   static {
      responseItems = new ArrayList();
      countryDirectory = new ArrayList();
      lastSyncTime = 0L;
      debugEnabled = false;
   }

   public static ArrayList<ResponseItem> getResponseItems() {
      return responseItems;
   }

   public static ArrayList<CountryDetails> getCountryDirectory() {
      return countryDirectory;
   }

   public static ArrayList<CountryDetails> getCountries() {
      return countries;
   }

   public static User getCurrentUser() {
      return currentUser;
   }

   /**
    * Setters replace the reference outright, so passing null makes the matching getter return
    * null.
    */
   public static void setResponseItems(ArrayList<ResponseItem> items) {
      responseItems = items;
   }

   public static void setCountryDirectory(ArrayList<CountryDetails> list) {
      countryDirectory = list;
   }

   public static void setCountries(ArrayList<CountryDetails> list) {
      countries = list;
   }

   public static void setCurrentUser(User user) {
      currentUser = user;
   }

   public ClubVistaraActivity getClubActivity() {
      return this.clubActivity;
   }

   @Override
   protected void attachBaseContext(Context context) {
      super.attachBaseContext(context);
      // Runs before onCreate, so anything MultiDex puts in place is ready before onCreate
      // runs.
      MultiDex.install(this);
   }

   public void setClubActivity(ClubVistaraActivity activity) {
      this.clubActivity = activity;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      TypefaceReplacer.overrideFont(this, "MONOSPACE", "fonts/OpenSans-Regular.ttf");
      // These two loads replace the empty lists set by the static initialisers.
      countries = CountriesDetailsUtils.loadCountries(this.getApplicationContext());
      countryDirectory = CountriesDetailsUtils.loadCountryDirectory(this.getApplicationContext());
      FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
      // setApplication is called before the extensions are registered and before MobileCore.start,
      // which is the order the Adobe Mobile SDK expects.
      MobileCore.setApplication(this);
      MobileCore.setLogLevel(LoggingMode.DEBUG);

      try {
         CampaignClassic.registerExtension();
         Target.registerExtension();
         Assurance.registerExtension();
         Analytics.registerExtension();
         UserProfile.registerExtension();
         Identity.registerExtension();
         Lifecycle.registerExtension();
         Signal.registerExtension();
         // configureWithAppID runs only inside the start callback, after every extension above has
         // been registered.
         MobileCore.start(new AdobeCallback() {
            @Override
            public void call(Object value) {
               MobileCore.configureWithAppID("YOUR_ADOBE_LAUNCH_APP_ID");
            }
         });
      } catch (InvalidInitException e) {
         // If any registration throws InvalidInitException, the registrations after it and the
         // start call are skipped, and onCreate then ends normally.
         ;
      }

   }
}
