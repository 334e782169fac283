/*
 * Shows one task, by id from the intent, in two tabs whose fragments are found by route names read
 * from string resources. The task record is fetched through the task information helper; until it
 * arrives no tab shows anything. Once it does, the selected tab's fragment is built with the task
 * as JSON and put into the container, and each later tab selection builds a fresh fragment the
 * same way.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.helper.TaskInformationHelper;

import resources.IdRes;
import resources.LayoutRes;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;

/**
 * One task (extra "task_detail_task_id"): a tab with its information and a tab with the member's
 * progress in it.
 */
@Route(path = "/mission/TaskDetailActivity")
public class TaskDetailActivity extends BaseActivity {
    private TabLayout tabLayout;
    private FrameLayout fragmentContainer;
    /**
     * Null until the lookup succeeds; showTab uses this to do nothing before then.
     */
    private TaskInformationBean task;

    @Override
    protected int getContentView() {
        return LayoutRes.activity_mission_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = findViewById(IdRes.tab_layout);
        fragmentContainer = findViewById(IdRes.fragment_container);
        setNavTitleText(AppSettings.getInstance().getStringId("taskdetail_title"));
        tabLayout.addTab(tabLayout.newTab().setText(AppSettings.getInstance().getStringId("taskdetail_optioninformation")));
        tabLayout.addTab(tabLayout.newTab().setText(AppSettings.getInstance().getStringId("taskdetail_optionprogress")));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A missing extra gives task id 0, which is still passed to the lookup.
        loadTask(getIntent().getIntExtra("task_detail_task_id", 0));
    }

    private void loadTask(int taskId) {
        showProgressDialog();
        TaskInformationHelper.getInstance().getCacheInformation(mContext, taskId, true,
                taskInformation -> {
                    dismissProgressDialog();
                    task = taskInformation;
                    setNavTitleText(task.getTitle());
                    // Shows whichever tab is selected now, since selections made while loading
                    // returned early in showTab.
                    showTab(tabLayout.getSelectedTabPosition());
                },
                (isNetworkError, code, message) -> {
                    dismissProgressDialog();
                    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                    setErrorStatus(true);
                });
    }

    /**
     * Tab 0 is the task's information, tab 1 the member's progress; both get the task as JSON.
     */
    private void showTab(int position) {
        if (task == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("task_detail_task_information", new Gson().toJson(task));
        // Any position other than 0 goes to the progress fragment's route.
        String route = getString(AppSettings.getInstance().getStringId(position == 0 ? "route_task_information_fragment" : "route_task_progress_fragment"));
        Fragment fragment = (Fragment) ARouter.getInstance().build(route).with(arguments).navigation(mContext);
        // A route that yields no fragment leaves the container as it was.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment).commit();
        }
    }
}
