/*
 * Fixed view ids that the two activities pass to findViewById to reach their FormView and
 * ImageView widgets.
 */
package com.ixvovo.mmrmservice;

public final class ServiceViewIds {
    public static final int bottomForm = 2131297489;
    public static final int mainButtonsForm = 2131297490;
    public static final int backgroundImage = 2131297492;
    public static final int termListForm = 2131297493;
}
