/*
 * Shows the signed-in member's saved TapPay cards and returns the chosen one as Gson JSON under
 * "onlinepay_info" with RESULT_OK. onCreate reads the "onlinepay_need_ccv" flag, binds views, then
 * requests the member profile. Only a successful profile response calls setupView, which loads
 * that member's cards from TapPayPrefs into the adapter or shows the empty state. Tapping a card
 * confirms the choice, asking for a security code first when the flag is set. The card's other
 * action opens a menu to move it to the front or unbind it. A card added through the add-card
 * route is passed straight back as this screen's result.
 */
package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.model.backend.local.CardSettingButton;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import font.FontApplier;
import popmenu.PopMenuBuilder;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 說明：選擇TapPay科技線上付款卡片
 * 輸入：global:onlinepay_need_ccv
 * 輸出：Activity.RESULT_OK;global:onlinepay_info
 */

@Route(path = "/tappay/TapPayOnlineListActivity")
public class TapPayOnlineListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView payButton;
    private TapPayOnlinePayAdapter adapter;
    /**
     * Set only in the profile success callback. getCardList reads its member number, so cards
     * cannot be loaded before that callback has run.
     */
    private MemberProfileDataBean memberProfile;
    /**
     * Holds names of requests in flight. The progress dialog is dismissed only when this list is
     * empty again, so overlapping requests keep it showing.
     */
    private List<String> reflectNoList = new ArrayList<>();
    /**
     * When true, selecting a card first prompts for a CCV, which is stored on the item before the
     * item is returned. It stays false when the intent or extra is missing.
     */
    private boolean needCcv = false;

    @Override
    protected int getContentView() {
        return R.layout.wisth_tappay_activity_onlinepay_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the flag and the views must be ready before the profile callback runs
        // setupView.
        initBundleData();
        findViews();
        getMemberProfile();
    }

    private void initBundleData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            needCcv = getIntent().getExtras().getBoolean("onlinepay_need_ccv", false);
        }
    }

    /**
     * Runs from the profile success callback rather than from onCreate, because getCardList needs
     * memberProfile to be set.
     */
    private void setupView() {
        setNavTitleText(AppSettings.getInstance().getStringId("tappayonlinepaylist_title"));
        // The right nav button and the empty view both open the add-card page. updateEmptyView
        // hides this button while the list is empty, so only the empty view offers the action
        // then.
        addNavRightButton(getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_b_hand")), v -> {
            openAddCardAct();
        });
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("btn_wallet_addcard_n_n"), getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_empty")));
        FontApplier.apply(payButton);
        payButton.setText(AppSettings.getInstance().getStringId("tappaycardpay_b_ok"));
        setOnEmptyViewClickListener(v -> {
            openAddCardAct();
        }, false);
        adapter = new TapPayOnlinePayAdapter(mContext);
        // A card tap leads to selection. The adapter's pay click listener opens the pin/unbind
        // menu; it does not start a payment.
        adapter.setCardClickListener(item -> {
            selectCard(item);
        });
        adapter.setPayClickListener(item -> {
            showCardSettingMenu(item);
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        List<TapPayOnlinePayInfo> cardList = getCardList(); //讀取卡片資訊
        // With no stored cards the adapter stays empty and the empty layout is shown instead.
        if (cardList.size() > 0) {
            adapter.addAll(cardList);
        } else {
            updateEmptyView(true);
        }
    }

    //開啟新增卡片頁面
    private void openAddCardAct() {
        // Request code 230 is matched in onActivityResult, which forwards the newly added card to
        // this screen's caller.
        ARouter.getInstance().build(getString(R.string.tappay_add_card_route))
                .navigation((Activity) mContext, 230);
    }

    //從總清單選取卡片結帳
    private void selectCard(TapPayOnlinePayInfo item) {
        // The CCV branch takes its input through an edit-text dialog. The other branch only asks
        // the user to confirm the masked card number.
        if (needCcv) {
            Utility.showEditTextCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("g_hint")),
                    getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_select"), item.getTapPayOnlineCard().getCardNumber()),
                    getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_select_cvv")), InputType.TYPE_CLASS_NUMBER, new Utility.EditTextCommonDialogClickListener() {

                        @Override
                        public void onPositiveClick(String inputString) {
                            // Accepts 1 to 5 characters. For example, "123" is stored with
                            // setTempCCV and returned. An empty entry or "123456" shows a toast,
                            // and nothing is returned.
                            if (!TextUtils.isEmpty(inputString) && inputString.length() <= 5) {
                                item.setTempCCV(inputString);
                                Intent intent = new Intent();
                                Gson gson = new Gson();
                                // The whole item is serialized, including its card and temporary
                                // CCV, and callers read it back from "onlinepay_info".
                                intent.putExtra("onlinepay_info", gson.toJson(item));
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(mContext, getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_pay")), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNegativeCLick() {

                        }
                    });
        } else {
            // Only the OK button of this confirm dialog returns the item; no cancel action is
            // passed here.
            Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_select"),
                    item.getTapPayOnlineCard().getCardNumber()),
                    getString(AppSettings.getInstance().getStringId("g_ok")), v -> {
                        Intent intent = new Intent();
                        Gson gson = new Gson();
                        intent.putExtra("onlinepay_info", gson.toJson(item));
                        setResult(RESULT_OK, intent);
                        finish();
                    });
        }
    }

    //讀取資料
    private List<TapPayOnlinePayInfo> getCardList() {
        // Cards are read from preferences by member number. This requires memberProfile, so it may
        // only run after the profile request has succeeded.
        return TapPayPrefs.getPayInfoListByMemberId(mContext, memberProfile.getMember_no());
    }

    //更新緩衝Layout狀態
    private void updateEmptyView(boolean empty) {
        // Toggles the base empty layout and hides the add-card nav button while that layout shows,
        // because the empty view's click listener then opens add-card.
        setEmptyStatus(empty);
        setNavRightButtonContainerVisibility(!empty);
    }

    //置頂或解綁卡片的設定選單
    private void showCardSettingMenu(TapPayOnlinePayInfo item) {
        List<CardSettingButton> buttons = new ArrayList<>();
        buttons.add(new CardSettingButton(getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_setting_pin")), AppSettings.getInstance().getDrawableId("btn_wallet_pop_top_n")));
        buttons.add(new CardSettingButton(getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_setting_unbind")), AppSettings.getInstance().getDrawableId("btn_wallet_pop_delete_n")));

        new PopMenuBuilder(mContext).setButtons(buttons)
                .setOnPopMenuClickListener(position -> {
                    // Position 0 is the pin entry and 1 the unbind entry, matching the order in
                    // which the buttons were added above.
                    switch (position) {
                        case 0:
                            // The list is rebuilt from preferences rather than reordered in place,
                            // so it shows the stored order after the move.
                            TapPayPrefs.moveCardToFront(mContext, item);
                            adapter.clear();
                            adapter.addAll(getCardList());
                            break;
                        case 1:
                            Utility.showTwoButtonCommonDialog(mContext,
                                    getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_unbind_title")),
                                    getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_unbind_msg")),
                                    getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_unbind_ok")), v -> {
                                        // Removes the card through TapPayPrefs, clears the adapter
                                        // and reloads. If no card remains, the empty state
                                        // replaces the list.
                                        TapPayPrefs.removeCard(mContext, item);
                                        adapter.clear();
                                        List<TapPayOnlinePayInfo> remaining = getCardList();
                                        if (remaining.size() > 0) {
                                            adapter.addAll(remaining);
                                        } else {
                                            updateEmptyView(true);
                                        }
                                    },
                                    getString(AppSettings.getInstance().getStringId("tappayonlinepaylist_a_unbind_cancel")),
                                    v -> {

                                    });
                            break;
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 230:
                // A successful add-card result is forwarded unchanged as this screen's result and
                // the list closes, so the caller gets the new card without a second selection. A
                // cancel or null data leaves the list open.
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Closes the progress dialog only when no tracked request is still pending.
     */
    private void hideProgressIfNoRequest() {
        if (reflectNoList.isEmpty()) {
            dismissProgressDialog();
        }
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycler_view);
        payButton = findViewById(R.id.textview_button);
    }

    private void getMemberProfile() {
        // onStart and onRequestDone add and remove the same key, the helper's class name, so the
        // dialog closes when onRequestDone fires after either success or failure.
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                reflectNoList.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(MemberProfileDataBean item) {
                memberProfile = item;
                setupView();
            }

            @Override
            public void onFailure(boolean isNetworkError, String responseCode, String responseMessage) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
                // On failure setupView is never called, so the list, adapter and nav button are
                // not set up and the error state is shown instead.
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                reflectNoList.remove(MemberReflectHelper.getInstance().getClass().getName());
                hideProgressIfNoRequest();
            }
        });
    }
}
