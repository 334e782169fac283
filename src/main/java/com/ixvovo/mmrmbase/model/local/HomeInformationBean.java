package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The information items of the home screen: the bar at the top and the list beside the home ad.
 */
public class HomeInformationBean {
    private List<InformationModel> top = new ArrayList<>();
    private List<InformationModel> left = new ArrayList<>();

    public List<InformationModel> getTop() {
        return top;
    }

    public List<InformationModel> getLeft() {
        return left;
    }
}
