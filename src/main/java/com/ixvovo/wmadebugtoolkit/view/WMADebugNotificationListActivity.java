/*
 * Lists notification items loaded once through NotificationLoader. When an item is tapped, an
 * action sheet offers buttons that depend on which links the item has, and each button routes to a
 * handler that copies the link or opens it with ACTION_VIEW. The layout must be set before
 * setupRecyclerView looks up the list view.
 */
package com.ixvovo.wmadebugtoolkit.view;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.NotificationListAdapter;
import dialog.ActionSheetDialog;
import loader.NotificationLoader;
import model.NotificationItem;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

/**
 * Notification List Activity
 */
public class WMADebugNotificationListActivity extends AppCompatActivity {

	private RecyclerView recyclerView;
	private NotificationListAdapter adapter;

	/**
	 * Items are added to the adapter once, here; nothing in this activity reloads them, so new
	 * notifications show only after the activity is created again.
	 */
	private void setupRecyclerView() {
		recyclerView = findViewById(Ids.notificationRecyclerView);
		adapter = new NotificationListAdapter();
		// Tapping an item passes it to showActionsDialog.
		adapter.setOnItemClickListener(this::showActionsDialog);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, Drawables.divider));
		adapter.addAll(NotificationLoader.load(this));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setAdapter(adapter);
	}

	//================================================================================
	// On button click listener
	//================================================================================
	private void copyToClipboard(NotificationItem item, View view) {
		// Does nothing for a null or empty link; otherwise the clipboard entry is labelled with
		// the same string the confirmation toast shows.
		String link = item.getLink();
		if (!TextUtils.isEmpty(link)) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(getString(Strings.copiedToClipboard), link);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(WMADebugNotificationListActivity.this, getString(Strings.copiedToClipboard), Toast.LENGTH_SHORT).show();
		}
	}

	private void openLink(NotificationItem item, View view) {
		String link = item.getLink();
		if (!TextUtils.isEmpty(link)) {
			try {
				// When no installed app handles the URI, startActivity throws
				// ActivityNotFoundException; it is logged and a toast is shown in place of the
				// crash.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			} catch (ActivityNotFoundException e) {
				Log.e(WMADebugNotificationListActivity.class.getSimpleName(), e.toString());
				Toast.makeText(WMADebugNotificationListActivity.this, Strings.noAppToOpenLink, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void openAlternateLink(NotificationItem item, View view) {
		String alternateLink = item.getAlternateLink();
		if (!TextUtils.isEmpty(alternateLink)) {
			try {
				// Same handling as openLink, but for the item's alternate link.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alternateLink)));
			} catch (ActivityNotFoundException e) {
				Log.e(WMADebugNotificationListActivity.class.getSimpleName(), e.toString());
				Toast.makeText(WMADebugNotificationListActivity.this, Strings.noAppToOpenLink, Toast.LENGTH_SHORT).show();
			}
		}
	}

	//================================================================================
	// Show Actions dialog method
	//================================================================================

	/**
	 * This method will show available actions for notification item
	 *
	 * @param item Notification item
	 */
	private void showActionsDialog(NotificationItem item) {

		// createButtons returns null here; the buttons are instead built below with createButton
		// and handed over through setButtons.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this) {

			@Override
			protected List<View> createButtons() {
				return null;
			}
		};

		List<View> buttonList = new ArrayList<>();

		// For example, an item with a link but no alternate link gets two buttons, copy and open;
		// an item with only an alternate link gets one.
		if (item.hasLink()) {
			buttonList.add(actionSheetDialog.createButton(getString(Strings.copyLink), view -> copyToClipboard(item, view)));
			buttonList.add(actionSheetDialog.createButton(getString(Strings.openLink), view -> openLink(item, view)));
		}

		if (item.hasAlternateLink()) {
			buttonList.add(actionSheetDialog.createButton(getString(Strings.openAlternateLink), view -> openAlternateLink(item, view)));
		}

		// With no buttons at all, the sheet is not shown and a toast says no actions are
		// available.
		if (!buttonList.isEmpty()) {
			actionSheetDialog.setButtons(buttonList);
			actionSheetDialog.showDialog();

		} else {
			Toast.makeText(this, getString(Strings.noActionsAvailable), Toast.LENGTH_SHORT).show();
		}
	}

	//================================================================================
	// Override methods
	//================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setContentView must come before setupRecyclerView, which finds the RecyclerView in this
		// layout.
		setContentView(Layouts.activityDebugNotificationList);

		setupRecyclerView();
	}
}
