/*
 * Declares the CMS calls that other modules reach through ARouter: item search, member and public
 * message inboxes, and category listing. Each call takes the Params of its own request body and
 * reports the matching response type through an ApiCallback.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmbase.model.backend.cms.CMSListCategoryInformationBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSListCategoryInformationResponse;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxResponse;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;

public interface BaseCMSSearchProvider extends IProvider {

    void getCMSSearchListItemInformation(CMSSearchListItemBody.Params params, ApiCallback<CMSSearchListItemResponse> callback);

    /**
     * Member and public inboxes are separate calls with their own body and response types, so
     * their params cannot be swapped.
     */
    void memberMessageInbox(MemberMessageInboxBody.Params params, ApiCallback<MemberMessageInboxResponse> callback);

    void publicMessageInbox(PublicMessageInboxBody.Params params, ApiCallback<PublicMessageInboxResponse> callback);

    void cmsListCategoryInformation(CMSListCategoryInformationBody.Params params, ApiCallback<CMSListCategoryInformationResponse> callback);

}
