package com.ixvovo.mmrmnetwork.model.brand;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.mmrmnetwork.model.LocationBean;

/**
 * One brand's information: names, contact details, images, links and what it offers.
 */
public class BrandInformationBean {
    private int brand_id;
    private String code;
    private String title;
    private String summary;
    private String content;
    private String address;
    private String tel;
    private String email;
    private LocationBean location;
    private FeatureImage feature_image;
    private FeatureImage feature_image_small;
    private FeatureImage map_pin_selected;
    private FeatureImage map_pin_unselect;
    private LinkBlockBean link_block;
    private Integer brand_book_id;
    private boolean brand_has_menu;

    public int getBrand_id() {
        return brand_id;
    }

    /**
     * The brand's code, which some lookups use instead of its id.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    /**
     * The brand's introduction, as HTML.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public LocationBean getLocation() {
        return location == null ? new LocationBean() : location;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    /**
     * The brand's small image, e.g. its logo in lists.
     */
    public FeatureImage getFeature_image_small() {
        return feature_image_small == null ? new FeatureImage() : feature_image_small;
    }

    /**
     * The map pin of the brand's selected store.
     */
    public FeatureImage getMap_pin_selected() {
        return map_pin_selected == null ? new FeatureImage() : map_pin_selected;
    }

    /**
     * The map pin of the brand's other stores.
     */
    public FeatureImage getMap_pin_unselect() {
        return map_pin_unselect == null ? new FeatureImage() : map_pin_unselect;
    }

    public LinkBlockBean getLink_block() {
        return link_block == null ? new LinkBlockBean() : link_block;
    }

    /**
     * The id of the brand's CMS book, or null when it has none.
     */
    public Integer getBrand_book_id() {
        return brand_book_id;
    }

    public boolean isBrand_has_menu() {
        return brand_has_menu;
    }
}
