/*
 * Checks whether the user has read the current version of the terms of type TS-Bank-Wallet, and
 * skips the network on a day already recorded as checked. performBriefTermRequest sends
 * onStartLoad. It then answers from the stored check date or asks the term API for the brief term
 * list. The brief-term listener may chain a my-read-term request when no read terms are stored
 * locally. Both listeners compare briefTerms with the read terms kept in TapPayPrefs and report
 * onRead or onNotRead. Each finished request is removed from workList, and onFinishLoad fires once
 * none is pending. The singleton keeps the latest context and callback in fields that the
 * listeners read.
 */
package com.ixvovo.mmrmtappay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import utils.VersionUtils;

import stream.ListStream;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import termapi.TermApiService;

public class TapPayTermsHelper {

    /**
     * Term type sent in both requests and used to pick the matching entry from each response's
     * data list.
     */
    private final static String TAPPAY_TERM_NAME = "TS-Bank-Wallet";
    private static volatile TapPayTermsHelper sInstance;
    private TapPayTermCallback walletTermCallback;
    private Context context;
    /**
     * Class names of listeners whose requests are pending; updateWorkStatus sends onFinishLoad
     * only when this list is empty.
     */
    private List<String> workList = new ArrayList<>();
    /**
     * Terms from the latest brief-term response; requiredToReadTerm compares them with the stored
     * read terms.
     */
    private List<TermBean> briefTerms = new ArrayList<>();

