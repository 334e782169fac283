package com.ixvovo.mmrmbase.model.local;

/**
 * The two information items in the member home header, left and right.
 */
public class MemberHomeInformationBean {
    private InformationModel left = new InformationModel();
    private InformationModel right = new InformationModel();

    public InformationModel getLeft() {
        return left;
    }

    public InformationModel getRight() {
        return right;
    }
}
