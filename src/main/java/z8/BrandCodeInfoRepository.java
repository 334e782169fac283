package z8;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.callback.BrandCodeInfoDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks brands up by their codes, among every brand the brand search finds.
 */
public class BrandCodeInfoRepository {
    private static BrandCodeInfoRepository instance;

    public static synchronized BrandCodeInfoRepository getInstance() {
        if (instance == null) {
            instance = new BrandCodeInfoRepository();
        }
        return instance;
    }

    /**
     * Answers the brands whose code is in brandCodes, keyed by code; codes no brand has are left
     * out. When the brand search fails, no brand is found and the answer is empty.
     */
    public void getBrandCodeInformation(Context context, List<String> brandCodes, BrandCodeInfoDataCallback callback) {
        BrandInformationRepository.getInstance().searchIdListWithInformation(context, null, true, BrandCodeInfoRepository.class.getName(),
                (brands, totalPage) -> {
                    Map<String, BrandInformationBean> found = new HashMap<>();
                    for (BrandInformationBean brand : brands) {
                        if (brandCodes.contains(brand.getCode())) {
                            found.put(brand.getCode(), brand);
                        }
                    }
                    callback.onDataLoaded(found);
                }, (isNetworkError, code, message) -> callback.onDataLoaded(new HashMap<>()));
    }
}
