package popmenu;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.CommonSettingButton;
import com.ixvovo.mmrmbase.widget.CommonPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup menu of a card's settings: one entry per setting button, reported by position.
 */
public class PopMenuBuilder extends CommonPopupMenu {

    public PopMenuBuilder(Context context) {
        super(context);
    }

    public PopMenuBuilder setItems(List<? extends CommonSettingButton> buttons) {
        setCommonSettingButtonList(new ArrayList<>(buttons));
        return this;
    }

    /**
     * Same as {@link #setItems}.
     */
    public PopMenuBuilder setButtons(List<? extends CommonSettingButton> buttons) {
        return setItems(buttons);
    }
}
