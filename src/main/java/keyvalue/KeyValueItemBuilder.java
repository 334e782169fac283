package keyvalue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;
import settings.AppSettings;

/**
 * A form row with a title over "key: value" lines, e.g. a purchased item over its price and
 * quantity and its line total. {@link #build()} makes the lines.
 */
public class KeyValueItemBuilder extends FormItem {

    private final Context mContext;
    private final TextView mTitle;
    private final FrameLayout mLines;
    private List<KeyValueBean> mKeyValueList = new ArrayList<>();

    public KeyValueItemBuilder(Context context) {
        super(context);
        mContext = context;
        mTitle = getView().findViewById(R.id.key_value_item_builder_title);
        mLines = getView().findViewById(R.id.key_value_item_builder_lines);
    }

    @Override
    public int getLayoutId() {
        return R.layout.key_value_item_builder;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public KeyValueItemBuilder setItemPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    public KeyValueItemBuilder setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public KeyValueItemBuilder setKeyValueList(List<KeyValueBean> keyValueList) {
        mKeyValueList = keyValueList;
        return this;
    }

    /**
     * Makes the lines: each key at the start, its value at the end.
     */
    public KeyValueItemBuilder build() {
        KeyValueView lines = new KeyValueView(mContext)
                .setKeyValueTextColor(AppSettings.getInstance().getColor("common_list_second_text"))
                .setValueTextGravity(android.view.Gravity.END)
                .addKeyValueDataList(mKeyValueList)
                .build();
        mLines.removeAllViews();
        mLines.addView(lines.getView());
        return this;
    }
}
