/*
 * Shows one milestone's progress from a JSON copy of its overview passed in the intent. The title,
 * status text and progress bar are set at once from that copy, and then the milestone's tasks are
 * fetched. Task ids come from the milestone information and task records from the task
 * information, both through their helpers. The tasks are listed in the milestone's order, each
 * paired with the member's progress entry for it from the overview copy.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.helper.MilestoneInformationHelper;
import com.ixvovo.mmrmmission.helper.TaskInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MyMissionTaskProgressBean;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneOverviewData;
import com.ixvovo.mmrmmission.widget.MissionProgressView;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.wmaformview.FormView;
import com.miacucina.app.R;

import java.util.List;

import app.mission.MilestoneDialog;
import form.FormAdapter;
import items.TaskItemView;
import stream.ListStream;

/**
 * One milestone's progress (extra "mission_progress_detail_milestone_data", the milestone list's
 * entry as JSON): its status, the member's completed tasks out of its tasks, and each task with
 * the member's progress in it.
 */
@Route(path = "/mission/MilestoneProgressDetailActivity")
public class MilestoneProgressDetailActivity extends BaseActivity {
    /**
     * Starts as an empty overview so the screen still fills when the extra is missing or empty; it
     * is replaced only when JSON is present.
     */
    private MissionDetailMilestoneOverviewData milestone = new MissionDetailMilestoneOverviewData();
    private FormView taskList;

    @Override
    protected int getContentView() {
        return R.layout.activity_milestone_progress_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("mission_progress_detail_milestone_data");
        if (!TextUtils.isEmpty(json)) {
            milestone = new Gson().fromJson(json, MissionDetailMilestoneOverviewData.class);
        }
        setNavTitleText(milestone.getMilestoneTitle());
        ((TextView) findViewById(R.id.milestone_progress_status)).setText(MilestoneDialog.statusText(mContext, milestone));
        MissionProgressView progressView = findViewById(R.id.milestone_progress_bar);
        progressView.setTextChangeWithProgress(true);
        // The bar shows the member's progress count against the milestone's complete amount, and
        // the call above makes its label follow the value.
        progressView.setProgress(milestone.getMilestoneTaskProgressCount(), milestone.getMilestoneTaskCompleteAmount());
        taskList = findViewById(R.id.milestone_progress_task_list);
        loadTasks();
    }

    private void loadTasks() {
        showProgressDialog();
        // One failure handler serves both lookups, so an error in either closes the progress
        // dialog, shows the failure and switches the screen to its error state.
        InformationDataLoadFailureCallback failure = (isNetworkError, code, message) -> {
            dismissProgressDialog();
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
        };
        // The task lookup is nested in the milestone lookup's success because it needs that
        // milestone's task ids; the list is never shown if the milestone lookup fails.
        MilestoneInformationHelper.getInstance().getCacheInformation(mContext, milestone.getMilestoneId(), false,
                milestoneInfo -> TaskInformationHelper.getInstance().getCacheInformation(mContext, milestoneInfo.getTasks(), false,
                        tasks -> {
                            dismissProgressDialog();
                            // Walks the milestone's task ids in order and drops any id the task
                            // lookup returned no record for, so the list keeps the milestone's
                            // order rather than the map's.
                            showTasks(ListStream.of(milestoneInfo.getTasks()).filter(tasks::containsKey).map(tasks::get).toList());
                        }, failure),
                failure);
    }

    private void showTasks(List<TaskInformationBean> tasks) {
        FormAdapter adapter = new FormAdapter();
        for (TaskInformationBean task : tasks) {
            // A task in mode "accumulatively" is measured by amount (progress amount against max
            // progress amount); any other mode by count (complete count against max complete
            // amount).
            boolean accumulative = task.getProgress_mode().equals("accumulatively");
            // Finds the member's progress entry for this task in the overview; a task with no
            // entry falls back to a new, empty bean instead of failing.
            MyMissionTaskProgressBean progress = ListStream.of(milestone.getMilestoneTaskProgress())
                    .filter(p -> p.getTask_id() == task.getTask_id())
                    .findFirst()
                    .orElse(new MyMissionTaskProgressBean());
            adapter.addItem(new TaskItemView(mContext)
                    .setTaskTitle(task.getTitle())
                    .setTaskDescription(task.getDescription())
                    .setTaskProgress(accumulative ? progress.getProgressAmountNumeric() : progress.getCompleteCountNumeric(),
                            accumulative ? task.getMaxProgressAmountNumeric() : task.getMaxCompleteAmountNumeric()));
        }
        taskList.setAdapter(adapter);
    }
}
