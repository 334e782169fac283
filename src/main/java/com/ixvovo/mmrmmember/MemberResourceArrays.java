package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Lists of the resources the member module looks up by name: its texts and its images.
 */
public final class MemberResourceArrays {
    public static final int STRING_RESOURCE_ARRAY = R.array.member_string_resources;
    public static final int IMAGE_RESOURCE_ARRAY = R.array.member_image_resources;
}
