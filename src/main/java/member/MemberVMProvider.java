package member;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.membercard.BaseMemberCardViewModel;
import app.membercard.MemberCardViewModel;
import provider.MemberCardProvider;

/**
 * The member module's member card: the card, profile and level requests of MemberCardViewModel.
 */
@Route(path = "/member/MemberVMProvider")
public class MemberVMProvider implements MemberCardProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends BaseMemberCardViewModel> getViewModelClass() {
        return MemberCardViewModel.class;
    }
}