    public static TapPayTermsHelper getInstance() {

        if (sInstance == null) {
            synchronized (LocalConfigHelper.class) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (sInstance == null) {
                    sInstance = new TapPayTermsHelper();
                }
            }
        }
        return sInstance;
    }

    public void performBriefTermRequest(Context context, TapPayTermCallback walletTermCallback) {

        // Kept in fields because the listeners read them when responses arrive; a later call
        // replaces them, so a pending response reports to the newest callback.
        this.context = context;
        this.walletTermCallback = walletTermCallback;

        if (walletTermCallback != null) {

            walletTermCallback.onStartLoad();
        }
        //判斷是否與上次紀錄日期是同一天：是 -> 略過
        Calendar now = Calendar.getInstance();
        Calendar before = TapPayPrefs.getTermCheckCalendar(context);

        // A check already recorded today skips the network: the date is saved again and onRead
        // then onFinishLoad are sent, all only when a callback is present.
        if (before != null && Utility.isSameDay(now, before)) {

            if (walletTermCallback != null) {

                TapPayPrefs.saveTermCheckDate(context);
                walletTermCallback.onRead();
                walletTermCallback.onFinishLoad();
            }
        } else {
            // 0. brief_term

            BriefTermBody.Params params = new BriefTermBody.Params();

            params.setType(new ArrayList<String>() {

                {
                    add(TAPPAY_TERM_NAME);
                }
            });

            BriefTermBody briefTermBody = new BriefTermBody(params);

            // Registered before the request is sent, so the list is not empty while the request is
            // pending.
            workList.add(mBriefTermRequestListener.getClass().getName());

            TermApiService.getInstance().requestBriefTerm(briefTermBody, new ApiRequest<>(context, mBriefTermRequestListener));
        }
    }

    private void performMyReadTermRequest(Context context) {

        // If the brief-term request's done report comes after this point, the list is still not
        // empty and onFinishLoad waits for this request too.
        workList.add(mMyReadTermRequestListener.getClass().getName());

        final MyReadTermBody.Params params = new MyReadTermBody.Params(new ArrayList<String>() {

            {
                add(TAPPAY_TERM_NAME);
            }
        });

        // The body carries the current member access token taken from MemberHelper.
        MyReadTermBody mMyReadTermBody = new MyReadTermBody(params, MemberHelper.getMemberAccessToken(context));
        TermApiService.getInstance().requestMyReadTerm(mMyReadTermBody, new ApiRequest<>(context, mMyReadTermRequestListener));
    }

    private boolean requiredToReadTerm(Context context) {

        Map<String, TermBean> magicReadTerms = TapPayPrefs.getTermData(context);

        // A term counts as unread when its id, converted with String.valueOf, has no stored entry,
        // or when VersionUtils.isNewerVersion holds for its version against the stored one; e.g.
        // brief ids 3 and 7 with only 3 stored leaves 7 unread, so the method returns true.
        List<TermBean> unreadTerm = ListStream.of(briefTerms)
                .filter(term -> {
                    TermBean readTerm = magicReadTerms.get(String.valueOf(term.getId()));

                    if (readTerm == null) {
                        return true;
                    } else {
                        return VersionUtils.isNewerVersion(term.getVersion(), readTerm.getVersion());
                    }
                })
                .toList();

        return !unreadTerm.isEmpty();
    }

    private ApiCallback<BriefTermResponse> mBriefTermRequestListener = new ApiCallback<BriefTermResponse>() {

        @Override
        public void onRequestDone(String classFullName) {

            workList.remove(classFullName);

            updateWorkStatus();
        }

        @Override
        public void onRequestFailure(boolean b, String requestId, String reason) {

            // A failed brief-term request is reported as read, but the check date is not saved, so
            // the next call asks the server again.
            if (walletTermCallback != null) {

                walletTermCallback.onRead();
            }
        }

        @Override
        public void onRequestSuccess(BriefTermResponse response) {

            ListStream
                    .of(response.getData())
                    .filter(type -> TextUtils.equals(TAPPAY_TERM_NAME, type.getType()))
                    .findFirst()
                    .ifPresentOrElse(briefTermInformationBean -> {

                        // Kept in the field so requiredToReadTerm can use it here or later in the
                        // my-read-term listener.
                        briefTerms = briefTermInformationBean.getTerms();

                        // With no read terms stored locally, the server's record of read terms is
                        // fetched first, and the decision is made in that listener.
                        if (TapPayPrefs.getTermData(context).isEmpty()) {

                            performMyReadTermRequest(context);
                        } else {

                            if (requiredToReadTerm(context)) {

                                if (walletTermCallback != null) {

                                    // The check date is not saved here, so the next call checks
                                    // again even on the same day.
                                    walletTermCallback.onNotRead();
                                }
                            } else {

                                if (walletTermCallback != null) {

                                    // The date is saved only when every term is read, which is
                                    // what lets the same-day shortcut apply on the next call.
                                    TapPayPrefs.saveTermCheckDate(context);
                                    walletTermCallback.onRead();
                                }
                            }
                        }
                    }, () -> {

                        // A response with no TS-Bank-Wallet entry is treated as read, without
                        // saving the check date.
                        if (walletTermCallback != null) {

                            walletTermCallback.onRead();
                        }
                    });
        }
    };

    private ApiCallback<MyReadTermResponse> mMyReadTermRequestListener = new ApiCallback<MyReadTermResponse>() {

        @Override
        public void onRequestDone(String classFullName) {

            workList.remove(classFullName);

            updateWorkStatus();
        }

        @Override
        public void onRequestFailure(boolean b, String requestId, String reason) {

            // As with the brief-term failure, the user is treated as having read the terms and no
            // date is saved.
            if (walletTermCallback != null) {

                walletTermCallback.onRead();
            }
        }

        @Override
        public void onRequestSuccess(MyReadTermResponse response) {

            ListStream
                    .of(response.getData())
                    .filter(type -> TextUtils.equals(TAPPAY_TERM_NAME, type.getType()))
                    .findFirst()
                    .ifPresentOrElse(termInformationBean -> {

                        // This request is made only when no read terms are stored, so an empty
                        // list leaves the map empty; then any brief term counts as unread and
                        // onNotRead is sent.
                        if (!termInformationBean.getTerms().isEmpty()) {

                            // Every term from the server list is stored.
                            TapPayPrefs.saveTermData(context, termInformationBean.getTerms());
                        }

                        if (requiredToReadTerm(context)) {

                            if (walletTermCallback != null) {

                                walletTermCallback.onNotRead();
                            }
                        } else {

                            if (walletTermCallback != null) {

                                TapPayPrefs.saveTermCheckDate(context);
                                walletTermCallback.onRead();
                            }
                        }
                    }, () -> {

                        if (walletTermCallback != null) {

                            walletTermCallback.onRead();
                        }
                    });
        }
    };

    private void updateWorkStatus() {

        // Called from each listener's done report after its own entry is removed.
        if (workList.isEmpty()) {

            if (walletTermCallback != null) {

                walletTermCallback.onFinishLoad();
            }
        }
    }

    /**
     * Callers get onStartLoad first, then onRead or onNotRead, and onFinishLoad once no request is
     * pending.
     */
    public interface TapPayTermCallback {

        void onStartLoad();

        void onRead();

        void onNotRead();

        void onFinishLoad();
    }
}
