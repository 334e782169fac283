/*
 * Holds one button model per screen, each created empty when a Buttons is built, so every getter
 * returns an object whose button lists start out empty until they are filled. There are no
 * setters, so callers read and fill these held instances rather than replacing them.
 */
package com.ixvovo.mmrmbase.model.local;

/**
 * The button configuration file: one entry per screen. Screens the file leaves out have no
 * buttons.
 */
public class Buttons {
    private BrandHome brand_home = new BrandHome();
    private Home home = new Home();
    private MemberHome member_home = new MemberHome();
    private MemberLogin member_login = new MemberLogin();
    private MemberPortal member_portal = new MemberPortal();
    private PointDetail point_detail = new PointDetail();
    private ServiceHome service_home = new ServiceHome();
    private SettingHome setting_home = new SettingHome();
    private SideMenu side_menu = new SideMenu();
    private StoreDetail store_detail = new StoreDetail();

    /**
     * Returns the held instance itself, so a change a caller makes to its lists is seen by every
     * later reader of this Buttons.
     */
    public BrandHome getBrand_home() {
        return brand_home;
    }

    public Home getHome() {
        return home;
    }

    public MemberHome getMember_home() {
        return member_home;
    }

    public MemberLogin getMember_login() {
        return member_login;
    }

    public MemberPortal getMember_portal() {
        return member_portal;
    }

    public PointDetail getPoint_detail() {
        return point_detail;
    }

    public ServiceHome getService_home() {
        return service_home;
    }

    public SettingHome getSetting_home() {
        return setting_home;
    }

    public SideMenu getSide_menu() {
        return side_menu;
    }

    public StoreDetail getStore_detail() {
        return store_detail;
    }
}
