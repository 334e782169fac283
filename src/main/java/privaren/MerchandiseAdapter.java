package privaren;

import android.content.Context;

/**
 * The add-on merchandise list: merchandise rows without banners or category headers.
 */
public class MerchandiseAdapter extends MerchandiseListAdapter {

    public MerchandiseAdapter(Context context) {
        super(context);
    }
}
