/*
 * Exposes four CMS queries of BaseCMSSearchProvider to other modules. Each query wraps the
 * caller's params in its request body and sends it through the CMSAPI singleton. Every request is
 * built with the Context stored by init, so init must be called before any query. Results and
 * errors go straight to the caller's ApiCallback, and the class keeps no state besides that
 * Context.
 */
package com.ixvovo.mmrmcms.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSListCategoryInformationBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSListCategoryInformationResponse;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxResponse;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxResponse;
import com.ixvovo.mmrmbase.provider.BaseCMSSearchProvider;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Looked up by this route path and cast to BaseCMSSearchProvider (BaseActivity, BaseFragment), so
 * modules outside CMS can query it.
 */
@Route(path = "/cms/CMSSearchProvider")
public class CMSSearchProvider implements BaseCMSSearchProvider {

    /**
     * Set only by init and null until then; every ApiRequest below is built with it.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void getCMSSearchListItemInformation(CMSSearchListItemBody.Params params, ApiCallback<CMSSearchListItemResponse> callback) {
        // The body carries only the caller's params, with no member token.
        CMSAPI.getInstance().searchCMSListItem(new CMSSearchListItemBody(params), new ApiRequest<>(mContext, callback));
    }

    /**
     * Sent with the signed-in member's access token.
     */
    @Override
    public void memberMessageInbox(MemberMessageInboxBody.Params params, ApiCallback<MemberMessageInboxResponse> callback) {
        // The token is read at call time, so each request is sent for whichever member is signed
        // in at that moment.
        MemberMessageInboxBody body = new MemberMessageInboxBody(params, MemberHelper.getMemberAccessToken(mContext));
        CMSAPI.getInstance().memberMessageInbox(body, new ApiRequest<>(mContext, callback));
    }

    @Override
    public void publicMessageInbox(PublicMessageInboxBody.Params params, ApiCallback<PublicMessageInboxResponse> callback) {
        // Unlike the member inbox, no access token is attached.
        CMSAPI.getInstance().publicMessageInbox(new PublicMessageInboxBody(params), new ApiRequest<>(mContext, callback));
    }

    @Override
    public void cmsListCategoryInformation(CMSListCategoryInformationBody.Params params, ApiCallback<CMSListCategoryInformationResponse> callback) {
        // The caller's params are wrapped as is, with no token.
        CMSAPI.getInstance().cmsListCategoryInformation(new CMSListCategoryInformationBody(params), new ApiRequest<>(mContext, callback));
    }
}
