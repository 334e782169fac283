/*
 * Opens the "my point" pages through an optional implementation class, whose name comes from a
 * string resource and which is loaded once by reflection in the singleton constructor. When that
 * class loads, openMyPointPage passes it a listener. By default the listener navigates with
 * ARouter to the point list or detail route. When loading fails, both openMyPointPage overloads do
 * nothing, but the static navigation methods still work on their own.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;

public class PointReflectHelper {

    private static volatile PointReflectHelper sInstance;

    private BasePointReflectHelper mBasePointReflectHelper;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static PointReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (PointReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new PointReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private PointReflectHelper() {
        try {
            // Any failure is swallowed and leaves the field null: a missing class, a class that is
            // not a BasePointReflectHelper, or no accessible no-argument constructor.
            // BaseMyApplication's context must already exist on the first getInstance call.
            mBasePointReflectHelper = (BasePointReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_point_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public static void navigationToMyPoint(Context context) {
        ARouter.getInstance().build(context.getString(R.string.router_my_point_url))
                .navigation(context);
    }

    /**
     * The target route reads the id from the int extra "my_point_detail_point_id".
     */
    public static void navigationToMyPointDetail(Context context, int myPointDetailPointId) {
        ARouter.getInstance().build(context.getString(R.string.router_my_point_url_detail_url))
                .withInt("my_point_detail_point_id", myPointDetailPointId)
                .navigation(context);
    }

    /**
     * Returns a new default listener on each call. openMyPoint goes to the list route, and
     * openMyPointDetail goes to the detail route, with pointLogId used as the detail id.
     */
    public BasePointReflectHelper.OnOpenMyPointPageListener getOnOpenMyPointPageListener() {
        return new BasePointReflectHelper.OnOpenMyPointPageListener() {
            @Override
            public void openMyPoint(Context context) {
                navigationToMyPoint(context);
            }

            @Override
            public void openMyPointDetail(Context context, int pointLogId) {
                navigationToMyPointDetail(context, pointLogId);
            }
        };
    }

    public void openMyPointPage(Context context) {
        if (mBasePointReflectHelper != null) {
            mBasePointReflectHelper.openMyPointPage(context, getOnOpenMyPointPageListener());
        }
    }

    /**
     * Lets a caller replace the default navigation with its own listener; like the other overload,
     * it does nothing when no implementation was loaded.
     */
    public void openMyPointPage(Context context, BasePointReflectHelper.OnOpenMyPointPageListener openMyPointPageListener) {
        if (mBasePointReflectHelper != null) {
            mBasePointReflectHelper.openMyPointPage(context, openMyPointPageListener);
        }
    }
}
