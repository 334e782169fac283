/*
 * Shows the member's progress in one task as a text and a progress bar. The task comes from the
 * fragment arguments as JSON. An empty progress is drawn first, then a login check runs. If the
 * member is logged in, it loads their mission information and shows the first progress entry with
 * this task's id; otherwise it asks the member to log in. showProgress reads the task's mode to
 * choose between the accumulated amount and the completion count, each shown against its matching
 * target.
 */
package app.mission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionTaskProgressBean;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmmission.widget.MissionProgressView;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.miacucina.app.R;

import java.util.ArrayList;

import settings.AppSettings;
import stream.ListStream;

/**
 * The member's progress in one task (argument "task_detail_task_information", the task as
 * JSON): the completions, or the amount for an accumulating task, out of its target.
 */
@Route(path = "/mission/TaskProgressFragment")
public class TaskProgressFragment extends BaseFragment {
    /**
     * A default bean, so showProgress has an object to read when the arguments carry no task JSON.
     */
    private TaskInformationBean task = new TaskInformationBean();
    private TextView progressText;
    private MissionProgressView progressView;

    @Override
    protected int getContentView() {
        return R.layout.fragment_task_progress;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = getRootView().findViewById(R.id.task_progress_text);
        progressView = getRootView().findViewById(R.id.task_progress_bar);
        progressView.setTextChangeWithProgress(true);
        // The JSON is parsed only when the argument is present and not empty; otherwise the
        // default task stays.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("task_detail_task_information"))) {
            task = new Gson().fromJson(getArguments().getString("task_detail_task_information"), TaskInformationBean.class);
        }
        // Draws the text and bar from an empty progress bean before any request, so the screen is
        // not blank while the login check and load run.
        showProgress(new MyMissionTaskProgressBean());
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStateLogin() {
                loadProgress();
            }

            @Override
            public void onStateNonLogin() {
                // The bar keeps the empty progress; only the text changes to the login prompt.
                progressText.setText(AppSettings.getInstance().getStringId("taskprogress_login"));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The member's progress in every joined mission, searched for this task.
     */
    private void loadProgress() {
        showProgressDialog();
        // Sent with an empty id list; the returned missions are then searched for this task.
        MissionAPI.getInstance().myMissionInformation(new MyMissionInformationBody(new MyMissionInformationBody.Params(new ArrayList<>())),
                new ApiRequest<>(mContext, new ApiCallback<MyMissionInformationResponse>() {
                    @Override
                    public void onRequestSuccess(MyMissionInformationResponse response) {
                        // Flattens missions into milestones and then into their task's progress
                        // entries, and shows the first one whose task id matches. With no match,
                        // the initial empty progress stays on screen.
                        ListStream.of(response.getData())
                                .flatMap(mission -> ListStream.of(mission.getMilestones()))
                                .flatMap(milestone -> ListStream.of(milestone.getTask().getProgress()))
                                .filter(progress -> progress.getTask_id() == task.getTask_id())
                                .findFirst()
                                .ifPresent(progress -> showProgress(progress));
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        // Only reports the failure; whatever progress was last shown stays on
                        // screen.
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        // The progress dialog opened at the start of loadProgress is dismissed
                        // only here.
                        dismissProgressDialog();
                    }
                }));
    }

    private void showProgress(MyMissionTaskProgressBean progress) {
        // Only the mode "accumulatively" selects amounts; any other mode uses completion counts.
        boolean accumulative = task.getProgress_mode().equals("accumulatively");
        // For example, an accumulating task with a progress amount of 30 and a max progress amount
        // of 100 shows "30" and "100" in the amount text and fills the bar to 30 of 100. A
        // count-based task uses the complete count against the max complete amount instead.
        int done = accumulative ? progress.getProgressAmountNumeric() : progress.getCompleteCountNumeric();
        int target = accumulative ? task.getMaxProgressAmountNumeric() : task.getMaxCompleteAmountNumeric();
        progressText.setText(getString(AppSettings.getInstance().getStringId(accumulative ? "taskprogress_amount" : "taskprogress_completed"),
                String.valueOf(done), String.valueOf(target)));
        progressView.setProgress(done, target);
    }
}
