/*
 * Builds the header form item of the member home screen: a profile area with avatar and photo
 * button, two information panels, and a list showing level progress. The constructor finds the
 * child views, styles them from AppSettings and ThemeManager, and creates the ProgressView that
 * setLevelData later fills. Callers chain setters to fill the panels, the avatar and the level
 * list, and register a MemberHomeListener. Clicks on the profile area, either panel and the level
 * detail row go to that listener and are dropped while none is set.
 */
package app.member.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvovo.mmrmbase.formitem.DetailItem;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.formitem.ProgressView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmmember.ResourceDimenConstants;
import com.ixvovo.mmrmmember.ResourceColorConstants;
import com.ixvovo.mmrmmember.ResourceIdConstants;
import com.ixvovo.mmrmmember.LayoutConstants;
import com.ixvovo.mmrmmember.model.local.MemberHomeLevelData;
import com.ixvovo.wmaformview.FormView;

import java.text.NumberFormat;

import androidx.core.content.ContextCompat;
import app.util.text.FormatUtils;
import theme.ThemeManager;
import settings.AppSettings;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import formitem.FormItem;

public class MemberHomeHeaderView extends FormItem{
    private RelativeLayout profileLayout;
    private RelativeLayout leftInfoLayout;
    private RelativeLayout rightInfoLayout;
    private FormView levelListView;
    private ImageView avatarView;
    private ImageView takePhotoButton;
    private Context context;
    /**
     * Created once in initView and reused by every setLevelData call, which only updates its max
     * and progress values.
     */
    private ProgressView progressView;
    private DetailItem levelDetailItem;
    /**
     * May be null; each click handler checks it and does nothing without one.
     */
    private MemberHomeListener listener;

    /**
     * Callbacks for header clicks. onInfoClick receives the model of whichever panel was tapped,
     * so left and right taps share one method.
     */
    public interface MemberHomeListener {
        void onProfileClick();
        void onInfoClick(InformationModel model);
        void onDetailClick();
    }

    /**
     * defineView must run before initView, which dereferences the fields it assigns. Both rely on
     * getView() already returning the layout's root when the constructor runs.
     */
    public MemberHomeHeaderView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    private void defineView() {
        profileLayout = getView().findViewById(ResourceIdConstants.profileLayout);
        avatarView = getView().findViewById(ResourceIdConstants.avatarView);
        leftInfoLayout = getView().findViewById(ResourceIdConstants.leftInfoLayout);
        rightInfoLayout = getView().findViewById(ResourceIdConstants.rightInfoLayout);
        levelListView = getView().findViewById(ResourceIdConstants.levelListView);
        takePhotoButton = getView().findViewById(ResourceIdConstants.takePhotoButton);
    }

    private void onProfileClicked(View view) {
        if(listener != null){
            listener.onProfileClick();
        }
    }

    private void onLeftInfoClicked(InformationModel model, View view) {
        if (listener != null) {
            listener.onInfoClick(model);
        }
    }

    private void onRightInfoClicked(InformationModel model, View view) {
        if (listener != null) {
            listener.onInfoClick(model);
        }
    }

    private void onDetailClicked(View view) {
        if (listener != null) {
            listener.onDetailClick();
        }
    }

