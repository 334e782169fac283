package app.membercard;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.w_2;

import com.ixvovo.mmrmmember.model.local.MemberCardData;

import viewmodel.DefaultLiveData;

/**
 * Shared state for member card screens. Subclasses fill it through the protected post methods, and
 * observers get loading, barcode type and card only as read-only LiveData.
 */
public abstract class BaseMemberCardViewModel extends DefaultLiveData {
    private w_2<Boolean> loading = new w_2<>();
    private w_2<Integer> barcodeViewType = new w_2<>();
    private w_2<MemberCardData> memberCard = new w_2<>();

    public BaseMemberCardViewModel(Application application) {
        super(application);
        loading.l(false);
    }

    protected void postMemberCard(MemberCardData memberCard) {
        this.memberCard.l(memberCard);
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
        this.barcodeViewType.l(barcodeViewType);
    }
}
