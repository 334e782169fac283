package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import utils.AppUtils;

/**
 * Image settings of the detail screens, read from a local JSON file. Each screen's entry gives
 * the size ratio of its feature image, for example
 * {"coupon_detail": {"size_ratio": {"width": 16, "height": 9}}}.
 */
public class ImagesHelper {

    /**
     * Never null after the constructor; screens missing from the file get empty settings.
     */
    private Images mImages;

    /**
     * The JSON file is read once, here.
     */
    public ImagesHelper(Context context, String imagesJsonFilename) {
        mImages = AppUtils.fromJson(context, imagesJsonFilename, Images.class);
        if (null == mImages) {
            mImages = new Images();
        }
    }

    public ImageSetting getBrandHome() {
        return mImages.brand_home;
    }

    public ImageSetting getCouponActivityDetail() {
        return mImages.coupon_activity_detail;
    }

    public ImageSetting getCouponDetail() {
        return mImages.coupon_detail;
    }

    public ImageSetting getMenuDetail() {
        return mImages.menu_detail;
    }

    /**
     * The my-coupon detail screen's settings.
     */
    public ImageSetting geyMyCouponDetail() {
        return mImages.my_coupon_detail;
    }

    public ImageSetting getMyPrivilegeDetail() {
        return mImages.my_privilege_detail;
    }

    public ImageSetting getPointActivityDetail() {
        return mImages.point_activity_detail;
    }

    public ImageSetting getPrivilegeDetail() {
        return mImages.privilege_detail;
    }

    public ImageSetting getShopMerchandiseDetail() {
        return mImages.shop_merchandise_detail;
    }

    public ImageSetting getStoreDetail() {
        return mImages.store_detail;
    }

    /**
     * The whole file: one entry per screen.
     */
    public static class Images {
        private ImageSetting brand_home = new ImageSetting();
        private ImageSetting coupon_activity_detail = new ImageSetting();
        private ImageSetting coupon_detail = new ImageSetting();
        private ImageSetting menu_detail = new ImageSetting();
        private ImageSetting my_coupon_detail = new ImageSetting();
        private ImageSetting my_privilege_detail = new ImageSetting();
        private ImageSetting point_activity_detail = new ImageSetting();
        private ImageSetting privilege_detail = new ImageSetting();
        private ImageSetting shop_merchandise_detail = new ImageSetting();
        private ImageSetting store_detail = new ImageSetting();
    }

    /**
     * One screen's image settings.
     */
    public static class ImageSetting {
        private SizeRatio size_ratio = new SizeRatio();

        public SizeRatio getSize_ratio() {
            return size_ratio;
        }
    }

    /**
     * Width to height ratio of an image; 0 values mean not set.
     */
    public static class SizeRatio {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * The ratio as a ConstraintLayout dimensionRatio, "16:9", or an empty string when either
         * side is not set.
         */
        public String getDimenRatio() {
            if (width > 0 && height > 0) {
                return width + ":" + height;
            }
            return "";
        }
    }
}
