package com.ixvovo.mmrmcms.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.model.backend.cms.CMSListCategoryInformationBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSListCategoryInformationResponse;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxResponse;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxResponse;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmcms.model.backend.CMSBookBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.model.backend.CMSBookResponse;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

/**
 * Singleton client of the CMS APIs: list items (ads, FAQ, news), message inboxes, categories,
 * and CMS books with their pages.
 */
public class CMSAPI extends MMRMBase_API {
    private static volatile CMSAPI instance;
    private CMSService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private CMSAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CMSService.class);
        }
    }

    public static CMSAPI getInstance() {
        if (instance == null) {
            synchronized (CMSAPI.class) {
                if (instance == null) {
                    instance = new CMSAPI();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current server URL.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    /**
     * The CMS list items of the body's type (and brands).
     */
    public void searchCMSListItem(CMSSearchListItemBody body, ApiRequest request) {
        if (service != null) {
            Observable<CMSSearchListItemResponse> observable = service.searchListItem(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The messages sent to the member whose token the body carries.
     */
    public void memberMessageInbox(MemberMessageInboxBody body, ApiRequest request) {
        if (service != null) {
            Observable<MemberMessageInboxResponse> observable = service.memberMessageInbox(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The messages sent to every app user.
     */
    public void publicMessageInbox(PublicMessageInboxBody body, ApiRequest request) {
        if (service != null) {
            Observable<PublicMessageInboxResponse> observable = service.publicMessageInbox(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The CMS categories.
     */
    public void cmsListCategoryInformation(CMSListCategoryInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<CMSListCategoryInformationResponse> observable = service.listCategoryInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * A CMS book with its chapters and pages.
     */
    public void cmsBook(CMSBookBody body, ApiRequest request) {
        if (service != null) {
            Observable<CMSBookResponse> observable = service.book(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * One page of a CMS book.
     */
    public void cmsBookPage(CMSBookPageBody body, ApiRequest request) {
        if (service != null) {
            Observable<CMSBookPageResponse> observable = service.bookPage(encrypt(body));
            toSubscribe(observable, request);
        }
    }
}
