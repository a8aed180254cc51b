package app.intent;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

/**
 * Opens a link outside the app: an "intent://" link as the intent it describes, limited to
 * browsable activities and stripped of component and selector, any other link with the viewer
 * the device has for it.
 */
public class IntentHandler {

    public static void openLink(Context context, String link) throws URISyntaxException {
        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
