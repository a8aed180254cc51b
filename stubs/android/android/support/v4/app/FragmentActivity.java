package android.support.v4.app;

/**
 * Stands in for the support library's FragmentActivity, which Glide 3 names in Glide.with and
 * checks with instanceof; the app's activities are AndroidX ones, so it is never an instance.
 */
public class FragmentActivity extends android.app.Activity {
}
