/*
 * A FormItem row inflated from point_ticket_view that shows a point's ticket image, a title and a
 * description. The constructor finds the three child views in the row's view; the three setters
 * fill them and return this so a caller can chain them. The click listener goes on the root view,
 * so a tap anywhere on the row triggers it.
 */
package pb;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A ticket-shaped row for points: the point's picture, a title (e.g. the points given) and a
 * description (e.g. until when they can be used).
 */
public class PointTicketView extends FormItem {

    /**
     * Kept for ImageHelper, which needs a context each time an image is loaded.
     */
    private final Context mContext;
    private final TicketImageView mTicketImageView;
    private final TextView mTitle;
    private final TextView mDescription;

    public PointTicketView(Context context) {
        super(context);
        mContext = context;
        mTicketImageView = getView().findViewById(R.id.point_ticket_image);
        mTitle = getView().findViewById(R.id.point_ticket_title);
        mDescription = getView().findViewById(R.id.point_ticket_description);
    }

    @Override
    public int getLayoutId() {
        return R.layout.point_ticket_view;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public TicketImageView getTicketImageView() {
        return mTicketImageView;
    }

    public PointTicketView setImageUrl(String url) {
        // The picture goes into the inner ImageView of the TicketImageView, not onto the ticket
        // view itself.
        ImageHelper.loadImage(mContext, mTicketImageView.getImageView(), url);
        return this;
    }

    public PointTicketView setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public PointTicketView setDescription(String description) {
        mDescription.setText(description);
        return this;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        // Set on the root view, so the whole row is the click target.
        getView().setOnClickListener(listener);
    }
}
