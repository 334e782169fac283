package com.ixvovo.mmrmbase.model.local;

/**
 * One information item (e.g. "My points / 120 pts"): a top and a bottom line, and the button
 * whose id tells what a tap on the item opens.
 */
public class InformationModel {
    private ButtonBean button = new ButtonBean();
    private InformationElement top = new InformationElement();
    private InformationElement bottom = new InformationElement();

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public InformationElement getTop() {
        return top;
    }

    public void setTop(InformationElement top) {
        this.top = top;
    }

    public InformationElement getBottom() {
        return bottom;
    }

    public void setBottom(InformationElement bottom) {
        this.bottom = bottom;
    }
}
