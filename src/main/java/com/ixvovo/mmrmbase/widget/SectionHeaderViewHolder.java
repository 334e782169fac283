package com.ixvovo.mmrmbase.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.R;

/**
 * Holder of a list section header row; the layout's header text has the id section_header_text.
 */
public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView mSectionHeader;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        mSectionHeader = itemView.findViewById(R.id.section_header_text);
    }
}