    private void initView() {
        getView().setBackgroundColor(AppSettings.getInstance().getColor("member_home_header_background"));
        avatarView.setImageResource(AppSettings.getInstance().getDrawableResId("img_memberhome_pic_n_n"));
        takePhotoButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_memberhome_takephoto_n_n"));
        // Made here, before any call to setLevelData, which only sets its values and adds it to a
        // new adapter.
        progressView = new ProgressView(context).setProgressDrawable(ThemeManager.getInstance().getProgressDrawable());
        // Only the profile area gets a listener at construction; the panel and detail listeners
        // are attached when their data is set.
        profileLayout.setOnClickListener(this::onProfileClicked);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public MemberHomeHeaderView setListener(MemberHomeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call appends another item view to the left panel instead of replacing the previous one.
     * The click listener is replaced, so taps report the model from the latest call.
     */
    public MemberHomeHeaderView setLeftInfo(InformationModel model) {
        FormItem formItem = createInfoItem(model, 0);
        leftInfoLayout.addView(formItem.getView());
        leftInfoLayout.setOnClickListener(view -> onLeftInfoClicked(model, view));
        return this;
    }

    /**
     * Sets the progress bar from the numeric requirement and amount, then picks a description from
     * the level type. Type 5 uses a fixed text. Other types are described only when both the
     * amount and requirement strings are non-empty, and a type outside the switch keeps the empty
     * string. The list is then rebuilt with a fresh adapter holding the progress bar, a spacer and
     * the detail row.
     */
    public MemberHomeHeaderView setLevelData(MemberHomeLevelData data) {
        FormAdapter levelDataAdapter = new FormAdapter();
        int numericRequirement = data.getNewLevelProgressBean().getNumericRequirement();
        int numericAmount = data.getNewLevelProgressBean().getNumericAmount();
        progressView.setProgressBarMaxValue(numericRequirement)
                .setProgressBarProgressValue(numericAmount);
        String levelDescription = "";
        if (data.getLevelType() == 5) {
            levelDescription = context.getString(AppSettings.getInstance().getStringResId("memberhome_renewed"));
        } else if(!TextUtils.isEmpty(data.getNewLevelProgressBean().getAmount())
                && !TextUtils.isEmpty(data.getNewLevelProgressBean().getRequirement())){
            // The difference is computed once for all switch cases. Example: amount "300" and
            // requirement "1000" give "700".
            String difference = formatDifference(data.getNewLevelProgressBean().getAmount(),
                    data.getNewLevelProgressBean().getRequirement());
            // Types 1, 2 and 6 format the difference together with the next level's name; types 3,
            // 4 and 7 format the difference alone.
            switch (data.getLevelType()) {
                case 1:
                    levelDescription = context.getString(AppSettings.getInstance().getStringResId("memberhome_nextlevelamount"),
                            difference,
                            data.getNextLevelName());
                    break;
                case 2:
                    levelDescription = context.getString(AppSettings.getInstance().getStringResId("memberhome_nextlevelfrequency"),
                            difference,
                            data.getNextLevelName());
                    break;
                case 3:
                    levelDescription = context.getString(AppSettings.getInstance().getStringResId("memberhome_renewlevelamount"),
                            difference);
                    break;
                case 4:
                    levelDescription = context.getString(AppSettings.getInstance().getStringResId("memberhome_renewlevelfrequency"),
                            difference);
                    break;
                case 6:
                    levelDescription = context.getString(AppSettings.getInstance().getStringResId("memberhome_nextlevelsingle"),
                            difference,
                            data.getNextLevelName());
                    break;
                case 7:
                    levelDescription = context.getString(AppSettings.getInstance().getStringResId("memberhome_renewlevelsingle"),
                            difference);
                    break;
                default:
                    break;
            }

        }
        // A new detail row is built on every call and stored in levelDetailItem; its click goes to
        // onDetailClicked.
        levelDetailItem = new DetailItem(context)
                .setLeftImageVisibility(false)
                .setTitleText(levelDescription)
                .setTitleTextColor(ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("member_home_level_progress_description_text")))
                .setRightImage(AppSettings.getInstance().getDrawableResId("btn_member_indicatorright_n_n"))
                .setBackgroundColor(ContextCompat.getColor(context, ResourceColorConstants.levelDetailBackground))
                .setPadding(0, 0, 0, 0)
                .setOnClickListener(this::onDetailClicked);

        // The order of adds sets the display order: progress bar, then a spacer as tall as the
        // itemSpacing dimension, then the description row.
        levelDataAdapter.add(progressView);
        levelDataAdapter.add(new DiscountHeaderItem(context).setHeight(context.getResources().getDimensionPixelOffset(ResourceDimenConstants.itemSpacing)));
        levelDataAdapter.add(levelDetailItem);
        // Setting a new adapter replaces whatever an earlier setLevelData call showed.
        levelListView.setAdapter(levelDataAdapter);
        return this;
    }

    public MemberHomeHeaderView setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Loads imgName as a round image into the avatar, passing the default avatar drawable as both
     * of the last two drawable arguments.
     */
    public MemberHomeHeaderView loadAvatar(String imgName) {
        ImageHelper.loadRoundImage(context,
                avatarView,
                imgName,
                false,
                AppSettings.getInstance().getDrawableResId("img_memberhome_pic_n_n"),
                AppSettings.getInstance().getDrawableResId("img_memberhome_pic_n_n"));
        return this;
    }

    /**
     * Same as setLeftInfo but for the right panel, passing index 1 to createInfoItem.
     */
    public MemberHomeHeaderView setRightInfo(InformationModel model) {
        FormItem formItem = createInfoItem(model, 1);
        rightInfoLayout.addView(formItem.getView());
        rightInfoLayout.setOnClickListener(view -> onRightInfoClicked(model, view));
        return this;
    }

    /**
     * Index 1 selects one pair of colour keys and any other index selects the other pair. The top
     * colour goes to the top title, prefix and suffix, and the bottom colour to the bottom three.
     * The top title uses the titleTextSize dimension and the other five texts use textSize.
     */
    protected InformationItem createInfoItem(InformationModel model, int index) {
        int colorResId = index == 1? ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("member_home_member_information_left_top_title_text")) :
                ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("member_home_member_information_right_top_title_text"));
        int bottomColorResId = index == 1? ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("member_home_member_information_left_bottom_title_text")) :
                ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("member_home_member_information_right_bottom_title_text"));
        return new InformationItem(context)
                .setTopTitleText(model.getTop().getTitle(context))
                .setTopTitleTextColor(colorResId)
                .setTopTitleTextSize(ResourceDimenConstants.titleTextSize)
                .setTopPrefixText(model.getTop().getPrefix(context))
                .setTopPrefixTextColor(colorResId)
                .setTopPrefixTextSize(ResourceDimenConstants.textSize)
                .setTopSuffixText(model.getTop().getSuffix(context))
                .setTopSuffixTextColor(colorResId)
                .setTopSuffixTextSize(ResourceDimenConstants.textSize)
                .setBottomTitleText(model.getBottom().getTitle(context))
                .setBottomTitleTextColor(bottomColorResId)
                .setBottomTitleTextSize(ResourceDimenConstants.textSize)
                .setBottomPrefixText(model.getBottom().getPrefix(context))
                .setBottomPrefixTextColor(bottomColorResId)
                .setBottomPrefixTextSize(ResourceDimenConstants.textSize)
                .setBottomSuffixText(model.getBottom().getSuffix(context))
                .setBottomSuffixTextColor(bottomColorResId)
                .setBottomSuffixTextSize(ResourceDimenConstants.textSize);
    }

    // Formatted amount still missing to reach the requirement, or "0" when already reached.
    protected String formatDifference(String amount, String requirement) {
        // Parses a leading number in the default locale and truncates with intValue. Example:
        // "99.9" becomes 99, and "1,200" becomes 1200 where the comma is the grouping mark. Text
        // that does not start with a number counts as 0.
        int numberRequirement = FormatUtils.parseNumber(requirement);
        int numberAmount = FormatUtils.parseNumber(amount);
        // Only a positive gap is formatted, with grouping for the default locale. Example:
        // requirement 1500 and amount 200 give 1300, shown as "1,300" in an English locale. A
        // requirement that is met or exceeded returns "0" without formatting.
        if (numberRequirement > numberAmount) {
            return NumberFormat.getNumberInstance().format(numberRequirement - numberAmount);
        }
        return "0";
    }

    @Override
    public int getLayoutId() {
        return LayoutConstants.memberHomeHeader;
    }
}
