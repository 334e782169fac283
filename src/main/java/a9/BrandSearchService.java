package a9;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBody;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationResponse;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandBody;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

import y8.NetworkInitializer;

/**
 * Singleton client of the brand APIs: the brand search and the brands' information. It runs with
 * the settings NetworkInitializer was given.
 */
public class BrandSearchService extends MMRMBase_API {
    private static volatile BrandSearchService instance;
    private BrandService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private BrandSearchService() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(BrandService.class);
        }
    }

    public static BrandSearchService getInstance() {
        if (instance == null) {
            synchronized (BrandSearchService.class) {
                if (instance == null) {
                    instance = new BrandSearchService();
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

    @Override
    protected Context getContext() {
        return NetworkInitializer.getContext();
    }

    @Override
    protected boolean isDebug() {
        return NetworkInitializer.isDebug();
    }

    @Override
    protected void handleResponseCode(String responseCode, String responseMessage) {
        NetworkInitializer.getSpecialRCListener().onHandleSpecialRC(responseCode, responseMessage);
    }

    /**
     * The ids of every brand, in display order.
     */
    public void searchBrand(SearchBrandBody body, ApiRequest request) {
        if (service != null) {
            Observable<SearchBrandResponse> observable = service.searchBrand(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The information of the brands the body names.
     */
    public void brandInformation(BrandInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<BrandInformationResponse> observable = service.brandInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }
}
