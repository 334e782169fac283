/*
 * Declares the two brand endpoints as POST requests whose body is a GeneralSignBody and whose
 * answer arrives as an RxJava Observable; BrandSearchService passes them the result of encrypt.
 */
package a9;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationResponse;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the brand module.
 */
public interface BrandService {

    @POST("brand/search_brand")
    Observable<SearchBrandResponse> searchBrand(@Body GeneralSignBody body);

    @POST("brand/brand_information")
    Observable<BrandInformationResponse> brandInformation(@Body GeneralSignBody body);
}
