package mission.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that shows nothing, for view types a list does not draw.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }
}
