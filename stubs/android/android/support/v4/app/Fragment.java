package android.support.v4.app;

/**
 * Stands in for the support library's Fragment, which Glide 3 names in Glide.with; the app's
 * fragments are AndroidX ones.
 */
public class Fragment {
}
