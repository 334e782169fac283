/*
 * Shows one of two message lists in a single RecyclerView and switches between them with two tabs.
 * showInbox records the chosen inbox in inboxType, recolors the tabs, clears the rows and starts a
 * request. The matching callback either builds rows through bindMessages or reports the failure,
 * and its done handler hides the progress dialog. inboxType is shared state: bindMessages and
 * openMessage read it to decide whether read marks apply, and the error view retries it.
 */
package com.ixvovo.mmrmmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.MemberMessageInboxResponse;
import com.ixvovo.mmrmbase.model.backend.cms.MessageInboxBean;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxBody;
import com.ixvovo.mmrmbase.model.backend.cms.PublicMessageInboxResponse;
import com.ixvovo.mmrmmessage.model.local.MessageListData;
import com.ixvovo.mmrmmessage.prefs.MessageReadPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * The message inbox: the public announcements and, for a logged-in member, the member's own
 * messages, fetched through the CMS search provider. The extra "message_inbox_type" picks the
 * inbox shown first: 20 (public_message) the announcements, 21 (private_message) and 22
 * (notification) the member's messages. A member message is new until the member opens it after
 * it was sent (read times in MessageReadPrefs); a tap opens the message's link block.
 */
@Route(path = "/message/MessageHomeActivity")
public class MessageHomeActivity extends BaseActivity {

    /**
     * Any type other than INBOX_PUBLIC selects the member inbox, so 22 behaves like 21 throughout.
     */
    private static final int INBOX_PUBLIC = 20;
    private static final int INBOX_MEMBER = 21;

    private TextView publicTab;
    private TextView memberTab;
    private MessageListAdapter adapter;
    /**
     * The last inbox passed to showInbox; bindMessages, openMessage and the error view's retry all
     * read it.
     */
    private int inboxType;

    private final ApiCallback<PublicMessageInboxResponse> publicCallback = new ApiCallback<PublicMessageInboxResponse>() {
        @Override
        public void onRequestSuccess(PublicMessageInboxResponse response) {
            bindMessages(response.getData());
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            showFailure(isNetworkError, message);
        }

        @Override
        public void onRequestDone(String tag) {
            // Closes the progress dialog that showInbox opened.
            dismissProgressDialog();
        }
    };

    private final ApiCallback<MemberMessageInboxResponse> memberCallback = new ApiCallback<MemberMessageInboxResponse>() {
        @Override
        public void onRequestSuccess(MemberMessageInboxResponse response) {
            bindMessages(response.getData());
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            showFailure(isNetworkError, message);
        }

        @Override
        public void onRequestDone(String tag) {
            dismissProgressDialog();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_message_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(AppSettings.getInstance().getStringId("messagehome_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_edm_empty_n_n"),
                getString(AppSettings.getInstance().getStringId("messagehome_empty")));
        // Retrying reloads whichever inbox was last requested.
        setOnErrorViewClickListener(view -> showInbox(inboxType));

        publicTab = findViewById(R.id.message_public_tab);
        memberTab = findViewById(R.id.message_member_tab);
        publicTab.setOnClickListener(view -> showInbox(INBOX_PUBLIC));
        memberTab.setOnClickListener(view -> showInbox(INBOX_MEMBER));
        // Only a logged-in member has an inbox of their own.
        findViewById(R.id.message_tab_layout).setVisibility(MemberHelper.isLogin(mContext) ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MessageListAdapter(mContext, this::openMessage);
        recyclerView.setAdapter(adapter);

        // Without the extra, the public inbox opens. A logged-out user gets it whatever the extra
        // says, since the tab row is hidden and there is no member inbox to show.
        int type = getIntent().getIntExtra("message_inbox_type", INBOX_PUBLIC);
        showInbox(MemberHelper.isLogin(mContext) ? type : INBOX_PUBLIC);
    }

    /**
     * Shows the announcements (INBOX_PUBLIC) or the member's messages (any other type).
     */
    private void showInbox(int type) {
        inboxType = type;
        // The selected tab gets the main text color and the other tab the second text color.
        publicTab.setTextColor(AppSettings.getInstance().getColor(type == INBOX_PUBLIC ? "common_list_main_text" : "common_list_second_text"));
        memberTab.setTextColor(AppSettings.getInstance().getColor(type == INBOX_PUBLIC ? "common_list_second_text" : "common_list_main_text"));
        // Rows of the previous inbox are removed and the empty view is hidden before loading, so
        // neither shows while the new request runs.
        adapter.clear();
        setEmptyStatus(false);
        showProgressDialog();
        if (type == INBOX_PUBLIC) {
            getCMSSearchProvider().publicMessageInbox(new PublicMessageInboxBody.Params(), publicCallback);
        } else {
            getCMSSearchProvider().memberMessageInbox(new MemberMessageInboxBody.Params(), memberCallback);
        }
    }

    /**
     * Member messages are marked new when the member has not opened them since they were sent;
     * announcements carry no read marks.
     */
    private void bindMessages(List<MessageInboxBean> messages) {
        setErrorStatus(false);
        List<MessageListData> rows = new ArrayList<>();
        for (MessageInboxBean message : messages) {
            MessageListData row = new MessageListData(message);
            if (inboxType != INBOX_PUBLIC) {
                // A row counts as read when its stored read time is at or after the message's send
                // time. For example, a message read at 1000 and sent at 900 is read, but one sent
                // at 1100 stays new.
                row.setRead(MessageReadPrefs.getReadTime(mContext, String.valueOf(row.getId())) >= row.getDatetimeLong());
            }
            rows.add(row);
        }
        adapter.addAll(rows);
        // With no rows, the empty view shows instead of the list.
        setEmptyStatus(rows.isEmpty());
    }

    private void showFailure(boolean isNetworkError, String message) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        // Switches to the error view, whose click retries the same inbox.
        setErrorStatus(true);
    }

    private void openMessage(MessageListData message) {
        // Only member messages are marked. The current time is saved as the read time, which the
        // next bindMessages compares with the send time, and the row is redrawn at once without
        // its new mark.
        if (inboxType != INBOX_PUBLIC) {
            MessageReadPrefs.saveReadTime(mContext, String.valueOf(message.getId()), System.currentTimeMillis());
            message.setRead(true);
            adapter.notifyDataSetChanged();
        }
        // The progress dialog covers the link block's loading, between its start and finish
        // callbacks.
        LinkBlockHelper.linkBlock(mContext, message.getMessageLinkBlock(), new LinkBlockHelper.LinkBlockLoadListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }
        });
    }
}
