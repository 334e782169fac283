/*
 * Shows a dialog fragment built from its arguments. newInstance stores the version, build type and
 * a copy of the info list in a Bundle, and onCreateView reads them back to fill the title and one
 * text row per info line. The two buttons forward to a listener set afterwards. The listener is a
 * plain field and is not kept in the arguments, so it has to be set again on a fragment instance
 * the system recreates.
 */
package debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvovo.mmrmbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug build dialog showing the app version, build type and a list of debug info lines, with
 * close and "more" actions.
 */
public class DebugInfoDialog extends DialogFragment {

    /**
     * Bundle keys; going through arguments lets the values survive the fragment being recreated.
     */
    private static final String ARG_VERSION = "debug_info_version";
    private static final String ARG_BUILD_TYPE = "debug_info_build_type";
    private static final String ARG_INFO_LIST = "debug_info_list";

    /**
     * Receives the dialog's button clicks. The dialog does not close itself.
     */
    public interface OnActionListener {
        void onCloseClick();

        void onMoreClick();
    }

    private OnActionListener onActionListener;

    public static DebugInfoDialog newInstance(String version, String buildType, List<String> infoList) {
        Bundle args = new Bundle();
        args.putString(ARG_VERSION, version);
        args.putString(ARG_BUILD_TYPE, buildType);
        // A null list is stored as an empty one, and copying keeps the caller's later changes out
        // of the dialog.
        args.putStringArrayList(ARG_INFO_LIST, infoList != null ? new ArrayList<>(infoList) : new ArrayList<>());
        DebugInfoDialog dialog = new DebugInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_debug_info, container, false);
        // requireArguments throws IllegalStateException when the dialog was made without
        // arguments, as with the bare constructor.
        Bundle args = requireArguments();

        TextView titleText = view.findViewById(R.id.debug_info_title);
        titleText.setText(getString(R.string.debug_info_version_format, args.getString(ARG_VERSION), args.getString(ARG_BUILD_TYPE)));

        LinearLayout infoList = view.findViewById(R.id.debug_info_list);
        List<String> infos = args.getStringArrayList(ARG_INFO_LIST);
        if (infos != null) {
            for (String info : infos) {
                // Inflated against the list to get its layout params but not attached, so the
                // addView below attaches it exactly once.
                TextView infoText = (TextView) inflater.inflate(R.layout.item_debug_info_line, infoList, false);
                infoText.setText(info);
                infoList.addView(infoText);
            }
        }

        view.findViewById(R.id.debug_info_close).setOnClickListener(v -> {
            // With no listener set a tap does nothing, and the dialog stays open either way.
            if (onActionListener != null) {
                onActionListener.onCloseClick();
            }
        });
        view.findViewById(R.id.debug_info_more).setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.onMoreClick();
            }
        });
        return view;
    }

    /**
     * Does nothing while the dialog is already shown.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A second show while the fragment is added is ignored rather than committing the same
        // fragment again.
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }
}
