/*
 * Shows a paged list of rewards from the backend, in a giving list and a refund list chosen by
 * tabs, and lets the user open a reward's detail or redeem it. Every load goes through
 * loadRewards, which sends the current offset and list type, and then rewardListCallback, which
 * moves offset forward, keeps the latest page in rewards and sets the error or empty status.
 * finishRequest then appends that page to the adapter once pendingRequests is empty. loadState and
 * offset are shared by the refresh, tab, retry and endless-scroll triggers. Redeem has its own
 * callback, which ends in a dialog that routes to a done screen.
 */
package com.ixvovo.mmrmreward;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmreward.model.backend.MyRewardListBean;
import com.ixvovo.mmrmreward.model.backend.MyRewardListBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardListResponse;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemBody;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResponse;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResultBean;
import com.ixvovo.mmrmreward.network.RewardAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import resources.LayoutIds;
import ob.StringResourceIds;
import resources.ViewIds;
import settings.AppSettings;
import font.FontApplier;

@Route(path = "/reward/MyRewardListActivity")
public class MyRewardListActivity extends BaseActivity {

    // 11: reload from the first page, 12: load the next page, 13: no more pages
    private int loadState;
    /**
     * Offset sent with the next list request; a reload sets it to 0, and it moves to the
     * response's next value only when that value is larger.
     */
    private int offset;
    private RecyclerView rewardRecyclerView;
    private MyRewardListAdapter adapter;
    /**
     * Holds only the most recently received page, not the whole list; finishRequest appends it to
     * the adapter, which keeps the rows built up so far.
     */
    private List<MyRewardListBean> rewards = new ArrayList<>();
    private EndlessScrollListener loadMoreListener;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout tabBar;
    private TextView givingTab;
    private TextView refundTab;
    /**
     * Tags of list requests in flight: each loadRewards call adds one and onRequestDone removes
     * one, and both finishRequest and onLoadMore wait until it is empty.
     */
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutIds.my_reward_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first and the adapter and scroll listener are created next, because
        // loadRewards in initData dereferences refreshLayout's siblings, adapter and
        // loadMoreListener.
        initViews();
        initRecyclerView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list of the selected tab from the first page.
        loadRewards(11, !givingTab.isSelected());
    }

    private void initViews() {
        rewardRecyclerView = findViewById(ViewIds.rewardList);
        refreshLayout = findViewById(ViewIds.refreshLayout);
        tabBar = findViewById(ViewIds.tabBar);
        givingTab = findViewById(ViewIds.givingTab);
        refundTab = findViewById(ViewIds.refundTab);
    }

    private void initData() {
        // The giving tab starts selected, so the first load and every later
        // !givingTab.isSelected() check ask for the not_refund list until the refund tab is
        // chosen.
        givingTab.setSelected(true);
        loadRewards(11, false);
    }

    private void initTabs() {
        // With the refund feature hidden, the tab bar is removed and the giving tab stays
        // selected, so every load uses the not_refund list. Otherwise both tabs get their texts,
        // fonts and click handlers.
        if (AppSettings.getInstance().getConfig().getMyRewardRefundFeatureHidden()) {
            givingTab.setSelected(true);
            tabBar.setVisibility(View.GONE);
        } else {
            tabBar.setVisibility(View.VISIBLE);
            tabBar.setBackgroundColor(AppSettings.getInstance().getColor("common_toolbar_segmentation_bar_background"));

            FontApplier.reset(givingTab);
            givingTab.setText(AppSettings.getInstance().getText("myrewardlist_giving"));
            FontApplier.apply(givingTab);
            givingTab.setOnClickListener(this::onGivingTabClick);

            FontApplier.resetSecond(refundTab);
            refundTab.setText(AppSettings.getInstance().getText("myrewardlist_refund"));
            FontApplier.apply(refundTab);
            refundTab.setOnClickListener(this::onRefundTabClick);
        }
    }

    private void initRecyclerView() {
        setNavTitleText(AppSettings.getInstance().getText("myrewardlist_title"));
        setOnErrorViewClickListener(this::onErrorRetryClick);
        setOnEmptyViewClickListener(this::onEmptyRetryClick);
        setEmptyViewContent(AppSettings.getInstance().getImageResId("img_reward_list_empty_n"),
                this.getString(AppSettings.getInstance().getText("myrewardlist_empty")));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        Drawable drawable = AppConfig.getInstance().getDividerDrawable();
        dividerItemDecoration.setDrawable(drawable);
        adapter = new MyRewardListAdapter(mContext);
        adapter.setFooterState(true);
        adapter.setDetailClickListener(this::openDetail);
        adapter.setRedeemClickListener(this::onRedeemClick);
        // Asks for the next page only when no refresh spinner is showing, the last page has not
        // been reached and no list request is pending, so scrolling cannot start a second
        // overlapping load.
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                if (!refreshLayout.isRefreshing() && loadState != 13 && pendingRequests.isEmpty()) {
                    loadRewards(12, !givingTab.isSelected());
                }
            }
        };
        rewardRecyclerView.setAdapter(adapter);
        rewardRecyclerView.addItemDecoration(dividerItemDecoration);
        rewardRecyclerView.setLayoutManager(layoutManager);
        rewardRecyclerView.addOnScrollListener(loadMoreListener);
        initTabs();
    }

    private void onGivingTabClick(View v) {
        showGivingRewards();
    }

    private void onRefundTabClick(View v) {
        showRefundRewards();
    }

    private void onErrorRetryClick(View v) {
        loadRewards(11, !givingTab.isSelected());
    }

    private void onEmptyRetryClick(View v) {
        loadRewards(11, !givingTab.isSelected());
    }

    private void onRefresh() {
        // Puts the footer back to its progress bar before reloading, undoing the end-of-list state
        // that rewardListCallback sets.
        adapter.setFooterLoading(false);
        loadRewards(11, !givingTab.isSelected());
    }

    /**
     * Routes to the detail screen and passes only the reward id, under the key
     * my_reward_detail_reward_id.
     */
    private void openDetail(final MyRewardListBean bean) {
        ARouter.getInstance()
                .build(getString(StringResourceIds.rewardDetailRoute))
                .withInt("my_reward_detail_reward_id", bean.getMy_reward_id())
                .navigation(mContext);
    }

    private void onRedeemClick(final MyRewardListBean bean) {
        redeem(bean.getMy_reward_id());
    }

    /**
     * State 11 clears offset, the adapter rows, the scroll listener and rewards before asking for
     * the first page. State 12 keeps them all and asks from the current offset. isRefund picks the
     * refund or the not_refund list.
     */
    private void loadRewards(final int state, final boolean isRefund) {
        loadState = state;
        if (state == 11) {
            offset = 0;
            adapter.clear();
            loadMoreListener.reset();
            rewards.clear();
        }
        MyRewardListBody.Params params = new MyRewardListBody.Params();
        params.setOffset(offset);
        params.setListType(isRefund ? "refund" : "not_refund");
        MyRewardListBody body = new MyRewardListBody(params);
        showProgressDialog();
        // The tag is the callback's class name, the same for every call. Two overlapping loads
        // therefore add two equal entries, and finishRequest runs its work only after both have
        // been removed.
        pendingRequests.add(rewardListCallback.getClass().getName());
        RewardAPI.getInstance().myRewardList(body, new ApiRequest<>(mContext, rewardListCallback));
    }

    /**
     * The redeem request is not tracked in pendingRequests; redeemCallback closes the progress
     * dialog itself.
     */
    private void redeem(final int myRewardId) {
        showProgressDialog();
        RewardRedeemBody.Params params = new RewardRedeemBody.Params();
        params.setMy_reward_id(myRewardId);
        RewardRedeemBody body = new RewardRedeemBody(params);
        RewardAPI.getInstance().rewardRedeem(body, new ApiRequest<>(mContext, redeemCallback));
    }

    /**
     * Switching tabs moves the selection, sets that list's empty text and reloads it from the
     * first page.
     */
    private void showGivingRewards() {
        givingTab.setSelected(true);
        refundTab.setSelected(false);
        setEmptyViewContent(AppSettings.getInstance().getImageResId("img_reward_list_empty_n"),
                this.getString(AppSettings.getInstance().getText("myrewardlist_empty")));
        loadRewards(11, false);
    }

    /**
     * Same steps as showGivingRewards, but with the refund empty text and the refund list.
     */
    private void showRefundRewards() {
        givingTab.setSelected(false);
        refundTab.setSelected(true);
        setEmptyViewContent(AppSettings.getInstance().getImageResId("img_reward_list_empty_n"),
                this.getString(AppSettings.getInstance().getText("myrewardlist_emptyrefund")));
        loadRewards(11, true);
    }

    /**
     * Does nothing while a list request is still pending. Otherwise it hides the progress dialog
     * and the refresh spinner, then appends the last page unless the request failed or the list is
     * empty.
     */
    private void finishRequest() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (!isErrorStatus() && !isEmptyStatus()) {
                adapter.addAll(rewards);
            }
        }
    }

    private ApiCallback rewardListCallback = new ApiCallback<MyRewardListResponse>() {
        @Override
        public void onRequestSuccess(MyRewardListResponse response) {
            setErrorStatus(false);
            // A next value that does not grow marks the end. With offset 20 and next 20, the state
            // becomes 13, onLoadMore stops asking and the footer shows its text. With next 40, the
            // following page is asked for from 40.
            final int nextOffset = response.getNext();
            if (nextOffset <= offset) {
                loadState = 13;
                adapter.setFooterLoading(true);
            } else {
                offset = nextOffset;
            }
            // A non-empty page replaces rewards for finishRequest to append. An empty page shows
            // the empty view only when nothing is held and the end was reached. Otherwise rewards
            // is emptied so that the page appended last time is not appended again.
            if (!response.isEmpty()) {
                rewards = response.getData();
                setEmptyStatus(false);
            } else if (rewards.isEmpty() && loadState == 13) {
                setEmptyStatus(true);
            } else {
                rewards = new ArrayList<>();
            }
        }

        @Override
        public void onRequestDone(String requestTag) {
            // Removes one matching tag; finishRequest then acts only if no other list request
            // remains.
            pendingRequests.remove(requestTag);
            finishRequest();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String statusCode, String message) {
            // The isNetworkError status also keeps finishRequest from appending the page.
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    private ApiCallback redeemCallback = new ApiCallback<RewardRedeemResponse>() {
        @Override
        public void onRequestSuccess(RewardRedeemResponse result) {
            // The dialog shows the result message from the response. Its button routes to the
            // redeem-done screen with clear-top and single-top flags, so an instance of that
            // screen already in the task is brought forward instead of being stacked again.
            RewardRedeemResultBean bean = result.getData();
            Utility.showCommonDialog(mContext,
                    bean.getRedeemResultMessage(mContext),
                    v -> ARouter.getInstance()
                            .build(MyRewardListActivity.this.getString(StringResourceIds.redeemDoneRoute))
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .navigation(MyRewardListActivity.this.mContext));
        }

        @Override
        public void onRequestDone(String requestTag) {
            // Closes the progress dialog that redeem opened.
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String statusCode, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

}
