package pickerlistener;

import android.view.View;

/**
 * Receives the picked positions of a {@link pickerview.PaymentPickerView}: one per column (0
 * for a column the picker does not have) and the clicked view.
 */
public interface PaymentPickerListener {

    void onOptionsSelect(int options1, int options2, int options3, View view);
}
