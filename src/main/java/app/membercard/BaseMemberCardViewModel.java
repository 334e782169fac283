/*
 * Base for member-card view models: it holds the loading flag, the barcode view type and the card
 * data as LiveData and exposes them read-only. Subclasses implement loading, toggling and
 * clearing, and publish through the protected post methods.
 */
package app.membercard;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvovo.mmrmmember.model.local.MemberCardData;

import viewmodel.DefaultLiveData;

public abstract class BaseMemberCardViewModel extends DefaultLiveData {
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Integer> barcodeViewType = new MutableLiveData<>();
    private MutableLiveData<MemberCardData> memberCard = new MutableLiveData<>();

    public BaseMemberCardViewModel(Application application) {
        super(application);
        // Seeds loading with false. postValue delivers asynchronously, so getValue may still read
        // null right after construction.
        loading.postValue(false);
    }

    protected void postMemberCard(MemberCardData memberCard) {
        this.memberCard.postValue(memberCard);
    }

    protected void postLoading(boolean loading) {
        this.loading.postValue(loading);
    }

    public abstract void loadMemberCard();

    public abstract void toggleBarcodeType();

    public LiveData<Integer> getBarcodeViewType() {
        return barcodeViewType;
    }

    public LiveData<MemberCardData> getMemberCard2() {
        return memberCard;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public abstract void clearMemberCard();

    protected void postBarcodeViewType(int barcodeViewType) {
        this.barcodeViewType.postValue(barcodeViewType);
    }
}
