/*
 * Process-wide singleton that hands out the current Context and Activity through a provider
 * supplied by setProvider. Until a provider is set, the context and activity getters return null
 * and the orientation getter returns Configuration.ORIENTATION_UNDEFINED.
 */
package app.context;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class ContextHolder {

    private static ContextHolder INSTANCE = new ContextHolder();

    private ContextProvider provider;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        if (provider == null) {
            return null;
        }
        return provider.getContext();
    }

    public Activity getActivity() {
        if (provider == null) {
            return null;
        }
        return provider.getActivity();
    }

    public int getOrientation(){
        if(provider!=null && provider.getActivity()!=null) {
            return provider.getActivity().getResources().getConfiguration().orientation;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Replaces any earlier provider; passing null returns every getter to its empty result.
     */
    public void setProvider(ContextProvider provider) {
        this.provider = provider;
    }

    public interface ContextProvider {
        Context getContext();
        Activity getActivity();
    }
}
