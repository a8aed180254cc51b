/*
 * Overrides show and dismiss so that any exception either raises is caught, letting subclasses
 * call them from asynchronous callbacks without crashing.
 */
package app.dialog2;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

// Dialog fragment whose dismiss and show swallow state-loss exceptions

public class SafeDialogFragment extends DialogFragment
{
    @Override
    public void dismiss()
    {
        try
        {
            // A dismiss after the host saved its state still removes the dialog.
            dismissAllowingStateLoss();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        try
        {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        }
        catch (Exception e)
        {
        }
    }
}
