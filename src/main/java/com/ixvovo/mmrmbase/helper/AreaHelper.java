package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.CityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.AppUtils;

/**
 * The cities and districts a member or store address can be in, read from the asset area.json.
 */
public class AreaHelper {

    private final List<CityBean> cityBeanList;

    public AreaHelper(Context context) {
        CityBean[] cities = AppUtils.fromJson(context, "area.json", CityBean[].class);
        cityBeanList = cities == null ? new ArrayList<>() : Arrays.asList(cities);
    }

    public List<CityBean> getCityBeanList() {
        return cityBeanList;
    }
}
