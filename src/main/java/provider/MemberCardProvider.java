package provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.membercard.BaseMemberCardViewModel;

/**
 * Supplies the view model class the member card dialog shows the card from.
 */
public interface MemberCardProvider extends IProvider {

    Class<? extends BaseMemberCardViewModel> getViewModelClass();
}
