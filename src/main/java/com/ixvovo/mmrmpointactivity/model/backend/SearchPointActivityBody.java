package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Search Point Activity API: the point activities open now or coming.
 */
public class SearchPointActivityBody extends BaseParameterBody<Object> {
}
