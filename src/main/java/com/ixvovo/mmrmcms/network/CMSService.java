/*
 * Declares the Retrofit POST endpoints that the service instance in CMSAPI calls, each path
 * resolved against the base URL of the Retrofit builder CMSAPI uses. Every endpoint takes the
 * GeneralSignBody that CMSAPI's encrypt produces from a request body. Each returns an RxJava
 * Observable of its typed response, which CMSAPI subscribes through toSubscribe.
 */
package com.ixvovo.mmrmcms.network;

import com.ixvovo.mmrmbase.model.backend.cms.CMSListCategoryInformationResponse;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxResponse;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxResponse;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.model.backend.CMSBookResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the CMS module.
 */
public interface CMSService {

    @POST("cms/search_list_item")
    Observable<CMSSearchListItemResponse> searchListItem(@Body GeneralSignBody body);

    @POST("cms/member_message_inbox")
    Observable<MemberMessageInboxResponse> memberMessageInbox(@Body GeneralSignBody body);

    @POST("cms/public_message_inbox")
    Observable<PublicMessageInboxResponse> publicMessageInbox(@Body GeneralSignBody body);

    @POST("cms/list_category_information")
    Observable<CMSListCategoryInformationResponse> listCategoryInformation(@Body GeneralSignBody body);

    /**
     * CMSBookResponse and CMSBookPageResponse override getData to return empty beans when results
     * are missing, so callers never see null data.
     */
    @POST("cms/book")
    Observable<CMSBookResponse> book(@Body GeneralSignBody body);

    @POST("cms/book_page")
    Observable<CMSBookPageResponse> bookPage(@Body GeneralSignBody body);
}
