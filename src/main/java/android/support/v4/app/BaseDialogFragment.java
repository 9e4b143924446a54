package android.support.v4.app;

/**
 * The dialog fragment that the SDK's dialogs start from.
 */
public class BaseDialogFragment extends DialogFragment {
}
