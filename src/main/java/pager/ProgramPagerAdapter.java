/*
 * Feeds a fragment pager one SubscriptionProgramItemFragment per program of a category. setData
 * replaces the program list, records the category id and the server date-time from the same
 * answer, then notifies; every page is built with those two shared values plus its own program.
 * Because getItemPosition answers POSITION_NONE, each data change makes the pager rebuild all its
 * pages instead of keeping stale ones.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvovo.mmrmsubscription.SubscriptionProgramItemFragment;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramListResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The programs of one category, one page each.
 */
public class ProgramPagerAdapter extends FragmentStatePagerAdapter {

    private final List<SubscriptionProgramBean> programs = new ArrayList<>();
    private int categoryId;
    private String systemDateTime;

    public ProgramPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible page's fragment reaches the resumed state;
        // neighbouring pages stay merely started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Shows the programs of the answer, judged against its server time.
     */
    public void setData(SubscriptionGetProgramListResponse.Results results) {
        programs.clear();
        programs.addAll(results.getProgram());
        categoryId = results.getCategory().getId();
        systemDateTime = results.getSystem_datetime();
        notifyDataSetChanged();
    }

    /**
     * Drops the pages when the screen goes.
     */
    public void release() {
        programs.clear();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index always falls inside the
        // current list.
        return SubscriptionProgramItemFragment.newInstance(categoryId, systemDateTime, programs.get(position));
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as changed, so after setData all fragments are recreated with
        // the new programs rather than reused.
        return POSITION_NONE;
    }
}
